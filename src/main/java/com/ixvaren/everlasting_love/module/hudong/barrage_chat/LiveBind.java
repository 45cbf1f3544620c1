/*
 * Binds the live module by handing out a new LiveManage on each getManage call; getRetrofit
 * ignores the builder and returns null.
 */
package com.ixvaren.everlasting_love.module.hudong.barrage_chat;

import com.valtazo.library.base.IWISERBind;
import com.valtazo.library.manager.WISERManage;

import retrofit2.Retrofit;

public class LiveBind implements IWISERBind {

    @Override
    public WISERManage getManage() {
        return new LiveManage();
    }

    @Override
    public Retrofit getRetrofit(Retrofit.Builder builder) {
        return null;
    }
}
