/*
 * Click handler that empties the shared PhotoStore names, photos and tagsByIndex collections
 * before it finishes the activity, so no selection outlives the screen.
 */
package app.photo.ui;

import android.view.View;

import app.photo.store.PhotoStore;

import com.valrerex.musicvideo.reshufflepic.ReshuffleActivity;

public class ClearClickListener implements View.OnClickListener {
    public final ReshuffleActivity activity;

    public ClearClickListener(ReshuffleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PhotoStore.names.clear();
        PhotoStore.photos.clear();
        PhotoStore.tagsByIndex.clear();
        activity.finish();
    }
}
