/*
 * List adapter that shows each audio's name in an alternately shaded row. A tap on the row or on
 * its button hands that audio back through the row and download listeners. Rows are recycled
 * through a view holder kept in the view's tag.
 */
package app.audio.list;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrerex.musicvideo.videoeditor.R;

import app.audio.model.AudioInfo;

import java.util.ArrayList;

public final class AudioListAdapter extends BaseAdapter {
    public Context context;
    public LayoutInflater inflater;
    public ArrayList<AudioInfo> audioItems;

    public AudioListAdapter(Context context, ArrayList<AudioInfo> audioItems) {
        this.context = context;
        // A new list holding the same items, so later adds or removals on the caller's list don't
        // change what is shown.
        this.audioItems = new ArrayList<>();
        this.audioItems.addAll(audioItems);
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return audioItems.size();
    }

    @Override
    public Object getItem(int position) {
        audioItems.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row is inflated and its views are looked up once; a recycled row reuses the
        // holder stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.row_audio_list, null);
            holder.titleView = convertView.findViewById(R.id.tvDisplayName);
            holder.rowLayout = convertView.findViewById(R.id.rlGridCell);
            holder.downloadButton = convertView.findViewById(R.id.ivBtnDownload);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Even positions get the darker shade, e.g. rows 0, 2 and 4, while row 3 gets the lighter
        // one.
        if (position % 2 == 0) {
            holder.rowLayout.setBackgroundColor(Color.parseColor("#eae8e8"));
        } else {
            holder.rowLayout.setBackgroundColor(Color.parseColor("#f1f0f0"));
        }

        holder.titleView.setText(audioItems.get(position).name);

        // Listeners are replaced on every bind so a recycled row reports its current position, not
        // the one it was first built for.
        holder.rowLayout.setOnClickListener(new AudioRowClickListener(this, position));

        holder.downloadButton.setOnClickListener(new AudioDownloadClickListener(this, position));

        return convertView;
    }

    public class ViewHolder {
        public TextView titleView;
        public ImageButton downloadButton;
        public LinearLayout rowLayout;
    }
}
