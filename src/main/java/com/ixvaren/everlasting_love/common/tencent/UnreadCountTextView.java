/*
 * Badge view that builds its red rounded background in code, so a layout only has to place it and
 * set the count as its text.
 */
package com.ixvaren.everlasting_love.common.tencent;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.ixvaren.everlasting_love.R;

/**
 * 未读数角标：红色圆角底上的数字
 */
public class UnreadCountTextView extends TextView {

    public UnreadCountTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable badge = new GradientDrawable();
        badge.setColor(getResources().getColor(R.color.red));
        // A 9dp radius is half the 18dp minimum height, so a single digit makes a circle and
        // longer counts make a pill.
        badge.setCornerRadius(9 * density);
        setBackground(badge);
        setGravity(Gravity.CENTER);
        setMinWidth((int) (18 * density));
        setMinHeight((int) (18 * density));
        setPadding((int) (4 * density), 0, (int) (4 * density), 0);
    }
}
