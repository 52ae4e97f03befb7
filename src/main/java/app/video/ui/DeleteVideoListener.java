/*
 * Dialog button handler that deletes the video at the activity's videoPath from storage and from
 * the MediaStore index. It then shows a non-cancelable progress dialog and posts openListRunnable
 * after two seconds. It reaches the activity, its handler and its progress dialog through the
 * ToolbarMenuListener holder.
 */
package app.video.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.valrerex.musicvideo.videoeditor.R;

import java.io.File;
import java.io.IOException;

public class DeleteVideoListener implements DialogInterface.OnClickListener {

    public final ToolbarMenuListener holder;

    public DeleteVideoListener(ToolbarMenuListener holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        File videoFile = new File(this.holder.activity.videoPath);
        if (videoFile.exists()) {
            // A failed delete is told and stops here; the progress flow runs even when the file
            // does not exist.
            try {
                if (!videoFile.delete())
                    throw new IOException("cannot delete " + videoFile);
                // The MediaStore row is removed by matching its DATA column to the same path, so
                // media apps stop listing the deleted file. This runs only after the file delete
                // has succeeded.
                Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                this.holder.activity.getContentResolver().delete(videoUri, MediaStore.MediaColumns.DATA + "=?",
                        new String[]{this.holder.activity.videoPath});
            } catch (Exception e) {
                Toast.makeText(this.holder.activity, "Video could not be deleted", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
                return;
            }
        }
        // The dialog is kept in the activity's progressDialog field. setCancelable(false) stops
        // Back from closing it while the delayed step is pending.
        this.holder.activity.progressDialog = new ProgressDialog(this.holder.activity.context, R.style.AppDialogTheme);
        this.holder.activity.progressDialog.setMessage("Deleting Video...");
        this.holder.activity.progressDialog.setCancelable(false);
        this.holder.activity.progressDialog.show();
        // Waits 2000 ms on the activity's handler. The confirmation dialog is dismissed right
        // after, leaving only the progress dialog visible meanwhile.
        this.holder.activity.handler.postDelayed(this.holder.activity.openListRunnable, 2000);
        dialog.dismiss();
    }
}
