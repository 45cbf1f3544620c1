// Stand-in for SmartRefreshLayout's footer factory: builds the footer view of every SmartRefreshLayout.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;
import android.view.View;

public interface DefaultRefreshFooterCreator {
    View createRefreshFooter(Context context, RefreshLayout layout);
}
