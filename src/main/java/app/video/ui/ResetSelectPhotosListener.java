/*
 * Click handler that starts a fresh photo selection. It empties the shared photo name, photo and
 * tag stores and resets build progress, theme, frame and music-selected in OfficeManager. It then
 * deletes the working folders and launches the photo picker.
 */
package app.video.ui;

import android.view.View;

import com.valrerex.musicvideo.videoeditor.OfficeManager;
import com.valrerex.musicvideo.videoeditor.OfficeVideoHomeActivity;
import com.valrerex.officeuniversalservice.UniversalService;

import app.photo.store.PhotoStore;
import app.video.editor.picker.RequestBuilder;
import app.video.editor.picker.RequestFactory;
import app.video.editor.picker.core.source.options.PhotoSourceOptions;

public class ResetSelectPhotosListener implements View.OnClickListener {

    public final OfficeVideoHomeActivity activity;

    public ResetSelectPhotosListener(OfficeVideoHomeActivity office) {
        this.activity = office;
    }

    @Override
    public void onClick(View view) {
        // The size checks only guard the clears; clearing an empty collection already changes
        // nothing.
        if (PhotoStore.names.size() > 0) {
            PhotoStore.names.clear();
        }
        if (PhotoStore.photos.size() > 0) {
            PhotoStore.photos.clear();
        }
        if (PhotoStore.tagsByIndex.size() > 0) {
            PhotoStore.tagsByIndex.clear();
        }
        OfficeManager.setBuildProgress(0);
        OfficeManager.setThemeIndex(0);
        OfficeManager.setFrameIndex(0);
        OfficeManager.setMusicSelected(false);
        // Unlike the build-finish cleanup in MovieBuildCallback, this also deletes filterTmpDir.
        UniversalService.deleteFolder(UniversalService.tmpDir);
        UniversalService.deleteFolder(UniversalService.filterTmpDir);
        UniversalService.deleteFolder(UniversalService.hiddenTempDir);
        UniversalService.deleteFolder(UniversalService.videoFolder);
        UniversalService.deleteFolder(UniversalService.audioFolder);
        // The picker is set to folder mode and multi-select with a minimum count of two.
        // limitMessage holds the text for that limit.
        RequestBuilder builder = RequestFactory.with(this.activity).setSource(new PhotoSourceOptions());
        builder.options.folderMode = true;
        builder.options.folderTitle = "All of your photos";
        builder.options.imageTitle = "Select Photos";
        builder.setMinCount(2);
        builder.options.singleSelect = false;
        builder.options.limitMessage = "Select at Least 2 images !";
        builder.start();
    }
}
