/*
 * Empty class; its @Inject constructor lets WISERDisplay_Factory create it for
 * WISERManage.display.
 */
package com.valtazo.library.helper;

import javax.inject.Inject;

public class WISERDisplay {

    @Inject
    public WISERDisplay() {
    }

}
