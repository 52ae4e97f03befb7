/*
 * Click handler for one photo cell of the activity's grid adapter; the adapter reference is only
 * used to reach the activity.
 */
package app.photo.ui;

import android.view.View;

import com.valrerex.musicvideo.reshufflepic.ReshuffleActivity;

/**
 * Forwards the clicked item to the activity by its holder's adapter position.
 */
public class ItemClickListener implements View.OnClickListener {
    public final ReshuffleActivity.PhotoGridAdapter adapter;
    public final ReshuffleActivity.PhotoGridAdapter.PhotoViewHolder item;

    public ItemClickListener(
            ReshuffleActivity.PhotoGridAdapter adapter,
            ReshuffleActivity.PhotoGridAdapter.PhotoViewHolder photoViewHolder)
    { this.adapter = adapter; this.item = photoViewHolder; }

    @Override
    public void onClick(View view) {
        // The position is read when the click happens, not when the holder was bound, so it
        // reflects moves or removals made since.
        adapter.activity.onPhotoClick(item.getAdapterPosition());
    }
}
