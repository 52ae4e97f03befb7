/*
 * Click listener that closes the AgreementPermission screen by finishing it, without requesting
 * any permission.
 */
package app.video.ui;

import android.view.View;

import com.valrerex.musicvideo.videoeditor.AgreementPermission;

public class PermissionCancelListener implements View.OnClickListener {

    public final AgreementPermission permission;

    public PermissionCancelListener(AgreementPermission permission) {
        this.permission = permission;
    }

    @Override
    public void onClick(View v) {
        this.permission.finish();
    }
}
