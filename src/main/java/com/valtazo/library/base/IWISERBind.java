/*
 * WISERHelper.Bind.Inject calls both methods once: it injects the returned manager, then passes a
 * new Retrofit.Builder and stores the Retrofit returned.
 */
package com.valtazo.library.base;

import com.valtazo.library.manager.WISERManage;

import retrofit2.Retrofit;

/**
 * 框架绑定：提供管理类与 Retrofit
 */
public interface IWISERBind {

    WISERManage getManage();

    Retrofit getRetrofit(Retrofit.Builder builder);

}
