/*
 * Holds nothing yet beyond an @Inject constructor that dependency injection calls.
 */
package com.valtazo.library.manager.ui;

import javax.inject.Inject;

public class WISERUIManage {

    @Inject
    public WISERUIManage() {
    }

}
