/*
 * Click listener that dismisses a dialog and then finishes the home activity.
 */
package app.video.ui;

import android.app.Dialog;
import android.view.View;

import com.valrerex.musicvideo.videoeditor.OfficeVideoHomeActivity;

public class DismissFinishListener implements View.OnClickListener {

    public final OfficeVideoHomeActivity activity;
    public final Dialog dialog;

    public DismissFinishListener(OfficeVideoHomeActivity office, Dialog dialog) {
        this.activity = office;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismissing before finish closes the dialog while its window is still attached to the
        // activity.
        this.dialog.dismiss();
        this.activity.finish();
    }
}
