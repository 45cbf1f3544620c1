/*
 * Dagger factory for WISERMethodManage: get, provideInstance and newWISERMethodManage each call
 * its no-argument constructor to make a new instance, and create returns the one static factory
 * object.
 */
package com.valtazo.library.manager.method;

import dagger.internal.Factory;

public final class WISERMethodManage_Factory implements Factory<WISERMethodManage> {
  private static final WISERMethodManage_Factory INSTANCE = new WISERMethodManage_Factory();

  @Override
  public WISERMethodManage get() {
    return provideInstance();
  }

  public static WISERMethodManage provideInstance() {
    return new WISERMethodManage();
  }

  public static WISERMethodManage_Factory create() {
    return INSTANCE;
  }

  public static WISERMethodManage newWISERMethodManage() {
    return new WISERMethodManage();
  }
}
