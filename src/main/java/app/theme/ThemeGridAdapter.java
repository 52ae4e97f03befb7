/*
 * Binds each ThemeItem of the shared list to a row_theme_grid cell. Every cell shows the same
 * thumbnail resource given at construction, with the item's folderName as its label. The list is
 * held by reference, so changes to it show only after the adapter is notified.
 */
package app.theme;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrerex.musicvideo.videoeditor.R;

import app.theme.model.ThemeItem;

import java.util.ArrayList;

/**
 * The grid of the frame and animated-theme choosers: a thumbnail and the name of each theme.
 */
public class ThemeGridAdapter extends RecyclerView.Adapter<ThemeGridAdapter.ThemeViewHolder> {
    public final ArrayList<ThemeItem> themes;
    /**
     * A drawable resource id that every cell uses alike.
     */
    public final int thumbnail;

    public ThemeGridAdapter(ArrayList<ThemeItem> themes, int thumbnail) {
        this.themes = themes;
        this.thumbnail = thumbnail;
    }

    @Override
    public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThemeViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_theme_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(ThemeViewHolder holder, int position) {
        // Set on every bind because a recycled holder still shows the views of the cell it last
        // displayed.
        holder.thumbView.setImageResource(thumbnail);
        holder.nameView.setText(themes.get(position).folderName);
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    public static class ThemeViewHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbView;
        public final TextView nameView;

        public ThemeViewHolder(View view) {
            super(view);
            // Looked up once per holder, so binding does no repeated findViewById calls.
            thumbView = view.findViewById(R.id.ivThumb);
            nameView = view.findViewById(R.id.tvThemeName);
        }
    }
}
