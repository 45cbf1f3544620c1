/*
 * Shows the user's devices as a one-column list, keeps that list in step with a saved cache and a
 * server, and opens the Function control screen for the row the user taps. deviceArr holds every
 * device, keyed either by one of three fixed local keys or by a server barcode. After each change
 * it is saved through ListDataSave as the only element of trainFinishArr, and deviceList, the
 * adapter's data, is rebuilt from it. A tap may ask for Bluetooth, permissions and GPS, then scan
 * for 3 seconds for a peripheral whose name contains KGL or WB, connect, and subscribe to a
 * characteristic whose values are rebroadcast locally as PressureBroadcast. Visitor logins see
 * only the three local devices, while logged-in users fetch, add, rename and delete barcode
 * devices through server calls and local broadcasts.
 */
package com.ixvaren.everlasting_love.module.quwan;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.cunoraz.gifview.library.GifView;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.flyco.dialog.widget.NormalDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.ixvaren.everlasting_love.Function;
import com.ixvaren.everlasting_love.MuSeApplication;
import com.ixvaren.everlasting_love.R;
import com.ixvaren.everlasting_love.base.BaseFragment;
import com.ixvaren.everlasting_love.common.adapter.DeviceAdapter;
import com.ixvaren.everlasting_love.common.bean.Device;
import com.ixvaren.everlasting_love.common.utils.ButtonUtils;
import com.ixvaren.everlasting_love.common.utils.DialogUtil;
import com.ixvaren.everlasting_love.common.utils.EditDialog;
import com.ixvaren.everlasting_love.common.utils.HttpRequestUtil;
import com.ixvaren.everlasting_love.common.utils.ListDataSave;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 玩法页面
 */
public class QuWanFragment extends BaseFragment {

    /**
     * Visitors get the local device picker from this button and logged-in users get ScanActivity;
     * see initEvents.
     */
    private ImageButton addDevice;
    /**
     * Single-column device list, hidden and replaced by addDeviceTip whenever the code finds
     * deviceArr empty.
     */
    RecyclerView recyclerView;

    /**
     * Persistent store opened under the name "ad_love"; the device map is read and written only
     * under the key "AllDevice".
     */
    ListDataSave dataSave;
    /**
     * All known devices by key: "vibrator_egg", "vibrator_spear" and "masturbation_cup" for
     * locally added ones, or the server's BarCode for scanned ones. Local entries hold
     * device_name, Title and Wireless. Server entries hold deviceid, Title, Pics, Func, ClassicId
     * (a JSON array as text) and Wireless. Each change is followed by a save and a rebuild of
     * deviceList.
     */
    Map<String, Map<String, String>> deviceArr;
    /**
     * Wrapper used to save deviceArr: it is cleared and given deviceArr as its only element before
     * every save, so the stored list never holds more than one map.
     */
    List<Map<String, Map<String, String>>> trainFinishArr;
    /**
     * Rows shown by the adapter, rebuilt from deviceArr after changes. It is cleared and refilled
     * in place rather than reassigned, and notifyDataSetChanged follows.
     */
    List<Device> deviceList = new ArrayList<>();
    /**
     * Created in init from deviceList; initEvents attaches the tap and long-press handlers to it,
     * so init has to run before initEvents.
     */
    DeviceAdapter adapter;

    /**
     * Animated hint that is played while the list is empty and paused once a device is shown.
     */
    GifView cristinaDevice;
    /**
     * Empty-state panel shown in place of recyclerView.
     */
    RelativeLayout addDeviceTip;

    /**
     * Row the user last tapped. It is stored before the fast-click check so that onActivityResult
     * can repeat the same routing for this row after the Bluetooth enable request returns.
     */
    private int devicePosition;
    /**
     * The first filter takes QuWanAction and updateDeviceList for localReceiver, the second takes
     * DeviceUpdate for localReceiver2.
     */
    private IntentFilter intentFilter, intentFilter2;
    /**
     * Registered in init and unregistered in onDestroyView; these two calls have to stay paired.
     */
    private LocalReceiver localReceiver;
    private LocalReceiver2 localReceiver2;
    /**
     * Registers both receivers and also sends PressureBroadcast from notifyKegel.
     */
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Delete confirmation dialog. showTipDialog replaces it on every call, and its button handlers
     * are set on the new instance right after.
     */
    private NormalDialog dialog;
    /**
     * Button labels for showTipDialog, index 0 cancel and index 1 confirm. The long-press and
     * selectDevice handlers declare their own local arrays with this name.
     */
    private String[] mStringBts;
    /**
     * Spinner shown while a connection is attempted. It is dismissed on scan timeout, on connect
     * failure or success, on a denied permission, and on return from location settings with GPS
     * still off.
     */
    private KProgressHUD kProgressHUD;

    /**
     * First scanned peripheral whose name matched. It is set to null before each attempt so the
     * scan timeout can tell that nothing was found.
     */
    private BleDevice connectBleDevice;
    // Failed connects to connectBleDevice since the scan matched it.
    private int connectFailures;
    /**
     * Stops the scan after 3000 ms. It is cancelled and set to null as soon as a match is found.
     */
    private Timer scanTimer;

    /**
     * Binds the views that init and initEvents use, so it has to run before them.
     */
    @Override
    protected void findView(View view) {
        recyclerView = view.findViewById(R.id.device_list);
        cristinaDevice = view.findViewById(R.id.cristina_device);
        addDevice = view.findViewById(R.id.add_device);
        addDeviceTip = view.findViewById(R.id.addDeviceTip);
    }

    /**
     * Left empty; the list is loaded in init and refreshed through LocalReceiver and
     * LocalReceiver2.
     */
    @Override
    protected void loadData() {

    }

    @Override
    protected int setViewId() {
        // Layout that holds device_list, cristina_device, add_device and addDeviceTip.
        return R.layout.fragment_qu_wan;
    }

