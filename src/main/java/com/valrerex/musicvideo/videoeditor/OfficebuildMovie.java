/*
 * Holds one movie project: static lists shared with other classes (imagePaths,
 * transitionFramePaths, themeImagePaths) and per-screen choices (transition, secondsPerImage,
 * musicPath, frameImagePath). fillTimeline turns the slides and transition frames into an ordered
 * list of pictures with durations. PreviewPlayer plays that list tick by tick, posting each
 * picture to the handler, and createMovie writes the same list as an ffconcat file and runs ffmpeg
 * over it. UniversalService's render status arrives through resultReceiver, whose callback clears
 * the preview when rendering starts and replays it when rendering ends. MusicController and the
 * shared paused flag keep the MediaPlayer and the preview in step.
 */
package com.valrerex.musicvideo.videoeditor;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.ResultReceiver;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.tabs.TabLayout;
import com.valrerex.musicvideo.picanimation.OfficeAnimationActivity;
import com.valrerex.musicvideo.pictheme.OfficeThemeActivity;
import com.valrerex.officeuniversalservice.UniversalService;

import app.photo.task.BackgroundTask;
import app.photo.task.TaskRunner;
import app.ui.transition.TransitionAdapter;
import app.ui.transition.TransitionItem;
import app.ui.transition.TransitionTouchListener;
import app.video.editor.ui.render.FfmpegRunner;
import app.video.effect.TransitionType;
import app.video.effect.Transitions;
import app.video.ui.BackPressListener;
import app.video.ui.BitmapTarget;
import app.video.ui.CleanupTask;
import app.video.ui.DialogDismissListener;
import app.video.ui.MovieAdListener;
import app.video.ui.MovieBuildCallback;
import app.video.ui.MovieFinishRunnable;
import app.video.ui.MovieLoadTask;
import app.video.ui.MovieNameSaveListener;
import app.video.ui.MovieThumbnailTarget;
import app.video.ui.MusicResetListener;
import app.video.ui.NoOpClickListener;
import app.video.ui.PickAudioListener;
import app.video.ui.PlayPauseListener;
import app.video.ui.PreviewImageTarget;
import app.video.ui.FrameImageTarget;
import app.video.ui.ResultHandler;
import app.video.ui.TabSelectListener;
import app.video.ui.ThemeLoadTask;
import app.video.ui.ThemeSelectListener;

import java.io.File;
import java.io.FileFilter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * The movie builder: previews the slides with their transition frames and holds the choices
 * (transition, seconds per photo, music, frame, animated theme) that createMovie turns into an MP4.
 */
public class OfficebuildMovie extends AppCompatActivity {
    /** The prepared slide images the service renders from and the movie shows, in order. */
    public static ArrayList<String> imagePaths = new ArrayList<>();
    /** Hand-over from the arrange screen (SaveFrameTask): the square frames it wrote. */
    public static ArrayList<String> framePaths = new ArrayList<>();
    /**
     * Read once in onCreate and then cleared, so frames handed over are taken by exactly one
     * builder start.
     */
    public static ArrayList<String> savedFramePaths = new ArrayList<>();
    public static ArrayList<String> cachedImagePaths = new ArrayList<>();
    /** The transition frames UniversalService renders, Transitions.frameCount per slide pair. */
    public static ArrayList<String> transitionFramePaths = new ArrayList<>();
    /**
     * The animated theme's pictures; PreviewPlayer and createMovie each take a copy before
     * indexing into it, cycling one picture per frame.
     */
    public static ArrayList<String> themeImagePaths = new ArrayList<>();
    public static ArrayList<Bitmap> frameBitmaps = new ArrayList<>();
    /**
     * The side length both the theme and the frame overlay are scaled to in createMovie: 720 gives
     * 720x720.
     */
    public static int frameSize = 720;
    public static String DOWNLOAD_ANIMATED_THEME_PATH;
    /** Frames per second of the preview and the movie; the transition frames play at this rate. */
    public static final int FRAME_RATE = 30;
    public static final int REQUEST_MUSIC = 786;
    public static final int REQUEST_FRAME = 787;
    public static final int REQUEST_THEME = 788;

