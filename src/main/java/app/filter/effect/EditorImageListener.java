/*
 * Handles the editor's image load. On failure or cancel it shows a toast, closes the progress
 * dialog, returns RESULT_CANCELED and finishes the editor. On success it turns content URIs
 * upright using their MediaStore orientation and copies the result into an ARGB_4444 bitmap. It
 * then stores that bitmap as editor.currentBitmap, shows it, adds the tool buttons and closes the
 * dialog. All three callbacks close the dialog the same way: only while it is showing, and only if
 * its activity is not already finishing.
 */
package app.filter.effect;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.valrerex.musicvideo.rewritephoto.rewritemaker.RewriteEditor;

public class EditorImageListener implements ImageLoadingListener {

    public final RewriteEditor editor;

    public EditorImageListener(RewriteEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

        Toast.makeText(editor,
                "Due to Bitmap Create Issue.",
                Toast.LENGTH_SHORT).show();

        // If the dialog belongs to an activity that is already finishing, dismiss is skipped,
        // because its window may already be gone. A dialog with a non-activity base context is
        // always dismissed.
        if (editor.progressDialog.isShowing()) {
            // The cast requires the dialog's context to be a ContextWrapper. Unwrapping it gives
            // the real context, which may be the owning activity.
            Context dialogContext = ((ContextWrapper) editor.progressDialog.getContext())
                    .getBaseContext();
            if (dialogContext instanceof Activity) {
                if (!((Activity) dialogContext).isFinishing())
                    editor.progressDialog.dismiss();
            } else {
                editor.progressDialog.dismiss();
            }
        }

        // RESULT_CANCELED tells the calling activity that no edited image is coming back.
        editor.setResult(Activity.RESULT_CANCELED);
        editor.finish();
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        if (editor.progressDialog.isShowing()) {
            Context dialogContext = ((ContextWrapper) editor.progressDialog.getContext())
                    .getBaseContext();
            if (dialogContext instanceof Activity) {
                if (!((Activity) dialogContext).isFinishing()) {
                    editor.progressDialog.dismiss();
                }
            } else {
                editor.progressDialog.dismiss();
            }
        }

        Toast.makeText(editor,
                "Due to Bitmap Create Issue.",
                Toast.LENGTH_SHORT).show();

        editor.setResult(Activity.RESULT_CANCELED);
        editor.finish();
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {

        Matrix photoMatrix = null;

        // Only content URIs are checked for orientation. Other URIs leave photoMatrix null and use
        // the loaded bitmap unturned.
        if (imageUri.indexOf("content://") != -1) {
            photoMatrix = new Matrix();

            Uri imageFileUri = Uri.parse(imageUri);
            ContentResolver contentResolver = editor.getContentResolver();
            Cursor cursor = contentResolver.query(imageFileUri, new String[]{MediaStore.Images.ImageColumns.ORIENTATION},
                    null, null, null);
            // The rotation is applied only when the query returns exactly one row; otherwise the
            // matrix stays identity. For example, orientation 90 on a 4000x3000 photo gives a
            // 3000x4000 bitmap.
            if (cursor.getCount() == 1) {
                cursor.moveToFirst();
                int imageRotation = cursor.getInt(0);
                photoMatrix.preRotate(imageRotation);
            }
            cursor.close();
        }

        Bitmap turnedBitmap;
        if (photoMatrix != null) {
            // When the matrix is identity, this still makes a same-sized bitmap.
            turnedBitmap = Bitmap.createBitmap(loadedBitmap, 0, 0, loadedBitmap.getWidth(), loadedBitmap.getHeight(), photoMatrix, false);
        } else {
            turnedBitmap = loadedBitmap;
        }
        // The result is ARGB_4444 with the turned bitmap's width and height: a 90 or 270 degree
        // turn swaps the sides.
        Bitmap redrawnBitmap = Bitmap.createBitmap(turnedBitmap.getWidth(), turnedBitmap.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(redrawnBitmap);
        // Drawing at the origin copies the turned pixels into the ARGB_4444 bitmap.
        canvas.drawBitmap(turnedBitmap, 0.0f, 0.0f, null);

        editor.currentBitmap = redrawnBitmap;

        // inputPath keeps the original URI and not the redrawn bitmap.
        editor.inputPath = imageUri;
        editor.photoView.setImageBitmap(editor.currentBitmap);

        // The tool buttons are added only after currentBitmap and the view hold the new image.
        RewriteEditor.addToolButtonsFor(editor);

        if (editor.progressDialog.isShowing()) {
            Context dialogContext = ((ContextWrapper) editor.progressDialog.getContext())
                    .getBaseContext();
            if (dialogContext instanceof Activity) {
                if (!((Activity) dialogContext).isFinishing()) {
                    editor.progressDialog.dismiss();
                }
            } else {
                editor.progressDialog.dismiss();
            }
        }
    }
}
