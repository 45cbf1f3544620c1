// Stand-in for SmartRefreshLayout's ClassicsFooter: a centred spinner shown while more is loading.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class ClassicsFooter extends FrameLayout {
    private final ProgressBar spinner;

    public ClassicsFooter(Context context) {
        super(context);
        spinner = new ProgressBar(context);
        addView(spinner);
        setDrawableSize(20);
    }

    public ClassicsFooter setDrawableSize(float dp) {
        int size = (int) (dp * getResources().getDisplayMetrics().density);
        spinner.setLayoutParams(new LayoutParams(size, size, Gravity.CENTER));
        return this;
    }
}
