/*
 * Holds one instance of each framework manager in public fields for the app to reach through
 * WISERHelper.getManage(). The fields are non-final and stay null until WISERComponent.inject
 * fills them. Injection happens when WISERHelper.Bind.Inject receives the object from
 * IWISERBind.getManage, which may return a subclass. getApplication reads WISERHelper's static
 * field, so it also returns null before Inject.
 */
package com.valtazo.library.manager;

import android.app.Application;

import com.valtazo.library.helper.WISERDisplay;
import com.valtazo.library.helper.WISERHelper;
import com.valtazo.library.manager.activity.WISERActivityManage;
import com.valtazo.library.manager.biz.WISERBizManage;
import com.valtazo.library.manager.downloader.WISERDownUploadManage;
import com.valtazo.library.manager.file.WISERFileCacheManage;
import com.valtazo.library.manager.handler.WISERHandlerExecutor;
import com.valtazo.library.manager.http.WISERHttpManage;
import com.valtazo.library.manager.job.WISERJobServiceManage;
import com.valtazo.library.manager.log.WISERLogManage;
import com.valtazo.library.manager.method.WISERMethodManage;
import com.valtazo.library.manager.permission.WISERPermissionManage;
import com.valtazo.library.manager.thread.WISERThreadPoolManage;
import com.valtazo.library.manager.toast.WISERToastManage;
import com.valtazo.library.manager.ui.WISERUIManage;

import javax.inject.Inject;

/**
 * 管理类集合，字段由 WISERManage_MembersInjector 注入
 */
public class WISERManage {

    @Inject public WISERLogManage logManger;
    @Inject public WISERToastManage toastManger;
    @Inject public WISERHandlerExecutor handlerExecutor;
    @Inject public WISERBizManage bizManage;
    @Inject public WISERActivityManage activityManage;
    @Inject public WISERDisplay display;
    @Inject public WISERHttpManage httpManage;
    @Inject public WISERThreadPoolManage threadPoolManage;
    @Inject public WISERPermissionManage permissionManage;
    @Inject public WISERFileCacheManage fileCacheManage;
    @Inject public WISERJobServiceManage jobServiceManage;
    @Inject public WISERDownUploadManage downUploadManage;
    @Inject public WISERMethodManage methodManage;
    @Inject public WISERUIManage uiManage;

    public WISERManage() {
    }

    public Application getApplication() {
        return WISERHelper.getInstance();
    }

}
