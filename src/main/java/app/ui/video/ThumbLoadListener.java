/*
 * Image-loader callback that puts a finished thumbnail into a video row only if the row still
 * wants that image. All other loading events are ignored.
 */
package app.ui.video;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ThumbLoadListener implements ImageLoadingListener {

    public final VideoListAdapter.VideoViewHolder viewHolder;

    public ThumbLoadListener(VideoListAdapter adapter, VideoListAdapter.VideoViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A holder can be rebound before its load finishes. For example, if a load for .../42
        // finishes after the holder moved on to .../57, the bitmap is dropped.
        if (imageUri.equals(this.viewHolder.thumbUri))
            this.viewHolder.thumbView.setImageBitmap(loadedImage);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
