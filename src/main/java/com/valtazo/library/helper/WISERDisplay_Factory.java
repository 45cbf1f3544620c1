/*
 * Dagger Factory; create() always returns the one shared factory, while each get() builds a new
 * WISERDisplay.
 */
package com.valtazo.library.helper;

import dagger.internal.Factory;

public final class WISERDisplay_Factory implements Factory<WISERDisplay> {
  private static final WISERDisplay_Factory INSTANCE = new WISERDisplay_Factory();

  @Override
  public WISERDisplay get() {
    return new WISERDisplay();
  }

  public static WISERDisplay_Factory create() {
    return INSTANCE;
  }
}
