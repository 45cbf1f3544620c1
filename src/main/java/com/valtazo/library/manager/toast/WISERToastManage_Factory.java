/*
 * Dagger factory for WISERToastManage: one static factory comes from create(), and each get()
 * builds a new WISERToastManage through its constructor.
 */
package com.valtazo.library.manager.toast;

import dagger.internal.Factory;

public final class WISERToastManage_Factory implements Factory<WISERToastManage> {
  private static final WISERToastManage_Factory INSTANCE = new WISERToastManage_Factory();

  @Override
  public WISERToastManage get() {
    return new WISERToastManage();
  }

  public static WISERToastManage_Factory create() {
    return INSTANCE;
  }
}
