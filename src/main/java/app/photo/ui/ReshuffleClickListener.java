/*
 * Starts a reshuffle when its view is clicked. It ensures the output folder exists, calls the
 * activity's refreshSelection and takes the selected count from PhotoStore.photos. With fewer than
 * two photos it shows a snackbar whose Ok action clears PhotoStore and finishes the activity. With
 * two or more it opens a progress dialog and hands the activity's prepareTask to TaskRunner.
 */
package app.photo.ui;

import android.app.ProgressDialog;
import com.google.android.material.snackbar.Snackbar;
import android.view.View;

import com.valrerex.musicvideo.reshufflepic.ReshuffleActivity;
import com.valrerex.musicvideo.videoeditor.R;
import com.valrerex.officeuniversalservice.UniversalService;

import app.photo.store.PhotoStore;
import app.photo.task.TaskRunner;

import java.io.File;

public class ReshuffleClickListener implements View.OnClickListener {

    public final ReshuffleActivity activity;

    public ReshuffleClickListener(ReshuffleActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        UniversalService.update(UniversalService.state);
        File new_folder = new File(activity.outputFolder);
        if (!new_folder.isDirectory()) {
            // mkdir creates only the last path segment, so the parent folders must already exist.
            new_folder.mkdir();
        }
        activity.refreshSelection();
        activity.selectedCount = PhotoStore.photos.size();
        // Zero and one selected photos show the same message and differ only in the action
        // listener; both listeners clear PhotoStore and finish the activity.
        if (activity.selectedCount == 0) {
            Snackbar snack = Snackbar.make(activity.rootView, "Select at Least 2 images !", Snackbar.LENGTH_LONG);
            snack.setAction("Ok", new BackClickListener(this));
            snack.setActionTextColor(activity.getResources().getColor(android.R.color.holo_red_light));
            snack.show();
        } else if (activity.selectedCount == 1) {
            Snackbar snack = Snackbar.make(activity.rootView, "Select at Least 2 images !", Snackbar.LENGTH_LONG);
            snack.setAction("Ok", new CancelClickListener(this));
            snack.setActionTextColor(activity.getResources().getColor(android.R.color.holo_red_light));
            snack.show();
        } else {
            // progressCount is reset before the dialog opens. The dialog runs on a 0 to 100 scale,
            // and setCancelable(false) stops back presses from dismissing it while the task runs.
            activity.progressCount = 0;
            activity.progressDialog = new ProgressDialog(activity.context, R.style.AppDialogTheme);
            activity.progressDialog.setMessage("Preparing files. Please wait...");
            activity.progressDialog.setMax(100);
            activity.progressDialog.setProgress(0);
            activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            activity.progressDialog.setCancelable(false);
            activity.progressDialog.show();
            // The dialog is shown before the task is queued, so it is visible when the work
            // begins.
            TaskRunner.execute(activity.prepareTask);

        }

    }
}
