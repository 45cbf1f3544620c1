// Stand-in for SmartRefreshLayout's header factory: builds the header view of every SmartRefreshLayout.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;
import android.view.View;

public interface DefaultRefreshHeaderCreator {
    View createRefreshHeader(Context context, RefreshLayout layout);
}
