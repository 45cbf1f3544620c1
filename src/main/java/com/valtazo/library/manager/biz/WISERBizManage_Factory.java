/*
 * Dagger factory for WISERBizManage. Every get(), provideInstance() or newWISERBizManage() call
 * constructs a fresh object, and create() returns the single shared factory in INSTANCE.
 */
package com.valtazo.library.manager.biz;

import dagger.internal.Factory;

public final class WISERBizManage_Factory implements Factory<WISERBizManage> {
  private static final WISERBizManage_Factory INSTANCE = new WISERBizManage_Factory();

  @Override
  public WISERBizManage get() {
    return provideInstance();
  }

  public static WISERBizManage provideInstance() {
    return new WISERBizManage();
  }

  public static WISERBizManage_Factory create() {
    return INSTANCE;
  }

  public static WISERBizManage newWISERBizManage() {
    return new WISERBizManage();
  }
}
