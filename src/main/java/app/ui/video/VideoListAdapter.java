/*
 * Shows the videos from a MediaStore cursor as centred cards, each with a thumbnail, a title and a
 * delete button. Binding moves the cursor to the row, builds the video's content URI, starts an
 * asynchronous thumbnail load and tags both buttons with the position. The adapter itself handles
 * clicks: the thumbnail opens the video in BuildVideoView, and delete opens a confirmation dialog
 * whose OK button is a DeleteClickListener. The cursor is shared state that binding, clicks and
 * deletion all reposition, so each of them moves it before reading.
 */
package app.ui.video;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;

import app.photo.store.PhotoStore;

import com.valrerex.musicvideo.videoeditor.BuildVideoView;
import com.valrerex.musicvideo.videoeditor.OfficeListedMovie;
import com.valrerex.musicvideo.videoeditor.R;
import com.valrerex.musicvideo.videoeditor.appbuildinside.view.CustomTextView;

public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Must be assigned before the list is laid out, because getItemCount reads it directly.
     */
    public Cursor cursor;
    /**
     * The pop-in stops once a bind runs while maxBoundPosition equals lastIndex - 1. With
     * lastIndex 5, binding row 4 sets maxBoundPosition to 4, and the next bind still animates but
     * sets the flag, so later binds skip it.
     */
    public boolean animated = false;
    public int maxBoundPosition = 0;
    public int lastIndex = 0;
    /**
     * Static, so all cards share one interpolator instance.
     */
    public static final Interpolator interpolator = new DecelerateInterpolator();
    public Context context;
    public OfficeListedMovie activity;

    public VideoListAdapter(Context context, OfficeListedMovie activity) {
        this.context = context;
        this.activity = activity;
    }

    // Accessors used by the delete dialog listener.
    public static Cursor getCursor(VideoListAdapter adapter) {
        return adapter.cursor;
    }

    public static String getColumnValue(VideoListAdapter adapter, Cursor cursor, String columnName) {
        return adapter.getColumnString(cursor, columnName);
    }

    public static Context getContext(VideoListAdapter adapter) {
        return adapter.context;
    }

    /**
     * Reads the cursor's current row; getColumnIndexOrThrow throws IllegalArgumentException if the
     * column is absent.
     */
    public final String getColumnString(Cursor cursor, String columnName) {
        return cursor.getString(cursor.getColumnIndexOrThrow(columnName));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        VideoViewHolder holder = (VideoViewHolder) viewHolder;

        // Every read below depends on this move to the bound row.
        cursor.moveToPosition(position);
        // The row's _ID is appended to the external video URI, so ID 42 gives EXTERNAL_CONTENT_URI
        // + "/42".
        Uri uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "" + cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)));
        // ThumbLoadListener compares against this to drop loads for rows the holder no longer
        // shows.
        holder.thumbUri = uri.toString();
        // A recycled holder drops its last video's thumbnail until this row's own one is in.
        holder.thumbView.setImageDrawable(null);
        // Caches in memory and on disk, downsamples by powers of two and waits 100 ms before
        // loading, so rows that fly past during a fast scroll cost little.
        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        optionsBuilder.showImageForEmptyUri(R.color.trans);
        optionsBuilder.cacheInMemory(true);
        optionsBuilder.cacheOnDisk(true);
        optionsBuilder.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2);
        optionsBuilder.bitmapConfig(Bitmap.Config.ARGB_8888);
        optionsBuilder.delayBeforeLoading(100);
        optionsBuilder.displayer(new SimpleBitmapDisplayer());
        DisplayImageOptions options = optionsBuilder.build();

        int width = PhotoStore.dpToPx(320);
        int height = PhotoStore.dpToPx(280);
        ImageSize targetSize = new ImageSize(width, height);
        // NonViewAware decodes to a 320 x 280 dp target without binding the ImageView; the
        // listener sets the bitmap itself after checking thumbUri.
        NonViewAware imageAware = new NonViewAware(targetSize, ViewScaleType.CROP);

        ImageLoader.getInstance().displayImage(uri.toString(), imageAware, options, new ThumbLoadListener(this, holder), null);

        String titleName = getColumnString(cursor, MediaStore.Video.VideoColumns.DISPLAY_NAME);
        // replace removes every ".mp4", so "trip.mp4" becomes "trip".
        holder.titleView.setText("" + titleName.replace(".mp4", ""));

        // The position is stored as a string and read back with parseInt in onClick. It is
        // refreshed on each bind, so a recycled view reports its current row.
        holder.thumbView.setTag("" + position);
        holder.deleteButton.setTag("" + position);

        if (!animated) {
            if (maxBoundPosition == (lastIndex - 1))
                animated = true;
            holder.thumbView.setScaleY(0.0F);
            holder.thumbView.setScaleX(0.0F);
            // Each card scales up from nothing over 200 ms after a 500 ms delay.
            holder.thumbView.animate().scaleY(1.0F).scaleX(1.0F).setDuration(200).setInterpolator(interpolator).setStartDelay(500).start();
        }

        // Tracks the highest row bound so far for the animation cut-off.
        if (maxBoundPosition < position)
            maxBoundPosition = position;
    }

    @Override
    public int getItemCount() {
        return cursor.getCount();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_cardvideo_list2, viewGroup, false);
        VideoViewHolder viewHolder = new VideoViewHolder(view);
        viewHolder.cardView = view.findViewById(R.id.card_view);
        // The card is fixed at 320 dp and centred by equal side margins. On a 1080 px screen where
        // 320 dp is 960 px, each side gets 60 px.
        int margin = (PhotoStore.getScreenWidth() - PhotoStore.dpToPx(320)) / 2;
        FrameLayout.LayoutParams lps = new FrameLayout.LayoutParams(PhotoStore.dpToPx(320), FrameLayout.LayoutParams.WRAP_CONTENT);
        lps.gravity = Gravity.CENTER_VERTICAL;
        lps.setMargins(margin, PhotoStore.dpToPx(8), margin, PhotoStore.dpToPx(8));
        viewHolder.cardView.setLayoutParams(lps);

        viewHolder.thumbView = view.findViewById(R.id.ivVideoThumb);
        // The adapter handles clicks on both views and tells them apart by view ID in onClick.
        viewHolder.thumbView.setOnClickListener(this);
        viewHolder.titleView = view.findViewById(R.id.tvVideoTitle);
        viewHolder.deleteButton = view.findViewById(R.id.ivBtnDelete);
        viewHolder.deleteButton.setOnClickListener(this);

        return viewHolder;
    }

    @Override
    public void onClick(View v) {
        // Relies on the tag set in onBindViewHolder; an untagged view would make parseInt throw.
        int position = Integer.parseInt("" + v.getTag());

        switch (v.getId()) {
            case R.id.ivBtnDelete:
                if (context != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppDialogTheme);
                    builder.setMessage("Are you sure to delete this video?");
                    builder.setPositiveButton("OK", new DeleteClickListener(this, position));
                    builder.setNegativeButton("Cancel", new CancelClickListener(this));
                    Dialog dialog = builder.create();
                    dialog.show();
                    // The attributes are copied after show, then resized: 320 dp wide on screens
                    // at least 720 px wide, otherwise full width.
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    lp.copyFrom(dialog.getWindow().getAttributes());
                    if (PhotoStore.getScreenWidth() >= 720) {
                        lp.width = PhotoStore.dpToPx(320);
                    } else {
                        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                        // The margin is a fraction of the screen width: 8 dp of it.
                        lp.horizontalMargin = PhotoStore.dpToPx(8) / (float) PhotoStore.getScreenWidth();
                    }
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    dialog.getWindow().setAttributes(lp);
                }
                break;

            case R.id.ivVideoThumb:
                // The path is sent to BuildVideoView as "videourl", along with "fromactivity" set
                // to "main".
                cursor.moveToPosition(position);
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));

                Intent intent = new Intent(context, BuildVideoView.class);
                intent.putExtra("videourl", path);
                intent.putExtra("fromactivity", "main");
                context.startActivity(intent);
                break;
        }
    }

    /**
     * Created with only its root view; onCreateViewHolder fills in the child views.
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public CustomTextView titleView;
        public ImageView thumbView;
        public ImageButton deleteButton;
        /** The thumbnail this holder was last bound to; a late load of another one is dropped. */
        public String thumbUri;

        public VideoViewHolder(View itemView) {
            super(itemView);
        }
    }
}
