/*
 * Shows the photos in options.uris in a swipeable pager, starting at the index passed in the
 * intent. A count button shows whether the current photo is selected: a checkmark when maxCount is
 * 1, otherwise the photo's 1-based place in options.selectedUris. Tapping the button toggles the
 * current photo in that shared list. An addition is refused with a snackbar once maxCount is
 * reached, and the activity can close itself when the list fills. The back button and system back
 * finish with RESULT_OK and an empty intent, so callers read the selection from the options list,
 * which is changed in place.
 */
package com.valrerex.musicvideo.picdata.picui.picdetail;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import com.google.android.material.snackbar.Snackbar;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.Toast;

import app.media.ui.picker.PhotoBaseActivity;
import app.media.ui.picker.adapter.detail.PhotoPagerAdapter;
import app.media.ui.picker.define.DetailExtras;

import com.valrerex.musicvideo.picdata.picutil.RadioWithTextButton;
import com.valrerex.musicvideo.videoeditor.R;

public class OfficeDetailActivity extends PhotoBaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    public ViewPager pager;
    public RadioWithTextButton countButton;
    public ImageButton backButton;
    /**
     * Set once from the intent; swiping does not update it, so the click handler reads the pager's
     * current item instead.
     */
    public int position;//the current position of the photo

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        }
        setContentView(R.layout.activity_detail_actiivy);
        // Defaults to -1 when the intent carries no position extra.
        position = getIntent().getIntExtra(DetailExtras.ExtraKey.POSITION.name(), -1);
        countButton = findViewById(R.id.btn_detail_count);
        pager = findViewById(R.id.vp_detail_pager);
        backButton = findViewById(R.id.btn_detail_back);
        // Starts the button as an empty ring until the starting photo's label is computed below.
        countButton.clearContent();
        countButton.setCircleColor(options.circleColor);
        countButton.setTextColor(options.textColor);
        countButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // Needs pager, because the light-status-bar flag is applied through it, so it must follow
        // the view lookups.
        applyUiFlags();
        Uri[] uris = options.uris;
        // With no photos to show, the activity reports an error and closes.
        if (uris == null) {
            Toast.makeText(OfficeDetailActivity.this, R.string.msg_error, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            //uris exist
            Uri current = uris[position];
            // The page listener is added only afterwards, so the starting photo's label is set
            // here directly.
            updateSelectionLabel(current);
            PhotoPagerAdapter adapter = new PhotoPagerAdapter(getLayoutInflater(), options.uris);
            pager.setAdapter(adapter);
            pager.setCurrentItem(position);
            pager.addOnPageChangeListener(this);
        }
        applyUiFlags();
    }




    public void updateSelectionLabel(Uri uri) {
        // Example: if selectedUris is [a, b, c] and uri is c, indexOf returns 2 and the label
        // shows "3".
        if (options.selectedUris.contains(uri)) {
            int index = options.selectedUris.indexOf(uri);
            showLabel(countButton, String.valueOf(index + 1));
        } else {
            countButton.clearContent();
        }
    }

    public void showLabel(RadioWithTextButton countButton, String text) {
        // In single-pick mode a checkmark replaces the number, since the index would always be 1.
        if (options.maxCount == 1) {
            Drawable drawable = ContextCompat.getDrawable(countButton.getContext(), R.drawable.ic_done_white_24dp);
            countButton.setDrawable(drawable);
        } else {
            countButton.setText(text);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Here position is the newly selected page, not the field of the same name.
        Uri uri = options.uris[position]; //current image we are trying to select
        updateSelectionLabel(uri);
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPix) {
        //dont do anything
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        //dont need to do anything
    }

    /**
     * The result intent carries no data.
     */
    public void finishWithResult() {
        Intent data = new Intent();
        setResult(RESULT_OK, data);
        finish();
    }

    public final void applyUiFlags() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Tints the status bar from the options on Lollipop and later.
            statusBarUtils.setStatusBarColor(this, options.statusBarColor);
        }
        if (options.lightStatusBar) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Switches the status bar icons to dark on Marshmallow and later when a light
                // status bar is requested.
                pager.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_detail_back:
                finishWithResult();
                break;
            case R.id.btn_detail_count:
               // Uses the pager's current item because the position field still holds the starting
               // index.
               Uri uri = options.uris[pager.getCurrentItem()];
                if (options.selectedUris.contains(uri))
                {
                    // Removing an item shifts the 1-based numbers of later selections, but only
                    // the current photo's label is redrawn.
                    options.selectedUris.remove(uri);
                    updateSelectionLabel(uri);
                }
               else {
                    // A full list blocks the addition and leaves the selection unchanged.
                    if (options.selectedUris.size() == options.maxCount) {
                        Snackbar.make(view, options.maxReachedMessage, Snackbar.LENGTH_SHORT).show();
                    }
                    else {
                        options.selectedUris.add(uri);
                        updateSelectionLabel(uri);
                        // Example: with maxCount 3, adding the third photo makes the size 3, so
                        // the activity finishes at once if finishWhenFull is set.
                        if (options.selectedUris.size() == options.maxCount) {
                            if (options.finishWhenFull) {
                                finishWithResult();
                            }
                        }
                    }
                }
                break;
        }
    }
}
