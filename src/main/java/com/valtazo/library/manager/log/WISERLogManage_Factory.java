/*
 * Dagger factory for WISERLogManage: every get, provideInstance or newWISERLogManage call makes a
 * new logger via the empty constructor; create returns the shared factory.
 */
package com.valtazo.library.manager.log;

import dagger.internal.Factory;

public final class WISERLogManage_Factory implements Factory<WISERLogManage> {
  private static final WISERLogManage_Factory INSTANCE = new WISERLogManage_Factory();

  @Override
  public WISERLogManage get() {
    return provideInstance();
  }

  public static WISERLogManage provideInstance() {
    return new WISERLogManage();
  }

  public static WISERLogManage_Factory create() {
    return INSTANCE;
  }

  public static WISERLogManage newWISERLogManage() {
    return new WISERLogManage();
  }
}
