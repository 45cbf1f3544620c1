/*
 * Empty apart from its @Inject constructor, which lets the injector create it.
 */
package com.valtazo.library.manager.toast;

import javax.inject.Inject;

public class WISERToastManage {

    @Inject
    public WISERToastManage() {
    }

}
