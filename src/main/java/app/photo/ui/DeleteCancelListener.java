/*
 * Dialog button handler that only dismisses the dialog and leaves the photo list unchanged.
 */
package app.photo.ui;

import android.content.DialogInterface;

public class DeleteCancelListener implements DialogInterface.OnClickListener {
    public DeleteCancelListener(DeletePhotoClickListener deletePhotoClickListener) {
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
