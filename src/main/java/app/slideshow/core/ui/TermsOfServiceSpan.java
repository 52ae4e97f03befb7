package app.slideshow.core.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

import com.valrerex.musicvideo.videoeditor.R;

/**
 * The "Terms of Service" link of the agreement sentence: opens the terms page in a browser.
 */
public class TermsOfServiceSpan extends ClickableSpan {
    public final Context context;
    public final int addressId;

    public TermsOfServiceSpan(Context context) {
        this(context, R.string.terms_url);
    }

    /**
     * Package-private, so only spans in this package can choose another address.
     */
    TermsOfServiceSpan(Context context, int addressId) {
        this.context = context;
        this.addressId = addressId;
    }

    @Override
    public void onClick(View view) {
        // Throws ActivityNotFoundException when no app can open the address.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(addressId))));
    }
}
