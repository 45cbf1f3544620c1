/*
 * Drives a screen of eighteen animated buttons, in two independent groups of nine, each of which
 * sends a start or stop command code when tapped. Each tap layout toggles its GifView. Tapping an
 * idle one pauses every animation in its group, plays it and sends that group's start code for its
 * slot; tapping a playing one pauses the group and sends the group's stop code. The code goes out
 * by one of three paths chosen from flags on MuSeApplication: a JSON message to the friend when
 * remote control is on, otherwise a BLE advertisement through BeaconManager when noBleBluetooth is
 * set, otherwise a GATT write through BleManager. In the advertising path a single Timer field
 * holds a one-second follow-up task, and cancelTimer runs before each new advertisement so that an
 * earlier task cannot overwrite it.
 */
package com.ixvaren.everlasting_love.module.quwan;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;
import com.cunoraz.gifview.library.GifView;
import com.google.gson.Gson;
import com.ixvaren.everlasting_love.MuSeApplication;
import com.ixvaren.everlasting_love.R;
import com.ixvaren.everlasting_love.base.BaseFragment;
import com.ixvaren.everlasting_love.common.bluetooth.BeaconManager;
import com.ixvaren.everlasting_love.common.bluetooth.BleUtil;
import com.ixvaren.everlasting_love.common.utils.PreferenceUtil;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Hiding the fragment pauses both groups and sends a separate stop code. Destroying its view only
 * pauses the animations and, in advertising mode, clears the timer and the live advertisement.
 */
public class MoreShockMode extends BaseFragment {
    /**
     * Eighteen animations, one per slot: firstWave01–09 form the first group and wave01–09 the
     * second. Whether a view isPlaying is the only state the tap handlers consult to choose
     * between start and stop.
     */
    private GifView firstWave01, firstWave02, firstWave03, firstWave04, firstWave05, firstWave06, firstWave07, firstWave08, firstWave09,
            wave01, wave02, wave03, wave04, wave05, wave06, wave07, wave08, wave09;
    /**
     * Tap targets paired by number with the GifViews above; a click on one toggles the matching
     * animation and sends a command.
     */
    private RelativeLayout firstWave01Tap, firstWave02Tap, firstWave03Tap, firstWave04Tap, firstWave05Tap, firstWave06Tap, firstWave07Tap,
            firstWave08Tap, firstWave09Tap, wave01Tap, wave02Tap, wave03Tap, wave04Tap, wave05Tap, wave06Tap, wave07Tap, wave08Tap, wave09Tap;

    /**
     * Scratch map rebuilt on each sendJson call, so it only ever holds the last message sent.
     */
    private HashMap<String, String> jsonMap;
    /**
     * Gson text of the last message, overwritten on every sendJson call.
     */
    private String jsonStr;
    /**
     * Holds the pending one-second follow-up task of the advertising path, or null once
     * cancelTimer has cleared it.
     */
    private Timer bluetoothRadioTimer;

    @Override
    protected int setViewId() {
        // Layout that must contain every id looked up in findView.
        return R.layout.more_shock_mode_layout;
    }

    @Override
    protected void findView(View view) {
        // The handlers set up in initEvents dereference every one of these fields, so this binding
        // has to happen before them; each GifView shows a slot's state and its matching
        // RelativeLayout receives the taps.
        firstWave01 = view.findViewById(R.id.first_wave_01);
        firstWave02 = view.findViewById(R.id.first_wave_02);
        firstWave03 = view.findViewById(R.id.first_wave_03);
        firstWave04 = view.findViewById(R.id.first_wave_04);
        firstWave05 = view.findViewById(R.id.first_wave_05);
        firstWave06 = view.findViewById(R.id.first_wave_06);
        firstWave07 = view.findViewById(R.id.first_wave_07);
        firstWave08 = view.findViewById(R.id.first_wave_08);
        firstWave09 = view.findViewById(R.id.first_wave_09);
        firstWave01Tap = view.findViewById(R.id.first_wave_01_Tap);
        firstWave02Tap = view.findViewById(R.id.first_wave_02_Tap);
        firstWave03Tap = view.findViewById(R.id.first_wave_03_Tap);
        firstWave04Tap = view.findViewById(R.id.first_wave_04_Tap);
        firstWave05Tap = view.findViewById(R.id.first_wave_05_Tap);
        firstWave06Tap = view.findViewById(R.id.first_wave_06_Tap);
        firstWave07Tap = view.findViewById(R.id.first_wave_07_Tap);
        firstWave08Tap = view.findViewById(R.id.first_wave_08_Tap);
        firstWave09Tap = view.findViewById(R.id.first_wave_09_Tap);
        wave01 = view.findViewById(R.id.wave_01);
        wave02 = view.findViewById(R.id.wave_02);
        wave03 = view.findViewById(R.id.wave_03);
        wave04 = view.findViewById(R.id.wave_04);
        wave05 = view.findViewById(R.id.wave_05);
        wave06 = view.findViewById(R.id.wave_06);
        wave07 = view.findViewById(R.id.wave_07);
        wave08 = view.findViewById(R.id.wave_08);
        wave09 = view.findViewById(R.id.wave_09);
        wave01Tap = view.findViewById(R.id.wave_01_Tap);
        wave02Tap = view.findViewById(R.id.wave_02_Tap);
        wave03Tap = view.findViewById(R.id.wave_03_Tap);
        wave04Tap = view.findViewById(R.id.wave_04_Tap);
        wave05Tap = view.findViewById(R.id.wave_05_Tap);
        wave06Tap = view.findViewById(R.id.wave_06_Tap);
        wave07Tap = view.findViewById(R.id.wave_07_Tap);
        wave08Tap = view.findViewById(R.id.wave_08_Tap);
        wave09Tap = view.findViewById(R.id.wave_09_Tap);
    }

