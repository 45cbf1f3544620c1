package com.ixvaren.everlasting_love.common.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The Kegel screen's bottom tab; same attributes and behaviour as BottomMenu.
 */
public class BottomMenu2 extends BottomMenu {

    public BottomMenu2(Context context) {
        super(context);
    }

    public BottomMenu2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
