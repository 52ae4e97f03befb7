/*
 * Lists a library of audio entries, each marked downloaded or not, and downloads missing ones. A
 * row tap goes to OfflineRowClickListener, which either returns a downloaded entry or calls
 * startDownload. startDownload builds the address and target path, stores them in this adapter's
 * fields and runs DownloadTask, which reads those fields. The task shows a progress dialog and
 * copies the response into the file off the main thread. It then either deletes the partial file
 * and shows a failure dialog, or has the media scanner index the new file.
 */
package app.audio.list;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrerex.musicvideo.videoeditor.R;
import com.valrerex.musicvideo.videoeditor.build.BuildHelper;

import app.audio.model.AudioEntry;


import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class OfflineAudioAdapter extends BaseAdapter {

    public Context context;
    public ArrayList<AudioEntry> audioList;
    /**
     * Set by startDownload and read by DownloadTask, so they always describe the most recent
     * download.
     */
    public String downloadUrl, musicFolderPath;
    public String downloadArtist, downloadTitle;

    public OfflineAudioAdapter(Context context, ArrayList<AudioEntry> audioList) {
        this.context = context;
        this.audioList = audioList;
    }

    @Override
    public int getCount() {
        return audioList.size();
    }

    @Override
    public Object getItem(int position) {
        return audioList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new row is inflated on every call; the passed convertView is not reused.
        convertView = layoutInflater.inflate(R.layout.row_audio_offline, null);

        RelativeLayout rowLayout = convertView.findViewById(R.id.rlGridCell);

        ImageButton downloadButton = convertView.findViewById(R.id.ivBtnDownload);

        if (position % 2 == 0) {
            rowLayout.setBackgroundColor(Color.parseColor("#eae8e8"));
        } else {
            rowLayout.setBackgroundColor(Color.parseColor("#f1f0f0"));
        }

        TextView titleView = convertView.findViewById(R.id.tvDisplayName);
        AudioEntry audioEntry = this.audioList.get(position);
        titleView.setText(audioEntry.name);
        // downloaded is a Boolean unboxed here, so it must not be null; downloaded entries show
        // the music icon, others the download icon.
        downloadButton.setBackgroundResource(audioEntry.downloaded
                ? R.mipmap.music_images
                : R.mipmap.down_music);
        // One listener serves both the button and the row, so both taps act the same.
        OfflineRowClickListener rowListener = new OfflineRowClickListener(this, position);
        downloadButton.setOnClickListener(rowListener);
        rowLayout.setOnClickListener(rowListener);
        return convertView;
    }

    /**
     * Builds and shows a one-button alert whose button listener does nothing further.
     */
    public void showMessageDialog(Context context, String title, String message, Boolean isNavigated) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setButton("OK", new NoOpDialogListener(this));
        alertDialog.show();
    }

    public void startDownload(String audioURL, String audioFilePath, String audioName) {
        String url;
        try {
            // The part passed in is appended to the base string BuildHelper returns for the fixed
            // argument; LinkageError covers the native method failing to link.
            url = BuildHelper.buildaudioJNI("A411DF5F7EFC7F2FBD663152E799EA7F") + audioURL;
        } catch (LinkageError e) {
            // Without BuildHelper's native library there is no address: the download cannot start.
            showMessageDialog(context, context.getString(R.string.download_failed),
                    context.getString(R.string.msg_download_failed), false);
            return;
        }
        downloadUrl = url;
        // Target path, e.g. audioURL "a.mp3" gives "<external storage>/<app folder
        // name>/music/a.mp3".
        StringBuilder builder = new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath());
        builder.append("/");
        // The saved file is named after the audio URL part, in the app folder under external
        // storage where the library looks for it, not after audioFilePath.
        musicFolderPath = builder.append(context.getResources().getString(R.string.app_folder_name))
                .append("/music/").append(audioURL).toString();
        // Creates any missing folders on the way to the file, including ones from slashes in
        // audioURL, so FileOutputStream can open it.
        new File(musicFolderPath).getParentFile().mkdirs();
        downloadTitle = audioFilePath;
        downloadArtist = audioName;
        // The fields above must be set before this call, since the task reads musicFolderPath
        // while it runs.
        new DownloadTask().execute(url);
    }

    /**
     * Runs one download: doInBackground runs off the main thread and the other callbacks run on
     * it; the result is null on success or the error text on failure.
     */
    class DownloadTask extends AsyncTask<String, Object, String> {

        public ProgressDialog progressDialog;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // A task instance runs once, so the dialog is built here; it is horizontal with a
            // maximum of 100 to take the percentages sent from doInBackground.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(context, R.style.AppDialogTheme);
                progressDialog.setMessage("Downloading file. Please wait...");
                progressDialog.setIndeterminate(false);
                progressDialog.setMax(100);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                // Not cancelable, so the user can't dismiss it while the file is being written.
                progressDialog.setCancelable(false);
            }
            progressDialog.show();
        }

        @Override
        public String doInBackground(String... f_url) {
            int count;
            int lengthOfFile = 0;
            try {
                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                connection.connect();

                // Gives -1 when the server sends no length.
                lengthOfFile = connection.getContentLength();

                // The connection's own stream is read, so closing it ends the connection too.
                try (InputStream is = new BufferedInputStream(connection.getInputStream(), 8192);
                     OutputStream os = new FileOutputStream(new File(musicFolderPath))) {

                    // Read in chunks of up to 1024 bytes; count holds how many were filled by each
                    // read.
                    byte data[] = new byte[1024];

                    long total = 0;

                    while ((count = is.read(data)) != -1) {
                        total += count;

                        // Percent written so far, e.g. 512 of 2048 bytes gives 25; an unknown or
                        // zero length shows no progress.
                        if (lengthOfFile > 0)
                            publishProgress("" + (int) ((total * 100) / lengthOfFile));
                        // Only the filled part of the buffer is written, since a read can return
                        // fewer than 1024 bytes.
                        os.write(data, 0, count);
                    }

                    os.flush();
                }
            } catch (Exception e) {
                // A failed download is handed to onPostExecute, which tells the user.
                Log.e("Error: ", "" + e.getMessage());
                return "" + e;
            }
            // Null tells onPostExecute the download succeeded.
            return null;
        }

        @Override
        public void onProgressUpdate(Object... values) {
            // Progress travels as text, so it is parsed back to a number here.
            String progressValue = (String) values[0];
            progressDialog.setProgress(Integer.parseInt(progressValue));
        }

        @Override
        public void onPostExecute(String error) {
            if (progressDialog.isShowing()) {
                // The dialog was made with a theme, so its context wraps the one it was given;
                // dismissing is skipped when that base activity is finishing, as its window may
                // already be gone.
                Context context = ((ContextWrapper) progressDialog.getContext()).getBaseContext();
                if (context instanceof Activity) {
                    if (!((Activity) context).isFinishing()) {
                        progressDialog.dismiss();
                    }
                } else {
                    progressDialog.dismiss();
                }
            }
            // A failed download leaves no partial file and is told; a finished one is announced to
            // the media store both by broadcast and by a direct scan.
            if (error != null) {
                new File(musicFolderPath).delete();
                showMessageDialog(context, context.getString(R.string.download_failed),
                        context.getString(R.string.msg_download_failed), false);
                return;
            }
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(new File(musicFolderPath));
            mediaScanIntent.setData(contentUri);
            context.sendBroadcast(mediaScanIntent);
            MediaScannerConnection.scanFile(context, new String[]{musicFolderPath}, null,
                    new ScanCompletedListener(this));
        }
    }

    /**
     * True only when a connectivity service exists and its active network is connected or
     * connecting; no service or no active network gives false.
     */
    public boolean hasNetworkConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager != null
                ? connectivityManager.getActiveNetworkInfo()
                : null;
        return networkInfo != null && connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting();
    }
}
