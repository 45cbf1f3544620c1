/*
 * onDraw turns the drawable into a bitmap through bitmapOf, builds a scale-and-translate matrix
 * that center-crops it over the padded content area, and paints a circle with a clamped
 * BitmapShader. A BitmapDrawable's bitmap is used directly; other drawables are rendered once into
 * a cached bitmap that is reused while getDrawable returns the same instance. The shader is
 * rebuilt only when the bitmap changes, while its matrix is set on every draw. super.onDraw is not
 * called, so the ImageView's scaleType does not affect the result.
 */
package com.ixvaren.everlasting_love.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its image center-cropped into a circle (avatars).
 */
public class CircleImageView extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();
    /**
     * The drawable that cachedBitmap was rendered from, used for identity checks.
     */
    private Drawable cachedDrawable;
    private Bitmap cachedBitmap;
    /**
     * The bitmap the current shader wraps.
     */
    private Bitmap shaderBitmap;
    private BitmapShader shader;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        Bitmap bitmap = bitmapOf(getDrawable(), w, h);
        if (bitmap == null || w <= 0 || h <= 0) {
            return;
        }
        // The diameter of the largest circle that fits the content area.
        float diameter = Math.min(w, h);
        // Taking the larger ratio center-crops the bitmap. Example: in a 100x100 area a 200x400
        // bitmap gives max(0.5, 0.25) = 0.5, so it draws at 100x200 and the circle cuts off the
        // extra height.
        float scale = Math.max(diameter / bitmap.getWidth(), diameter / bitmap.getHeight());
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        shaderMatrix.setScale(scale, scale);
        // Centres the scaled bitmap on (cx, cy); for the example with no padding the offset is (0,
        // -50).
        shaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
        // This is an identity check, so a new shader is created only for a different bitmap
        // object.
        if (bitmap != shaderBitmap) {
            shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            shaderBitmap = bitmap;
            paint.setShader(shader);
        }
        shader.setLocalMatrix(shaderMatrix);
        canvas.drawCircle(cx, cy, diameter / 2f, paint);
    }

    private Bitmap bitmapOf(Drawable drawable, int w, int h) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // The drawable is rendered again only when a different instance is set or nothing is
        // cached yet.
        if (drawable != cachedDrawable || cachedBitmap == null) {
            // A drawable with no intrinsic size, such as one reporting -1, is rendered at the
            // view's content size instead.
            int bw = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : w;
            int bh = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : h;
            // This happens when the drawable has no intrinsic size and the view is not laid out
            // yet, so nothing is drawn.
            if (bw <= 0 || bh <= 0) {
                return null;
            }
            cachedBitmap = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(cachedBitmap);
            drawable.setBounds(0, 0, bw, bh);
            drawable.draw(canvas);
            cachedDrawable = drawable;
        }
        return cachedBitmap;
    }
}
