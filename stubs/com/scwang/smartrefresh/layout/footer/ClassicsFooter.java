// Stand-in for SmartRefreshLayout's ClassicsFooter: the app's footer creator names it, but the layout stand-in shows no load-more footer.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.widget.FrameLayout;

public class ClassicsFooter extends FrameLayout {

    public ClassicsFooter(Context context) {
        super(context);
    }

    public ClassicsFooter setDrawableSize(float dp) {
        return this;
    }
}
