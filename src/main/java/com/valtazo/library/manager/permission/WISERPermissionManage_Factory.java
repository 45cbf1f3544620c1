/*
 * Dagger factory for WISERPermissionManage; get, provideInstance and newWISERPermissionManage each
 * build a new manager with its own empty callback map, so pending callbacks are not shared between
 * instances.
 */
package com.valtazo.library.manager.permission;

import dagger.internal.Factory;

public final class WISERPermissionManage_Factory implements Factory<WISERPermissionManage> {
  private static final WISERPermissionManage_Factory INSTANCE = new WISERPermissionManage_Factory();

  @Override
  public WISERPermissionManage get() {
    return provideInstance();
  }

  public static WISERPermissionManage provideInstance() {
    return new WISERPermissionManage();
  }

  public static WISERPermissionManage_Factory create() {
    return INSTANCE;
  }

  public static WISERPermissionManage newWISERPermissionManage() {
    return new WISERPermissionManage();
  }
}
