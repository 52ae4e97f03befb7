/*
 * Confirm handler that deletes the held photo from the owning adapter's items, updates the grid,
 * and starts the activity's removeTask for the stored data.
 */
package app.photo.ui;

import android.content.DialogInterface;

import app.photo.task.TaskRunner;

public class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final DeletePhotoClickListener deleteListener;

    public DeleteConfirmListener(DeletePhotoClickListener deletePhotoClickListener) {
        this.deleteListener = deletePhotoClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // The position is read from the holder at click time, so the removed row is the one
        // currently shown.
        int position = deleteListener.holder.getAdapterPosition();
        deleteListener.owner.items.remove(position);
        deleteListener.owner.notifyItemRemoved(position);
        TaskRunner.execute(deleteListener.owner.activity.removeTask);
        dialog.dismiss();
    }
}
