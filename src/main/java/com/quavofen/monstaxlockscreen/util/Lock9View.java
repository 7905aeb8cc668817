/*
 * Draws nine dot bitmaps on a square grid, the lines joining the touched dots in order and a
 * trailing line to the finger. onTouchEvent records dot indices 0 to 8 and invalidates after each
 * event; onDraw reads that list and the last touch point. On release the indices become 1-based
 * digits for the PatternListener and the list is cleared.
 */
package com.quavofen.monstaxlockscreen.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.lockscreen.assets.AssetCatalog;
import app.lockscreen.assets.PrefUtils;

/**
 * A 3x3 pattern view. The dots are numbered 1 to 9 row by row; a finished drawing is handed to
 * the callback as the touched dots in order, e.g. "1235".
 */
public class Lock9View extends View {

    public interface PatternListener {
        void onPatternComplete(String pwd);
    }

    public PatternListener callBack;
    public Bitmap normalDot, touchedDot;
    public final List<Integer> touched = new ArrayList<>();
    public float touchX, touchY;
    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Lock9View(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(6);
        // loadDots runs from this constructor, so a subclass override runs before that subclass's
        // own constructor body.
        loadDots();
    }

    public void setCallBack(PatternListener callBack) {
        this.callBack = callBack;
    }

    /** The dot images: the pattern shape stored under set_pattern_shape (the first by default), normal and touched. */
    public void loadDots() {
        // The stored shape must be a valid index into both AssetCatalog arrays.
        int shape = PrefUtils.getInt(getContext(), "set_pattern_shape", 0);
        normalDot = BitmapFactory.decodeResource(getResources(), AssetCatalog.patternsOri[shape]);
        touchedDot = BitmapFactory.decodeResource(getResources(), AssetCatalog.patternsHover[shape]);
    }

    /**
     * At 300 px wide a cell is 100 px, so dot 5 (column 2, row 1) centres at (250, 150).
     */
    public float cellSize() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    public float centerX(int dot) {
        return cellSize() * (dot % 3 + 0.5f);
    }

    public float centerY(int dot) {
        return cellSize() * (dot / 3 + 0.5f);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(size, size);
    }

    @Override
    public void onDraw(Canvas canvas) {
        for (int i = 1; i < touched.size(); i++) {
            canvas.drawLine(centerX(touched.get(i - 1)), centerY(touched.get(i - 1)), centerX(touched.get(i)), centerY(touched.get(i)), linePaint);
        }
        if (!touched.isEmpty()) {
            int last = touched.get(touched.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), touchX, touchY, linePaint);
        }
        // Lines are drawn before the dots so the images cover their ends; each image fills a
        // square reaching a third of a cell either side of its centre.
        int radius = (int) (cellSize() / 3);
        for (int dot = 0; dot < 9; dot++) {
            Bitmap image = touched.contains(dot) ? touchedDot : normalDot;
            Rect bounds = new Rect((int) centerX(dot) - radius, (int) centerY(dot) - radius, (int) centerX(dot) + radius, (int) centerY(dot) + radius);
            canvas.drawBitmap(image, null, bounds, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touched.clear();
            // No break after ACTION_DOWN: a press clears the old pattern and is then tested like a
            // move, so the dot under the finger is caught at once.
            case MotionEvent.ACTION_MOVE:
                // With 100 px cells, a touch at (160, 140) gives column 1, row 1, dot 4, about 14
                // px from (150, 150), so 4 is added.
                int column = (int) (touchX / cellSize());
                int row = (int) (touchY / cellSize());
                int dot = row * 3 + column;
                // a dot counts once the finger is within a third of a cell from its centre
                if (column < 3 && row < 3 && !touched.contains(dot)
                        && Math.hypot(touchX - centerX(dot), touchY - centerY(dot)) < cellSize() / 3) {
                    touched.add(dot);
                }
                break;
            case MotionEvent.ACTION_UP:
                // A release that hit no dot gives no callback; either way the list is cleared so
                // the next frame shows only plain dots.
                if (!touched.isEmpty() && callBack != null) {
                    StringBuilder pwd = new StringBuilder();
                    for (int touchedDot : touched) {
                        pwd.append(touchedDot + 1);
                    }
                    callBack.onPatternComplete(pwd.toString());
                }
                touched.clear();
                break;
        }
        invalidate();
        return true;
    }
}
