// Stand-in for the Bluetooth toy that FastBle talks to: advertised under the name in system property
// "everlasting.toy" (none set: no toy is found); it records the writes it gets and sends the notify values a run supplies.
package com.clj.fastble;

import com.clj.fastble.callback.BleNotifyCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Toy {
    public static final String NAME_PROPERTY = "everlasting.toy";
    public static final List<Write> writes = new CopyOnWriteArrayList<>();

    public static String name() {
        return System.getProperty(NAME_PROPERTY);
    }

    /** Delivers value on the main thread to the current notify subscriber, if any. */
    public static void notifyValue(final byte[] value) {
        BleManager.getInstance().handler().post(() -> {
            BleNotifyCallback callback = BleManager.getInstance().notifyCallback;
            if (callback != null) callback.onCharacteristicChanged(value);
        });
    }

    public static final class Write {
        public final String service;
        public final String characteristic;
        public final byte[] data;

        Write(String service, String characteristic, byte[] data) {
            this.service = service;
            this.characteristic = characteristic;
            this.data = data;
        }
    }
}
