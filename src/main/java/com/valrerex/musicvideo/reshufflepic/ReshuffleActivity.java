package com.valrerex.musicvideo.reshufflepic;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import a.b.j.a.E;
import app.photo.store.PhotoStore;
import app.photo.task.BackgroundTask;
import app.photo.ui.CleanupTask;
import app.photo.ui.LaunchMovieTask;
import app.photo.ui.PrepareBitmapTask;
import app.photo.ui.SaveFrameTask;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;

public class ReshuffleActivity extends AppCompatActivity {
    public static int frameSize = 720;
    public static String folderName;

    public Context context = this;
    public View rootView;
    public FrameLayout nativeAdContainer;
    public String outputFolder;
    public Bitmap currentBitmap;
    public int currentIndex;
    public int photoCount;
    public int frameNumber = 1;
    public int progressCount;
    public int selectedCount;
    public int removeIndex;
    public ProgressDialog progressDialog;
    public BackgroundTask prepareTask = new PrepareBitmapTask(this);
    public BackgroundTask saveTask = new SaveFrameTask(this);
    public BackgroundTask progressTask = new LaunchMovieTask(this);
    public BackgroundTask removeTask = new CleanupTask(this);

    public static String getFolderPath() {
        return folderName == null ? null : Environment.getExternalStorageDirectory().getAbsolutePath() + folderName;
    }

    public static FrameLayout getNativeAdContainer(ReshuffleActivity activity) {
        return activity.nativeAdContainer;
    }

    public static void populateNativeAd(ReshuffleActivity activity, UnifiedNativeAd ad, FrameLayout container) {
    }

    public static Bitmap scaleBitmap(Bitmap source, int width, int height, float scale, float rotation) {
        return E.a(source, null, width, height, scale, rotation);
    }

    public void onPhotoClick(int position) {
    }

    public void onPhotoCountChanged(int count) {
    }

    public void refreshSelection() {
        photoCount = PhotoStore.photos.size();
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
            return new PhotoViewHolder(new View(parent.getContext()));
        }

        @Override
        public void onBindViewHolder(PhotoViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public static class PhotoViewHolder extends RecyclerView.ViewHolder {
            public PhotoViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
