/*
 * Defines no state or methods; the @Inject constructor makes it injectable.
 */
package com.valtazo.library.manager.method;

import javax.inject.Inject;

public class WISERMethodManage {

    @Inject
    public WISERMethodManage() {
    }

}
