/*
 * Exercises the play tab's device list and the device control screen through real clicks under
 * Robolectric, with Bluetooth state and permissions set through shadows. Devices are put on the
 * server with owner before launch, and row waits for the list to show them. Toy is driven through
 * its API: NAME_PROPERTY sets the name a found toy reports, notifyValue pushes a notification and
 * Toy.writes records GATT writes that wrote checks. When no toy connects, commands are read from
 * the shadow BLE advertiser instead.
 */
package com.ixvaren.everlasting_love;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.clj.fastble.Toy;
import com.ixvaren.everlasting_love.common.utils.EditDialog;
import com.ixvaren.everlasting_love.common.utils.ListDataSave;
import com.ixvaren.everlasting_love.module.quwan.ScanActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothLeAdvertiser;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The play tab's device list: adding, renaming, deleting and opening the user's toys. */
public class DeviceJobsTest extends RunningApp {

    @Test
    public void loadsAddsRenamesAndDeletesTheUsersDevices() throws Exception {
        // One device is owned before launch, so the list must show its Kegel Trainer row.
        JSONObject me = owner("KG20210001");
        launch();
        MainActivity main = started(MainActivity.class);
        row(main, "Kegel Trainer");
        // adminUserId fills in after start; it must equal the id the server's getAssistant call
        // returns.
        waitUntil(() -> !MuSeApplication.adminUserId.isEmpty());
        assertEquals(get("/index.php?g=Extend&m=App&a=getAssistant").getString("id"), MuSeApplication.adminUserId);

        // An unknown barcode only raises the unknown device toast; the next scan adds the Wand.
        scan(main, "XX00000000");
        waitUntil(() -> "unknown device".equals(getTextOfLatestToast()));
        scan(main, "WB20210002");
        row(main, "Wand").performLongClick();
        // Sheet item 0 opens the EditDialog used for renaming; item 1 further down leads to a
        // confirm dialog that deletes.
        sheetItem(0);
        EditDialog rename = (EditDialog) ShadowDialog.getLatestDialog();
        rename.mMsgEt.setText("Magic Wand Deluxe");
        rename.mPosBtn.performClick();
        // The row and the server both show only Magic Wa, the first 8 of the 17 typed characters.
        row(main, "Magic Wa");
        assertTrue(devices(me).contains("\"Title\":\"Magic Wa\""));

        row(main, "Magic Wa").performLongClick();
        sheetItem(1);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK");
        // After OK only the Kegel Trainer row remains; the server list drops WB20210002, while the
        // AllDevice list saved locally under ad_love still holds KG20210001.
        waitUntil(() -> ((RecyclerView) main.findViewById(R.id.device_list)).getChildCount() == 1);
        assertFalse(devices(me).contains("WB20210002"));
        assertTrue(new ListDataSave(main, "ad_love").getDataList("AllDevice").toString().contains("KG20210001"));
    }

    @Test
    public void visitorPicksALocalDeviceThatOpensInBeaconModeWhenNoToyAnswers() throws Exception {
        MainActivity main = visitor();
        main.findViewById(R.id.add_device).performClick();
        // A visitor picks from the local sheet without owning any server device; with Bluetooth on
        // and no toy named, opening Egg sets noBleBluetooth and whichDevice to vibrator_egg, and
        // only two pages are offered.
        sheetItem(0);
        bluetoothOn(null);
        row(main, "Egg").performClick();
        Function function = started(Function.class);
        assertTrue(MuSeApplication.noBleBluetooth);
        assertEquals("vibrator_egg", MuSeApplication.whichDevice);
        assertEquals(Arrays.asList("Classic", "More modes"), titles(function));

        // With no toy connected, commands leave as BLE advertisements, whose manufacturer data
        // advertised reads back.
        BluetoothLeAdvertiser air = BluetoothAdapter.getDefaultAdapter().getBluetoothLeAdvertiser();
        function.findViewById(R.id.wave_01_Tap).performClick();
        // The first tap on wave 1 advertises 01 00; the first byte later turns 0x10 without
        // another tap, and a second tap advertises 00 00.
        assertArrayEquals(new byte[]{0x01, 0}, advertised(air));
        waitUntil(() -> advertised(air)[0] == 0x10);
        function.findViewById(R.id.wave_01_Tap).performClick();
        assertArrayEquals(new byte[]{0x00, 0}, advertised(air));
    }

