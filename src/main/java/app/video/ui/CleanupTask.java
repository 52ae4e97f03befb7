/*
 * Runs in the background to delete the three temporary folders of UniversalService and empty the
 * static image and frame lists shared through OfficebuildMovie, then closes the movie activity.
 * All three completion callbacks finish the activity, so it closes whether cleanup succeeded,
 * failed or was cancelled.
 */
package app.video.ui;

import com.valrerex.musicvideo.videoeditor.OfficebuildMovie;
import com.valrerex.officeuniversalservice.UniversalService;

import app.photo.task.BackgroundTask;

public class CleanupTask extends BackgroundTask {

    public final OfficebuildMovie movie;

    public CleanupTask(OfficebuildMovie movie) {
        super();
        this.movie = movie;
    }

    @Override
    public Object doInBackground() {
        // Remove the generated files and reset the shared lists
        UniversalService.deleteFolder(UniversalService.hiddenTempDir);
        UniversalService.deleteFolder(UniversalService.tempDir);
        UniversalService.deleteFolder(UniversalService.tmpDir);

        // Each list is cleared only if it exists and has entries; a null list is skipped rather
        // than created.
        if (OfficebuildMovie.frameBitmaps != null && OfficebuildMovie.frameBitmaps.size() > 0) {
            OfficebuildMovie.frameBitmaps.clear();
        }
        if (OfficebuildMovie.cachedImagePaths != null && OfficebuildMovie.cachedImagePaths.size() > 0) {
            OfficebuildMovie.cachedImagePaths.clear();
        }
        if (OfficebuildMovie.imagePaths != null && OfficebuildMovie.imagePaths.size() > 0) {
            OfficebuildMovie.imagePaths.clear();
        }
        if (OfficebuildMovie.transitionFramePaths != null && OfficebuildMovie.transitionFramePaths.size() > 0) {
            OfficebuildMovie.transitionFramePaths.clear();
        }
        // The result is always true, whatever the deletions did.
        return true;
    }

    @Override
    public void onPostExecute(Object result) {
        boolean cleaned = (boolean) result;
        movie.finish();
    }

    @Override
    public void onError(Throwable caught) {
        movie.finish();

    }

    @Override
    public void onCancelled() {
        movie.finish();

    }
}
