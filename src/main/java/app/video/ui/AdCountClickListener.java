/*
 * Handles a click on a dialog owned by BuildVideoView. It bumps a stored counter, closes the
 * dialog and reopens the movie list in a fresh task. It then uses the activity's adCount field to
 * decide whether to show an interstitial ad, and writes the opposite value back to the activity's
 * ad preferences.
 */
package app.video.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import com.valrerex.musicvideo.videoeditor.BuildVideoView;
import com.valrerex.musicvideo.videoeditor.OfficeListedMovie;
import com.valrerex.musicvideo.videoeditor.OfficeManager;

public class AdCountClickListener implements View.OnClickListener {

    private final Dialog dialog;
    private final BuildVideoView activity;

    public AdCountClickListener(BuildVideoView activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // ratecounter in OfficeManager's shared preferences reads as 0 when absent, so the first
        // click stores 1; commit writes synchronously.
        int value = OfficeManager.preferences.getInt("ratecounter", 0);
        value += 1;
        OfficeManager.editor.putInt("ratecounter", value).commit();
        dialog.dismiss();

        // The list screen is started before the ad logic runs, and the two flags make it the root
        // of a new task with the old task's activities cleared.
        Intent intent = new Intent(activity, OfficeListedMovie.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);

        // Each branch stores the other branch's value under adcount_l_Video, so only adCount 1 can
        // show an ad. Any value other than 1 or 2 skips both branches and leaves the preference
        // unchanged.
        if (activity.adCount == 1) {
            // If the interstitial has not finished loading, no ad is shown, but the stored value
            // is still switched to 2.
            if (BuildVideoView.getInterstitialAd(activity).isLoaded()) {
                BuildVideoView.getInterstitialAd(activity).show();
            }
            SharedPreferences.Editor edit = activity.adPreferences.edit();
            edit.putInt("adcount_l_Video", 2);
            edit.commit();
            System.out.println("Value of 4 " + activity.adCount);
            Log.wtf("Value of 4 ", "" + activity.adCount);
        } else if (activity.adCount == 2) {
            SharedPreferences.Editor edit = activity.adPreferences.edit();
            edit.putInt("adcount_l_Video", 1);
            edit.commit();
            System.out.println("Value of Other " + activity.adCount);
            Log.wtf("Value of Other ", "" + activity.adCount);
        }

    }
}
