/*
 * Supplies WISERActivityManage objects to Dagger. get() builds a new one on every call, while
 * create() always returns the single shared factory held in INSTANCE.
 */
package com.valtazo.library.manager.activity;

import dagger.internal.Factory;

public final class WISERActivityManage_Factory implements Factory<WISERActivityManage> {
  private static final WISERActivityManage_Factory INSTANCE = new WISERActivityManage_Factory();

  @Override
  public WISERActivityManage get() {
    return provideInstance();
  }

  public static WISERActivityManage provideInstance() {
    return new WISERActivityManage();
  }

  public static WISERActivityManage_Factory create() {
    return INSTANCE;
  }

  public static WISERActivityManage newWISERActivityManage() {
    return new WISERActivityManage();
  }
}
