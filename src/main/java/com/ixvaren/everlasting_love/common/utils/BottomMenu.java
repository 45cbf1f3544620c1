/*
 * The constructor reads the three attributes, adds an icon view and a label as children, and
 * leaves the tab unselected. Both public methods go through show, which sets the selected flag,
 * swaps the drawable, recolours the label and animates the icon's scale.
 */
package com.ixvaren.everlasting_love.common.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvaren.everlasting_love.R;

/**
 * A bottom tab: icon over label (XML attributes bmIcon, bmIconSelected, bmText). onSelete shows
 * the selected icon and colour and enlarges the icon; onSuoFang shrinks it back to normal.
 * Clicks are wired in XML (android:onClick).
 */
public class BottomMenu extends LinearLayout {
    /**
     * Label colours for the unselected and selected states, as ARGB.
     */
    private static final int COLOR_NORMAL = 0xFF999999;
    private static final int COLOR_SELECTED = 0xFFE8467C;
    /**
     * Scale factor for the selected icon.
     */
    private static final float SCALE_SELECTED = 1.2f;
    private final ImageView icon;
    private final TextView label;
    private final Drawable iconNormal;
    private final Drawable iconSelected;

    public BottomMenu(Context context) {
        this(context, null);
    }

    public BottomMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        // Attributes are read once and the TypedArray is recycled before any view is built.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BottomMenu);
        iconNormal = a.getDrawable(R.styleable.BottomMenu_bmIcon);
        Drawable selected = a.getDrawable(R.styleable.BottomMenu_bmIconSelected);
        // Without bmIconSelected, selecting changes only the label colour and the icon scale.
        iconSelected = selected != null ? selected : iconNormal;
        String text = a.getString(R.styleable.BottomMenu_bmText);
        a.recycle();
        // 24 dp converted to pixels, so density 3 gives a 72 px square.
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        icon = new ImageView(context);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(icon, new LayoutParams(size, size));
        label = new TextView(context);
        label.setTextSize(11);
        label.setGravity(Gravity.CENTER);
        label.setText(text);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The tab starts unselected, and that first scale animation goes to 1, which is already
        // the icon's scale.
        show(false);
    }

    public void onSelete() {
        show(true);
    }

    public void onSuoFang() {
        show(false);
    }

    private void show(boolean selected) {
        // Keeps the view's own selected state in step, for any state-list drawables.
        setSelected(selected);
        icon.setImageDrawable(selected ? iconSelected : iconNormal);
        label.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
        float scale = selected ? SCALE_SELECTED : 1f;
        // The animation runs from the current scale over 150 ms. Scaling does not change layout
        // size, so a 72 px icon draws at about 86 px inside its 72 px slot.
        icon.animate().scaleX(scale).scaleY(scale).setDuration(150).start();
    }
}
