/*
 * Supplies the text tool's font list. There is one row per entry of TextOverlayView.FONTS, each
 * labelled from the editor_fonts string array and shown in its own typeface. That array therefore
 * needs at least as many entries as FONTS.
 */
package app.font.ui;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.filter.effect.TextOverlayView;

import com.valrerex.musicvideo.rewritephoto.rewritemaker.RewriteEditor;
import com.valrerex.musicvideo.videoeditor.R;

/**
 * The text tool's font list: each font's name written in that font.
 */
public class FontListAdapter extends BaseAdapter {
    public final RewriteEditor editor;

    public FontListAdapter(RewriteEditor editor) {
        this.editor = editor;
    }

    @Override
    public int getCount() {
        return TextOverlayView.FONTS.length;
    }

    @Override
    public Object getItem(int position) {
        return TextOverlayView.FONTS[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when it is a TextView; otherwise it creates a new one on the
        // editor's context.
        TextView label = convertView instanceof TextView ? (TextView) convertView : new TextView(editor);
        // The names are read by list position, so their order must match FONTS.
        label.setText(editor.getResources().getStringArray(R.array.editor_fonts)[position]);
        label.setTypeface(TextOverlayView.FONTS[position]);
        label.setTextColor(Color.WHITE);
        label.setTextSize(20f);
        label.setPadding(32, 24, 32, 24);
        return label;
    }
}
