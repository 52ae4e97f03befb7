/*
 * Applies a tapped row of the font list to the editor's text overlay and then closes the text work
 * area, the font list and the text panel.
 */
package app.filter.effect;

import android.view.View;
import android.widget.AdapterView;

import com.valrerex.musicvideo.rewritephoto.rewritemaker.RewriteEditor;

public class FontSelectListener implements AdapterView.OnItemClickListener {
    public final RewriteEditor editor;

    public FontSelectListener(RewriteEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The row position is passed on unchanged as the typeface index, so the adapter's row
        // order decides which typeface is applied.
        this.editor.textOverlay.setTextTypeface(position);
        this.editor.textWorkLayout.setVisibility(View.GONE);
        this.editor.fontLayout.setVisibility(View.GONE);
        this.editor.textPanelLayout.setVisibility(View.GONE);
    }
}
