/*
 * One matrix is shared by placement, drawing and hit-testing, so a drag only has to post a
 * translation to it and every later draw and touch follows. Placement waits until both a bitmap
 * and a laid-out size exist, so it runs from whichever of setBitmap or onSizeChanged comes last. A
 * touch down tries the delete circle first, then maps the point back into bitmap coordinates; only
 * a down inside the bitmap starts a drag. A listener must be set before any touch reaches a
 * bitmap, since each branch calls it directly.
 */
package com.renvidor.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.renvidor.util.ROB_WANRE_Utils;

/**
 * One sticker over the editor: its bitmap is drawn through matrix (bitmap to view coordinates).
 * A touch on the bitmap makes it the edited, topmost sticker and a drag moves it. In edit mode a
 * border and a delete corner (top left of the bitmap) are drawn; a touch on the corner deletes it.
 * Touches outside the bitmap are left to the views below.
 */
public class ROB_WANRE_StickerViews extends View {

    /**
     * Fired as follows: onDeleteClick for a tap on the delete circle, onEdit then onTop for a down
     * on the bitmap, and onopacity when a drag ends.
     */
    public interface OperationListener {
        void onDeleteClick();

        void onEdit(ROB_WANRE_StickerViews stickerView);

        void onTop(ROB_WANRE_StickerViews stickerView);

        void onopacity(ROB_WANRE_StickerViews stickerView);
    }

    public Matrix matrix = new Matrix();
    private Bitmap bitmap;
    /**
     * placed makes place() run once per bitmap; dragging is set only by a down inside the bitmap.
     */
    private boolean inEdit, placed, dragging;
    private OperationListener operationListener;
    private float lastX, lastY;
    /**
     * Delete circle radius scaled to the screen width: 30 px on a 1080 px wide screen, 40 px on a
     * 1440 px one.
     */
    private final float corner = ROB_WANRE_Utils.getScreenWidth() * 30 / 1080f;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ROB_WANRE_StickerViews(Context context) {
        super(context);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        // Strokes follow the circle size: with a 30 px radius the border is 3.75 px and the cross
        // 6 px wide.
        borderPaint.setStrokeWidth(corner / 8);
        deletePaint.setColor(Color.RED);
        deletePaint.setStrokeWidth(corner / 5);
    }

    public void setImageResource(int resId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Clearing placed makes a new bitmap re-centre; if the view has no size yet, place()
        // returns and onSizeChanged does it later.
        placed = false;
        place();
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /** Centres the bitmap in the view, shrunk to at most 60% of the view's smaller side. */
    private void place() {
        if (placed || bitmap == null || getWidth() == 0) {
            return;
        }
        // A scale cap of 1 means a small bitmap is never enlarged. In a 1080x1920 view a 2000x1000
        // bitmap gets 0.6 * 1080 / 2000 = 0.324.
        float s = Math.min(1f, 0.6f * Math.min(getWidth(), getHeight()) / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        matrix.setScale(s, s);
        // Applied after the scale, so the offsets are in view pixels: the 648x324 result above
        // lands at (216, 798).
        matrix.postTranslate((getWidth() - bitmap.getWidth() * s) / 2, (getHeight() - bitmap.getHeight() * s) / 2);
        placed = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        place();
    }

    private float[] corners() {
        // Corners in order top left, top right, bottom right, bottom left, mapped to the view;
        // entries 0 and 1 are the top-left corner, where the delete circle sits.
        float[] p = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(p);
        return p;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            float[] p = corners();
            for (int i = 0; i < 8; i += 2) {
                // (i + 2) % 8 wraps the last corner back to the first, closing the outline.
                canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], borderPaint);
            }
            canvas.drawCircle(p[0], p[1], corner, deletePaint);
            float d = corner / 2;
            // deletePaint serves both the circle and the cross, so it is switched to white for the
            // cross and back to red for the next draw.
            deletePaint.setColor(Color.WHITE);
            canvas.drawLine(p[0] - d, p[1] - d, p[0] + d, p[1] + d, deletePaint);
            canvas.drawLine(p[0] - d, p[1] + d, p[0] + d, p[1] - d, deletePaint);
            deletePaint.setColor(Color.RED);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] p = corners();
                // Tested before the bitmap hit test and only in edit mode, so a tap inside the
                // circle deletes even where it lies outside the bitmap.
                if (inEdit && Math.hypot(x - p[0], y - p[1]) <= corner) {
                    operationListener.onDeleteClick();
                    return true;
                }
                Matrix inverse = new Matrix();
                // Mapping the touch back through the inverse checks it against the plain bitmap
                // rectangle under any scale or translation. Returning false hands the gesture to
                // the views below.
                matrix.invert(inverse);
                float[] q = {x, y};
                inverse.mapPoints(q);
                if (q[0] < 0 || q[1] < 0 || q[0] > bitmap.getWidth() || q[1] > bitmap.getHeight()) {
                    return false;
                }
                operationListener.onEdit(this);
                operationListener.onTop(this);
                dragging = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Moves by the delta since the last event; lastX and lastY are also set on the
                    // down, so the first move is measured from the touch point.
                    matrix.postTranslate(x - lastX, y - lastY);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Reported only for a gesture whose down landed on the bitmap.
                    operationListener.onopacity(this);
                }
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }
}