    public Context context = this;
    public Handler handler = new Handler();
    /**
     * Built on handler, so the service's results run on the thread that created this activity.
     */
    public ResultHandler resultReceiver = new ResultHandler(handler);
    public Runnable openVideoRunnable = new MovieFinishRunnable(this);
    public ProgressDialog progressDialog;
    public ProgressDialog loadingDialog;
    public ImageView previewImage;
    public ImageView previewImageView;
    public ImageView frameImageView;
    public ImageView themeImageView;
    public ImageButton playPauseButton;
    public SeekBar durationSeekBar;
    public TextView durationText;
    public SeekBar musicSeekBar;
    public TextView musicTimeText;
    public TextView musicNameText;
    public int musicProgress;
    public View addMusicLayout;
    public View selectedMusicLayout;
    public View[] panels;
    public int selectedTransitionIndex;
    public String selectedTheme = TransitionType.Shine.toString();
    public String themeName;
    public String movieName;
    public String videoPath;
    public String musicPath;
    public String frameImagePath;
    /**
     * Written by MusicController on the UI thread and polled by PreviewPlayer's loop on its own
     * thread; volatile makes each write visible there. It starts true, so a preview does not
     * advance before resume().
     */
    public volatile boolean paused = true;
    public MediaPlayer mediaPlayer;
    public MusicController musicController = new MusicController(this);
    public PreviewPlayer previewPlayer = new PreviewPlayer(this);
    public TransitionAdapter transitionAdapter;
    public InterstitialAd interstitialAd;
    /**
     * Two seconds per photo until the duration bar changes it.
     */
    public float secondsPerImage = 2.0f;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.office_build_movie);
        // The arrange screen hands its frames over once; a next project starts from empty lists.
        if (!savedFramePaths.isEmpty()) {
            imagePaths.clear();
            imagePaths.addAll(savedFramePaths);
            savedFramePaths.clear();
            framePaths.clear();
            frameBitmaps.clear();
        }
        selectedTheme = OfficeManager.getSelectedTheme();
        // The stored name has to match a TransitionType constant, or valueOf throws; the position
        // in the list below equals this ordinal.
        selectedTransitionIndex = TransitionType.valueOf(selectedTheme).ordinal();

        findViewById(R.id.ivBtnBack).setOnClickListener(new BackPressListener(this));
        findViewById(R.id.btnSaveMovie).setOnClickListener(v -> showNameDialog());
        // Both fields refer to the same ImageView.
        previewImage = previewImageView = findViewById(R.id.ivPreview);
        frameImageView = findViewById(R.id.ivFrame);
        themeImageView = findViewById(R.id.ivTheme);
        playPauseButton = findViewById(R.id.ivPlayPause);
        playPauseButton.setOnClickListener(new PlayPauseListener(this));
        findViewById(R.id.flPreview).setOnClickListener(new NoOpClickListener(this));

        RecyclerView transitionList = findViewById(R.id.rvTransitions);
        ArrayList<TransitionItem> items = new ArrayList<>();
        // One item per constant in declaration order, so list position equals ordinal, which
        // selectPosition relies on.
        for (TransitionType type : TransitionType.values()) {
            items.add(new TransitionItem(type.toString()));
        }
        transitionAdapter = new TransitionAdapter(items, this);
        transitionList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        transitionList.setAdapter(transitionAdapter);
        transitionList.addOnItemTouchListener(new TransitionTouchListener(this, new ThemeSelectListener(this)));
        transitionAdapter.selectPosition(selectedTransitionIndex);

        addMusicLayout = findViewById(R.id.llAddMusic);
        selectedMusicLayout = findViewById(R.id.llSelectedMusic);
        musicNameText = findViewById(R.id.tvMusicName);
        musicSeekBar = findViewById(R.id.sbMusic);
        musicTimeText = findViewById(R.id.tvMusicTime);
        findViewById(R.id.btnAddMusic).setOnClickListener(new PickAudioListener(this));
        findViewById(R.id.btnChangeMusic).setOnClickListener(new PickAudioListener(this));
        findViewById(R.id.btnRemoveMusic).setOnClickListener(new MusicResetListener(this));
        findViewById(R.id.btnChooseFrame).setOnClickListener(v -> choose(OfficeThemeActivity.class, REQUEST_FRAME));
        findViewById(R.id.btnChooseTheme).setOnClickListener(v -> choose(OfficeAnimationActivity.class, REQUEST_THEME));

        durationSeekBar = findViewById(R.id.sbDuration);
        durationText = findViewById(R.id.tvDuration);
        // The bar runs in whole seconds of total length, up to 30 s per gap: 5 photos give 4 gaps,
        // a maximum of 120 and a start of round(4 × 2.0) = 8.
        durationSeekBar.setMax(getGapCount() * 30);
        durationSeekBar.setProgress(Math.round(getGapCount() * secondsPerImage));
        // Attached after setProgress, so the starting value does not pass through
        // DurationChangeListener.
        durationSeekBar.setOnSeekBarChangeListener(new DurationChangeListener(this));

        // Same order as the tabs added below; selectTab(i) shows panels[i], so the two lists must
        // stay aligned.
        panels = new View[]{transitionList, findViewById(R.id.flMusicPanel), findViewById(R.id.llFramePanel),
                findViewById(R.id.llDurationPanel)};
        TabLayout tabs = findViewById(R.id.builderTabs);
        for (int title : new int[]{R.string.builder_tab_transition, R.string.builder_tab_music,
                R.string.builder_tab_frame, R.string.builder_tab_duration}) {
            tabs.addTab(tabs.newTab().setText(title));
        }
        tabs.addOnTabSelectedListener(new TabSelectListener(this));

        progressDialog = new ProgressDialog(this, R.style.AppDialogTheme);
        progressDialog.setMessage(getString(R.string.builder_creating));
        progressDialog.setCancelable(false);
        loadingDialog = new ProgressDialog(this, R.style.AppDialogTheme);
        loadingDialog.setMessage(getString(R.string.builder_loading_theme));
        loadingDialog.setCancelable(false);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        interstitialAd.setAdListener(new MovieAdListener(this));
        interstitialAd.loadAd(new AdRequest.Builder().build());

        // The service reports 0 when it starts rendering the transition frames, 1 when done and 2
        // when it failed; the preview then plays the frames that were made.
        resultReceiver.callback = (code, data) -> {
            if (code == 0) {
                // The old preview stops because the frame list it plays from is being rebuilt.
                getPreviewTask(this).cancel();
                resetPreview();
            } else {
                if (code == 2) {
                    runOnUiThread(() -> Toast.makeText(this, R.string.builder_frames_failed, Toast.LENGTH_SHORT).show());
                }
                // Every code other than 0 lands here, so both success and failure replay from the
                // first slide with the frames that exist.
                startPreview();
                musicController.resume();
            }
        };
        TaskRunner.execute(new MovieLoadTask(this));
    }

    /** Slide pairs in the movie; each lasts getSecondsPerImage(). */
    public static int getGapCount() {
        // At least 1 so the division and setMax never see zero: 1 photo gives 1, 5 photos give 4.
        return Math.max(1, imagePaths.size() - 1);
    }

    /** The folder the movies are written to and My Movies lists. */
    public static File getMovieFolder(Context context) {
        return new File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_folder_name));
    }

    public void choose(Class<?> chooser, int requestCode) {
        // Music is paused before the chooser covers the screen.
        musicController.pause();
        startActivityForResult(new Intent(this, chooser), requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser or a missing intent leaves every choice unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_MUSIC) {
            musicPath = data.getStringExtra("audiopath");
            musicNameText.setText(data.getStringExtra("audioname"));
            OfficeManager.setMusicSelected(true);
            addMusicLayout.setVisibility(View.GONE);
            selectedMusicLayout.setVisibility(View.VISIBLE);
            setMusic(musicPath);
            // Replays from the first slide, and startPreview rewinds the music, so slides and
            // music start together.
            startPreview();
            musicController.resume();
        } else if (requestCode == REQUEST_FRAME) {
            // The frame is the first image, by name, in the chosen folder.
            File[] files = new File(getMovieFolder(this), ".studio/" + data.getStringExtra("foldername"))
                    .listFiles(new ThemeFileFilter());
            // listFiles gives null for a missing folder; then the frame choice is left as it was.
            if (files != null && files.length > 0) {
                // File order is plain lexicographic on the path, so "frame_10.png" sorts before
                // "frame_2.png".
                Arrays.sort(files);
                frameImagePath = files[0].getAbsolutePath();
                OfficeManager.setFrameIndex(data.getIntExtra("pos", 0));
                frameImageView.setVisibility(View.VISIBLE);
                // With both caches off, the file is read from disk each time, even when the same
                // path was loaded before.
                Glide.with(this).asBitmap().load(frameImagePath).apply(RequestOptions.diskCacheStrategyOf(
                        DiskCacheStrategy.NONE).skipMemoryCache(true)).into(new FrameImageTarget(this));
            }
        } else if (requestCode == REQUEST_THEME) {
            themeName = data.getStringExtra("foldername");
            OfficeManager.setThemeIndex(data.getIntExtra("pos", 0));
            loadingDialog.show();
            TaskRunner.execute(new ThemeLoadTask(this));
        }
    }

    /** Opens the chosen music in a new player; the old one is released. */
    public void setMusic(String path) {
        // The old player is released before the new one opens, so at most one holds the audio.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepare();
            // The bar is in milliseconds, the unit getCurrentPosition reports in
            // showMusicProgress; prepare() is synchronous, so the duration is known here.
            musicSeekBar.setMax(player.getDuration());
            setMediaPlayer(this, player);
        } catch (Exception e) {
            Log.e("== Music ==", "cannot play " + path, e);
            // On failure mediaPlayer stays null, because the old player was already released, and
            // music is simply absent from the preview.
            player.release();
        }
    }

    /** Shows the music position of the playing preview. */
    public void showMusicProgress() {
        if (OfficeManager.isMusicSelected() && mediaPlayer != null) {
            musicProgress = mediaPlayer.getCurrentPosition();
            musicSeekBar.setProgress(musicProgress);
            // The milliseconds become whole seconds here and formatTime converts back: 65432 ms
            // shows "01:05".
            musicTimeText.setText(formatTime(musicProgress / 1000));
        }
    }

    public static String formatTime(int seconds) {
        // Seconds to mm:ss through BuildVideoView: 90 gives "01:30".
        return BuildVideoView.formatTime(seconds * 1000);
    }

    /** Plays the preview from the first slide. */
    public void startPreview() {
        // A fresh player each run; the old one is cancelled, and its late posts do nothing because
        // show and onPostExecute check movie.previewPlayer == this.
        previewPlayer.cancel();
        previewPlayer = new PreviewPlayer(this);
        fillTimeline(this, previewPlayer.paths, previewPlayer.seconds);
        // Set before execute, so a resume() in between sees a running preview and does not start a
        // second one.
        previewPlayer.running = true;
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(0);
        }
        TaskRunner.execute(previewPlayer);
    }

    /** Stops the music and shows the first slide while the transition frames are made again. */
    public void resetPreview() {
        musicController.stop();
        musicProgress = 0;
        musicSeekBar.setProgress(0);
        musicTimeText.setText(formatTime(0));
        // Glide rejects a destroyed activity, so the first slide is loaded only while the screen
        // is alive.
        if (!imagePaths.isEmpty() && !isDestroyed()) {
            Glide.with(this).asBitmap().load(imagePaths.get(0)).into(new BitmapTarget(this));
        }
    }

    public void selectTab(int position) {
        for (int i = 0; i < panels.length; i++) {
            panels[i].setVisibility(i == position ? View.VISIBLE : View.GONE);
        }
    }

    public void showNameDialog() {
        musicController.pause();
        Dialog dialog = new Dialog(this, R.style.AppDialogTheme);
        dialog.setContentView(R.layout.dialog_movie_name);
        EditText nameText = dialog.findViewById(R.id.edTxtFileName);
        dialog.findViewById(R.id.btnNameSave).setOnClickListener(new MovieNameSaveListener(this, nameText, dialog));
        dialog.findViewById(R.id.btnNameCancel).setOnClickListener(new DialogDismissListener(this, dialog));
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        Dialog dialog = new Dialog(this, R.style.AppDialogTheme);
        dialog.setContentView(R.layout.dialog_builder_exit);
        dialog.findViewById(R.id.btnExitNo).setOnClickListener(new DialogDismissListener(this, dialog));
        dialog.findViewById(R.id.btnExitYes).setOnClickListener(v -> {
            dialog.dismiss();
            getPreviewTask(this).cancel();
            musicController.stop();
            // Stops a service run still rendering; the arrange screen resets it before preparing.
            UniversalService.update(true);
            TaskRunner.execute(new CleanupTask(this));
        });
        dialog.show();
    }

    @Override
    public void onPause() {
        // With paused set, the preview loop stops advancing as well as the music.
        musicController.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The preview is cancelled and the player released, so neither outlives the screen.
        previewPlayer.cancel();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * The movie's pictures in order with the seconds each is shown: every slide but the last is
     * held so that it and the transition frames after it last getSecondsPerImage(); the last slide
     * closes the movie.
     */
    public static void fillTimeline(OfficebuildMovie movie, ArrayList<String> paths, ArrayList<Float> seconds) {
        if (imagePaths.isEmpty()) {
            return;
        }
        ArrayList<String> frames = new ArrayList<>(transitionFramePaths);
        float frameSeconds = 1.0f / FRAME_RATE;
        for (int i = 0; i < imagePaths.size() - 1; i++) {
            // Frames are taken in blocks of Transitions.frameCount per pair and clamped to what
            // exists, so partly rendered frames still play. For example, with 15 per pair and 20
            // rendered, pair 0 gets 0–15 and pair 1 gets 15–20.
            int from = Math.min(i * Transitions.frameCount, frames.size());
            int to = Math.min(from + Transitions.frameCount, frames.size());
            paths.add(imagePaths.get(i));
            // The slide's hold fills the rest of the pair's time: at 2 s with 15 frames it is 2 −
            // 15/30 = 1.5 s. It never drops below 0, so at 1 s with 45 frames the pair lasts 1.5
            // s.
            seconds.add(Math.max(0, getSecondsPerImage(movie) - (to - from) * frameSeconds));
            for (int f = from; f < to; f++) {
                paths.add(frames.get(f));
                seconds.add(frameSeconds);
            }
        }
        paths.add(imagePaths.get(imagePaths.size() - 1));
        // The closing slide gets one frame's time; createMovie repeats it so that time is shown.
        seconds.add(frameSeconds);
    }

    /**
     * Writes <movie folder>/<name>.mp4 with ffmpeg: the timeline's pictures, the chosen animated theme
     * and frame over them and the chosen music cut to the movie's length.
     */
    public static void createMovie(OfficebuildMovie movie, String name) {
        movie.musicController.pause();
        // The interstitial is shown only if it has finished loading; otherwise the build goes on
        // without it.
        if (movie.interstitialAd.isLoaded()) {
            movie.interstitialAd.show();
        }
        movie.progressDialog.show();
        File movieFolder = getMovieFolder(movie);
        movieFolder.mkdirs();
        UniversalService.videoFolder.mkdirs();
        // ffmpeg writes to work, and FfmpegRunner is given both work and this final path.
        movie.videoPath = new File(movieFolder, name + ".mp4").getAbsolutePath();
        File work = new File(UniversalService.videoFolder, name + ".mp4");

        ArrayList<String> paths = new ArrayList<>();
        ArrayList<Float> seconds = new ArrayList<>();
        // The same timeline the preview plays, so the movie matches it. Three photos at 2 s sum to
        // 2 + 2 + 1/30 ≈ 4.033 s.
        fillTimeline(movie, paths, seconds);
        float length = 0;
        StringBuilder list = new StringBuilder("ffconcat version 1.0\n");
        for (int i = 0; i < paths.size(); i++) {
            list.append(concatEntry(paths.get(i)));
            // Locale.US keeps a decimal point, so 1/30 is written 0.033333 even where the default
            // locale uses a comma.
            list.append(String.format(Locale.US, "duration %.6f\n", seconds.get(i)));
            length += seconds.get(i);
        }
        // The concat demuxer shows the last entry's duration only when that entry is repeated.
        list.append(concatEntry(paths.get(paths.size() - 1)));
        File listFile = new File(UniversalService.videoFolder, "frames.txt");
        // The animated theme, as the preview plays it: one of its pictures per frame, in turn.
        ArrayList<String> theme = new ArrayList<>(themeImagePaths);
        StringBuilder themeList = new StringBuilder("ffconcat version 1.0\n");
        // One theme entry per output frame, cycling: 4.033 s gives round(121.0) = 121 entries, and
        // with 10 pictures entry 10 shows picture 0 again. With no theme the list holds only its
        // header.
        for (int k = 0; !theme.isEmpty() && k < Math.round(length * FRAME_RATE); k++) {
            themeList.append(concatEntry(theme.get(k % theme.size())))
                    .append(String.format(Locale.US, "duration %.6f\n", 1.0f / FRAME_RATE));
        }
        File themeFile = new File(UniversalService.videoFolder, "theme.txt");
        // Both writers close on every path; a write failure is only logged, and ffmpeg still runs.
        try (FileWriter writer = new FileWriter(listFile); FileWriter themeWriter = new FileWriter(themeFile)) {
            writer.write(list.toString());
            themeWriter.write(themeList.toString());
        } catch (IOException e) {
            Log.e("== Movie ==", "cannot write " + listFile, e);
        }

        // "-safe 0" lets the concat list name absolute paths.
        ArrayList<String> args = new ArrayList<>(Arrays.asList("-y", "-f", "concat", "-safe", "0", "-i",
                listFile.getAbsolutePath()));
        String slides = "[0:v]";
        String themeFilter = "";
        int inputs = 1;
        // Inputs are numbered in the order added: slides 0, then theme 1 if present, then frame,
        // then music, and inputs tracks the next free number. Theme, frame and music give a frame
        // at [2:v] and music at 3:a; frame and music alone give [1:v] and 2:a.
        if (!theme.isEmpty()) {
            args.addAll(Arrays.asList("-f", "concat", "-safe", "0", "-i", themeFile.getAbsolutePath()));
            // The slides get every frame first, so that each frame takes the theme picture of its time.
            themeFilter = "[0:v]fps=" + FRAME_RATE + "[m];[1:v]scale=" + frameSize + ":" + frameSize
                    + "[t];[m][t]overlay=0:0[s];";
            slides = "[s]";
            inputs++;
        }
        String filter = themeFilter + slides + "fps=" + FRAME_RATE + ",format=yuv420p[v]";
        if (movie.frameImagePath != null) {
            args.addAll(Arrays.asList("-i", movie.frameImagePath));
            // The frame is scaled to frameSize and laid over the slides, or over the themed stream
            // [s] when a theme exists, before fps and format.
            filter = themeFilter + "[" + inputs + ":v]scale=" + frameSize + ":" + frameSize + "[f];" + slides
                    + "[f]overlay=0:0,fps=" + FRAME_RATE + ",format=yuv420p[v]";
            inputs++;
        }
        if (OfficeManager.isMusicSelected() && movie.musicPath != null) {
            // Placed before its -i, -t is an input option, so only the first length seconds of the
            // music are read.
            args.addAll(Arrays.asList("-t", String.format(Locale.US, "%.3f", length), "-i", movie.musicPath));
        }
        args.addAll(Arrays.asList("-filter_complex", filter, "-map", "[v]"));
        if (OfficeManager.isMusicSelected() && movie.musicPath != null) {
            // After all video inputs, inputs equals the music's index, so its audio stream is
            // mapped and encoded as AAC.
            args.addAll(Arrays.asList("-map", inputs + ":a", "-c:a", "aac"));
        }
        args.addAll(Arrays.asList("-c:v", "libx264", "-preset", "veryfast", work.getAbsolutePath()));
        FfmpegRunner.execute(movie.getString(R.string.ffmpeg_path), args, work, new File(movie.videoPath),
                new MovieBuildCallback(movie));
    }

    /** One picture of an ffconcat list, read at the list's frame rate so that it starts on a frame of its own. */
    public static String concatEntry(String path) {
        // Single quotes in the path are closed, escaped and reopened: it's becomes 'it'\''s'.
        return "file '" + path.replace("'", "'\\''") + "'\noption framerate " + FRAME_RATE + "\n";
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

    /** Makes sure the folder the selected transition's frames are rendered into exists. */
    public static void prepareTransitionFrames(OfficebuildMovie movie) {
        // Called only for its effect of preparing the selected transition's folder; the returned
        // value is ignored.
        UniversalService.getTempDirectory(getSelectedTheme(movie));
    }

    public static void setAnimatedThemePath(String path) {
        DOWNLOAD_ANIMATED_THEME_PATH = path;
    }

    /** Sets the seconds per photo from the total length the duration bar picks (at least 1 s each). */
    public static class DurationChangeListener implements SeekBar.OnSeekBarChangeListener {
        public final OfficebuildMovie movie;

        public DurationChangeListener(OfficebuildMovie movie) {
            this.movie = movie;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The total is at least one second per gap: with 4 gaps, progress 2 becomes 4 (1.0 s
            // each) and progress 10 gives 2.5 s each.
            int total = Math.max(progress, getGapCount());
            // The value is not pushed into a running preview; the next startPreview or createMovie
            // reads it through getSecondsPerImage.
            movie.secondsPerImage = total / (float) getGapCount();
            movie.durationText.setText(formatTime(total));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /** Plays the chosen music with the preview; owner.paused tells whether it is paused. */
    public static class MusicController {
        public final OfficebuildMovie owner;

        public MusicController(OfficebuildMovie owner) {
            this.owner = owner;
        }

        public void pause() {
            // The flag is set first, so the preview loop halts even if no player exists.
            owner.paused = true;
            if (owner.mediaPlayer != null && owner.mediaPlayer.isPlaying()) {
                owner.mediaPlayer.pause();
            }
            // The button is checked for null so a pause arriving before or without the button
            // still works.
            if (owner.playPauseButton != null) {
                owner.playPauseButton.setImageResource(android.R.drawable.ic_media_play);
            }
        }

        /** Plays on; a preview that ended or was stopped starts again from the first slide. */
        public void resume() {
            owner.paused = false;
            // A preview that finished clears running in onPostExecute, and one cancelled reports
            // isCancelled; both restart from the first slide.
            if (!owner.previewPlayer.running || owner.previewPlayer.isCancelled()) {
                owner.startPreview();
            }
            if (OfficeManager.isMusicSelected() && owner.mediaPlayer != null) {
                owner.mediaPlayer.start();
            }
            owner.playPauseButton.setImageResource(android.R.drawable.ic_media_pause);
        }

        public void stop() {
            // stop is pause plus a rewind, so the next play starts the music at 0.
            pause();
            if (owner.mediaPlayer != null) {
                owner.mediaPlayer.seekTo(0);
            }
        }
    }

    /** Plays the slides and their transition frames in the preview, the animated theme over them. */
    public static class PreviewPlayer extends BackgroundTask {
        public final OfficebuildMovie movie;
        public final ArrayList<String> paths = new ArrayList<>();
        public final ArrayList<Float> seconds = new ArrayList<>();
        public volatile boolean running;
        /** The newest target of each view; only the UI thread touches them. */
        public SimpleTarget<Bitmap> slideTarget, themeTarget;

        public PreviewPlayer(OfficebuildMovie movie) {
            this.movie = movie;
        }

        /**
         * Each picture gets its own target: Glide releases a target's bitmap when it loads into it again.
         * A newer picture drops the one still loading for its view, so each view shows them in order.
         */
        @SuppressWarnings("unchecked")
        @Override
        public Object doInBackground() {
            // Integer division makes a tick 33 ms, not 33.3. A 1.5 s hold takes 46 ticks (1518
            // ms), and a 1/30 s frame takes one tick.
            long frameMillis = 1000 / FRAME_RATE;
            int tick = 0;
            try {
                for (int i = 0; i < paths.size(); i++) {
                    String path = paths.get(i);
                    movie.handler.post(() -> slideTarget = show(path, slideTarget, new BitmapTarget(movie)));
                    long left = (long) (seconds.get(i) * 1000);
                    // The do-while gives every picture at least one tick, so even a slide with a 0
                    // s hold shows for 33 ms.
                    do {
                        Thread.sleep(frameMillis);
                        // Pausing holds the tick here, so neither the slide nor the theme advances
                        // until resume clears the flag.
                        while (movie.paused) {
                            Thread.sleep(frameMillis);
                        }
                        ArrayList<String> theme = new ArrayList<>(themeImagePaths);
                        if (!theme.isEmpty()) {
                            // tick keeps counting across slides, so the theme cycles through its
                            // pictures continuously over the whole preview.
                            String themePath = theme.get(tick++ % theme.size());
                            movie.handler.post(() -> themeTarget = show(themePath, themeTarget,
                                    new MovieThumbnailTarget(movie)));
                        }
                        // The music label and seek bar are refreshed once per tick from the UI
                        // thread.
                        movie.handler.post(movie::showMusicProgress);
                        left -= frameMillis;
                    } while (left > 0 && !isCancelled());
                }
            } catch (InterruptedException stopped) {
                // An interrupted sleep ends the run with false.
                return false;
            }
            return true;
        }

        public SimpleTarget<Bitmap> show(String path, SimpleTarget<Bitmap> previous, SimpleTarget<Bitmap> target) {
            // Only the current, uncancelled player touches views, and only while the activity is
            // alive.
            if (movie.previewPlayer == this && !isCancelled() && !movie.isDestroyed()) {
                // A previous load that has finished is left alone, so its bitmap stays on screen
                // until the new one arrives.
                if (previous != null && previous.getRequest() != null && !previous.getRequest().isComplete()) {
                    Glide.with(movie).clear(previous);
                }
                Glide.with(movie).asBitmap().load(path).apply(RequestOptions.diskCacheStrategyOf(
                        DiskCacheStrategy.NONE).skipMemoryCache(true)).into(target);
            }
            // The new target is returned even when nothing was loaded; the next call's null check
            // on getRequest covers that case.
            return target;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onPostExecute(Object result) {
            running = false;
            // Only the current player resets the screen when it ends: music stops and rewinds, and
            // the first slide is shown again.
            if (movie.previewPlayer == this && !movie.isDestroyed() && !imagePaths.isEmpty()) {
                movie.musicController.stop();
                Glide.with(movie).asBitmap().load(imagePaths.get(0)).into(new PreviewImageTarget(this));
            }
        }

        @Override
        public void onError(Throwable caught) {
            running = false;
        }

        @Override
        public void onCancelled() {
            running = false;
        }
    }

    /** The image files of an animated theme. */
    public static class ThemeFileFilter implements FileFilter {
        @Override
        public boolean accept(File file) {
            // The extension match ignores case, so "A.PNG" counts; directories never do.
            String name = file.getName().toLowerCase();
            return file.isFile() && (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".webp"));
        }
    }
}
