package com.ixvaren.everlasting_love.common.tencent.contact;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The title bar of a contact screen; its title is set in the layout.
 */
public class TitleBarLayout extends RelativeLayout {
    public TitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
