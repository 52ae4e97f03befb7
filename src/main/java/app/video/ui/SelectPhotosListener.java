/*
 * Click handler that starts a new photo selection from a clean state. It clears the shared photo
 * name, photo and tag stores and zeroes build progress, theme and frame indexes. It also unsets
 * music selection, deletes the working folders, and opens the photo picker.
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

public class SelectPhotosListener implements View.OnClickListener {

    public final OfficeVideoHomeActivity activity;

    public SelectPhotosListener(OfficeVideoHomeActivity office) {
        this.activity = office;
    }

    @Override
    public void onClick(View view) {
        // Guarded clears; with empty stores these checks are simply skipped and the result is the
        // same.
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
        // Removes the temp, filter temp, hidden temp, video and audio folders left by any earlier
        // build.
        UniversalService.deleteFolder(UniversalService.tmpDir);
        UniversalService.deleteFolder(UniversalService.filterTmpDir);
        UniversalService.deleteFolder(UniversalService.hiddenTempDir);
        UniversalService.deleteFolder(UniversalService.videoFolder);
        UniversalService.deleteFolder(UniversalService.audioFolder);
        // The picker opens in folder mode, allows several photos and requires at least two, with
        // limitMessage as the text for that minimum.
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
