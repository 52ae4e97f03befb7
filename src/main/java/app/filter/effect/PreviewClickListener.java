/*
 * On a thumbnail click, reads the effect index from the view's tag and gets that effect's bitmap
 * from editor.effectThumbs. The bitmap is stored in the shared EditorResources.selectedBitmap,
 * where later transforms read it, and is shown center-cropped.
 */
package app.filter.effect;

import android.view.View;
import android.widget.ImageView;

import app.font.store.EditorResources;
import com.valrerex.musicvideo.rewritephoto.rewritemaker.RewriteEditor;

public class PreviewClickListener implements View.OnClickListener {

    public final RewriteEditor editor;


    public PreviewClickListener(RewriteEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View view) {

        // ThumbnailTask sets the tag as a decimal string. A non-numeric tag would throw
        // NumberFormatException.
        int index = Integer.parseInt(view.getTag() + "");

        editor.photoView.setImageBitmap(null);
        editor.photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        EditorResources.selectedBitmap = editor.effectThumbs.applyEffect(index);
        editor.photoView.setImageBitmap(EditorResources.selectedBitmap);
    }
}
