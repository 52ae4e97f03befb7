/*
 * Click listener that asks the AgreementPermission screen to check and request its permissions.
 */
package app.video.ui;

import android.view.View;

import com.valrerex.musicvideo.videoeditor.AgreementPermission;

public class PermissionAcceptListener implements View.OnClickListener {

    public final AgreementPermission permission;

    public PermissionAcceptListener(AgreementPermission permission) {
        this.permission = permission;
    }

    @Override
    public void onClick(View v) {
        this.permission.checkAndRequestPermissions();
    }
}
