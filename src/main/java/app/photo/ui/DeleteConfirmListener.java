package app.photo.ui;

import android.content.DialogInterface;

import app.photo.task.TaskRunner;

public class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final DeletePhotoClickListener holder;

    public DeleteConfirmListener(DeletePhotoClickListener deletePhotoClickListener) {
        this.holder = deletePhotoClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // The position is read from the holder at click time, not when the dialog was created.
        int position = holder.holder.getAdapterPosition();
        // Removes the item from the adapter and notifies the view before removeTask runs, which
        // drops the same index from the stores.
        holder.owner.items.remove(position);
        holder.owner.notifyItemRemoved(position);
        TaskRunner.execute(holder.owner.activity.removeTask);
        dialog.dismiss();
    }
}
