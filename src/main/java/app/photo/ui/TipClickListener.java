/*
 * Click handler that uses the adapter's activity as context to show a short toast telling the user
 * that a long press changes an item's position.
 */
package app.photo.ui;

import android.view.View;
import android.widget.Toast;

import com.valrerex.musicvideo.reshufflepic.ReshuffleActivity;

public class TipClickListener implements View.OnClickListener {
    public final ReshuffleActivity.PhotoGridAdapter adapter;

    public TipClickListener(ReshuffleActivity.PhotoGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        Toast.makeText(adapter.activity, "Long press to change position", Toast.LENGTH_SHORT).show();
    }
}
