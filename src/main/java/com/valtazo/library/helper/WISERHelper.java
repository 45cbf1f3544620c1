/*
 * Static entry point that holds the Application, the injected WISERManage and a Retrofit for the
 * whole app. All three getters return null until Bind.Inject has run. setWiserBind must come
 * before Inject, because Inject calls the bind's two methods directly and a null bind throws
 * NullPointerException.
 */
package com.valtazo.library.helper;

import android.app.Application;

import com.valtazo.library.base.IWISERBind;
import com.valtazo.library.config.IWISERConfig;
import com.valtazo.library.manager.WISERComponent;
import com.valtazo.library.manager.WISERManage;

import retrofit2.Retrofit;

/**
 * 框架入口：newBind().setWiserBind(bind).Inject(application, isDebug)
 */
public class WISERHelper {

    private static Application application;
    private static WISERManage manage;
    private static Retrofit retrofit;

    public static Application getInstance() {
        return application;
    }

    public static WISERManage getManage() {
        return manage;
    }

    public static Retrofit retrofit() {
        return retrofit;
    }

    public static Bind newBind() {
        return new Bind();
    }

    public static class Bind {

        private IWISERBind wiserBind;

        public Bind setWiserBind(IWISERBind wiserBind) {
            this.wiserBind = wiserBind;
            return this;
        }

        public void Inject(Application application, boolean isDebug) {
            // The debug flag is set first, so code that the injection or Retrofit setup reaches
            // can already read it.
            IWISERConfig.IS_DEBUG = isDebug;
            WISERHelper.application = application;
            manage = WISERComponent.inject(wiserBind.getManage());
            retrofit = wiserBind.getRetrofit(new Retrofit.Builder());
        }
    }

}
