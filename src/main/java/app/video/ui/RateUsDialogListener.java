/*
 * Settings click handler that builds and shows a non-cancelable, untitled rate-us dialog with a
 * transparent background and a width chosen from the screen size. It then attaches listeners to
 * the dialog's cancel and save text views.
 */
package app.video.ui;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.valrerex.musicvideo.videoeditor.OfficeSettings;
import com.valrerex.musicvideo.videoeditor.R;

import app.photo.store.PhotoStore;

public class RateUsDialogListener implements View.OnClickListener {

    public final OfficeSettings settings;

    public RateUsDialogListener(OfficeSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        final Dialog dialog = new Dialog(this.settings);
        // Must come before setContentView; Android rejects a window feature request once content
        // has been set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_rate_us);
        dialog.setCancelable(false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        // Copying the current attributes first keeps the window's other settings while only width,
        // height and gravity are replaced.
        lp.copyFrom(window.getAttributes());
        // Example: a screen 1080 px wide gets a dialog 320 dp wide; a 480 px screen gets a
        // full-width dialog.
        if (PhotoStore.getScreenWidth() >= 720) {
            lp.width = PhotoStore.dpToPx(320);
        } else {
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        }
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        window.setAttributes(lp);

        TextView tvCancel = dialog.findViewById(R.id.tvCancel);
        TextView tvSave = dialog.findViewById(R.id.tvSave);

        // Each button's listener is given this listener and the dialog it belongs to.
        tvCancel.setOnClickListener(new DismissClickListener(this, dialog));
        tvSave.setOnClickListener(new RateClickListener(this, dialog));
        dialog.show();
    }
}
