package app.filter.effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import app.font.store.EditorResources;

/**
 * The draw tool's canvas: finger strokes over the photo in the chosen width and colour.
 */
public class DrawView extends View {
    /**
     * paths and paints stay index for index: each stroke keeps the paint it started with.
     */
    public final ArrayList<Path> paths = new ArrayList<>();
    public final ArrayList<Paint> paints = new ArrayList<>();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** mode 0 is the pen, the only mode the editor makes. */
    public DrawView(Context context, int mode) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(Color.WHITE);
        // Pen strokes start at the first width and in white until setStroke or setPaintColor is
        // called.
        paint.setStrokeWidth(EditorResources.strokeWidths[0]);
    }

    /** Width of the next strokes from EditorResources.strokeWidths. */
    public void setStroke(int index) {
        // index must lie within strokeWidths or the array access throws.
        paint.setStrokeWidth(EditorResources.strokeWidths[index]);
    }

    /** Colour of the next strokes from EditorResources.colorIds; entry 0 names none: white. */
    public void setPaintColor(int index) {
        int id = EditorResources.colorIds[index];
        // Entry 0 means white; every other entry is read as a colour resource id.
        paint.setColor(id == 0 ? Color.WHITE : ContextCompat.getColor(getContext(), id));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each DOWN starts a new stroke. A MOVE that arrives before any DOWN finds no path and is
        // ignored.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Path path = new Path();
            path.moveTo(event.getX(), event.getY());
            paths.add(path);
            // A copy, so later setStroke or setPaintColor calls leave earlier strokes unchanged.
            paints.add(new Paint(paint));
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && !paths.isEmpty()) {
            paths.get(paths.size() - 1).lineTo(event.getX(), event.getY());
        }
        invalidate();
        // Returning true keeps the rest of the gesture's events coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < paths.size(); i++) {
            canvas.drawPath(paths.get(i), paints.get(i));
        }
    }
}
