/*
 * Retrofit callback for a ResponseModel request. It stores an "install" flag in the home
 * activity's preferences based on the returned status.
 */
package app.video.ui;

import android.util.Log;

import com.valrerex.musicvideo.videoeditor.OfficeVideoHomeActivity;

import app.video.editor.ui.model.ResponseModel;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InstallStatusCallback implements Callback<ResponseModel> {

    public final OfficeVideoHomeActivity activity;

    public InstallStatusCallback(OfficeVideoHomeActivity office) {
        this.activity = office;
    }


    @Override
    public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
        // Non-2xx responses skip the write and leave any earlier "install" value unchanged. A
        // network failure is only logged, in onFailure.
        if (response.isSuccessful()) {
            Log.e("=A=", "==" + response.body());
            Log.e("=B=", "==" + response.body().status);

            // Status "1" (compared case-insensitively) stores install=false; any other status,
            // such as "0", stores true.
            if (response.body().status.equalsIgnoreCase("1")) {
                this.activity.preferences.edit().putBoolean("install", false).apply();
            } else {
                this.activity.preferences.edit().putBoolean("install", true).apply();
            }
        }
    }

    @Override
    public void onFailure(Call<ResponseModel> call, Throwable t) {
        Log.e("Failure", "=" + call.toString());
    }
}
