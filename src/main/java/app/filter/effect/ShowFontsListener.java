/*
 * Opens the font picker on click. It shows the text work area and the font list and hides the
 * apply and cancel buttons and the text panel.
 */
package app.filter.effect;

import android.view.View;

import app.font.ui.FontListAdapter;

import com.valrerex.musicvideo.rewritephoto.rewritemaker.RewriteEditor;

public class ShowFontsListener implements View.OnClickListener {
    public final RewriteEditor editor;

    public ShowFontsListener(RewriteEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        this.editor.textWorkLayout.setVisibility(View.VISIBLE);
        this.editor.applyTextButton.setVisibility(View.GONE);
        this.editor.cancelTextButton.setVisibility(View.GONE);
        this.editor.fontLayout.setVisibility(View.VISIBLE);
        this.editor.textPanelLayout.setVisibility(View.GONE);
        // A new FontListAdapter is built on every click, replacing any adapter set before.
        this.editor.fontListView.setAdapter(new FontListAdapter(this.editor));
    }
}
