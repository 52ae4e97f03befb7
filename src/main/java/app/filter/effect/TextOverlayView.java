package app.filter.effect;

import android.content.Context;
import android.view.View;

public class TextOverlayView extends View {
    public String text = "";

    public TextOverlayView(Context context) {
        super(context);
    }

    public void setTypeText(String text) {
        this.text = text;
    }

    public void setTextTypeface(int index) {
    }

    public void clear() {
        text = "";
    }

    public void confirm() {
    }

    public void finishEditing() {
    }
}
