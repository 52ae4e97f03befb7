/*
 * Shows the photos from PhotoStore in a three-column grid. There the user reorders them by drag,
 * edits one at a time in RewriteEditor, or deletes them, while a native ad loads into
 * nativeAdContainer. The adapter works on its own list that holds the same Photo objects as
 * PhotoStore.photos, and refreshSelection copies the grid's order back into PhotoStore.photos and
 * PhotoStore.names after each drag. The click listeners and the four BackgroundTask fields do the
 * rest through the public fields (counts, indexes, progress dialog, outputFolder). folderName and
 * frameSize are static, so every class reading them sees one shared value.
 */
package com.valrerex.musicvideo.reshufflepic;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.util.BitmapHelper;
import app.photo.store.PhotoStore;
import app.photo.task.BackgroundTask;
import app.photo.ui.AdErrorListener;
import app.photo.ui.AnimationChainListener;
import app.photo.ui.AnimationLoopListener;
import app.photo.ui.BackPressClickListener;
import app.photo.ui.CleanupTask;
import app.photo.ui.ClearClickListener;
import app.photo.ui.DeletePhotoClickListener;
import app.photo.ui.HidePanelClickListener;
import app.photo.ui.ItemClickListener;
import app.photo.ui.LaunchMovieTask;
import app.photo.ui.NativeAdLoadedListener;
import app.photo.ui.PrepareBitmapTask;
import app.photo.ui.ReshuffleClickListener;
import app.photo.ui.SaveFrameTask;
import app.photo.ui.TipClickListener;
import app.theme.ThemeChooserActivity;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.valrerex.musicvideo.rewritephoto.rewritemaker.RewriteEditor;
import com.valrerex.musicvideo.videoeditor.OfficeManager;
import com.valrerex.musicvideo.videoeditor.R;
import com.valrerex.officeuniversalservice.UniversalService;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The arrange screen: the picked photos in a grid to reorder (long press and drag), delete or
 * edit; Next prepares one square frame per photo and opens the movie builder.
 */
public class ReshuffleActivity extends AppCompatActivity {
    /**
     * onActivityResult checks this code to tell an editor result apart from any other result.
     */
    public static final int EDIT_REQUEST = 7;
    public static int frameSize = 720;
    public static String folderName;

    public Context context = this;
    public View rootView;
    public FrameLayout nativeAdContainer;
    public TextView titleView;
    public PhotoGridAdapter adapter;
    public String outputFolder;
    public Bitmap currentBitmap;
    public int currentIndex;
    public int photoCount;
    public int frameNumber = 1;
    public int progressCount;
    public int selectedCount;
    public int removeIndex;
    /**
     * Set by onPhotoClick and read back in onActivityResult, which is matched only by
     * EDIT_REQUEST, so it must still name the edited cell when the result arrives.
     */
    public int editIndex;
    public ProgressDialog progressDialog;
    /**
     * Each task is built once per activity instance and holds the activity.
     */
    public BackgroundTask prepareTask = new PrepareBitmapTask(this);
    public BackgroundTask saveTask = new SaveFrameTask(this);
    public BackgroundTask progressTask = new LaunchMovieTask(this);
    public BackgroundTask removeTask = new CleanupTask(this);

    /**
     * folderName is appended straight to the storage path, so it needs a leading separator; while
     * it is null the result is null, not a path.
     */
    public static String getFolderPath() {
        return folderName == null ? null : Environment.getExternalStorageDirectory().getAbsolutePath() + folderName;
    }

    public static FrameLayout getNativeAdContainer(ReshuffleActivity activity) {
        return activity.nativeAdContainer;
    }

    public static void populateNativeAd(ReshuffleActivity activity, UnifiedNativeAd ad, FrameLayout container) {
        ThemeChooserActivity.showNativeAd(activity, ad, container);
    }

