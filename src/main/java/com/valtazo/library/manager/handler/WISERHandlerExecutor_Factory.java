/*
 * Dagger factory for WISERHandlerExecutor: get, provideInstance and newWISERHandlerExecutor each
 * build a fresh executor with the no-argument constructor, so every call yields its own
 * main-thread Handler.
 */
package com.valtazo.library.manager.handler;

import dagger.internal.Factory;

public final class WISERHandlerExecutor_Factory implements Factory<WISERHandlerExecutor> {
  private static final WISERHandlerExecutor_Factory INSTANCE = new WISERHandlerExecutor_Factory();

  @Override
  public WISERHandlerExecutor get() {
    return provideInstance();
  }

  public static WISERHandlerExecutor provideInstance() {
    return new WISERHandlerExecutor();
  }

  public static WISERHandlerExecutor_Factory create() {
    return INSTANCE;
  }

  public static WISERHandlerExecutor newWISERHandlerExecutor() {
    return new WISERHandlerExecutor();
  }
}
