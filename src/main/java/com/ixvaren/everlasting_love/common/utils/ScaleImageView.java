/*
 * Drives all image placement through one Matrix. fit() resets it to the fitted, centred scale; the
 * gesture handlers post scale or translate changes onto it; apply() then pulls the image back into
 * bounds and pushes the matrix to the view. Zoom is measured as the matrix's x scale divided by
 * fitScale, so 1 means fitted whatever the image size. fit() reruns whenever the drawable or the
 * view size changes.
 */
package com.ixvaren.everlasting_love.common.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image viewer: the image starts fitted to the view; pinch zooms (1x to 4x), dragging pans a
 * zoomed image and a double tap toggles between fitted and 2x.
 */
public class ScaleImageView extends ImageView {
    /**
     * Upper zoom limit relative to the fitted scale, not to the image's pixel size.
     */
    private static final float MAX_ZOOM = 4f;
    private final Matrix matrix = new Matrix();
    /**
     * Scratch buffer reused by zoom() to read the matrix without allocating.
     */
    private final float[] values = new float[9];
    /**
     * The scale at which the whole image fits the view, set by fit(); zoom() divides by it.
     */
    private float fitScale = 1f;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public ScaleImageView(Context context) {
        this(context, null);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without MATRIX scale type, ImageView ignores the matrix passed to setImageMatrix.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float zoom = zoom();
                // Clamps the gesture factor so zoom stays within 1..MAX_ZOOM. At zoom 3.5, a pinch
                // factor of 1.5 becomes min(4 / 3.5, 1.5) ≈ 1.14, landing on 4.
                float factor = Math.max(1f / zoom, Math.min(MAX_ZOOM / zoom, detector.getScaleFactor()));
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Scroll distances are previous minus current position, so they are negated to
                // make the image follow the finger; apply() then stops it at the edges.
                matrix.postTranslate(-dx, -dy);
                apply();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The 1.01 margin absorbs float drift, so a fitted image counts as zoom 1.
                if (zoom() > 1.01f) {
                    fit();
                } else {
                    // From fitted, this doubles the scale around the tap point, giving zoom 2.
                    matrix.postScale(2f, 2f, e.getX(), e.getY());
                    apply();
                }
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    private float zoom() {
        matrix.getValues(values);
        return values[Matrix.MSCALE_X] / fitScale;
    }

    private void fit() {
        Drawable d = getDrawable();
        // ImageView's constructor may set android:src before this class's fields exist
        if (d == null || matrix == null || getWidth() == 0 || getHeight() == 0
                || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        // The smaller ratio fits both sides. A 1080x1920 view and a 2160x1080 image give min(0.5,
        // 1.78) = 0.5, an image of 1080x540, moved down (1920 - 540) / 2 = 690 to centre it.
        fitScale = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
        matrix.setScale(fitScale, fitScale);
        matrix.postTranslate((getWidth() - d.getIntrinsicWidth() * fitScale) / 2f, (getHeight() - d.getIntrinsicHeight() * fitScale) / 2f);
        setImageMatrix(matrix);
    }

    /** Keeps the image centred where it is smaller than the view and its edges on screen otherwise. */
    private void apply() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(r);
        // Per axis, a side no larger than the view is centred. A larger side is shifted only when
        // a gap opens at one edge, moving that edge back to the view border.
        float dx = r.width() <= getWidth() ? (getWidth() - r.width()) / 2f - r.left
                : r.left > 0 ? -r.left : r.right < getWidth() ? getWidth() - r.right : 0;
        float dy = r.height() <= getHeight() ? (getHeight() - r.height()) / 2f - r.top
                : r.top > 0 ? -r.top : r.bottom < getHeight() ? getHeight() - r.bottom : 0;
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (getParent() != null) {
            // While zoomed, asks the parent not to intercept, so a scrolling parent does not take
            // the drag away from panning.
            getParent().requestDisallowInterceptTouchEvent(zoom() > 1.01f);
        }
        // Always consumes the event, so the detectors see each whole gesture from down to up.
        return true;
    }
}
