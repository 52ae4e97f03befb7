package app.filter.effect;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.valrerex.musicvideo.rewritephoto.rewritemaker.RewriteEditor;

/**
 * Handles the save button: mode 99 saves and returns the result, any other mode commits and leaves
 * the current mode.
 */
public class SaveClickListener implements View.OnClickListener {

    public final RewriteEditor editor;

    public SaveClickListener(RewriteEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View view) {
        // mode 99: save the image and return its uri to the caller
        if (editor.mode == 99) {
            RewriteEditor.saveBitmapFor(editor);
            // A failed save leaves no uri, and the editor stays open.
            if (editor.outputUri == null) {
                return;
            }
            Intent dataToSend = new Intent();
            // The caller reads the saved image's URI from the "muri" extra as a string.
            dataToSend.putExtra("muri", editor.outputUri.toString());
            editor.setResult(Activity.RESULT_OK, dataToSend);
            editor.finish();
        } else {
            // committing is set before leaveMode so that the mode is left with its changes
            // applied.
            editor.committing = true;
            editor.leaveMode();
        }
    }
}
