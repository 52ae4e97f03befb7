package app.video.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.valrerex.musicvideo.videoeditor.OfficeVideoHomeActivity;

public class RateUsMarketListener implements View.OnClickListener {

    public final OfficeVideoHomeActivity activity;
    public final Dialog dialog;

    public RateUsMarketListener(OfficeVideoHomeActivity office, Dialog dialog) {
        this.activity = office;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        // The id parameter is the running package name, so the link follows whatever application
        // id the build produces.
        Uri uri = Uri.parse("market://details?id=" + this.activity.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        this.activity.startActivity(goToMarket);
        dialog.dismiss();
    }
}
