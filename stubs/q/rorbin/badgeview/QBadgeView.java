// Stand-in for BadgeView's QBadgeView: draws a red number badge in the top-right corner of the bound target, through the target's overlay.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.View;

public class QBadgeView extends View implements Badge {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private View target;
    private int number;
    private float offsetX, offsetY;
    private boolean shadow = true;
    private final Drawable overlay = new Drawable() {
        @Override
        public void draw(Canvas canvas) {
            onDraw(canvas);
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    };

    public QBadgeView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        paint.setTextSize(11 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public Badge bindTarget(View view) {
        if (target != null) target.getOverlay().remove(overlay);
        target = view;
        view.getOverlay().add(overlay);
        overlay.setBounds(0, 0, view.getWidth(), view.getHeight());
        view.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> overlay.setBounds(0, 0, r - l, b - t));
        return this;
    }

    private void refresh() {
        if (target != null) target.invalidate();
    }

    @Override
    public Badge setBadgeNumber(int number) {
        this.number = number;
        refresh();
        return this;
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        this.offsetX = isDpValue ? offsetX * density : offsetX;
        this.offsetY = isDpValue ? offsetY * density : offsetY;
        refresh();
        return this;
    }

    @Override
    public Badge setShowShadow(boolean showShadow) {
        shadow = showShadow;
        refresh();
        return this;
    }

    @Override
    public void hide(boolean animate) {
        number = 0;
        refresh();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Here a number of zero or less draws nothing, while the library draws a plain dot for a
        // negative number.
        if (number <= 0 || target == null) return;
        String text = number > 99 ? "99+" : String.valueOf(number);
        float h = paint.getTextSize() * 1.5f, w = Math.max(h, paint.measureText(text) + h / 2);
        float right = target.getWidth() - offsetX, top = offsetY;
        paint.setColor(Color.RED);
        if (shadow) paint.setShadowLayer(2 * density, 0, density, 0x66000000);
        else paint.clearShadowLayer();
        canvas.drawRoundRect(right - w, top, right, top + h, h / 2, h / 2, paint);
        paint.clearShadowLayer();
        paint.setColor(Color.WHITE);
        canvas.drawText(text, right - w / 2, top + h / 2 - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
