package app.filter.effect;

import android.content.Context;
import android.view.View;

public class DrawView extends View {

    public DrawView(Context context, int mode) {
        super(context);
    }

    public void setStroke(int index) {
    }

    public void setPaintColor(int index) {
    }
}
