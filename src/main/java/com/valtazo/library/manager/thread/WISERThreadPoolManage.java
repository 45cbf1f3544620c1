/*
 * No state or behaviour; the injectable constructor lets dependency injection supply it.
 */
package com.valtazo.library.manager.thread;

import javax.inject.Inject;

public class WISERThreadPoolManage {

    @Inject
    public WISERThreadPoolManage() {
    }

}
