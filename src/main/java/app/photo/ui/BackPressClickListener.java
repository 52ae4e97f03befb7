/*
 * Click listener that sends a view click through the activity's onBackPressed, so the view acts as
 * a back button.
 */
package app.photo.ui;

import android.view.View;

import com.valrerex.musicvideo.reshufflepic.ReshuffleActivity;

public class BackPressClickListener implements View.OnClickListener {
    public final ReshuffleActivity activity;

    public BackPressClickListener(ReshuffleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
