/*
 * Fills every @Inject field of a WISERManage from fourteen dagger factories. Each inject call
 * builds a new members injector, injects the given object and returns that same object. The
 * generic type returns the caller's WISERManage subclass without a cast. The factories are passed
 * in the same order as WISERManage declares its injected fields.
 */
package com.valtazo.library.manager;

import com.valtazo.library.helper.WISERDisplay_Factory;
import com.valtazo.library.manager.activity.WISERActivityManage_Factory;
import com.valtazo.library.manager.biz.WISERBizManage_Factory;
import com.valtazo.library.manager.downloader.WISERDownUploadManage_Factory;
import com.valtazo.library.manager.file.WISERFileCacheManage_Factory;
import com.valtazo.library.manager.handler.WISERHandlerExecutor_Factory;
import com.valtazo.library.manager.http.WISERHttpManage_Factory;
import com.valtazo.library.manager.job.WISERJobServiceManage_Factory;
import com.valtazo.library.manager.log.WISERLogManage_Factory;
import com.valtazo.library.manager.method.WISERMethodManage_Factory;
import com.valtazo.library.manager.permission.WISERPermissionManage_Factory;
import com.valtazo.library.manager.thread.WISERThreadPoolManage_Factory;
import com.valtazo.library.manager.toast.WISERToastManage_Factory;
import com.valtazo.library.manager.ui.WISERUIManage_Factory;

/**
 * Hand-written in place of the dagger component (no annotation processor runs): wires the
 * factories into WISERManage_MembersInjector.
 */
public final class WISERComponent {

    private WISERComponent() {
    }

    public static <M extends WISERManage> M inject(M manage) {
        WISERManage_MembersInjector.create(WISERLogManage_Factory.create(), WISERToastManage_Factory.create(),
                WISERHandlerExecutor_Factory.create(), WISERBizManage_Factory.create(),
                WISERActivityManage_Factory.create(), WISERDisplay_Factory.create(),
                WISERHttpManage_Factory.create(), WISERThreadPoolManage_Factory.create(),
                WISERPermissionManage_Factory.create(), WISERFileCacheManage_Factory.create(),
                WISERJobServiceManage_Factory.create(), WISERDownUploadManage_Factory.create(),
                WISERMethodManage_Factory.create(), WISERUIManage_Factory.create()).injectMembers(manage);
        // Returns the argument itself, now filled, not a copy.
        return manage;
    }

}
