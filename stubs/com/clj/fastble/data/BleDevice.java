// Stand-in for FastBle's BleDevice: a scanned device, known by its advertised name.
package com.clj.fastble.data;

public class BleDevice {
    private final String name;

    public BleDevice(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
