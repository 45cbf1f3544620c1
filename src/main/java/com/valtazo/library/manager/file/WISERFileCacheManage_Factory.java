/*
 * Dagger factory for WISERFileCacheManage: create() always returns the same static factory, and
 * every get() call constructs a separate new instance.
 */
package com.valtazo.library.manager.file;

import dagger.internal.Factory;

public final class WISERFileCacheManage_Factory implements Factory<WISERFileCacheManage> {
  private static final WISERFileCacheManage_Factory INSTANCE = new WISERFileCacheManage_Factory();

  @Override
  public WISERFileCacheManage get() {
    return new WISERFileCacheManage();
  }

  public static WISERFileCacheManage_Factory create() {
    return INSTANCE;
  }
}