    @Test
    public void opensABleDeviceByConnectingTheToyAndSubscribingItsNotify() throws Exception {
        owner("WB20210002");
        launch();
        MainActivity main = started(MainActivity.class);
        // First attempt: Bluetooth is off, so the row tap asks with ACTION_REQUEST_ENABLE;
        // answering OK with no toy named leads to the kegel_bluetooth_error2 toast.
        row(main, "Wand").performClick();
        Intent ask = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.getAction());
        bluetoothOn(null);
        shadowOf(main).receiveResult(ask, Activity.RESULT_OK, null);
        waitUntil(() -> main.getString(R.string.kegel_bluetooth_error2).equals(getTextOfLatestToast()));

        // Second attempt: a toy named WB-01 is found and then the adapter is disabled, which must
        // end in the connect_fail toast.
        System.setProperty(Toy.NAME_PROPERTY, "WB-01");
        row(main, "Wand").performClick();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false); // the toy is found, then Bluetooth goes off
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Runs pending main-looper tasks one at a time but at most 100, so tasks that keep posting
        // more cannot loop forever.
        for (int task = 0; task < 100 && !looper.isIdle(); task++) looper.runOneTask();
        assertEquals(main.getString(R.string.connect_fail), getTextOfLatestToast());
        bluetoothOn(null);

        // Third attempt: location is denied and the first permission request answered as denied;
        // after the row tap, the next request is answered as granted and Function opens.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        answerPermissions(main, PackageManager.PERMISSION_DENIED);
        tapLater(row(main, "Wand"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        answerPermissions(main, PackageManager.PERMISSION_GRANTED);
        Function function = started(Function.class);
        // The connected toy's name, the six page titles, a visible heating button and a hidden
        // discharge button are what this WB device gets.
        assertEquals("WB-01", MuSeApplication.bleDevice.getName());
        assertEquals(Arrays.asList("Classic", "Classic", "Music", "Shake", "Sound", "Interact"), titles(function));
        assertEquals(View.VISIBLE, function.findViewById(R.id.heating_btn).getVisibility());
        assertEquals(View.GONE, function.findViewById(R.id.discharge_btn).getVisibility());

        // Array cell so the anonymous receiver can write it; -1 means nothing received yet, -2 a
        // broadcast without PressureValue.
        int[] pressure = {-1};
        LocalBroadcastManager.getInstance(main).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                pressure[0] = intent.getIntExtra("PressureValue", -2);
            }
        }, new IntentFilter("PressureBroadcast"));
        // The notification bytes 0x01 0x2C must reach PressureBroadcast as 300, that is 0x012C
        // read high byte first: 1 × 256 + 44.
        Toy.notifyValue(new byte[]{0x01, 0x2C});
        waitUntil(() -> pressure[0] == 300);
    }

    /** Adds a device by its barcode, as read by the scan screen. */
    private static void scan(MainActivity main, String barcode) {
        // Opens the scan screen from the add button, types into its manual barcode field and
        // confirms; callers check the outcome themselves.
        main.findViewById(R.id.add_device).performClick();
        ScanActivity scan = started(ScanActivity.class);
        ((EditText) scan.findViewById(R.id.barcode_input)).setText(barcode);
        scan.findViewById(R.id.confirm_btn).performClick();
    }

    /** Answers the permission dialog the app opened last, with location as given and the rest granted. */
    private static void answerPermissions(Activity activity, int location) {
        // permissionDialog supplies the intent of the app's latest permission request, whose asked
        // names are answered in the same order.
        Intent dialog = permissionDialog(activity);
        String[] asked = dialog.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // A new int array is all zeros, and 0 is PERMISSION_GRANTED, so only ACCESS_FINE_LOCATION
        // entries get the given value.
        int[] answers = new int[asked.length];
        for (int i = 0; i < asked.length; i++) if (asked[i].equals(Manifest.permission.ACCESS_FINE_LOCATION)) answers[i] = location;
        shadowOf(activity).receiveResult(dialog, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked).putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, answers));
    }

    private static List<String> titles(Function function) {
        ViewPager pager = function.findViewById(R.id.vp);
        List<String> titles = new ArrayList<>();
        // Reads the function screen's ViewPager titles in adapter order, one per page.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) titles.add(pager.getAdapter().getPageTitle(i).toString());
        return titles;
    }

    private static byte[] advertised(BluetoothLeAdvertiser air) {
        // Returns the manufacturer-specific data under id 255 from the last advertisement the
        // shadow advertiser saw.
        return ((ShadowBluetoothLeAdvertiser) Shadow.extract(air)).getLastAdvertisingData().getManufacturerSpecificData().get(255);
    }

    private static String devices(JSONObject me) throws Exception {
        // Returns the server's deviceList as JSON text, so callers check titles and barcodes with
        // contains.
        return get("/index.php?g=App&m=Diyapp&a=getdevicelist" + session(me)).getJSONArray("deviceList").toString();
    }

    /** A new account that owns the devices with these barcodes, its session kept as after a login. */
    static JSONObject owner(String... barcodes) throws Exception {
        JSONObject me = newAccount("Player", "secret1");
        keepSession(me);
        // Each barcode is added on the server with the account's session before any launch, so the
        // app finds them at startup.
        for (String code : barcodes) get("/index.php?g=App&m=Diyapp&a=adddevice&barcode=" + code + session(me));
        return me;
    }

    /** Bluetooth switched on as the system does it (with its broadcast), location allowed, and the toy named so in reach. */
    static void bluetoothOn(String toy) {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Sends ACTION_STATE_CHANGED with STATE_ON after enabling the shadow adapter, for
        // receivers that wait for that broadcast.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // A null toy leaves any name set earlier in place.
        if (toy != null) System.setProperty(Toy.NAME_PROPERTY, toy);
    }

    /** The device list's row that shows title, once it does. */
    static View row(MainActivity main, String title) {
        RecyclerView list = main.findViewById(R.id.device_list);
        // One-element array so the lambda can store the match; when several children match, the
        // last one wins.
        View[] found = new View[1];
        waitUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                // Wrapping the title in quotes makes it match as a whole quoted string in screen's
                // output, not as part of a longer title.
                if (screen(list.getChildAt(i)).contains('"' + title + '"')) found[0] = list.getChildAt(i);
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The control screen of a device the user owns, opened from the play tab with its toy connected. */
    static Function open(String barcode, String title) throws Exception {
        owner(barcode);
        // Puts a toy named WB-01 in reach, so tapping the row connects and Function opens.
        bluetoothOn("WB-01");
        launch();
        row(started(MainActivity.class), title).performClick();
        return started(Function.class);
    }

    /** The toy's last GATT write went to service aaa0, that characteristic, with these bytes. */
    static void wrote(String characteristic, int... bytes) {
        // Expects at least one recorded write; the expected UUIDs are 16-bit ids placed into the
        // Bluetooth base UUID.
        Toy.Write last = Toy.writes.get(Toy.writes.size() - 1);
        assertEquals("0000aaa0-0000-1000-8000-00805f9b34fb", last.service);
        assertEquals("0000" + characteristic + "-0000-1000-8000-00805f9b34fb", last.characteristic);
        byte[] expected = new byte[bytes.length];
        // Each int is cast to a byte, so callers can pass 0xFF rather than (byte) 0xFF; 255
        // becomes -1.
        for (int i = 0; i < bytes.length; i++) expected[i] = (byte) bytes[i];
        assertArrayEquals(expected, last.data);
    }
}
