/*
 * Dagger factory for WISERJobServiceManage; since the constructor takes nothing, get,
 * provideInstance and newWISERJobServiceManage each return a new object, and create hands back the
 * single static factory instance.
 */
package com.valtazo.library.manager.job;

import dagger.internal.Factory;

public final class WISERJobServiceManage_Factory implements Factory<WISERJobServiceManage> {
  private static final WISERJobServiceManage_Factory INSTANCE = new WISERJobServiceManage_Factory();

  @Override
  public WISERJobServiceManage get() {
    return provideInstance();
  }

  public static WISERJobServiceManage provideInstance() {
    return new WISERJobServiceManage();
  }

  public static WISERJobServiceManage_Factory create() {
    return INSTANCE;
  }

  public static WISERJobServiceManage newWISERJobServiceManage() {
    return new WISERJobServiceManage();
  }
}
