// Stand-in for FlycoDialog's OnOperItemClickL: an ActionSheetDialog item was tapped.
package com.flyco.dialog.listener;

import android.widget.AdapterView;
import android.view.View;

public interface OnOperItemClickL {
    void onOperItemClick(AdapterView<?> parent, View view, int position, long id);
}
