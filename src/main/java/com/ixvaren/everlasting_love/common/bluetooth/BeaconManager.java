/*
 * Process-wide singleton that sends commands as non-connectable BLE advertisements carrying
 * manufacturer data. Each startAdvertising first stops the previous advertisement, so only the
 * latest payload is on air. Both methods synchronize on the instance, so the advertiser and
 * callback fields change together. Call setContext before use; without it the default adapter is
 * used.
 */
package com.ixvaren.everlasting_love.common.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;
import android.util.Log;

/**
 * 以 BLE 广播（厂商数据）向无连接的设备发送指令，同一时间只发一条广播。
 */
public class BeaconManager {
    private static final BeaconManager INSTANCE = new BeaconManager();
    private Context context;
    private BluetoothLeAdvertiser advertiser;
    private AdvertiseCallback callback;

    public static BeaconManager getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        // Keeps the application context, so the singleton does not hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    public synchronized void startAdvertising(int manufacturerId, byte[] payload) {
        stopAdvertising();
        BluetoothAdapter adapter = context == null ? BluetoothAdapter.getDefaultAdapter()
                : ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        advertiser = adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeAdvertiser();
        // With no adapter, Bluetooth turned off, or no LE advertising support, nothing is sent and
        // no error is reported.
        if (advertiser == null) {
            return;
        }
        AdvertiseSettings settings = new AdvertiseSettings.Builder()
                .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY)
                .setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH)
                .setConnectable(false)
                .setTimeout(0)
                .build();
        AdvertiseData data = new AdvertiseData.Builder()
                .addManufacturerData(manufacturerId, payload)
                .build();
        // A new callback is made for each start because stopAdvertising identifies the
        // advertisement by this exact object.
        callback = new AdvertiseCallback() {
            @Override
            public void onStartFailure(int errorCode) {
                Log.e("BeaconManager", "advertising failed: " + errorCode);
            }
        };
        advertiser.startAdvertising(settings, data, callback);
    }

    public synchronized void stopAdvertising() {
        if (advertiser != null && callback != null) {
            advertiser.stopAdvertising(callback);
        }
        callback = null;
    }
}
