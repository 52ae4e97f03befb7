/*
 * Closes its dialog on click and nothing more. The activity argument is not kept, and unlike the
 * other dialog listeners no counter is changed.
 */
package app.video.ui;

import android.app.Dialog;
import android.view.View;

import com.valrerex.musicvideo.videoeditor.BuildVideoView;

public class RateVideoCloseListener implements View.OnClickListener {

    private final Dialog dialog;

    public RateVideoCloseListener(BuildVideoView activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
