// Stand-in for SmartRefreshLayout's ClassicsHeader: a centred spinner shown while pulling and refreshing.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class ClassicsHeader extends FrameLayout {
    public ClassicsHeader(Context context) {
        super(context);
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        addView(new ProgressBar(context), new LayoutParams(size, size, Gravity.CENTER));
    }
}
