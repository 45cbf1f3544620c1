/*
 * Dagger factory for WISERThreadPoolManage: create() returns one shared static instance, and each
 * get() makes a new WISERThreadPoolManage, so callers do not share one.
 */
package com.valtazo.library.manager.thread;

import dagger.internal.Factory;

public final class WISERThreadPoolManage_Factory implements Factory<WISERThreadPoolManage> {
  private static final WISERThreadPoolManage_Factory INSTANCE = new WISERThreadPoolManage_Factory();

  @Override
  public WISERThreadPoolManage get() {
    return new WISERThreadPoolManage();
  }

  public static WISERThreadPoolManage_Factory create() {
    return INSTANCE;
  }
}
