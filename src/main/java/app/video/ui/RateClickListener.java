/*
 * Opens the Play Store page for the app's own package, then closes the dialog.
 */
package app.video.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public class RateClickListener implements View.OnClickListener {

    public final Dialog dialog;
    public final RateUsDialogListener owner;

    public RateClickListener(RateUsDialogListener owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Uri uri = Uri.parse("market://details?id=" + owner.settings.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        owner.settings.startActivity(goToMarket);
        dialog.dismiss();
    }
}