    @Override
    protected void init(Bundle bdl) {

    }

    @Override
    protected void initEvents() {
        // First-group slot 1. In the idle case all nine first-group animations are paused,
        // firstWave01 starts, and the code sent is JSON data "1", or advertisement "31" replaced
        // by "10" a second later, or the bytes {0x31, 0x00}. Tapping it again while it plays sends
        // the group stop code instead: "0", "30" or {0x30, 0x00}. Every other first-group handler
        // has this shape with only the slot digit changed.
        firstWave01Tap.setOnClickListener(v -> {
            // The animation's own playing state is the only record of which slot is active, so
            // anything that pauses the GifView also makes the next tap on it count as a start.
            if (firstWave01.isPlaying()) {
                // The stop branch pauses all nine views rather than just the tapped one, which
                // leaves the group with nothing playing.
                MoreShockMode.this.pause(firstWave01, firstWave02, firstWave03, firstWave04, firstWave05, firstWave06, firstWave07, firstWave08, firstWave09);
                // isRemoteControl is checked before noBleBluetooth, so when both are set the
                // command goes only to the friend as JSON and nothing is advertised or written
                // locally.
                if (MuSeApplication.isRemoteControl) {
                    sendJson("0");
                } else {
                    if (MuSeApplication.noBleBluetooth) {
                        // Runs before every advertisement: it stops whatever is on air and
                        // discards a pending one-second task, so a "10" follow-up scheduled by an
                        // earlier tap cannot replace this stop command.
                        cancelTimer();
                        // The code string goes through BleUtil.getBleCommand to become the
                        // advertised payload; "30" is the stop code shared by all nine first-group
                        // slots.
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("30"));
                        // cancelTimer has just nulled the timer field, so stopAd always schedules
                        // here: the stop advertisement stays on air for about one second and then
                        // advertising ends.
                        stopAd();
                    } else {
                        // Direct-connection path: the same code as the advertised one, as a single
                        // byte, followed by a zero byte.
                        sendBleData(new byte[]{0x30, 0x00});
                    }
                }
            } else {
                // Pausing the group before playing the tapped view keeps the slots mutually
                // exclusive within the group, so at most one of the nine is playing afterwards.
                MoreShockMode.this.pause(firstWave01, firstWave02, firstWave03, firstWave04, firstWave05, firstWave06, firstWave07, firstWave08, firstWave09);
                firstWave01.play();
                if (MuSeApplication.isRemoteControl) {
                    sendJson("1");
                } else {
                    if (MuSeApplication.noBleBluetooth) {
                        cancelTimer();
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("31"));
                        // Unlike stopAd, this leaves advertising running: after one second the
                        // slot command is swapped for "10", which then stays on air until the next
                        // cancelTimer.
                        startAd();
                    } else {
                        sendBleData(new byte[]{0x31, 0x00});
                    }
                }
            }
        });
        // Second-group slot 1. This group is independent of the first: its handlers pause only
        // wave01–wave09, so one animation from each group can play at the same time. Its start
        // codes are JSON "11"–"19" with device codes 0x41–0x49, and its stop codes are "20" and
        // 0x40.
        wave01Tap.setOnClickListener(v -> {
            if (wave01.isPlaying()) {
                MoreShockMode.this.pause(wave01, wave02, wave03, wave04, wave05, wave06, wave07, wave08, wave09);
                if (MuSeApplication.isRemoteControl) {
                    // The second group's JSON stop code is "20", distinct from the first group's
                    // "0".
                    sendJson("20");
                } else {
                    if (MuSeApplication.noBleBluetooth) {
                        cancelTimer();
                        // Advertised stop code for the second group, shared by all nine of its
                        // slots.
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("40"));
                        stopAd();
                    } else {
                        sendBleData(new byte[]{0x40, 0x00});
                    }
                }
            } else {
                MoreShockMode.this.pause(wave01, wave02, wave03, wave04, wave05, wave06, wave07, wave08, wave09);
                wave01.play();
                if (MuSeApplication.isRemoteControl) {
                    // Slot 1 of the second group sends "11" over JSON while advertising or writing
                    // 0x41; its JSON codes are ten above the first group's, and its device codes
                    // change the high hex digit from 3 to 4.
                    sendJson("11");
                } else {
                    if (MuSeApplication.noBleBluetooth) {
                        cancelTimer();
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("41"));
                        startAd();
                    } else {
                        sendBleData(new byte[]{0x41, 0x00});
                    }
                }
            }
        });

        // First-group slot 2: start sends "2", advertisement "32" or {0x32, 0x00}; stop sends the
        // shared "0", "30" or {0x30, 0x00}.
        firstWave02Tap.setOnClickListener(v -> {
            if (firstWave02.isPlaying()) {
                MoreShockMode.this.pause(firstWave01, firstWave02, firstWave03, firstWave04, firstWave05, firstWave06, firstWave07, firstWave08, firstWave09);
                if (MuSeApplication.isRemoteControl) {
                    sendJson("0");
                } else {
                    if (MuSeApplication.noBleBluetooth) {
                        cancelTimer();
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("30"));
                        stopAd();
                    } else {
                        sendBleData(new byte[]{0x30, 0x00});
                    }
                }
            } else {
                MoreShockMode.this.pause(firstWave01, firstWave02, firstWave03, firstWave04, firstWave05, firstWave06, firstWave07, firstWave08, firstWave09);
                firstWave02.play();
                if (MuSeApplication.isRemoteControl) {
                    sendJson("2");
                } else {
                    if (MuSeApplication.noBleBluetooth) {
                        cancelTimer();
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("32"));
                        startAd();
                    } else {
                        sendBleData(new byte[]{0x32, 0x00});
                    }
                }
            }
        });
        // Second-group slot 2: start sends "12", advertisement "42" or {0x42, 0x00}; stop sends
        // the shared "20", "40" or {0x40, 0x00}.
        wave02Tap.setOnClickListener(v -> {
            if (wave02.isPlaying()) {
                MoreShockMode.this.pause(wave01, wave02, wave03, wave04, wave05, wave06, wave07, wave08, wave09);
                if (MuSeApplication.isRemoteControl) {
                    sendJson("20");
                } else {
                    if (MuSeApplication.noBleBluetooth) {
                        cancelTimer();
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("40"));
                        stopAd();
                    } else {
                        sendBleData(new byte[]{0x40, 0x00});
                    }
                }
            } else {
                MoreShockMode.this.pause(wave01, wave02, wave03, wave04, wave05, wave06, wave07, wave08, wave09);
                wave02.play();
                if (MuSeApplication.isRemoteControl) {
                    sendJson("12");
                } else {
                    if (MuSeApplication.noBleBluetooth) {
                        cancelTimer();
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("42"));
                        startAd();
                    } else {
                        sendBleData(new byte[]{0x42, 0x00});
                    }
                }
            }
        });

        // First-group slot 3: start sends "3", "33" or {0x33, 0x00}. For example, with both flags
        // false a tap on an idle firstWave03 pauses the group, plays it and writes {0x33, 0x00},
        // and no timer is touched.
        firstWave03Tap.setOnClickListener(v -> {
            if (firstWave03.isPlaying()) {
                MoreShockMode.this.pause(firstWave01, firstWave02, firstWave03, firstWave04, firstWave05, firstWave06, firstWave07, firstWave08, firstWave09);
                if (MuSeApplication.isRemoteControl) {
                    sendJson("0");
                } else {
                    if (MuSeApplication.noBleBluetooth) {
                        cancelTimer();
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("30"));
                        stopAd();
                    } else {
                        sendBleData(new byte[]{0x30, 0x00});
                    }
                }
            } else {
                MoreShockMode.this.pause(firstWave01, firstWave02, firstWave03, firstWave04, firstWave05, firstWave06, firstWave07, firstWave08, firstWave09);
                firstWave03.play();
                if (MuSeApplication.isRemoteControl) {
                    sendJson("3");
                } else {
                    if (MuSeApplication.noBleBluetooth) {
                        cancelTimer();
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("33"));
                        startAd();
                    } else {
                        sendBleData(new byte[]{0x33, 0x00});
                    }
                }
            }
        });

        // Second-group slot 3: start sends "13", "43" or {0x43, 0x00}; stop sends "20", "40" or
        // {0x40, 0x00}, as for every slot in this group.
        wave03Tap.setOnClickListener(v -> {
            if (wave03.isPlaying()) {
                MoreShockMode.this.pause(wave01, wave02, wave03, wave04, wave05, wave06, wave07, wave08, wave09);
                if (MuSeApplication.isRemoteControl) {
                    sendJson("20");
                } else {
                    if (MuSeApplication.noBleBluetooth) {
                        cancelTimer();
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("40"));
                        stopAd();
                    } else {
                        sendBleData(new byte[]{0x40, 0x00});
                    }
                }
            } else {
                MoreShockMode.this.pause(wave01, wave02, wave03, wave04, wave05, wave06, wave07, wave08, wave09);
                wave03.play();
                if (MuSeApplication.isRemoteControl) {
                    sendJson("13");
                } else {
                    if (MuSeApplication.noBleBluetooth) {
                        cancelTimer();
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("43"));
                        startAd();
                    } else {
                        sendBleData(new byte[]{0x43, 0x00});
                    }
                }
            }
        });

        // First-group slot 4: start sends "4", "34" or {0x34, 0x00}; stop sends "0", "30" or
        // {0x30, 0x00}.
        firstWave04Tap.setOnClickListener(v -> {
            if (firstWave04.isPlaying()) {
                MoreShockMode.this.pause(firstWave01, firstWave02, firstWave03, firstWave04, firstWave05, firstWave06, firstWave07, firstWave08, firstWave09);
                if (MuSeApplication.isRemoteControl) {
                    sendJson("0");
                } else {
                    if (MuSeApplication.noBleBluetooth) {
                        cancelTimer();
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("30"));
                        stopAd();
                    } else {
                        sendBleData(new byte[]{0x30, 0x00});
                    }
                }
            } else {
                MoreShockMode.this.pause(firstWave01, firstWave02, firstWave03, firstWave04, firstWave05, firstWave06, firstWave07, firstWave08, firstWave09);
                firstWave04.play();
                if (MuSeApplication.isRemoteControl) {
                    sendJson("4");
                } else {
                    // With noBleBluetooth set, a start puts "34" on air for one second, then the
                    // timer task stops it and advertises "10" in its place.
                    if (MuSeApplication.noBleBluetooth) {
                        cancelTimer();
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("34"));
                        startAd();
                    } else {
                        sendBleData(new byte[]{0x34, 0x00});
                    }
                }
            }
        });

        // Second-group slot 4: start sends "14", "44" or {0x44, 0x00}; stop sends "20", "40" or
        // {0x40, 0x00}.
        wave04Tap.setOnClickListener(v -> {
            if (wave04.isPlaying()) {
                MoreShockMode.this.pause(wave01, wave02, wave03, wave04, wave05, wave06, wave07, wave08, wave09);
                if (MuSeApplication.isRemoteControl) {
                    sendJson("20");
                } else {
                    if (MuSeApplication.noBleBluetooth) {
                        cancelTimer();
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("40"));
                        stopAd();
                    } else {
                        sendBleData(new byte[]{0x40, 0x00});
                    }
                }
            } else {
                MoreShockMode.this.pause(wave01, wave02, wave03, wave04, wave05, wave06, wave07, wave08, wave09);
                wave04.play();
                if (MuSeApplication.isRemoteControl) {
                    sendJson("14");
                } else {
                    if (MuSeApplication.noBleBluetooth) {
                        cancelTimer();
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("44"));
                        startAd();
                    } else {
                        sendBleData(new byte[]{0x44, 0x00});
                    }
                }
            }
        });

        // First-group slot 5: start sends "5", "35" or {0x35, 0x00}; stop sends "0", "30" or
        // {0x30, 0x00}.
        firstWave05Tap.setOnClickListener(v -> {
            if (firstWave05.isPlaying()) {
                MoreShockMode.this.pause(firstWave01, firstWave02, firstWave03, firstWave04, firstWave05, firstWave06, firstWave07, firstWave08, firstWave09);
                if (MuSeApplication.isRemoteControl) {
                    sendJson("0");
                } else {
                    if (MuSeApplication.noBleBluetooth) {
                        cancelTimer();
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("30"));
                        stopAd();
                    } else {
                        sendBleData(new byte[]{0x30, 0x00});
                    }
                }
            } else {
                MoreShockMode.this.pause(firstWave01, firstWave02, firstWave03, firstWave04, firstWave05, firstWave06, firstWave07, firstWave08, firstWave09);
                firstWave05.play();
                if (MuSeApplication.isRemoteControl) {
                    sendJson("5");
                } else {
                    if (MuSeApplication.noBleBluetooth) {
                        cancelTimer();
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("35"));
                        startAd();
                    } else {
                        sendBleData(new byte[]{0x35, 0x00});
                    }
                }
            }
        });

        // Second-group slot 5: start sends "15", "45" or {0x45, 0x00}; stop sends "20", "40" or
        // {0x40, 0x00}.
        wave05Tap.setOnClickListener(v -> {
            if (wave05.isPlaying()) {
                MoreShockMode.this.pause(wave01, wave02, wave03, wave04, wave05, wave06, wave07, wave08, wave09);
                if (MuSeApplication.isRemoteControl) {
                    sendJson("20");
                } else {
                    if (MuSeApplication.noBleBluetooth) {
                        cancelTimer();
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("40"));
                        stopAd();
                    } else {
                        sendBleData(new byte[]{0x40, 0x00});
                    }
                }
            } else {
                MoreShockMode.this.pause(wave01, wave02, wave03, wave04, wave05, wave06, wave07, wave08, wave09);
                wave05.play();
                if (MuSeApplication.isRemoteControl) {
                    sendJson("15");
                } else {
                    if (MuSeApplication.noBleBluetooth) {
                        cancelTimer();
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("45"));
                        startAd();
                    } else {
                        sendBleData(new byte[]{0x45, 0x00});
                    }
                }
            }
        });

        // First-group slot 6: start sends "6", "36" or {0x36, 0x00}; stop sends "0", "30" or
        // {0x30, 0x00}.
        firstWave06Tap.setOnClickListener(v -> {
            if (firstWave06.isPlaying()) {
                MoreShockMode.this.pause(firstWave01, firstWave02, firstWave03, firstWave04, firstWave05, firstWave06, firstWave07, firstWave08, firstWave09);
                if (MuSeApplication.isRemoteControl) {
                    sendJson("0");
                } else {
                    if (MuSeApplication.noBleBluetooth) {
                        cancelTimer();
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("30"));
                        stopAd();
                    } else {
                        sendBleData(new byte[]{0x30, 0x00});
                    }
                }
            } else {
                MoreShockMode.this.pause(firstWave01, firstWave02, firstWave03, firstWave04, firstWave05, firstWave06, firstWave07, firstWave08, firstWave09);
                firstWave06.play();
                if (MuSeApplication.isRemoteControl) {
                    sendJson("6");
                } else {
                    if (MuSeApplication.noBleBluetooth) {
                        cancelTimer();
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("36"));
                        startAd();
                    } else {
                        sendBleData(new byte[]{0x36, 0x00});
                    }
                }
            }
        });

        // Second-group slot 6: start sends "16", "46" or {0x46, 0x00}; stop sends "20", "40" or
        // {0x40, 0x00}.
        wave06Tap.setOnClickListener(v -> {
            if (wave06.isPlaying()) {
                MoreShockMode.this.pause(wave01, wave02, wave03, wave04, wave05, wave06, wave07, wave08, wave09);
                if (MuSeApplication.isRemoteControl) {
                    sendJson("20");
                } else {
                    if (MuSeApplication.noBleBluetooth) {
                        cancelTimer();
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("40"));
                        stopAd();
                    } else {
                        sendBleData(new byte[]{0x40, 0x00});
                    }
                }
            } else {
                MoreShockMode.this.pause(wave01, wave02, wave03, wave04, wave05, wave06, wave07, wave08, wave09);
                wave06.play();
                if (MuSeApplication.isRemoteControl) {
                    sendJson("16");
                } else {
                    if (MuSeApplication.noBleBluetooth) {
                        cancelTimer();
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("46"));
                        startAd();
                    } else {
                        sendBleData(new byte[]{0x46, 0x00});
                    }
                }
            }
        });

        // First-group slot 7: start sends "7", "37" or {0x37, 0x00}; stop sends "0", "30" or
        // {0x30, 0x00}.
        firstWave07Tap.setOnClickListener(v -> {
            if (firstWave07.isPlaying()) {
                MoreShockMode.this.pause(firstWave01, firstWave02, firstWave03, firstWave04, firstWave05, firstWave06, firstWave07, firstWave08, firstWave09);
                if (MuSeApplication.isRemoteControl) {
                    sendJson("0");
                } else {
                    if (MuSeApplication.noBleBluetooth) {
                        cancelTimer();
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("30"));
                        stopAd();
                    } else {
                        sendBleData(new byte[]{0x30, 0x00});
                    }
                }
            } else {
                MoreShockMode.this.pause(firstWave01, firstWave02, firstWave03, firstWave04, firstWave05, firstWave06, firstWave07, firstWave08, firstWave09);
                firstWave07.play();
                if (MuSeApplication.isRemoteControl) {
                    sendJson("7");
                } else {
                    if (MuSeApplication.noBleBluetooth) {
                        cancelTimer();
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("37"));
                        startAd();
                    } else {
                        sendBleData(new byte[]{0x37, 0x00});
                    }
                }
            }
        });

        // Second-group slot 7: start sends "17", "47" or {0x47, 0x00}; stop sends "20", "40" or
        // {0x40, 0x00}.
        wave07Tap.setOnClickListener(v -> {
            if (wave07.isPlaying()) {
                MoreShockMode.this.pause(wave01, wave02, wave03, wave04, wave05, wave06, wave07, wave08, wave09);
                if (MuSeApplication.isRemoteControl) {
                    sendJson("20");
                } else {
                    if (MuSeApplication.noBleBluetooth) {
                        cancelTimer();
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("40"));
                        stopAd();
                    } else {
                        sendBleData(new byte[]{0x40, 0x00});
                    }
                }
            } else {
                MoreShockMode.this.pause(wave01, wave02, wave03, wave04, wave05, wave06, wave07, wave08, wave09);
                wave07.play();
                if (MuSeApplication.isRemoteControl) {
                    sendJson("17");
                } else {
                    if (MuSeApplication.noBleBluetooth) {
                        cancelTimer();
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("47"));
                        startAd();
                    } else {
                        sendBleData(new byte[]{0x47, 0x00});
                    }
                }
            }
        });

        // First-group slot 8: start sends "8", "38" or {0x38, 0x00}; stop sends "0", "30" or
        // {0x30, 0x00}.
        firstWave08Tap.setOnClickListener(v -> {
            if (firstWave08.isPlaying()) {
                MoreShockMode.this.pause(firstWave01, firstWave02, firstWave03, firstWave04, firstWave05, firstWave06, firstWave07, firstWave08, firstWave09);
                if (MuSeApplication.isRemoteControl) {
                    sendJson("0");
                } else {
                    if (MuSeApplication.noBleBluetooth) {
                        cancelTimer();
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("30"));
                        stopAd();
                    } else {
                        sendBleData(new byte[]{0x30, 0x00});
                    }
                }
            } else {
                MoreShockMode.this.pause(firstWave01, firstWave02, firstWave03, firstWave04, firstWave05, firstWave06, firstWave07, firstWave08, firstWave09);
                firstWave08.play();
                if (MuSeApplication.isRemoteControl) {
                    sendJson("8");
                } else {
                    if (MuSeApplication.noBleBluetooth) {
                        cancelTimer();
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("38"));
                        startAd();
                    } else {
                        sendBleData(new byte[]{0x38, 0x00});
                    }
                }
            }
        });

        // Second-group slot 8: start sends "18", "48" or {0x48, 0x00}; stop sends "20", "40" or
        // {0x40, 0x00}.
        wave08Tap.setOnClickListener(v -> {
            if (wave08.isPlaying()) {
                MoreShockMode.this.pause(wave01, wave02, wave03, wave04, wave05, wave06, wave07, wave08, wave09);
                if (MuSeApplication.isRemoteControl) {
                    sendJson("20");
                } else {
                    if (MuSeApplication.noBleBluetooth) {
                        cancelTimer();
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("40"));
                        stopAd();
                    } else {
                        sendBleData(new byte[]{0x40, 0x00});
                    }
                }
            } else {
                MoreShockMode.this.pause(wave01, wave02, wave03, wave04, wave05, wave06, wave07, wave08, wave09);
                wave08.play();
                if (MuSeApplication.isRemoteControl) {
                    sendJson("18");
                } else {
                    if (MuSeApplication.noBleBluetooth) {
                        cancelTimer();
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("48"));
                        startAd();
                    } else {
                        sendBleData(new byte[]{0x48, 0x00});
                    }
                }
            }
        });

        // First-group slot 9, the last of its group: start sends "9", "39" or {0x39, 0x00}; stop
        // sends "0", "30" or {0x30, 0x00}.
        firstWave09Tap.setOnClickListener(v -> {
            if (firstWave09.isPlaying()) {
                MoreShockMode.this.pause(firstWave01, firstWave02, firstWave03, firstWave04, firstWave05, firstWave06, firstWave07, firstWave08, firstWave09);
                if (MuSeApplication.isRemoteControl) {
                    sendJson("0");
                } else {
                    if (MuSeApplication.noBleBluetooth) {
                        cancelTimer();
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("30"));
                        stopAd();
                    } else {
                        sendBleData(new byte[]{0x30, 0x00});
                    }
                }
            } else {
                MoreShockMode.this.pause(firstWave01, firstWave02, firstWave03, firstWave04, firstWave05, firstWave06, firstWave07, firstWave08, firstWave09);
                firstWave09.play();
                if (MuSeApplication.isRemoteControl) {
                    sendJson("9");
                } else {
                    if (MuSeApplication.noBleBluetooth) {
                        cancelTimer();
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("39"));
                        startAd();
                    } else {
                        sendBleData(new byte[]{0x39, 0x00});
                    }
                }
            }
        });

        // Second-group slot 9, the last handler: start sends "19", "49" or {0x49, 0x00}; stop
        // sends "20", "40" or {0x40, 0x00}.
        wave09Tap.setOnClickListener(v -> {
            if (wave09.isPlaying()) {
                MoreShockMode.this.pause(wave01, wave02, wave03, wave04, wave05, wave06, wave07, wave08, wave09);
                if (MuSeApplication.isRemoteControl) {
                    sendJson("20");
                } else {
                    if (MuSeApplication.noBleBluetooth) {
                        cancelTimer();
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("40"));
                        stopAd();
                    } else {
                        sendBleData(new byte[]{0x40, 0x00});
                    }
                }
            } else {
                MoreShockMode.this.pause(wave01, wave02, wave03, wave04, wave05, wave06, wave07, wave08, wave09);
                wave09.play();
                if (MuSeApplication.isRemoteControl) {
                    sendJson("19");
                } else {
                    if (MuSeApplication.noBleBluetooth) {
                        cancelTimer();
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("49"));
                        startAd();
                    } else {
                        sendBleData(new byte[]{0x49, 0x00});
                    }
                }
            }
        });
    }

    // Stops the advertisement one second after the stop command was broadcast.
    private void stopAd() {
        // A task is scheduled only while the field is null, and the field stays set after the task
        // has run, so cancelTimer is what makes the next schedule possible; every shown caller
        // runs it first.
        if (bluetoothRadioTimer == null) {
            bluetoothRadioTimer = new Timer();
            bluetoothRadioTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's own background thread one second after scheduling, not
                    // on the main thread.
                    BeaconManager.getInstance().stopAdvertising();
                }
            }, 1000);
        }
    }

    // After one second, replaces the current advertisement with the "10" command.
    private void startAd() {
        // Same null guard as stopAd, so only one follow-up task can be pending at a time.
        if (bluetoothRadioTimer == null) {
            bluetoothRadioTimer = new Timer();
            bluetoothRadioTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The slot command is taken off the air before the new one starts, so this
                    // code leaves a single advertisement running.
                    BeaconManager.getInstance().stopAdvertising();
                    // Every start in advertising mode ends up broadcasting this same "10" command,
                    // whichever slot or group was tapped.
                    byte[] bytes = BleUtil.getBleCommand("10");
                    BeaconManager.getInstance().startAdvertising(255, bytes);
                }
            }, 1000);
        }
    }

    /**
     * Called before every advertisement and on view destruction. It stops advertising even when no
     * timer exists, then cancels and drops any pending task so the next stopAd or startAd can
     * schedule a fresh one.
     */
    private void cancelTimer() {
        BeaconManager.getInstance().stopAdvertising();
        if (bluetoothRadioTimer != null) {
            // Timer.cancel discards the scheduled task and ends the timer's thread; a cancelled
            // Timer cannot accept new tasks, which is why the field is set to null rather than
            // reused.
            bluetoothRadioTimer.cancel();
            bluetoothRadioTimer = null;
        }
    }

    /**
     * Writes the bytes to the connected MuSeApplication.bleDevice through FastBle; the call
     * returns at once and the outcome arrives later in the callback.
     */
    private void sendBleData(byte[] bytes) {
        // The first UUID names the service and the second the characteristic within it that
        // receives the write, both in the standard 128-bit Bluetooth base form.
        BleManager.getInstance().write(MuSeApplication.bleDevice,
                "0000aaa0-0000-1000-8000-00805f9b34fb",
                "0000aaa1-0000-1000-8000-00805f9b34fb", bytes, new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int i, int i1, byte[] bytes) {
                        // Success is only logged under the tag "ddd"; nothing in this class reacts
                        // to it.
                        Log.e("ddd", "发送数据成功");
                    }

                    @Override
                    public void onWriteFailure(BleException e) {

                    }
                });
    }

    /**
     * Pauses whichever of the nine views are playing. Null views are skipped, so a call before
     * findView has bound them does nothing, and views already paused are left untouched.
     */
    private void pause(GifView gifView1, GifView gifView2, GifView gifView3, GifView gifView4, GifView gifView5, GifView gifView6, GifView gifView7, GifView gifView8, GifView gifView9) {
        if (gifView1 != null && gifView1.isPlaying()) {
            gifView1.pause();
        }
        if (gifView2 != null && gifView2.isPlaying()) {
            gifView2.pause();
        }
        if (gifView3 != null && gifView3.isPlaying()) {
            gifView3.pause();
        }
        if (gifView4 != null && gifView4.isPlaying()) {
            gifView4.pause();
        }
        if (gifView5 != null && gifView5.isPlaying()) {
            gifView5.pause();
        }
        if (gifView6 != null && gifView6.isPlaying()) {
            gifView6.pause();
        }
        if (gifView7 != null && gifView7.isPlaying()) {
            gifView7.pause();
        }
        if (gifView8 != null && gifView8.isPlaying()) {
            gifView8.pause();
        }
        if (gifView9 != null && gifView9.isPlaying()) {
            gifView9.pause();
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The superclass call runs first so the fragment's visibility hint is updated before the
        // pause and stop below.
        super.setUserVisibleHint(isVisibleToUser);
        // Only acts while the fragment is attached to an activity.
        if (isAdded()) {
            // Only the hide transition does anything; becoming visible again restarts no animation
            // and sends nothing, so every slot reads as stopped on its next tap.
            if (!isVisibleToUser) {
                // Both groups are paused here, unlike a tap, which touches only its own group.
                MoreShockMode.this.pause(firstWave01, firstWave02, firstWave03, firstWave04, firstWave05, firstWave06, firstWave07, firstWave08, firstWave09);
                MoreShockMode.this.pause(wave01, wave02, wave03, wave04, wave05, wave06, wave07, wave08, wave09);
                if (MuSeApplication.isRemoteControl) {
                    // Hiding uses its own stop codes, shared by both groups: JSON "30", advertised
                    // "00", written {0x00, 0x00}.
                    sendJson("30");
                } else {
                    if (MuSeApplication.noBleBluetooth) {
                        cancelTimer();
                        BeaconManager.getInstance().startAdvertising(255, BleUtil.getBleCommand("00"));
                        // As with a tap stop, the "00" advertisement stays on air for one second
                        // before advertising ends.
                        stopAd();
                    } else {
                        sendBleData(new byte[]{0x00, 0x00});
                    }
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pauses both groups when the view is torn down; no stop command is sent on this path by
        // any transport.
        MoreShockMode.this.pause(firstWave01, firstWave02, firstWave03, firstWave04, firstWave05, firstWave06, firstWave07, firstWave08, firstWave09);
        MoreShockMode.this.pause(wave01, wave02, wave03, wave04, wave05, wave06, wave07, wave08, wave09);
        // Only the advertising path holds a timer and a live advertisement, so only it needs
        // clearing here, and advertising stops at once without the one-second delay.
        if (MuSeApplication.noBleBluetooth) {
            cancelTimer();
        }
    }

    private void sendJson(String str) {
        // Builds a fresh message on each call and sends it through MuSeApplication.mInstance to
        // the saved friend id. The str argument is the code: "1"–"9" and "0" for the first group,
        // "11"–"19" and "20" for the second, "30" on hide.
        jsonMap = new HashMap<>();
        jsonMap.put("maxhom", "json");
        jsonMap.put("cmd", "data");
        // Missing preferences fall back to the empty string, so the message is still built and
        // sent with empty ids rather than failing.
        jsonMap.put("userid", PreferenceUtil.getString("userid", ""));
        // The friend id is read twice, once into the payload here and once as the send target
        // below; both reads use the same preference key.
        jsonMap.put("recvuserid", PreferenceUtil.getString("friend_id", ""));
        jsonMap.put("data", str);
        jsonMap.put("name", PreferenceUtil.getString("nickname", ""));
        // The "maxhom", "cmd" and "mode" entries and the empty deviceName are the same in every
        // message from this screen; only data, the ids and name vary.
        jsonMap.put("mode", "AloneRhythmPattern");
        jsonMap.put("deviceName", "");
        // The key order in the JSON text follows HashMap's undefined iteration order, not the
        // order of the put calls above.
        jsonStr = new Gson().toJson(jsonMap);
        // The recipient is passed separately from the JSON text, using the same friend_id value
        // stored in recvuserid.
        MuSeApplication.mInstance.send(PreferenceUtil.getString("friend_id", ""), jsonStr);
    }
}
