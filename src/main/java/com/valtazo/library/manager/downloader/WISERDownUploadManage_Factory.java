/*
 * Dagger factory for WISERDownUploadManage: create() hands out one shared, stateless factory, and
 * each get() builds a new instance through the empty constructor.
 */
package com.valtazo.library.manager.downloader;

import dagger.internal.Factory;

public final class WISERDownUploadManage_Factory implements Factory<WISERDownUploadManage> {
  private static final WISERDownUploadManage_Factory INSTANCE = new WISERDownUploadManage_Factory();

  @Override
  public WISERDownUploadManage get() {
    return new WISERDownUploadManage();
  }

  public static WISERDownUploadManage_Factory create() {
    return INSTANCE;
  }
}
