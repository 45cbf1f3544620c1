// Stand-in for KProgressHUD: a dimmed dialog with a spinner (or progress ring) and an optional label.
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class KProgressHUD {
    public enum Style { SPIN_INDETERMINATE, ANNULAR_DETERMINATE }

    private final Dialog dialog;
    private final Ring ring;
    private final TextView label;

    private KProgressHUD(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        float d = context.getResources().getDisplayMetrics().density;
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(10 * d);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setBackground(bg);
        box.setPadding((int) (20 * d), (int) (20 * d), (int) (20 * d), (int) (20 * d));
        box.setMinimumWidth((int) (100 * d));
        ring = new Ring(context, d);
        box.addView(ring, new LinearLayout.LayoutParams((int) (40 * d), (int) (40 * d)));
        label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setPadding(0, (int) (10 * d), 0, 0);
        label.setVisibility(View.GONE);
        box.addView(label);
        dialog.setContentView(box);
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    public KProgressHUD setStyle(Style style) {
        ring.spin = style == Style.SPIN_INDETERMINATE;
        ring.invalidate();
        return this;
    }

    public KProgressHUD setLabel(String text) {
        label.setText(text);
        label.setVisibility(text == null ? View.GONE : View.VISIBLE);
        return this;
    }

    /** The app never sets a progress, so the determinate ring stays empty whatever its maximum. */
    public KProgressHUD setMaxProgress(int max) {
        // The maximum is dropped in this stub; in KProgressHUD it sets the determinate view's
        // maximum for later setProgress calls.
        return this;
    }

    public KProgressHUD setCancellable(boolean cancellable) {
        dialog.setCancelable(cancellable);
        return this;
    }

    public KProgressHUD setAnimationSpeed(int speed) {
        ring.speed = speed;
        return this;
    }

    public KProgressHUD setDimAmount(float amount) {
        dialog.getWindow().setDimAmount(amount);
        return this;
    }

    public KProgressHUD show() {
        dialog.show();
        return this;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** Spinning arc, or an empty progress ring. */
    private static class Ring extends View {
        boolean spin = true;
        int speed = 1;
        private float angle;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF oval = new RectF();

        Ring(Context context, float density) {
            super(context);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(3 * density);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float inset = paint.getStrokeWidth();
            oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
            if (spin) {
                paint.setColor(Color.WHITE);
                canvas.drawArc(oval, angle, 270, false, paint);
                angle = (angle + 6 * speed) % 360;
                postInvalidateOnAnimation();
            } else {
                paint.setColor(0x55FFFFFF);
                canvas.drawOval(oval, paint);
            }
        }
    }
}
