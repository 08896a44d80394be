/*
 * A working replacement for the scratch-card view that scratch.java uses, written from its
 * callers. It draws its drawable over its whole area; touches scratch it off along the finger's
 * path, and after each one the listener hears the fraction of the area scratched so far, counted
 * over a grid of cells so that it needs no drawn pixels.
 */
package in.myinnos.androidscratchcard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ScratchCard extends View {

    public interface OnScratchListener {
        void onScratch(ScratchCard scratchCard, float v);
    }

    private static final int GRID = 20;
    private final boolean[] scratched = new boolean[GRID * GRID];
    private final Path path = new Path();
    private final Paint eraser = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable drawable;
    private OnScratchListener listener;
    private float lastX, lastY;

    public ScratchCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        eraser.setStyle(Paint.Style.STROKE);
        eraser.setStrokeCap(Paint.Cap.ROUND);
        eraser.setStrokeJoin(Paint.Join.ROUND);
        eraser.setStrokeWidth(30 * getResources().getDisplayMetrics().density);
    }

    public void setScratchDrawable(Drawable drawable) {
        this.drawable = drawable;
        invalidate();
    }

    public void setOnScratchListener(OnScratchListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        if (drawable != null) {
            drawable.setBounds(0, 0, getWidth(), getHeight());
            drawable.draw(canvas);
        }
        canvas.drawPath(path, eraser);
        canvas.restoreToCount(layer);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A hidden card can't be scratched, even by the rest of a gesture begun before.
        if (getVisibility() != VISIBLE) return false;
        float x = event.getX(), y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            path.moveTo(x, y);
            lastX = x;
            lastY = y;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            path.lineTo(x, y);
        } else {
            return true;
        }
        scratch(lastX, lastY, x, y);
        lastX = x;
        lastY = y;
        invalidate();
        if (listener != null) listener.onScratch(this, fraction());
        return true;
    }

    /** Marks each cell whose centre lies within the brush of the segment from (x0,y0) to (x1,y1). */
    private void scratch(float x0, float y0, float x1, float y1) {
        float radius = eraser.getStrokeWidth() / 2, dx = x1 - x0, dy = y1 - y0;
        float length2 = dx * dx + dy * dy;
        for (int i = 0; i < scratched.length; i++) {
            float cx = (i % GRID + 0.5f) * getWidth() / GRID, cy = (i / GRID + 0.5f) * getHeight() / GRID;
            float t = length2 == 0 ? 0 : Math.max(0, Math.min(1, ((cx - x0) * dx + (cy - y0) * dy) / length2));
            float ex = x0 + t * dx - cx, ey = y0 + t * dy - cy;
            if (ex * ex + ey * ey <= radius * radius) scratched[i] = true;
        }
    }

    private float fraction() {
        int count = 0;
        for (boolean cell : scratched) if (cell) count++;
        return (float) count / scratched.length;
    }
}
