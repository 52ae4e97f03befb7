package app.photo.ui;

import android.app.AlertDialog;
import android.view.View;

import com.valrerex.musicvideo.reshufflepic.ReshuffleActivity;
import com.valrerex.musicvideo.videoeditor.R;

/**
 * Delete icon of a photo on the arrange screen: asks before the photo is removed.
 */
public class DeletePhotoClickListener implements View.OnClickListener {
    public final ReshuffleActivity.PhotoGridAdapter.PhotoViewHolder holder;
    public final ReshuffleActivity.PhotoGridAdapter owner;

    public DeletePhotoClickListener(ReshuffleActivity.PhotoGridAdapter owner, ReshuffleActivity.PhotoGridAdapter.PhotoViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    /**
     * The position is read at click time rather than bind time, so it follows moves in the grid.
     * It is -1 when the holder has no position.
     */
    @Override
    public void onClick(View view) {
        // The stores drop the same index once the item leaves the grid.
        owner.activity.removeIndex = holder.getAdapterPosition();
        // Nothing is removed here; the dialog's listeners act on removeIndex.
        new AlertDialog.Builder(owner.activity, R.style.AppDialogTheme)
                .setMessage("Delete this photo?")
                .setPositiveButton("OK", new DeleteConfirmListener(this))
                .setNegativeButton("Cancel", new DeleteCancelListener(this))
                .show();
    }
}
