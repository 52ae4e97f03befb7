/*
 * Dialog click listener that takes no action; the adapter passed in is not kept.
 */
package app.audio.list;

import android.content.DialogInterface;

public class NoOpDialogListener implements DialogInterface.OnClickListener {

    public NoOpDialogListener(OfflineAudioAdapter adapter) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
