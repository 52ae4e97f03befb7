package app.photo.ui;

import android.view.View;

import com.valrerex.musicvideo.reshufflepic.ReshuffleActivity;

/**
 * Routes a click on the view to the activity's back handling.
 */
public class BackClickListener2 implements View.OnClickListener {
    public final ReshuffleActivity activity;

    public BackClickListener2(ReshuffleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