    /**
     * Calls BitmapHelper.fitOnBackground with null as its second argument; size, scale and
     * rotation pass through unchanged.
     */
    public static Bitmap scaleBitmap(Bitmap source, int width, int height, float scale, float rotation) {
        return BitmapHelper.fitOnBackground(source, null, width, height, scale, rotation);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reshuffle_photos);
        rootView = findViewById(R.id.reshuffle_root);
        nativeAdContainer = findViewById(R.id.reshuffle_ad);
        titleView = findViewById(R.id.reshuffle_title);
        // Builds <external storage>/<app_folder_name> as a string, the same folder
        // OfficebuildMovie.getMovieFolder builds as a File.
        outputFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getString(R.string.app_folder_name);
        findViewById(R.id.reshuffle_back).setOnClickListener(new BackPressClickListener(this));
        findViewById(R.id.reshuffle_clear).setOnClickListener(new ClearClickListener(this));
        findViewById(R.id.reshuffle_next).setOnClickListener(new ReshuffleClickListener(this));
        findViewById(R.id.panel_ok).setOnClickListener(new HidePanelClickListener(this));

        RecyclerView grid = findViewById(R.id.reshuffle_grid);
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        // The adapter gets a copy of the list, so a drag reorders only the copy until
        // refreshSelection writes it back, although the Photo objects themselves are shared.
        adapter = new PhotoGridAdapter(this, new ArrayList<>(PhotoStore.photos));
        grid.setAdapter(adapter);
        // The callback permits drags in all four directions and no swipes, so long press and drag
        // is the only gesture it handles.
        new ItemTouchHelper(new DragCallback(this)).attachToRecyclerView(grid);
        // Sets the title count for the photos taken over and redraws every cell.
        onPhotoCountChanged(PhotoStore.photos.size());

        // Only a stored value of 2 hides the import panel; any other value, including the default
        // 0 when the key is missing, plays the hint.
        if (OfficeManager.preferences.getInt("showcase", 0) == 2) {
            findViewById(R.id.panel_import).setVisibility(View.GONE);
        } else {
            startHintAnimation();
        }
        new AdLoader.Builder(this, getString(R.string.native_ad_unit))
                .forUnifiedNativeAd(new NativeAdLoadedListener(this))
                .withAdListener(new AdErrorListener(this))
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    /** The import panel's hint: the marker moves across, the tile pairs blink, and it repeats. */
    public void startHintAnimation() {
        ImageView hand = findViewById(R.id.hint_hand);
        // The offsets are in pixels from the view's own place, so the hand sweeps from 80 px left
        // to 80 px right, 160 px in 800 ms.
        Animation move = new TranslateAnimation(-80f, 80f, 0f, 0f);
        move.setDuration(800);
        Animation firstBlink = new AlphaAnimation(1f, 0.3f);
        firstBlink.setDuration(400);
        Animation secondBlink = new AlphaAnimation(1f, 0.3f);
        secondBlink.setDuration(400);
        // Delayed by the first blink's 400 ms, so when both start together the pairs blink one
        // after the other and the second ends 800 ms in.
        secondBlink.setStartOffset(400);
        move.setAnimationListener(new AnimationChainListener(this,
                findViewById(R.id.hint_1st_right), firstBlink, findViewById(R.id.hint_1st_left),
                findViewById(R.id.hint_2nd_right), secondBlink, findViewById(R.id.hint_2nd_left)));
        // The loop listener receives the move animation and the hand, so the end of the second
        // blink is where the cycle can start over.
        secondBlink.setAnimationListener(new AnimationLoopListener(this, move, hand));
        hand.startAnimation(move);
    }

