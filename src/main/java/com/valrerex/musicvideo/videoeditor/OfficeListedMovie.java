/*
 * Lists the user's saved videos from MediaStore. It queries the external video table for rows
 * whose _data path contains the app folder name, sorted newest first by datetaken. The cursor is
 * given to a VideoListAdapter attached to the RecyclerView, with lastIndex set to the row count.
 * An empty result hides the list and shows the create layout instead. One
 * OfficeSelectClickListener serves both the floating button and the create button.
 * showDeletingDialog blocks the screen with a dialog and hands it to VideoLoader after one second.
 * The cursor stays open for the life of the activity and is closed in onDestroy.
 */
package com.valrerex.musicvideo.videoeditor;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import app.video.ui.OfficeBackClickListener;
import app.video.ui.OfficeLayoutManager;
import app.video.ui.OfficeSelectClickListener;
import app.video.ui.VideoLoader;
import app.ui.video.VideoListAdapter;

public class OfficeListedMovie extends AppCompatActivity {
    public RecyclerView moviesList;
    public VideoListAdapter adapter;
    public ImageButton backButton;
    public TextView titleText;
    public FloatingActionButton fab;
    public ImageButton createButton;
    public LinearLayout emptyLayout;

    /**
     * Created during field initialization with this activity, and shared by the fab and the create
     * button so both act alike.
     */
    public View.OnClickListener clickListener = new OfficeSelectClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is cleared again in onDestroy.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.setContentView(R.layout.officelisted_mymovie);
        Toolbar toolBar = this.findViewById(R.id.maintoolbar);
        FrameLayout layout = this.findViewById(R.id.flTab);
        this.backButton = this.findViewById(R.id.ivBtnBack);
        this.backButton.setOnClickListener(new OfficeBackClickListener(this));
        this.titleText = this.findViewById(R.id.toolbar_title);
        this.titleText.setText("My Movie");
        this.fab = this.findViewById(R.id.fab);
        this.fab.setOnClickListener(this.clickListener);
        this.createButton = this.findViewById(R.id.imgbtn_create);
        this.createButton.setOnClickListener(this.clickListener);
        this.emptyLayout = this.findViewById(R.id.llCreateStroy);
        this.moviesList = this.findViewById(R.id.rvAlubmPhotos);
        OfficeLayoutManager layoutManager = new OfficeLayoutManager(this, this);
        this.moviesList.setLayoutManager(layoutManager);
        // The % on each side makes LIKE a substring match: folder name X gives the pattern %X%,
        // which matches any path containing X.
        String[] args = new String[]{"%" + this.getResources().getString(R.string.app_folder_name) + "%"};
        String[] projection = new String[]{"_id", "_data", "_display_name", "_size", "duration", "date_added"};
        String sortType = "datetaken DESC";
        String selection = "_data like ? ";
        // The returned cursor is kept in the adapter's cursor field and stays open until onDestroy
        // closes it.
        Cursor videoCursor = this.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selection, args, sortType);
        // ImageLoader is a process-wide singleton; the isInited guard stops a second init when the
        // activity is created again.
        if (!ImageLoader.getInstance().isInited()) ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        this.adapter = new VideoListAdapter(this, this);
        this.moviesList.setAdapter(this.adapter);
        this.adapter.cursor = videoCursor;
        // lastIndex is taken from the row count at this moment, for example 3 when three videos
        // match; later changes to the media store do not update it.
        this.adapter.lastIndex = this.adapter.cursor.getCount();
        this.adapter.notifyDataSetChanged();
        this.adapter.notifyDataSetChanged();
        // With zero rows the list is hidden and the create layout shown, so the user always sees
        // exactly one of the two.
        if (videoCursor.getCount() > 0) {
            this.emptyLayout.setVisibility(LinearLayout.GONE);
            this.moviesList.setVisibility(RecyclerView.VISIBLE);
        } else {
            this.emptyLayout.setVisibility(LinearLayout.VISIBLE);
            this.moviesList.setVisibility(RecyclerView.GONE);
        }
    }

    public void showDeletingDialog() {
        // The dialog cannot be cancelled, so it stays up until code holding it dismisses it;
        // VideoLoader receives it after 1000 ms.
        ProgressDialog dialog = new ProgressDialog(this, R.style.AppDialogTheme);
        dialog.setMessage("Deleting Video....");
        dialog.setCancelable(false);
        dialog.show();
        (new Handler()).postDelayed(new VideoLoader(this, dialog), 1000);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, OfficeVideoHomeActivity.class);
        // NEW_TASK together with CLEAR_TASK starts the home screen in a fresh task and removes
        // this activity with the rest of the old task, which is why super is not called.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        this.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Closing the cursor here releases the query result; the adapter must not read it
        // afterwards.
        this.adapter.cursor.close();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
