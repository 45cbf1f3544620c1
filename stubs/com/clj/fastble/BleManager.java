// Stand-in for FastBle's BleManager: finds, connects to and talks with the stand-in toy (Toy).
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.List;

public class BleManager {
    private static final BleManager INSTANCE = new BleManager();
    private Handler handler;
    private long scanTimeOut = 10000;
    private BleScanCallback scanCallback;
    private final List<BleDevice> scanResults = new ArrayList<>();
    private final Runnable scanTimeout = this::cancelScan;
    private volatile BleDevice connected;
    private BleGattCallback gattCallback;
    volatile BleNotifyCallback notifyCallback;

    public static BleManager getInstance() {
        return INSTANCE;
    }

    synchronized Handler handler() {
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    /**
     * Does nothing here, while FastBle's init keeps the application and sets up its Bluetooth
     * manager and adapter from it.
     */
    public void init(Application app) {
    }

    /**
     * Ignores its argument and only returns this for chaining, as the three setters below do too;
     * FastBle keeps these values and uses them in its connections.
     */
    public BleManager enableLog(boolean enable) {
        return this;
    }

    public BleManager setReConnectCount(int count, long interval) {
        return this;
    }

    public BleManager setConnectOverTime(long time) {
        return this;
    }

    public BleManager setOperateTimeout(int time) {
        return this;
    }

    public void initScanRule(BleScanRuleConfig config) {
        scanTimeOut = config.getScanTimeOut();
    }

    public boolean isBlueEnable() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public synchronized void scan(final BleScanCallback callback) {
        if (!isBlueEnable() || scanCallback != null) {
            handler().post(() -> callback.onScanStarted(false));
            return;
        }
        scanCallback = callback;
        scanResults.clear();
        handler().post(() -> callback.onScanStarted(true));
        final String name = Toy.name();
        if (name != null) {
            handler().post(() -> {
                if (scanCallback != callback) return;
                BleDevice device = new BleDevice(name);
                scanResults.add(device);
                callback.onLeScan(device);
                callback.onScanning(device);
            });
        }
        handler().postDelayed(scanTimeout, scanTimeOut);
    }

    public synchronized void cancelScan() {
        final BleScanCallback callback = scanCallback;
        if (callback == null) return;
        scanCallback = null;
        handler().removeCallbacks(scanTimeout);
        final List<BleDevice> results = new ArrayList<>(scanResults);
        handler().post(() -> callback.onScanFinished(results));
    }

    public void connect(final BleDevice device, final BleGattCallback callback) {
        handler().post(() -> {
            callback.onStartConnect();
            if (isBlueEnable() && device.getName().equals(Toy.name())) {
                connected = device;
                gattCallback = callback;
                // Passes null where FastBle gives the connection's BluetoothGatt.
                callback.onConnectSuccess(device, null, 0);
            } else {
                callback.onConnectFail(device, new BleException("toy not reachable: " + device.getName()));
            }
        });
    }

    public void notify(BleDevice device, String serviceUuid, String notifyUuid, final BleNotifyCallback callback) {
        if (device != null && device == connected) {
            notifyCallback = callback;
            handler().post(callback::onNotifySuccess);
        } else {
            handler().post(() -> callback.onNotifyFailure(new BleException("This device not connect!")));
        }
    }

    public void stopNotify(BleDevice device, String serviceUuid, String notifyUuid) {
        if (device != null && device == connected) notifyCallback = null;
    }

    public void write(BleDevice device, String serviceUuid, String writeUuid, final byte[] data, final BleWriteCallback callback) {
        if (device == null || device != connected) {
            handler().post(() -> callback.onWriteFailure(new BleException("This device not connect!")));
            return;
        }
        Toy.writes.add(new Toy.Write(serviceUuid, writeUuid, data.clone()));
        // Records the whole payload as one write and always reports packet 1 of 1, while FastBle
        // by default splits data longer than 20 bytes into packets and reports each one.
        handler().post(() -> callback.onWriteSuccess(1, 1, data));
    }

    public void disconnect(final BleDevice device) {
        if (device == null || device != connected) return;
        connected = null;
        notifyCallback = null;
        final BleGattCallback callback = gattCallback;
        gattCallback = null;
        handler().post(() -> callback.onDisConnected(true, device, null, 0));
    }

    public void destroy() {
        cancelScan();
        disconnect(connected);
    }
}
