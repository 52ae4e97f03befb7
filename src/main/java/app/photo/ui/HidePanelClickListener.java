/*
 * Click handler that hides the import panel and records the value 2 under "showcase" through
 * OfficeManager.editor, committing the edit right away.
 */
package app.photo.ui;

import android.view.View;

import com.valrerex.musicvideo.reshufflepic.ReshuffleActivity;
import com.valrerex.musicvideo.videoeditor.OfficeManager;
import com.valrerex.musicvideo.videoeditor.R;

public class HidePanelClickListener implements View.OnClickListener {
    public final ReshuffleActivity activity;
    public HidePanelClickListener(ReshuffleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.findViewById(R.id.panel_import).setVisibility(View.GONE);
        OfficeManager.editor.putInt("showcase", 2);
        OfficeManager.editor.commit();
    }
}
