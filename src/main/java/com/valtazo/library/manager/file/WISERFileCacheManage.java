/*
 * Has no fields or methods; dependency injection creates it through the @Inject constructor.
 */
package com.valtazo.library.manager.file;

import javax.inject.Inject;

public class WISERFileCacheManage {

    @Inject
    public WISERFileCacheManage() {
    }

}
