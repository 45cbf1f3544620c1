// Stand-in for SuperAdapter's OnItemClickListener: a row of a SuperAdapter was tapped.
package org.byteam.superadapter;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View itemView, int viewType, int position);
}
