/*
 * Dagger factory for WISERHttpManage; the class takes no dependencies, so each get,
 * provideInstance or newWISERHttpManage call returns a new instance, while create returns the one
 * shared factory.
 */
package com.valtazo.library.manager.http;

import dagger.internal.Factory;

public final class WISERHttpManage_Factory implements Factory<WISERHttpManage> {
  private static final WISERHttpManage_Factory INSTANCE = new WISERHttpManage_Factory();

  @Override
  public WISERHttpManage get() {
    return provideInstance();
  }

  public static WISERHttpManage provideInstance() {
    return new WISERHttpManage();
  }

  public static WISERHttpManage_Factory create() {
    return INSTANCE;
  }

  public static WISERHttpManage newWISERHttpManage() {
    return new WISERHttpManage();
  }
}
