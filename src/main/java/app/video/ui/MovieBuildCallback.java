/*
 * Render callback for the movie build. On finish it clears working folders, resets build progress,
 * asks the media scanner to index the output MP4, and after two seconds runs the movie screen's
 * openVideoRunnable. Start and message events are logged; failure and success do nothing.
 */
package app.video.ui;

import android.media.MediaScannerConnection;
import android.util.Log;

import com.valrerex.musicvideo.videoeditor.OfficeManager;
import com.valrerex.musicvideo.videoeditor.OfficebuildMovie;
import com.valrerex.officeuniversalservice.UniversalService;

import app.video.editor.ui.render.MovieBuildCallbackBase;

public class MovieBuildCallback extends MovieBuildCallbackBase {

    public final OfficebuildMovie movie;

    public MovieBuildCallback(OfficebuildMovie officebuildMovie) {
        this.movie = officebuildMovie;
    }

    @Override
    public void onMessage(String message) {
        Log.e("==message====", "===" + message);
    }

    @Override
    public void onFinish() {
        Log.e("======", "===finish");
        // Deletes the temp, hidden temp, video and audio working folders; the filter temp folder
        // is not cleared here.
        UniversalService.deleteFolder(UniversalService.tmpDir);
        UniversalService.deleteFolder(UniversalService.hiddenTempDir);
        UniversalService.deleteFolder(UniversalService.videoFolder);
        UniversalService.deleteFolder(UniversalService.audioFolder);
        OfficeManager.setBuildProgress(0);

        // Indexing videoPath as video/mp4 makes the finished file visible to media apps;
        // MediaScanListener only logs completion.
        MediaScannerConnection.scanFile(this.movie,
                new String[]{this.movie.videoPath},
                new String[]{"video/mp4"},
                new MediaScanListener(this));

        // Posted on the movie's build handler with a 2000 ms delay rather than run directly from
        // this callback.
        OfficebuildMovie.getBuildHandler(this.movie).postDelayed(this.movie.openVideoRunnable, 2000);
    }

    @Override
    public void onFailure(String message) {
    }

    @Override
    public void onStart() {
        Log.e("======", "===onStart");
    }

    @Override
    public void onSuccess(String message) {
    }
}
