package app.slideshow.core.ui;

import android.content.Context;

import com.valrerex.musicvideo.videoeditor.R;

/**
 * The "Privacy Policy" link of the agreement sentence: opens the privacy policy in a browser.
 */
public class PrivacyPolicySpan extends TermsOfServiceSpan {

    public PrivacyPolicySpan(Context context) {
        // Same click handling as the terms link; only the address string differs.
        super(context, R.string.privacy_url);
    }
}
