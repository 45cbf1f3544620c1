/*
 * Carries no state or behaviour; its @Inject constructor lets dependency injection create it.
 */
package com.valtazo.library.manager.activity;

import javax.inject.Inject;

public class WISERActivityManage {

    @Inject
    public WISERActivityManage() {
    }

}
