package com.valrerex.musicvideo.videoeditor;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.photo.task.BackgroundTask;
import app.ui.transition.TransitionAdapter;
import app.video.effect.TransitionType;
import app.video.ui.MovieFinishRunnable;
import app.video.ui.ResultHandler;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;

public class OfficebuildMovie extends AppCompatActivity {
    public static ArrayList<String> imagePaths = new ArrayList<>();
    public static ArrayList<String> framePaths = new ArrayList<>();
    public static ArrayList<String> savedFramePaths = new ArrayList<>();
    public static ArrayList<String> cachedImagePaths = new ArrayList<>();
    public static ArrayList<String> transitionFramePaths = new ArrayList<>();
    public static ArrayList<String> themeImagePaths = new ArrayList<>();
    public static ArrayList<Bitmap> frameBitmaps = new ArrayList<>();
    public static int frameSize = 720;
    public static String DOWNLOAD_ANIMATED_THEME_PATH;

    public Context context = this;
    public Handler handler = new Handler();
    public ResultHandler resultReceiver = new ResultHandler(handler);
    public Runnable openVideoRunnable = new MovieFinishRunnable(this);
    public ProgressDialog progressDialog;
    public ProgressDialog loadingDialog;
    public ImageView previewImage;
    public ImageView previewImageView;
    public ImageView frameImageView;
    public ImageView themeImageView;
    public SeekBar durationSeekBar;
    public TextView durationText;
    public SeekBar musicSeekBar;
    public TextView musicTimeText;
    public int musicProgress;
    public View addMusicLayout;
    public View selectedMusicLayout;
    public int selectedTransitionIndex;
    public String selectedTheme = TransitionType.Shine.toString();
    public String themeName;
    public String movieName;
    public String videoPath;
    public boolean paused = true;
    public MediaPlayer mediaPlayer;
    public MusicController musicController = new MusicController(this);
    public PreviewPlayer previewPlayer = new PreviewPlayer(this);
    public TransitionAdapter transitionAdapter;
    public float secondsPerImage = 2.0f;

    public void resetPreview() {
    }

    public void selectTab(int position) {
    }

    public static void createMovie(OfficebuildMovie movie, String name) {
    }

    public static Handler getBuildHandler(OfficebuildMovie movie) {
        return movie.handler;
    }

    public static MediaPlayer getMediaPlayer(OfficebuildMovie movie) {
        return movie.mediaPlayer;
    }

    public static void setMediaPlayer(OfficebuildMovie movie, MediaPlayer player) {
        movie.mediaPlayer = player;
    }

    public static MusicController getMusicController(OfficebuildMovie movie) {
        return movie.musicController;
    }

    public static BackgroundTask getPreviewTask(OfficebuildMovie movie) {
        return movie.previewPlayer;
    }

    public static ResultReceiver getResultReceiver(OfficebuildMovie movie) {
        return movie.resultReceiver;
    }

    public static float getSecondsPerImage(OfficebuildMovie movie) {
        return movie.secondsPerImage;
    }

    public static String getSelectedTheme(OfficebuildMovie movie) {
        return movie.selectedTheme;
    }

    public static void setSelectedTheme(OfficebuildMovie movie, String theme) {
        movie.selectedTheme = theme;
    }

    public static TransitionAdapter getTransitionAdapter(OfficebuildMovie movie) {
        return movie.transitionAdapter;
    }

    public static void prepareTransitionFrames(OfficebuildMovie movie) {
    }

    public static void setAnimatedThemePath(String path) {
        DOWNLOAD_ANIMATED_THEME_PATH = path;
    }

    /** Plays the chosen music with the preview; owner.paused tells whether it is paused. */
    public static class MusicController {
        public final OfficebuildMovie owner;

        public MusicController(OfficebuildMovie owner) {
            this.owner = owner;
        }

        public void pause() {
        }

        public void resume() {
        }

        public void stop() {
        }
    }

    /** Plays the slides and their transition frames in the preview. */
    public static class PreviewPlayer extends BackgroundTask {
        public final OfficebuildMovie movie;

        public PreviewPlayer(OfficebuildMovie movie) {
            this.movie = movie;
        }

        @Override
        public Object doInBackground() {
            return null;
        }

        @Override
        public void onPostExecute(Object result) {
        }

        @Override
        public void onError(Throwable caught) {
        }

        @Override
        public void onCancelled() {
        }
    }

    /** The image files of an animated theme. */
    public static class ThemeFileFilter implements FileFilter {
        @Override
        public boolean accept(File file) {
            String name = file.getName().toLowerCase();
            return file.isFile() && (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".webp"));
        }
    }
}