    /**
     * Loads the cached device map and shows its local entries at once. It then either refreshes
     * from the server (logged in) or trims the map to local devices (visitor), and finally wires
     * up the list and the two local receivers.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        // Turning dark font off gives light status bar icons.
        ImmersionBar.with(getActivity())
                .statusBarDarkFont(false)
                .init();

        dataSave = new ListDataSave(getContext(), "ad_love");
        // Cancel and confirm labels, in the order showTipDialog passes to btnText.
        mStringBts = new String[2];
        mStringBts[0] = getContext().getString(R.string.quxiao);
        mStringBts[1] = getContext().getString(R.string.queding);

        // An empty list means nothing was saved yet, so a new empty map is used. Otherwise the
        // saved map at index 0 becomes deviceArr and is changed in place from here on.
        trainFinishArr = dataSave.getDataList("AllDevice");
        if (trainFinishArr.isEmpty()) {
            deviceArr = new HashMap<>();
        } else {
            deviceArr = trainFinishArr.get(0);
        }

        // Only the three local keys get a row here; cached barcode entries appear once
        // getDeviceList returns. For a cache holding vibrator_egg and one barcode, deviceList
        // starts with a single row whose title comes from device_name.
        for (String key : deviceArr.keySet()) {
            switch (key) {
                case "vibrator_egg":
                    deviceList.add(new Device(deviceArr.get("vibrator_egg").get("device_name"), R.mipmap.ic_device_wendy, "vibrator_egg", "2.4g", deviceArr.get("vibrator_egg").get("device_name")));
                    break;
                case "vibrator_spear":
                    deviceList.add(new Device(deviceArr.get("vibrator_spear").get("device_name"), R.mipmap.ic_device_mona, "vibrator_spear", "2.4g", deviceArr.get("vibrator_spear").get("device_name")));
                    break;
                case "masturbation_cup":
                    deviceList.add(new Device(deviceArr.get("masturbation_cup").get("device_name"), R.mipmap.ic_device_biu, "masturbation_cup", "2.4g", deviceArr.get("masturbation_cup").get("device_name")));
                    break;
            }
        }

        // In the logged-in branch, getDeviceList's callback decides between list and empty panel.
        // Visitors work from the cache alone and get that decision just below.
        if (!MuSeApplication.isVisitorsLogin) {
            getDeviceList();

            //调教助手模块
            getAssistant();
        } else {
            // Visitor branch: shows the visitor-mode notice through DialogUtil.
            DialogUtil.dialogTimeout(getContext(), getContext().getResources().getString(R.string.djmode), null);

            if (!deviceArr.isEmpty()) {
                // Keys are copied to a separate list first, because removing entries from a
                // standard Java map while iterating its own keySet throws
                // ConcurrentModificationException.
                List<String> list = new ArrayList<>();
                for (String key : deviceArr.keySet()) {
                    list.add(key);
                }
                for (String key : list) {
                    // Keeps only keys that contain one of the three local names. Barcode entries
                    // are dropped from memory, and the next save writes the trimmed map.
                    if (!(key.contains("vibrator_egg") || key.contains("vibrator_spear") || key.contains("masturbation_cup"))) {
                        deviceArr.remove(key);
                    }
                }
            }

            // With no local devices the list is hidden and the empty panel and animation are
            // shown.
            if (deviceArr.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
                addDeviceTip.setVisibility(View.VISIBLE);
                if (!cristinaDevice.isPlaying()) {
                    cristinaDevice.play();
                }
            }
        }

        // A span count of 1 gives a single column.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
        recyclerView.setLayoutManager(layoutManager);
        // Built after deviceList is filled, so the first layout already shows the cached local
        // devices.
        adapter = new DeviceAdapter(getContext(), deviceList);
        recyclerView.setAdapter(adapter);

        //注册广播接收器(只能动态注册)
        localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        // LocalReceiver acts only on updateDeviceList. QuWanAction passes this filter but is
        // ignored there.
        intentFilter = new IntentFilter();
        intentFilter.addAction("QuWanAction");
        intentFilter.addAction("updateDeviceList");

        localReceiver = new LocalReceiver();
        //(注册)绑定接收器容器
        localBroadcastManager.registerReceiver(localReceiver, intentFilter);

        //(二维码更新)注册广播接收器(只能动态注册)
        intentFilter2 = new IntentFilter();
        // DeviceUpdate carries a scanned barcode in the extra DeviceUpdateData; LocalReceiver2
        // registers it with the server.
        intentFilter2.addAction("DeviceUpdate");

        localReceiver2 = new LocalReceiver2();
        //(注册)绑定接收器容器
        localBroadcastManager.registerReceiver(localReceiver2, intentFilter2);
    }

    //获取登录用户设备列表(vibrator_egg--蛋跳2,vibrator_spear--矛振动)
    private void getDeviceList() {
        // Fetches the logged-in user's devices. When the reply's result is true, the map is
        // rebuilt as local keys plus one entry per server device, saved and shown; otherwise the
        // server's msg is shown.
        HttpRequestUtil.httpGetRequest("/index.php?g=App&m=Diyapp&a=getdevicelist", true, new HttpRequestUtil.ResponseListener() {
            @Override
            public void getResponseData(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // Status lives in the nested response object, with result as a boolean and msg
                    // as text.
                    JSONObject object1 = object.getJSONObject("response");
                    Boolean code = object1.getBoolean("result");
                    String msg = object1.getString("msg");

                    if (code) {
                        // deviceList sits at the top level of the reply, beside response rather
                        // than inside it.
                        JSONArray devices = object.getJSONArray("deviceList");

                        // Every non-local key is dropped before the server list is added back, so
                        // a device removed on the server disappears here while local entries
                        // survive the refresh.
                        if (!deviceArr.isEmpty()) {
                            List<String> list = new ArrayList<>();
                            for (String key : deviceArr.keySet()) {
                                list.add(key);
                            }
                            for (String key : list) {
                                if (!(key.contains("vibrator_egg") || key.contains("vibrator_spear") || key.contains("masturbation_cup"))) {
                                    deviceArr.remove(key);
                                }
                            }
                        }

                        for (int i = 0; i < devices.length(); i++) {
                            JSONObject deviceJSONObj = (JSONObject) devices.get(i);
                            Map<String, String> dev = new HashMap<>();
                            // Id is read as an int and stored as text, since every value in these
                            // maps is a String.
                            dev.put("deviceid", "" + deviceJSONObj.getInt("Id"));
                            dev.put("Title", deviceJSONObj.getString("Title"));
                            dev.put("Pics", deviceJSONObj.getString("Pics"));
                            dev.put("Func", deviceJSONObj.getString("Func"));
                            // ClassicId is kept as the array's JSON text, for example [1,2].
                            dev.put("ClassicId", deviceJSONObj.getJSONArray("ClassicId").toString());
                            dev.put("Wireless", deviceJSONObj.getString("Wireless"));
                            // Entries are keyed by BarCode. If the reply holds two devices with
                            // the same barcode, only the later one is kept.
                            deviceArr.put(deviceJSONObj.getString("BarCode"), dev);
                        }

                        // Saves the map: the list is reduced to one element, deviceArr, and
                        // written under AllDevice.
                        trainFinishArr.clear();
                        trainFinishArr.add(deviceArr);
                        dataSave.setDataList("AllDevice", trainFinishArr);

                        // This rebuild also creates rows for barcode keys through the default
                        // branch, which init does not.
                        if (!deviceArr.isEmpty()) {
                            recyclerView.setVisibility(View.VISIBLE);
                            addDeviceTip.setVisibility(View.GONE);
                            if (cristinaDevice.isPlaying()) {
                                cristinaDevice.pause();
                            }
                            deviceList.clear();
                            for (String key : deviceArr.keySet()) {
                                switch (key) {
                                    case "vibrator_egg":
                                        deviceList.add(new Device(deviceArr.get("vibrator_egg").get("device_name"), R.mipmap.ic_device_wendy, "vibrator_egg", "2.4g", deviceArr.get("vibrator_egg").get("device_name")));
                                        break;
                                    case "vibrator_spear":
                                        deviceList.add(new Device(deviceArr.get("vibrator_spear").get("device_name"), R.mipmap.ic_device_mona, "vibrator_spear", "2.4g", deviceArr.get("vibrator_spear").get("device_name")));
                                        break;
                                    case "masturbation_cup":
                                        deviceList.add(new Device(deviceArr.get("masturbation_cup").get("device_name"), R.mipmap.ic_device_biu, "masturbation_cup", "2.4g", deviceArr.get("masturbation_cup").get("device_name")));
                                        break;
                                    // For a barcode key such as "A1", the row gets deviceid,
                                    // Title, Pics, Func and Wireless from that entry and "A1" as
                                    // which_device. The tap handler later reads Wireless to decide
                                    // whether to use BLE.
                                    default:
                                        Device device = new Device();
                                        device.setDeviceid(deviceArr.get(key).get("deviceid"));
                                        device.setTitle(deviceArr.get(key).get("Title"));
                                        device.setPics(deviceArr.get(key).get("Pics"));
                                        device.setFunc(deviceArr.get(key).get("Func"));
                                        device.setWireless(deviceArr.get(key).get("Wireless"));
                                        device.setWhich_device(key);
                                        deviceList.add(device);
                                        break;
                                }
                            }
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            addDeviceTip.setVisibility(View.VISIBLE);
                            if (!cristinaDevice.isPlaying()) {
                                cristinaDevice.play();
                            }
                        }

                        adapter.notifyDataSetChanged();
                    } else {
                        // getContext returns null once the fragment is detached, so the toast is
                        // skipped in that case.
                        if (getContext() != null) {
                            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged and no message is shown.
                    e.printStackTrace();
                }
            }

            @Override
            public void returnException(Exception e, String str) {
                // Network failures show a generic error toast if the fragment is still attached.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Handles two returns: code 100 from the Bluetooth enable request made by the row tap handler,
     * and code 1 from the location settings screen opened by onPermissionGranted.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 100) {
            // On RESULT_OK this repeats the tap handler's routing for devicePosition, the row
            // tapped before the request.
            if (resultCode == Activity.RESULT_OK) {//蓝牙已打开
                //设备标签
                if (deviceList.get(devicePosition).getWireless().equals("ble")) {
                    MuSeApplication.noBleBluetooth = false;
                    MuSeApplication.whichDevice = deviceList.get(devicePosition).getWhich_device();
                    // A stored bleDevice means an earlier connection is still held, so no new scan
                    // is made.
                    if (MuSeApplication.bleDevice != null) {
                        Intent intent = new Intent(getContext(), Function.class);
                        startActivity(intent);
                    } else {
                        showProgress(getString(R.string.connect_now));
                        // Cleared so the scan timeout in startScan can tell whether this attempt
                        // matched a peripheral.
                        connectBleDevice = null;
                        //蓝牙权限获取
                        checkPermissions();
                    }
                } else {
                    MuSeApplication.whichDevice = deviceList.get(devicePosition).getWhich_device();
                    // The three local devices also try BLE first. If the scan finds nothing,
                    // startScan still opens Function for them with noBleBluetooth set to true.
                    if (MuSeApplication.whichDevice.contains("vibrator_egg") || MuSeApplication.whichDevice.contains("vibrator_spear") || MuSeApplication.whichDevice.contains("masturbation_cup")) {
                        MuSeApplication.noBleBluetooth = false;
                        if (MuSeApplication.bleDevice != null) {
                            Intent intent = new Intent(getContext(), Function.class);
                            startActivity(intent);
                        } else {
                            showProgress(getString(R.string.connect_now));
                            connectBleDevice = null;
                            //蓝牙权限获取
                            checkPermissions();
                        }
                    } else {
                        //2.4G模式或者虚拟设备,无需BLE连接
                        MuSeApplication.noBleBluetooth = true;
                        Intent intent = new Intent(getContext(), Function.class);
                        startActivity(intent);
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // RESULT_CANCELED here means the user declined to turn Bluetooth on.
                Toast.makeText(getContext(), getString(R.string.fefused_open_blue), Toast.LENGTH_SHORT).show();
            }

        } else if (requestCode == 1) {
            // Back from location settings: scans if GPS is now on, otherwise drops the spinner and
            // stops.
            if (checkGPSIsOpen()) {
                startScan();
            } else if (kProgressHUD != null) {
                kProgressHUD.dismiss();
            }
        }
    }

    /**
     * Answers to both permission requests arrive here: 123 from EasyPermissions in
     * checkPermissions and REQUEST_CODE_PERMISSION for the location-only request. Each granted
     * entry goes to onPermissionGranted, which acts only on ACCESS_FINE_LOCATION, and each denied
     * entry dismisses the spinner.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PERMISSION || requestCode == 123) {
            // Both array lengths bound the loop. An interrupted request, which arrives with empty
            // arrays, does nothing.
            for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    onPermissionGranted(permissions[i]);
                } else if (kProgressHUD != null) {
                    kProgressHUD.dismiss();
                }
            }
        }
    }

    /**
     * Request code for the location-only request made at the end of checkPermissions.
     */
    public static final int REQUEST_CODE_PERMISSION = 2;

