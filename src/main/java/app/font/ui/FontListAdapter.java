package app.font.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrerex.musicvideo.rewritephoto.rewritemaker.RewriteEditor;

public class FontListAdapter extends BaseAdapter {
    public final RewriteEditor editor;

    public FontListAdapter(RewriteEditor editor) {
        this.editor = editor;
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return new TextView(editor);
    }
}
