/*
 * Snackbar action for an empty selection: it clears all three shared PhotoStore collections and
 * then finishes the owning ReshuffleActivity.
 */
package app.photo.ui;

import android.view.View;

import app.photo.store.PhotoStore;

public class BackClickListener implements View.OnClickListener {
    public final ReshuffleClickListener owner;

    public BackClickListener(ReshuffleClickListener reshuffleClickListener) {
        this.owner = reshuffleClickListener;
    }

    public void onClick(View v) {
        PhotoStore.names.clear();
        PhotoStore.photos.clear();
        PhotoStore.tagsByIndex.clear();
        this.owner.activity.finish();
    }
}
