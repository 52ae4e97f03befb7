package app.media;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.Toast;
import androidx.core.content.FileProvider;


import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A helper class for processing the action of taking a photo with the device's
 * default camera.
 */
public class PhotoCapture {

    /**
     * Absolute path of the file handed to the camera; only set when creating that file succeeded,
     * so it can still hold an earlier path.
     */
    public String photoPath;

    public void capturePhoto(Activity activity, String folder) {

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Skip everything when no installed app can handle the capture intent, since starting it
        // would otherwise throw.
        if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {

            // Create the File where the photo will be stored
            File photoFile = null;
            try {
                photoFile = createImageFile(folder);
                photoPath = photoFile.getAbsolutePath();
            } catch (IOException ex) {
                // Error occurred while creating the File
                ex.printStackTrace();
                Toast.makeText(activity, "Could not create a file for the photo.", Toast.LENGTH_SHORT).show();
            }

            // Continue only if the File was successfully created
            if (photoFile != null) {
                Uri photoURI =  android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N ?
                        FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", photoFile) : Uri.fromFile(photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // The result comes back to the activity under request code 128, so its result
                // handling must check for that same value.
                activity.startActivityForResult(takePictureIntent, 128);
            }
        }
    }

    /**
     * The timestamp only has second resolution; createTempFile adds a unique part after the
     * prefix, so two captures within the same second still get different files.
     */
    public final File createImageFile(String folder) throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        // The folder must already exist; createTempFile throws IOException instead of creating it.
        File storageDir = new File(folder);
        return File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }
}
