package app.ui.video;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Only a finished load is handled; start, failure and cancel callbacks do nothing.
 */
public class ThumbLoadListener implements c.g.a.b.f.a_2 {

    public final VideoListAdapter.VideoViewHolder viewHolder;

    /**
     * The adapter is not kept; the bitmap goes straight into the holder this listener was made
     * for.
     */
    public ThumbLoadListener(VideoListAdapter adapter, VideoListAdapter.VideoViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void a(String imageUri, View view) {
    }

    @Override
    public void a(String imageUri, View view, c.g.a.b.a.b_2 failReason) {
    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        // The holder may have been recycled to another row by the time the bitmap arrives.
        this.viewHolder.thumbView.setImageBitmap(loadedImage);
    }

    @Override
    public void b(String imageUri, View view) {
    }
}