    /** Opens the photo in the editor; its result replaces the photo. */
    public void onPhotoClick(int position) {
        editIndex = position;
        // Creates the temp folder before the editor is told to write its output file there.
        UniversalService.filterTmpDir.mkdirs();
        Intent intent = new Intent(this, RewriteEditor.class);
        intent.putExtra("imguri", "file://" + adapter.items.get(position).path);
        // A millisecond timestamp gives each edit a new file name, e.g. edit_1700000000000.jpg, so
        // an earlier edit's output is not reused.
        intent.putExtra("output", new File(UniversalService.filterTmpDir, "edit_" + System.currentTimeMillis() + ".jpg").getAbsolutePath());
        startActivityForResult(intent, EDIT_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit, a missing intent or a result without "muri" leaves the photo
        // unchanged.
        if (requestCode == EDIT_REQUEST && resultCode == RESULT_OK && data != null && data.getStringExtra("muri") != null) {
            // The grid and PhotoStore hold the same Photo objects.
            adapter.items.get(editIndex).path = data.getStringExtra("muri");
            // Only that cell is rebound, so Glide loads the new path there.
            adapter.notifyItemChanged(editIndex);
        }
    }

    /**
     * Rebinds all cells, because a deletion shifts the numbers shown in every cell after it.
     */
    public void onPhotoCountChanged(int count) {
        titleView.setText(getString(R.string.arrange_title, count));
        adapter.notifyDataSetChanged();
    }

    /** PhotoStore (photos and their names) follows the grid's order. */
    public void refreshSelection() {
        ArrayList<String> names = new ArrayList<>();
        for (PhotoStore.Photo photo : adapter.items) {
            // Each grid photo's name is found at its old index in PhotoStore.photos, so each one
            // must still be in that list, and this loop must run before the list is cleared below.
            names.add(PhotoStore.names.get(PhotoStore.photos.indexOf(photo)));
        }
        PhotoStore.photos.clear();
        PhotoStore.photos.addAll(adapter.items);
        PhotoStore.names.clear();
        PhotoStore.names.addAll(names);
        // photoCount follows the store's new size.
        photoCount = PhotoStore.photos.size();
    }

    /** Long press and drag moves a photo; on release PhotoStore takes the new order. */
    public static class DragCallback extends ItemTouchHelper.SimpleCallback {
        public final ReshuffleActivity activity;

        public DragCallback(ReshuffleActivity activity) {
            super(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
            this.activity = activity;
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
            // ItemTouchHelper calls onMove once for each cell the drag passes, so a long drag is a
            // chain of swaps; moving A from 0 to 2 in [A,B,C] gives [B,A,C], then [B,C,A].
            Collections.swap(activity.adapter.items, from.getAdapterPosition(), to.getAdapterPosition());
            // This only animates the move; the number labels stay stale until clearView rebinds
            // everything.
            activity.adapter.notifyItemMoved(from.getAdapterPosition(), to.getAdapterPosition());
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
            super.clearView(recyclerView, holder);
            // Runs once the drag is released: the new order goes to PhotoStore first, then all
            // cells rebind so their numbers match it.
            activity.refreshSelection();
            activity.adapter.notifyDataSetChanged();
        }
    }

    public static class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridAdapter.PhotoViewHolder> {
        public final ReshuffleActivity activity;
        public final ArrayList<PhotoStore.Photo> items;

        public PhotoGridAdapter(ReshuffleActivity activity, ArrayList<PhotoStore.Photo> items) {
            this.activity = activity;
            this.items = items;
        }

        @Override
        public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            PhotoViewHolder holder = new PhotoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.reshuffle_photo_row, parent, false));
            // The listeners are attached once for each created holder, not on each bind, and they
            // receive the holder, so a recycled view acts on whichever photo is bound to it at the
            // time.
            holder.photo.setOnClickListener(new ItemClickListener(this, holder));
            holder.deleteButton.setOnClickListener(new DeletePhotoClickListener(this, holder));
            holder.number.setOnClickListener(new TipClickListener(this));
            return holder;
        }

        @Override
        public void onBindViewHolder(PhotoViewHolder holder, int position) {
            // The photo is loaded from its file path with centerCrop, so it fills the cell without
            // being stretched.
            Glide.with(holder.photo).load(new File(items.get(position).path)).centerCrop().into(holder.photo);
            // Numbers are 1-based: position 0 shows "1".
            holder.number.setText(String.valueOf(position + 1));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public static class PhotoViewHolder extends RecyclerView.ViewHolder {
            public final ImageView photo;
            public final ImageView deleteButton;
            public final TextView number;

            public PhotoViewHolder(View itemView) {
                super(itemView);
                photo = itemView.findViewById(R.id.row_photo);
                deleteButton = itemView.findViewById(R.id.row_delete);
                number = itemView.findViewById(R.id.row_number);
            }
        }
    }
}
