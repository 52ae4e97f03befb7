/*
 * Binds a list of transition entries to rows that each show a name and an icon, styling the
 * selected row bold and pink. The selected index is saved under the "position" key in a private
 * preferences file. selectPosition reads that key to clear the old row's flag, saves the new index
 * and redraws the list. Icons are matched to rows by index, so the items list and the icon array
 * must stay in the same order.
 */
package app.ui.transition;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valrerex.musicvideo.videoeditor.R;

import java.util.ArrayList;

public class TransitionAdapter extends RecyclerView.Adapter {
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    public Context context;
    /**
     * Indexed by adapter position in onBindViewHolder, so items must hold no more than these 15
     * entries.
     */
    public Integer[] transitionIcons = {
            R.drawable.transition_1,
            R.drawable.transition_3,
            R.drawable.transition_4,
            R.drawable.transition_5,
            R.drawable.transition_6,
            R.drawable.transition_7,
            R.drawable.transition_8,
            R.drawable.transition_9,
            R.drawable.transition_10,
            R.drawable.transition_12,
            R.drawable.transition_13,
            R.drawable.transition_14,
            R.drawable.transition_15,
            R.drawable.transition_16,
            R.drawable.transition_17};
    public ArrayList<TransitionItem> items;

    /**
     * Example: with "position" stored as 2, selecting 5 clears item 2, saves 5, sets item 5 and
     * redraws every row. Any exception, such as an index outside the list, is printed and ignored;
     * by then the preference may already hold the new index.
     */
    public void selectPosition(int position) {
        try {
            // A list of one item skips the clear-and-save step and only sets the flag.
            if (items.size() > 1) {
                // clear the previously stored selection before saving the new one
                TransitionItem transitionItem = items.get(prefs.getInt("position", 0));
                transitionItem.selected = false;
                editor.putInt("position", position);
                // commit writes synchronously, so the next call reads the new index.
                editor.commit();
            }
            items.get(position).selected = true;
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class TransitionViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView thumbView;

        public TransitionViewHolder(View itemView) {
            super(itemView);
            this.thumbView = itemView.findViewById(R.id.img);
            this.titleView = itemView.findViewById(R.id.text);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TransitionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_recycle_view_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        TransitionViewHolder holder = (TransitionViewHolder) viewHolder;
        holder.titleView.setText(this.items.get(position).name);
        Glide.with(this.context).load(transitionIcons[position]).into(holder.thumbView);
        // Logs at error level the position joined with the flag, for example "3true".
        Log.e("selection", "" +  position + this.items.get(position).isSelected());

        // Rows are recycled, so the else branch must restore the normal weight, the black colour
        // and the transparent background.
        if (items.get(position).isSelected()) {
            holder.titleView.setTypeface(holder.titleView.getTypeface(), Typeface.BOLD);
            holder.titleView.setTextColor(Color.parseColor("#fb3d68"));
        } else {
            holder.thumbView.setBackgroundResource(R.color.trans);
            holder.titleView.setTypeface(Typeface.create(holder.titleView.getTypeface(), Typeface.NORMAL));
            holder.titleView.setTextColor(Color.parseColor("#000000"));
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public TransitionAdapter(ArrayList<TransitionItem> items, Context context) {
        this.items = items;
        // The "position" key in this preferences file carries the selection between adapter
        // instances.
        this.prefs = context.getSharedPreferences("person", Context.MODE_PRIVATE);
        this.context = context;
        this.editor = this.prefs.edit();
    }
}
