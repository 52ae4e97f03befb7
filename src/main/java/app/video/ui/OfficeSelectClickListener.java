/*
 * Starts a new project. It clears the PhotoStore names, photos and tags, resets theme, frame and
 * music indexes to 0 and marks the project unedited. It then deletes the temporary and video
 * folders. Last, it opens the photo picker in folder mode with the camera off and a minimum of two
 * photos.
 */
package app.video.ui;

import android.view.View;

import app.photo.store.PhotoStore;
import app.video.editor.picker.RequestBuilder;
import app.video.editor.picker.RequestFactory;
import app.video.editor.picker.core.source.options.PhotoSourceOptions;
import com.valrerex.musicvideo.videoeditor.OfficeListedMovie;
import com.valrerex.musicvideo.videoeditor.OfficeManager;
import com.valrerex.officeuniversalservice.UniversalService;

public class OfficeSelectClickListener implements View.OnClickListener {

    public final OfficeListedMovie movie;

    public OfficeSelectClickListener(OfficeListedMovie movie) {
        this.movie = movie;
    }

    @Override
    public void onClick(View view) {
        if(PhotoStore.names.size()>0)PhotoStore.names.clear();
        if(PhotoStore.photos.size()>0)PhotoStore.photos.clear();
        if(PhotoStore.tagsByIndex.size()>0)PhotoStore.tagsByIndex.clear();
        OfficeManager.setThemeIndex(0);
        OfficeManager.setFrameIndex(0);
        OfficeManager.setMusicIndex(0);
        OfficeManager.setEdited(false);
        // Files left from the previous project are removed before the picker opens.
        UniversalService.deleteFolder(UniversalService.tempDir);
        UniversalService.deleteFolder(UniversalService.tmpDir);
        UniversalService.deleteFolder(UniversalService.filterTmpDir);
        UniversalService.deleteFolder(UniversalService.hiddenTempDir);
        UniversalService.deleteFolder(UniversalService.videoFolder);

        // Every option is set on builder.options before start() launches the picker.
        RequestBuilder builder =
                RequestFactory.with(movie).setSource(new PhotoSourceOptions());
        builder.options.folderMode=true;
        builder.options.folderTitle="All of your photos";
        builder.options.imageTitle="Select Photos";
        // At least two photos are required; limitMessage is the message shown when fewer are
        // chosen.
        builder.setMinCount(2);
        builder.options.cameraEnabled=false;
        builder.options.limitMessage="Select at Least 2 images !";
        builder.start();
    }
}
