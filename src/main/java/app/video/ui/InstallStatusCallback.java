package app.video.ui;

import android.util.Log;

import com.valrerex.musicvideo.videoeditor.OfficeVideoHomeActivity;

import app.video.editor.ui.model.ResponseModel;
import h.E;
import h.b_2;
import h.d_2;

/**
 * Handles the install-status reply and stores the result in the "install" preference.
 */
public class InstallStatusCallback implements d_2<ResponseModel> {

    public final OfficeVideoHomeActivity activity;

    public InstallStatusCallback(OfficeVideoHomeActivity office) {
        this.activity = office;
    }


    @Override
    public void a(b_2<ResponseModel> call, E<ResponseModel> response) {
        // Only a successful reply updates the preference; other replies leave the stored value
        // unchanged.
        if (response.a.i()) {
            Log.e("=A=", "==" + response.b);
            Log.e("=B=", "==" + response.b.status);

            // Status "1", in any case, stores false; any other status stores true.
            if (response.b.status.equalsIgnoreCase("1")) {
                this.activity.preferences.edit().putBoolean("install", false).apply();
            } else {
                this.activity.preferences.edit().putBoolean("install", true).apply();
            }
        }
    }

    @Override
    public void a(b_2<ResponseModel> call, Throwable t) {
        Log.e("Failure", "=" + call.toString());
    }
}
