/*
 * Pairs an IWISERBiz with its runtime class, read once from biz.getClass() at construction;
 * passing a null biz throws there.
 */
package com.valtazo.library.model;

import com.valtazo.library.base.IWISERBiz;

/**
 * 组件及其类，按类登记在 WISERBizManage 中
 */
public class WISERBizModel {

    public final Class<? extends IWISERBiz> clazz;
    public final IWISERBiz biz;

    public WISERBizModel(IWISERBiz biz) {
        this.biz = biz;
        this.clazz = biz.getClass();
    }

}
