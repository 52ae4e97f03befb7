/*
 * Dismisses the given dialog when its view is clicked. The owner argument is not kept.
 */
package app.video.ui;

import android.app.Dialog;
import android.view.View;

public class DismissClickListener implements View.OnClickListener {

    public final Dialog dialog;

    public DismissClickListener(RateUsDialogListener owner, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
