/*
 * AdListener whose constructor and failure callback both do nothing; the activity is not kept.
 */
package app.theme;

import com.google.android.gms.ads.AdListener;
import com.valrerex.musicvideo.pictheme.OfficeThemeActivity;

public class AdFailedListener extends AdListener {

    public AdFailedListener(OfficeThemeActivity activity) {
    }

    @Override
    public void onAdFailedToLoad(int errorcode) {
    }
}
