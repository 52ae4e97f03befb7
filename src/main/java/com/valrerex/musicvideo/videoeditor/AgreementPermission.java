/*
 * Asks for external storage access before the splash screen is shown. The allow and deny buttons
 * get listeners that receive this activity. checkAndRequestPermissions returns true on pre-API-23
 * devices or when read and write access are both granted. Otherwise it sends a request with code
 * 28 and returns false. The user's answer arrives in onRequestPermissionsResult, which opens
 * AgreementSpalsh if the first entry was granted or shows a toast, then finishes in either case.
 */
package com.valrerex.musicvideo.videoeditor;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.widget.Button;
import android.widget.Toast;

import app.video.ui.PermissionAcceptListener;
import app.video.ui.PermissionCancelListener;

public class AgreementPermission extends Activity {
	public Button allowButton;
	public Button denyButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agreement_permission);
		this.allowButton = findViewById(R.id.ad_allow);
		this.denyButton = findViewById(R.id.ad_deny);
		this.allowButton.setOnClickListener(new PermissionAcceptListener(this));
		this.denyButton.setOnClickListener(new PermissionCancelListener(this));
	}

	/**
	 * A false return means a system dialog is now pending; the decision comes back through
	 * onRequestPermissionsResult, not through this value.
	 */
	public boolean checkAndRequestPermissions() {
		boolean granted = false;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
			int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
			// Missing either permission triggers a request for both, in read-then-write order.
			if (readPermission != PackageManager.PERMISSION_GRANTED || writePermission != PackageManager.PERMISSION_GRANTED) {
				if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
					ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 28);
				} else {
					ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 28);
				}
			} else {
				granted = true;
			}
			return granted;
		} else {
			return true;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int grantResults[]) {
		// Only results tagged with request code 28 are handled; an empty result array is ignored
		// and the activity stays open.
		if (requestCode == 28 && grantResults.length > 0) {
			// Only the first result is checked, which is READ_EXTERNAL_STORAGE given the order
			// used in the request.
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				startActivity(new Intent(this, AgreementSpalsh.class));
			} else {
				Toast.makeText(this, R.string.msg_permission, Toast.LENGTH_SHORT).show();
			}
			finish();
		}
	}
}