    //检查权限
    private void checkPermissions() {
        // Runtime permissions start at API 23. This request uses code 123 and does not wait for an
        // answer, so the method continues below either way. The answer comes back to this
        // fragment; while it is pending, the location request below is answered at once, empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] perms = {Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                    Manifest.permission.ACCESS_FINE_LOCATION};
            // Code 123 is also accepted by onRequestPermissionsResult, so a location grant in this
            // answer leads to onPermissionGranted as well.
            EasyPermissions.requestPermissions(this, getActivity().getString(R.string.privacy_tip), 123, perms);
        }

        // With Bluetooth off the method stops after a toast, before any location check or scan.
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            Toast.makeText(getContext(), getString(R.string.please_open_blue), Toast.LENGTH_LONG).show();
            return;
        }

        // Only fine location is checked here. If it is already granted, onPermissionGranted runs
        // at once; otherwise one request with REQUEST_CODE_PERMISSION asks for what is missing.
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};

        List<String> permissionDeniedList = new ArrayList<>();
        for (String permission : permissions) {
            int permissionCheck = ContextCompat.checkSelfPermission(getContext(), permission);
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                onPermissionGranted(permission);
            } else {
                permissionDeniedList.add(permission);
            }
        }
        if (!permissionDeniedList.isEmpty()) {
            String[] deniedPermissions = permissionDeniedList.toArray(new String[permissionDeniedList.size()]);
            requestPermissions(deniedPermissions, REQUEST_CODE_PERMISSION);
        }
    }

    //检查GPS是否打开
    private void onPermissionGranted(String permission) {
        // Called once per granted permission; only ACCESS_FINE_LOCATION leads anywhere, to the GPS
        // check and then the scan.
        switch (permission) {
            case Manifest.permission.ACCESS_FINE_LOCATION:
                // From API 23, Android BLE scans return results only while location is on, so GPS
                // is checked first. Below API 23 the scan starts directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !checkGPSIsOpen()) {
                    // Cancel only closes this dialog; it neither scans nor dismisses the spinner.
                    // setCancelable(false) blocks closing the dialog any other way.
                    new AlertDialog.Builder(getContext())
                            .setTitle(R.string.notifyTitle)
                            .setMessage(R.string.gpsNotifyMsg)
                            .setNegativeButton(R.string.cancel,
                                    (dialog, which) -> {
                                    })
                            .setPositiveButton(R.string.setting,
                                    (dialog, which) -> {
                                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                        // Code 1 brings the user back through onActivityResult,
                                        // which checks GPS again before scanning.
                                        startActivityForResult(intent, 1);
                                    })

                            .setCancelable(false)
                            .show();
                } else {
                    startScan();
                }
                break;
            default:
                break;
        }
    }

    /**
     * True only when the GPS provider is on, so network-only location counts as off. A missing
     * LocationManager also counts as off.
     */
    private boolean checkGPSIsOpen() {
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return false;
        }

        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Starts a BLE scan and a 3-second timer, and whichever acts first decides the outcome. A name
     * match connects; if the timer expires with no match, local devices open Function without BLE
     * and any other device gets an error toast.
     */
    private void startScan() {
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {

            }

            @Override
            public void onLeScan(BleDevice bleDevice) {
                super.onLeScan(bleDevice);
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                // Only names containing KGL or WB are accepted, and unnamed peripherals fail the
                // null check. The scan is cancelled at the first match, so later matches in the
                // same scan are not used.
                if (bleDevice.getName() != null && (bleDevice.getName().contains("KGL") || bleDevice.getName().contains("WB"))) {
                    //扫描到自己的设备后连接并停止扫描
                    connectBleDevice = bleDevice;
                    BleManager.getInstance().cancelScan();

                    //取消定时扫描
                    if (scanTimer != null) {
                        // Stops the timeout so it cannot cancel the scan or report "not found"
                        // after a match.
                        scanTimer.cancel();
                        scanTimer = null;
                    }

                    // Resets the failure count for this device, giving connectMyDevice three
                    // attempts in all.
                    connectFailures = 0;
                    connectMyDevice();
                }
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {

            }
        });

        //本次搜索时长
        scanTimer = new Timer();
        // TimerTask runs on the timer's own thread, so the work is posted to the UI thread, and it
        // is skipped if the fragment has been detached. The delay is 3000 ms, after which the scan
        // is cancelled whatever happened.
        scanTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        //搜索时长已到，停止扫描
                        BleManager.getInstance().cancelScan();
                        //未扫描到设备
                        if (connectBleDevice == null) {
                            if (kProgressHUD != null) {
                                kProgressHUD.dismiss();
                            }

                            // Local devices still open Function without a connection, with
                            // noBleBluetooth set to true; other devices get only the error toast.
                            if (MuSeApplication.whichDevice.contains("vibrator_egg") || MuSeApplication.whichDevice.contains("vibrator_spear") || MuSeApplication.whichDevice.contains("masturbation_cup")) {
                                //没有发现蓝牙设备(自定义遥控)
                                MuSeApplication.noBleBluetooth = true;
                                Intent intent3 = new Intent(getContext(), Function.class);
                                startActivity(intent3);
                            } else {
                                //没有发现蓝牙设备(提示用户播放/停止等需要连接蓝牙)
                                Toast.makeText(getContext(), R.string.kegel_bluetooth_error2, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        }, 3000);
    }


    /**
     * Connects to connectBleDevice. On success it stores the device in MuSeApplication.bleDevice,
     * which later taps check to skip scanning, then opens Function and subscribes to
     * notifications.
     */
    private void connectMyDevice() {
        BleManager.getInstance().connect(connectBleDevice, new BleGattCallback() {
            @Override
            public void onStartConnect() {

            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                //连接失败，重新连接
                if (kProgressHUD != null) {
                    kProgressHUD.dismiss();
                }
                // Retries at once with the same BleDevice, at most twice, and the HUD stays
                // dismissed while the retries go on. After the third failure the user is told.
                if (++connectFailures < 3) {
                    connectMyDevice();
                } else {
                    // After the third failure only a toast remains; connectBleDevice keeps its
                    // value until the next attempt sets it to null.
                    Toast.makeText(getContext(), R.string.connect_fail, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                // Stores the device this fragment scanned, not the callback argument. notifyKegel
                // and onDestroyView both read this shared static.
                MuSeApplication.bleDevice = connectBleDevice;
                //连接成功直接打开控制面板
                if (kProgressHUD != null) {
                    kProgressHUD.dismiss();
                }

                Intent intent = new Intent(getContext(), Function.class);
                startActivity(intent);

                //启用收力器按钮监听(监听改动)
                notifyKegel();
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {

            }
        });
    }

    //从机Notify
    private void notifyKegel() {
        // Subscribes to the characteristic below on the connected device and does nothing if none
        // is stored. onDestroyView stops the same service and characteristic pair, so both places
        // have to change together.
        if (MuSeApplication.bleDevice != null) {
            BleManager.getInstance().notify(
                    MuSeApplication.bleDevice,
                    "0000bb10-0000-1000-8000-00805f9b34fb",
                    "0000bb11-0000-1000-8000-00805f9b34fb",
                    new BleNotifyCallback() {
                        @Override
                        public void onNotifySuccess() {
                            // 打开通知操作成功
                            Log.e("dddd", "订阅成功");
                        }

                        @Override
                        public void onNotifyFailure(BleException exception) {
                            // 打开通知操作失败
                            Log.e("dddd", "订阅失败");
                        }

                        @Override
                        public void onCharacteristicChanged(byte[] data) {
                            //（收缩力器检测）字节数组转16进制字符串
                            hexString = bytesToHexString(data);
                            //发送力道值
                            Intent intentx = new Intent("PressureBroadcast");
                            // Each notification is read as one unsigned big-endian number: bytes
                            // {0x01, 0x2C} give "012C", which is 300. Values above 0x7FFFFFFF do
                            // not fit an int, and parseInt throws NumberFormatException for them
                            // and for an empty payload.
                            intentx.putExtra("PressureValue", Integer.parseInt(hexString, 16));
                            // Sent through the local broadcast manager; receivers read the int
                            // extra PressureValue.
                            localBroadcastManager.sendBroadcast(intentx);
                        }
                    });
        }
    }

    /**
     * Latest notification as hex text, written only by the notify callback.
     */
    private String hexString;

    /**
     * 方法描述：字节数组转换为16进制字符串
     *
     * @param bytes
     * @return String
     */
    public static final String bytesToHexString(byte[] bytes) {
        // Capacity starts at the byte count, but the output has two characters per byte, so the
        // buffer grows as it fills.
        StringBuffer sb = new StringBuffer(bytes.length);
        String sTemp;
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF maps a signed byte to 0..255, so -1 gives "ff" rather than
            // "ffffffff".
            sTemp = Integer.toHexString(0xFF & bytes[i]);
            // Pads single digits: 10 gives "a", written out as "0A". Appending the int 0 adds the
            // character '0'.
            if (sTemp.length() < 2) sb.append(0);
            sb.append(sTemp.toUpperCase());

        }
        // An empty array gives an empty string.
        return sb.toString();
    }

    /**
     * Tears down the shared BLE state with the view: stops notifications, disconnects, releases
     * BleManager and clears MuSeApplication.bleDevice, so the next tap scans again. Both receivers
     * registered in init are then unregistered.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (MuSeApplication.bleDevice != null) {
            //关闭收力器按钮监听
            BleManager.getInstance().stopNotify(
                    MuSeApplication.bleDevice,
                    "0000bb10-0000-1000-8000-00805f9b34fb",
                    "0000bb11-0000-1000-8000-00805f9b34fb");

            //断开蓝牙
            BleManager.getInstance().disconnect(MuSeApplication.bleDevice);
            // 释放资源
            BleManager.getInstance().destroy();
            MuSeApplication.bleDevice = null;
        }

        // init registers both receivers without conditions, so they are unregistered here without
        // conditions too.
        localBroadcastManager.unregisterReceiver(localReceiver);
        localBroadcastManager.unregisterReceiver(localReceiver2);
    }

    /**
     * Sets the add-button, tap and long-press listeners. adapter must already exist, so this
     * depends on init having run.
     */
    @Override
    protected void initEvents() {
        addDevice.setOnClickListener(v -> {
            // Visitors choose one of the local devices; logged-in users open ScanActivity instead.
            if (MuSeApplication.isVisitorsLogin) {
                selectDevice();
            } else {
                Intent intent = new Intent(getContext(), ScanActivity.class);
                startActivity(intent);
            }
        });

        adapter.setOnItemClickListener((view, position) -> {
            // Stored before the throttle check so onActivityResult can use it.
            devicePosition = position;
            // Goes on only when isFastClick returns true; otherwise the tap is dropped.
            if (!ButtonUtils.isFastClick()) {
                return;
            }

            // The routing below matches onActivityResult's code 100 branch, so a change to one
            // needs the same change in the other.
            if (MuSeApplication.isOpenBluetooth) {
                //设备标签
                if (deviceList.get(devicePosition).getWireless().equals("ble")) {
                    MuSeApplication.noBleBluetooth = false;
                    MuSeApplication.whichDevice = deviceList.get(devicePosition).getWhich_device();
                    if (MuSeApplication.bleDevice != null) {
                        Intent intent = new Intent(getContext(), Function.class);
                        startActivity(intent);
                    } else {
                        showProgress(getString(R.string.connect_now));
                        connectBleDevice = null;
                        //蓝牙权限获取
                        checkPermissions();
                    }
                } else {
                    MuSeApplication.whichDevice = deviceList.get(devicePosition).getWhich_device();
                    if (MuSeApplication.whichDevice.contains("vibrator_egg") || MuSeApplication.whichDevice.contains("vibrator_spear") || MuSeApplication.whichDevice.contains("masturbation_cup")) {
                        MuSeApplication.noBleBluetooth = false;
                        if (MuSeApplication.bleDevice != null) {
                            Intent intent = new Intent(getContext(), Function.class);
                            startActivity(intent);
                        } else {
                            showProgress(getString(R.string.connect_now));
                            connectBleDevice = null;
                            //蓝牙权限获取
                            checkPermissions();
                        }
                    } else {
                        //2.4G模式或者虚拟设备,无需BLE连接
                        MuSeApplication.noBleBluetooth = true;
                        Intent intent = new Intent(getContext(), Function.class);
                        startActivity(intent);
                    }
                }
            } else {
                // With the flag false, the enable request is made only while the adapter is off;
                // if it is already on, the tap does nothing. The answer arrives in
                // onActivityResult with code 100.
                if (!BleManager.getInstance().isBlueEnable()) {
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBtIntent, 100);
                }
            }
        });

        //长按设备弹出重命名/删除菜单
        adapter.setOnItemLongClickListener((view, position) -> {
            //显示菜单
            String[] mStringBts = new String[2];
            mStringBts[0] = getString(R.string.rename_device);
            mStringBts[1] = getString(R.string.delete_device);
            // Two menu items, index 0 rename and index 1 delete; the sheet's own cancel button is
            // labelled through cancelText.
            final ActionSheetDialog sheetDialog = new ActionSheetDialog(getContext(), mStringBts, null);
            sheetDialog.lvBgColor(getResources().getColor(R.color.colorWhite));
            sheetDialog.isTitleShow(false).show();
            sheetDialog.layoutAnimation(null);
            sheetDialog.cornerRadius(10);
            sheetDialog.itemTextColor(getResources().getColor(R.color.white));
            sheetDialog.cancelText(getResources().getString(R.string.cancel));
            // cancelText is called twice: once with a string for the label and once with a colour
            // int for its colour.
            sheetDialog.cancelText(getResources().getColor(R.color.white));
            // position is the long-pressed row and position1 is the chosen menu item.
            sheetDialog.setOnOperItemClickL((parent, view1, position1, id) -> {
                if (position1 == 0) {//重命名
                    EditDialog editDialog = new EditDialog(getContext());
                    editDialog.mTitleTv.setText(R.string.rename_device_title);
                    editDialog.mMsgEt.setHint(R.string.rename_device_tip);
                    // Names are capped at 8 characters by the input filter.
                    editDialog.mMsgEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                    editDialog.mNegBtn.setText(R.string.quxiao);
                    editDialog.mPosBtn.setText(R.string.queding);
                    editDialog.show();
                    editDialog.setOnPosNegClickListener(new EditDialog.OnPosNegClickListener() {
                        @Override
                        public void posClickListener(String message) {
                            // An empty name is refused with a toast and nothing is saved.
                            if (TextUtils.isEmpty(message)) {
                                Toast.makeText(getContext(), R.string.rename_device_error, Toast.LENGTH_SHORT).show();
                            } else {
                                Device dev = deviceList.get(position);
                                // Any key that contains an underscore, which includes all three
                                // local keys, is renamed only in the cache. Other keys are
                                // barcodes and are renamed on the server.
                                if (dev.getWhich_device().contains("_")) {
                                    //本地添加的设备,只在本地改名
                                    Map<String, String> delDeviceArr = deviceArr.get(dev.getWhich_device());
                                    // Local rows take their text from device_name, so both
                                    // device_name and Title are set. Renaming vibrator_egg to
                                    // "Mine" makes the rebuilt row read "Mine".
                                    delDeviceArr.put("device_name", message);
                                    delDeviceArr.put("Title", message);
                                    // The map was changed in place, so this put stores the same
                                    // object again; the save below is what persists the change.
                                    deviceArr.put(deviceList.get(position).getWhich_device(), delDeviceArr);// 重新赋值
                                    trainFinishArr.clear();
                                    trainFinishArr.add(deviceArr);
                                    dataSave.setDataList("AllDevice", trainFinishArr);

                                    deviceList.clear();
                                    for (String key : deviceArr.keySet()) {
                                        switch (key) {
                                            case "vibrator_egg":
                                                deviceList.add(new Device(deviceArr.get("vibrator_egg").get("device_name"), R.mipmap.ic_device_wendy, "vibrator_egg", "2.4g", deviceArr.get("vibrator_egg").get("device_name")));
                                                break;
                                            case "vibrator_spear":
                                                deviceList.add(new Device(deviceArr.get("vibrator_spear").get("device_name"), R.mipmap.ic_device_mona, "vibrator_spear", "2.4g", deviceArr.get("vibrator_spear").get("device_name")));
                                                break;
                                            case "masturbation_cup":
                                                deviceList.add(new Device(deviceArr.get("masturbation_cup").get("device_name"), R.mipmap.ic_device_biu, "masturbation_cup", "2.4g", deviceArr.get("masturbation_cup").get("device_name")));
                                                break;
                                            default:
                                                Device device = new Device();
                                                device.setDeviceid(deviceArr.get(key).get("deviceid"));
                                                device.setTitle(deviceArr.get(key).get("Title"));
                                                device.setPics(deviceArr.get(key).get("Pics"));
                                                device.setFunc(deviceArr.get(key).get("Func"));
                                                device.setWireless(deviceArr.get(key).get("Wireless"));
                                                device.setWhich_device(key);
                                                deviceList.add(device);
                                                break;
                                        }
                                    }
                                    // The rebuilt list reflects the new name only after this
                                    // notification.
                                    adapter.notifyDataSetChanged();
                                } else {
                                    //扫码添加的设备,通过服务器改名
                                    try {
                                        // The name is URL-encoded so spaces and non-ASCII text
                                        // survive in the query string; a space, for example,
                                        // becomes "+".
                                        String reName = URLEncoder.encode(message, "utf-8");
                                        HttpRequestUtil.httpGetRequest("/index.php?g=App&m=Diyapp&a=editdevice&deviceid=" + dev.getDeviceid() + "&title=" + reName, true, new HttpRequestUtil.ResponseListener() {
                                            @Override
                                            public void getResponseData(String result) {
                                                try {
                                                    JSONObject object = new JSONObject(result);
                                                    JSONObject jsonObject = object.getJSONObject("response");
                                                    Boolean code = jsonObject.getBoolean("result");
                                                    String msg = jsonObject.getString("msg");

                                                    // The cache changes only after the server accepts,
                                                    // and only Title, which is the field barcode rows
                                                    // display.
                                                    if (code) {
                                                        Map<String, String> delDeviceArr = deviceArr.get(dev.getWhich_device());
                                                        delDeviceArr.put("Title", message);
                                                        deviceArr.put(deviceList.get(position).getWhich_device(), delDeviceArr);// 重新赋值
                                                        trainFinishArr.clear();
                                                        trainFinishArr.add(deviceArr);
                                                        dataSave.setDataList("AllDevice", trainFinishArr);

                                                        deviceList.clear();
                                                        for (String key : deviceArr.keySet()) {
                                                            switch (key) {
                                                                case "vibrator_egg":
                                                                    deviceList.add(new Device(deviceArr.get("vibrator_egg").get("device_name"), R.mipmap.ic_device_wendy, "vibrator_egg", "2.4g", deviceArr.get("vibrator_egg").get("device_name")));
                                                                    break;
                                                                case "vibrator_spear":
                                                                    deviceList.add(new Device(deviceArr.get("vibrator_spear").get("device_name"), R.mipmap.ic_device_mona, "vibrator_spear", "2.4g", deviceArr.get("vibrator_spear").get("device_name")));
                                                                    break;
                                                                case "masturbation_cup":
                                                                    deviceList.add(new Device(deviceArr.get("masturbation_cup").get("device_name"), R.mipmap.ic_device_biu, "masturbation_cup", "2.4g", deviceArr.get("masturbation_cup").get("device_name")));
                                                                    break;
                                                                default:
                                                                    Device device = new Device();
                                                                    device.setDeviceid(deviceArr.get(key).get("deviceid"));
                                                                    device.setTitle(deviceArr.get(key).get("Title"));
                                                                    device.setPics(deviceArr.get(key).get("Pics"));
                                                                    device.setFunc(deviceArr.get(key).get("Func"));
                                                                    device.setWireless(deviceArr.get(key).get("Wireless"));
                                                                    device.setWhich_device(key);
                                                                    deviceList.add(device);
                                                                    break;
                                                            }
                                                        }
                                                        adapter.notifyDataSetChanged();
                                                    } else {
                                                        if (getContext() != null) {
                                                            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                } catch (JSONException e) {
                                                    // A malformed reply is logged and reported as a
                                                    // network error.
                                                    e.printStackTrace();
                                                    if (getContext() != null) {
                                                        Toast.makeText(getContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            }

                                            @Override
                                            public void returnException(Exception e, String str) {
                                                if (getActivity() != null) {
                                                    Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                        @Override
                        public void negCliclListener(String message) {
                        }
                    });
                } else if (position1 == 1) {//删除
                    // showTipDialog builds a new dialog and stores it in the field, so the button
                    // handlers have to be set after this call, as they are below.
                    showTipDialog(getString(R.string.delete_device_tip1) + deviceList.get(position).getTitle() + getString(R.string.delete_device_tip2));

                    // The first handler belongs to the cancel button and only closes; the second
                    // belongs to confirm and deletes.
                    dialog.setOnBtnClickL(
                            () -> {
                                dialog.dismiss();
                            },
                            () -> {
                                dialog.dismiss();
                                Device delDev = deviceList.get(position);
                                // Same underscore rule as rename: local entries are removed from
                                // the cache only, and barcode entries through the server's
                                // deldevice call.
                                if (delDev.getWhich_device().contains("_")) {
                                    //本地添加的设备,只在本地删除
                                    deviceArr.remove(deviceList.get(position).getWhich_device());
                                    trainFinishArr.clear();
                                    trainFinishArr.add(deviceArr);
                                    dataSave.setDataList("AllDevice", trainFinishArr);

                                    deviceList.clear();
                                    for (String key : deviceArr.keySet()) {
                                        switch (key) {
                                            case "vibrator_egg":
                                                deviceList.add(new Device(deviceArr.get("vibrator_egg").get("device_name"), R.mipmap.ic_device_wendy, "vibrator_egg", "2.4g", deviceArr.get("vibrator_egg").get("device_name")));
                                                break;
                                            case "vibrator_spear":
                                                deviceList.add(new Device(deviceArr.get("vibrator_spear").get("device_name"), R.mipmap.ic_device_mona, "vibrator_spear", "2.4g", deviceArr.get("vibrator_spear").get("device_name")));
                                                break;
                                            case "masturbation_cup":
                                                deviceList.add(new Device(deviceArr.get("masturbation_cup").get("device_name"), R.mipmap.ic_device_biu, "masturbation_cup", "2.4g", deviceArr.get("masturbation_cup").get("device_name")));
                                                break;
                                            default:
                                                Device device = new Device();
                                                device.setDeviceid(deviceArr.get(key).get("deviceid"));
                                                device.setTitle(deviceArr.get(key).get("Title"));
                                                device.setPics(deviceArr.get(key).get("Pics"));
                                                device.setFunc(deviceArr.get(key).get("Func"));
                                                device.setWireless(deviceArr.get(key).get("Wireless"));
                                                device.setWhich_device(key);
                                                deviceList.add(device);
                                                break;
                                        }
                                    }

                                    // Once the last device is removed, the empty panel and
                                    // animation come back.
                                    if (deviceArr.isEmpty()) {
                                        recyclerView.setVisibility(View.GONE);
                                        addDeviceTip.setVisibility(View.VISIBLE);
                                        if (!cristinaDevice.isPlaying()) {
                                            cristinaDevice.play();
                                        }
                                    }

                                    adapter.notifyDataSetChanged();
                                } else {
                                    //扫码添加的设备,通过服务器删除
                                    HttpRequestUtil.httpGetRequest("/index.php?g=App&m=Diyapp&a=deldevice&deviceid=" + delDev.getDeviceid(), true, new HttpRequestUtil.ResponseListener() {
                                        @Override
                                        public void getResponseData(String result) {
                                            try {
                                                JSONObject object = new JSONObject(result);
                                                JSONObject jsonObject = object.getJSONObject("response");
                                                Boolean code = jsonObject.getBoolean("result");
                                                String msg = jsonObject.getString("msg");

                                                // Cache and list change only after the server
                                                // confirms the delete.
                                                if (code) {
                                                    deviceArr.remove(deviceList.get(position).getWhich_device());
                                                    trainFinishArr.clear();
                                                    trainFinishArr.add(deviceArr);
                                                    dataSave.setDataList("AllDevice", trainFinishArr);

                                                    deviceList.clear();
                                                    for (String key : deviceArr.keySet()) {
                                                        switch (key) {
                                                            case "vibrator_egg":
                                                                deviceList.add(new Device(deviceArr.get("vibrator_egg").get("device_name"), R.mipmap.ic_device_wendy, "vibrator_egg", "2.4g", deviceArr.get("vibrator_egg").get("device_name")));
                                                                break;
                                                            case "vibrator_spear":
                                                                deviceList.add(new Device(deviceArr.get("vibrator_spear").get("device_name"), R.mipmap.ic_device_mona, "vibrator_spear", "2.4g", deviceArr.get("vibrator_spear").get("device_name")));
                                                                break;
                                                            case "masturbation_cup":
                                                                deviceList.add(new Device(deviceArr.get("masturbation_cup").get("device_name"), R.mipmap.ic_device_biu, "masturbation_cup", "2.4g", deviceArr.get("masturbation_cup").get("device_name")));
                                                                break;
                                                            default:
                                                                Device device = new Device();
                                                                device.setDeviceid(deviceArr.get(key).get("deviceid"));
                                                                device.setTitle(deviceArr.get(key).get("Title"));
                                                                device.setPics(deviceArr.get(key).get("Pics"));
                                                                device.setFunc(deviceArr.get(key).get("Func"));
                                                                device.setWireless(deviceArr.get(key).get("Wireless"));
                                                                device.setWhich_device(key);
                                                                deviceList.add(device);
                                                                break;
                                                        }
                                                    }

                                                    if (deviceArr.isEmpty()) {
                                                        recyclerView.setVisibility(View.GONE);
                                                        addDeviceTip.setVisibility(View.VISIBLE);
                                                        if (!cristinaDevice.isPlaying()) {
                                                            cristinaDevice.play();
                                                        }
                                                    }

                                                    adapter.notifyDataSetChanged();
                                                } else {
                                                    if (getContext() != null) {
                                                        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                if (getContext() != null) {
                                                    Toast.makeText(getContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        }

                                        @Override
                                        public void returnException(Exception e, String str) {
                                            if (getActivity() != null) {
                                                Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                }
                            }
                    );
                }
                // The sheet closes for either choice, while the rename or delete dialog opened
                // above stays up on its own.
                sheetDialog.dismiss();
            });
        });
    }

    //显示提示对话框
    private void showTipDialog(String content) {
        // Shows a centred two-button dialog labelled from mStringBts, cancel first and confirm
        // second. Touches outside do not close it, so the user has to pick a button.
        dialog = new NormalDialog(getContext());
        dialog.isTitleShow(false)
                .cornerRadius(10)
                .contentTextColor(getContext().getResources().getColor(R.color.colorDarkGrey))
                .btnTextColor(getContext().getResources().getColor(R.color.colorDarkGrey), getContext().getResources().getColor(R.color.dialog_color))
                .content(content)
                .contentGravity(Gravity.CENTER)
                .btnTextSize(15.5f, 15.5f)
                .widthScale(0.85f)
                .btnText(mStringBts)
                .show();
        dialog.setCanceledOnTouchOutside(false);
    }

    //菊花显示
    private void showProgress(String content) {
        // A new spinner replaces the field on every call. The user can cancel it, and since no
        // cancel listener is set, cancelling only hides it.
        kProgressHUD = KProgressHUD.create(getContext())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(content)
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
        kProgressHUD.show();
    }


    /**
     * Acts only on updateDeviceList, and only while attached and logged in, by reloading the
     * devices and the assistant id.
     */
    class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (getActivity() != null) {
                if (intent.getAction().equals("updateDeviceList")) {
                    if (!MuSeApplication.isVisitorsLogin) {
                        getDeviceList();
                        getAssistant();
                    }
                }
            }
        }
    }

    //(二维码更新)广播接收器监听设备列表
    class LocalReceiver2 extends BroadcastReceiver {
        /**
         * Sends the barcode from the DeviceUpdate extra DeviceUpdateData to the server's adddevice
         * call. On success it stores the returned device and rebuilds the list; otherwise it shows
         * the server's msg.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String barcode;
            try {
                // Encoding keeps characters such as & or spaces from breaking the query string.
                barcode = URLEncoder.encode(intent.getStringExtra("DeviceUpdateData"), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return;
            }
            HttpRequestUtil.httpGetRequest("/index.php?g=App&m=Diyapp&a=adddevice&barcode=" + barcode, true, new HttpRequestUtil.ResponseListener() {
                @Override
                public void getResponseData(String result) {
                    try {
                        JSONObject object = new JSONObject(result);
                        JSONObject object1 = object.getJSONObject("response");
                        Boolean code = object1.getBoolean("result");
                        String msg = object1.getString("msg");

                        if (code) {
                            //调教助手模块
                            getAssistant();

                            // Checked before the put, while deviceArr still shows whether the list
                            // was empty.
                            if (deviceArr.isEmpty()) {
                                recyclerView.setVisibility(View.VISIBLE);
                                addDeviceTip.setVisibility(View.GONE);
                                if (cristinaDevice.isPlaying()) {
                                    cristinaDevice.pause();
                                }
                            }

                            JSONObject data = object.getJSONObject("data");
                            Map<String, String> dev = new HashMap<>();
                            dev.put("deviceid", "" + data.getInt("Id"));
                            dev.put("Title", data.getString("Title"));
                            dev.put("Pics", data.getString("Pics"));
                            dev.put("Func", data.getString("Func"));
                            dev.put("ClassicId", data.getJSONArray("ClassicId").toString());
                            dev.put("Wireless", data.getString("Wireless"));
                            // Keyed by the BarCode in the reply, not by the string that was sent;
                            // an existing entry with that key is replaced.
                            deviceArr.put(data.getString("BarCode"), dev);
                            trainFinishArr.clear();
                            trainFinishArr.add(deviceArr);
                            // Saved before the rebuild, so the new device survives even if the
                            // view is gone.
                            dataSave.setDataList("AllDevice", trainFinishArr);

                            deviceList.clear();
                            for (String key : deviceArr.keySet()) {
                                switch (key) {
                                    case "vibrator_egg":
                                        deviceList.add(new Device(deviceArr.get("vibrator_egg").get("device_name"), R.mipmap.ic_device_wendy, "vibrator_egg", "2.4g", deviceArr.get("vibrator_egg").get("device_name")));
                                        break;
                                    case "vibrator_spear":
                                        deviceList.add(new Device(deviceArr.get("vibrator_spear").get("device_name"), R.mipmap.ic_device_mona, "vibrator_spear", "2.4g", deviceArr.get("vibrator_spear").get("device_name")));
                                        break;
                                    case "masturbation_cup":
                                        deviceList.add(new Device(deviceArr.get("masturbation_cup").get("device_name"), R.mipmap.ic_device_biu, "masturbation_cup", "2.4g", deviceArr.get("masturbation_cup").get("device_name")));
                                        break;
                                    default:
                                        Device device = new Device();
                                        device.setDeviceid(deviceArr.get(key).get("deviceid"));
                                        device.setTitle(deviceArr.get(key).get("Title"));
                                        device.setPics(deviceArr.get(key).get("Pics"));
                                        device.setFunc(deviceArr.get(key).get("Func"));
                                        device.setWireless(deviceArr.get(key).get("Wireless"));
                                        device.setWhich_device(key);
                                        deviceList.add(device);
                                        break;
                                }
                            }

                            adapter.notifyDataSetChanged();
                        } else {
                            if (getContext() != null) {
                                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A malformed reply is logged and reported to the user as a network error.
                        if (getContext() != null) {
                            Toast.makeText(getContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void returnException(Exception e, String str) {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    //选择添加设备模式
    private void selectDevice() {
        // Visitor-only picker for the local devices: items 0, 1 and 2 map to vibrator_egg,
        // vibrator_spear and masturbation_cup.
        String[] mStringBts = new String[3];
        mStringBts[0] = getString(R.string.vibrator_egg2);
        mStringBts[1] = getString(R.string.vibrator);
        mStringBts[2] = getString(R.string.masturbation_cup);
        final ActionSheetDialog sheetDialog = new ActionSheetDialog(getContext(), mStringBts, null);
        sheetDialog.lvBgColor(getResources().getColor(R.color.colorWhite));
        sheetDialog.isTitleShow(false).show();
        sheetDialog.layoutAnimation(null);
        sheetDialog.cornerRadius(10);
        sheetDialog.itemTextColor(getResources().getColor(R.color.white));
        sheetDialog.cancelText(getResources().getString(R.string.cancel));
        sheetDialog.cancelText(getResources().getColor(R.color.white));
        sheetDialog.setOnOperItemClickL((parent, view, position, id) -> {
            sheetDialog.dismiss();

            // Views switch before the add; after it, deviceArr holds at least one entry.
            if (deviceArr.isEmpty()) {
                recyclerView.setVisibility(View.VISIBLE);
                addDeviceTip.setVisibility(View.GONE);
                if (cristinaDevice.isPlaying()) {
                    cristinaDevice.pause();
                }
            }

            Map<String, String> addDevice = new HashMap<>();
            if (position == 0) {
                // An existing entry is kept, so picking a device that is already listed leaves its
                // renamed name intact; the save and rebuild still run.
                if (!deviceArr.containsKey("vibrator_egg")) {
                    addDevice.put("device_name", getString(R.string.vibrator_egg2));
                    addDevice.put("Title", getString(R.string.vibrator_egg2));
                    // Local entries are marked 2.4g. The tap handler sends them through the
                    // local-key check, which still tries BLE first.
                    addDevice.put("Wireless", "2.4g");
                    deviceArr.put("vibrator_egg", addDevice);
                }
            } else if (position == 1) {
                if (!deviceArr.containsKey("vibrator_spear")) {
                    addDevice.put("device_name", getString(R.string.vibrator));
                    addDevice.put("Title", getString(R.string.vibrator));
                    addDevice.put("Wireless", "2.4g");
                    deviceArr.put("vibrator_spear", addDevice);
                }
            } else {
                if (!deviceArr.containsKey("masturbation_cup")) {
                    addDevice.put("device_name", getString(R.string.masturbation_cup));
                    addDevice.put("Title", getString(R.string.masturbation_cup));
                    addDevice.put("Wireless", "2.4g");
                    deviceArr.put("masturbation_cup", addDevice);
                }
            }
            trainFinishArr.clear();
            trainFinishArr.add(deviceArr);
            dataSave.setDataList("AllDevice", trainFinishArr);

            deviceList.clear();
            // This rebuild has no default branch, so only the three local keys make rows; visitor
            // mode already removed barcode keys in init.
            for (String key : deviceArr.keySet()) {
                switch (key) {
                    case "vibrator_egg":
                        Device device1 = new Device(deviceArr.get("vibrator_egg").get("device_name"), R.mipmap.ic_device_wendy, "vibrator_egg", "2.4g", deviceArr.get("vibrator_egg").get("device_name"));
                        deviceList.add(device1);
                        break;
                    case "vibrator_spear":
                        Device device2 = new Device(deviceArr.get("vibrator_spear").get("device_name"), R.mipmap.ic_device_mona, "vibrator_spear", "2.4g", deviceArr.get("vibrator_spear").get("device_name"));
                        deviceList.add(device2);
                        break;
                    case "masturbation_cup":
                        Device device3 = new Device(deviceArr.get("masturbation_cup").get("device_name"), R.mipmap.ic_device_biu, "masturbation_cup", "2.4g", deviceArr.get("masturbation_cup").get("device_name"));
                        deviceList.add(device3);
                        break;
                }
            }

            adapter.notifyDataSetChanged();
        });
    }


    /**
     * Fetches the assistant id. When result is true, an id above 0 is stored as text in
     * MuSeApplication.adminUserId, and 0 or a missing id sets it to an empty string.
     */
    private void getAssistant() {
        //Extend扩展模块
        HttpRequestUtil.httpGetRequest("/index.php?g=Extend&m=App&a=getAssistant", true, new HttpRequestUtil.ResponseListener() {
            @Override
            public void getResponseData(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    JSONObject object1 = object.getJSONObject("response");
                    Boolean code = object1.getBoolean("result");
                    String msg = object1.getString("msg");

                    if (code) {
                        // optInt gives 0 when id is missing or not a number, which the check below
                        // treats as no assistant.
                        int assistantId = object.optInt("id");
                        if (assistantId > 0) {
                            //有调教助手
                            MuSeApplication.adminUserId = assistantId + "";
                        } else {
                            //无调教助手
                            MuSeApplication.adminUserId = "";
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Network failures are ignored, so adminUserId keeps its previous value.
            @Override
            public void returnException(Exception e, String str) {

            }
        });
    }
}
