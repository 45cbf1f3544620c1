/*
 * Dagger factory for WISERUIManage: create() gives the single shared factory; get() builds a new
 * instance every time.
 */
package com.valtazo.library.manager.ui;

import dagger.internal.Factory;

public final class WISERUIManage_Factory implements Factory<WISERUIManage> {
  private static final WISERUIManage_Factory INSTANCE = new WISERUIManage_Factory();

  @Override
  public WISERUIManage get() {
    return new WISERUIManage();
  }

  public static WISERUIManage_Factory create() {
    return INSTANCE;
  }
}
