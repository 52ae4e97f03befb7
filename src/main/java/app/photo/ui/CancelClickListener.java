/*
 * Snackbar action for a single selection: it clears the names, photos and tag map held statically
 * in PhotoStore and then closes the owning ReshuffleActivity.
 */
package app.photo.ui;

import android.view.View;

import app.photo.store.PhotoStore;

public class CancelClickListener implements View.OnClickListener {

    public final ReshuffleClickListener owner;

    public CancelClickListener(ReshuffleClickListener reshuffleClickListener) {
        this.owner = reshuffleClickListener;
    }

    public void onClick(View v) {
        PhotoStore.names.clear();
        PhotoStore.photos.clear();
        PhotoStore.tagsByIndex.clear();
        this.owner.activity.finish();
    }
}
