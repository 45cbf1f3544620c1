/*
 * Holds no state or behaviour; the @Inject constructor lets the injector build it.
 */
package com.valtazo.library.manager.downloader;

import javax.inject.Inject;

public class WISERDownUploadManage {

    @Inject
    public WISERDownUploadManage() {
    }

}
