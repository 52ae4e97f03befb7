/*
 * Handles the agreement accept click. It records that the first-run privacy step is done, opens
 * either the splash screen or the permission screen, and closes the agreement activity.
 */
package app.video.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;

import com.valrerex.musicvideo.videoeditor.AgreementApp;
import com.valrerex.musicvideo.videoeditor.AgreementPermission;
import com.valrerex.musicvideo.videoeditor.AgreementSpalsh;

public class AgreementAcceptListener implements View.OnClickListener {

    public final AgreementApp app;

    public AgreementAcceptListener(AgreementApp app) {
        this.app = app;
    }

    @Override
    public void onClick(View v) {
        // Clears the "firstprivacy" flag in the app's shared preferences; apply saves it in the
        // background without blocking the click.
        SharedPreferences.Editor editor = this.app.preferences.edit();
        editor.putBoolean("firstprivacy", false);
        editor.apply();
        // Runtime storage permission exists only from API 23. Below that, permissions are granted
        // at install, so the splash screen opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (AgreementApp.hasStoragePermission(this.app)) {
                this.app.startActivity(new Intent(this.app, AgreementSpalsh.class));
            } else {
                this.app.startActivity(new Intent(this.app, AgreementPermission.class));
            }
        } else {
            this.app.startActivity(new Intent(this.app, AgreementSpalsh.class));
        }
        // Finishing removes the agreement screen from the back stack, so Back from the next screen
        // does not return to it.
        this.app.finish();
    }
}
