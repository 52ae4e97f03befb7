/*
 * Sends a view click to settings.onBackPressed, so it acts the same as the system back key.
 */
package app.video.ui;

import android.view.View;

import com.valrerex.musicvideo.videoeditor.OfficeSettings;

public class SettingsBackClickListener implements View.OnClickListener {

    public final OfficeSettings settings;

    public SettingsBackClickListener(OfficeSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View view) {
        settings.onBackPressed();
    }
}
