/*
 * Shows a one-time agreement screen with links to the terms of service and privacy policy, and
 * routes the user onward once it has been accepted. The "firstprivacy" flag in the default shared
 * preferences decides the path. When the flag is false, the activity starts AgreementSpalsh if
 * storage write access is granted, or if the device is below API 23. If access is missing on API
 * 23 or later, it starts AgreementPermission instead, and then finishes. The layout is then
 * inflated, and two spans are placed over the agreement sentence. The accept button is handed to
 * AgreementAcceptListener together with this activity.
 */
package com.valrerex.musicvideo.videoeditor;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.core.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.Button;
import android.widget.TextView;

import app.video.ui.AgreementAcceptListener;
import app.slideshow.core.ui.PrivacyPolicySpan;
import app.slideshow.core.ui.TermsOfServiceSpan;

public class AgreementApp extends Activity {
	public Button agreeButton;
	public boolean showAgreement;
	public TextView privacyText;
	public SharedPreferences preferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		// The key defaults to true, so an install that has never stored it takes the agreement
		// path.
		showAgreement = preferences.getBoolean("firstprivacy", true);
		if (!showAgreement) {
			Intent intent;
			// Runtime permission checks only apply from API 23 (M); below that the splash screen
			// is opened directly.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (AgreementApp.hasStoragePermission(this)) {
					intent = new Intent(this, AgreementSpalsh.class);
				} else {
					intent = new Intent(this, AgreementPermission.class);
				}
			} else {
				intent = new Intent(this, AgreementSpalsh.class);
			}
			startActivity(intent);
			finish();
		}
		setContentView(R.layout.agreement_privacy);
		this.agreeButton = findViewById(R.id.ad_privacy);
		this.privacyText = findViewById(R.id.txt_privacy);
		// The span offsets below depend on this exact text: "By Proceeding, you agree to the " is
		// 32 characters, and "Terms of Service" (16) ends at 48. Any change to the wording shifts
		// both ranges.
		String agreementText = "By Proceeding, you agree to the Terms of Service and Privacy Policy ";
		SpannableString spannableString = new SpannableString(agreementText);
		TermsOfServiceSpan termsOfService = new TermsOfServiceSpan(this);
		PrivacyPolicySpan privacyPolicy = new PrivacyPolicySpan(this);
		// ranges cover "Terms of Service" and "Privacy Policy"
		spannableString.setSpan(termsOfService, 32, 48, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// "Privacy Policy" starts after " and ", at 48 + 5 = 53, and runs 14 characters to 67.
		spannableString.setSpan(privacyPolicy, 53, 67, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		this.privacyText.setText(spannableString);
		// LinkMovementMethod lets taps on the spanned ranges reach clickable spans; without it the
		// text is only styled.
		this.privacyText.setMovementMethod(LinkMovementMethod.getInstance());
		this.agreeButton.setOnClickListener(new AgreementAcceptListener(this));
	}

	/**
	 * Only WRITE_EXTERNAL_STORAGE is checked here.
	 */
	public static boolean hasStoragePermission(Context context) {
		// Returns true only when the write permission check equals PERMISSION_GRANTED. It is
		// static, so it can be called before any view is set up.
		return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
	}
}
