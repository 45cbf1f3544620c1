/*
 * A fragment with six tappable tiles, each showing an animated GIF, that sends a mode number to a
 * device. Tapping a tile that is not playing pauses all six GIFs, plays that tile's GIF and sends
 * its number, 1 to 6; tapping the tile that is playing pauses everything and sends 0. The value
 * takes one of three routes, chosen from MuSeApplication flags: a JSON message to the stored
 * friend id when isRemoteControl is set, a Bluetooth advertisement built by BleUtil when
 * noBleBluetooth is set, or otherwise a two-byte write to MuSeApplication.bleDevice. The
 * advertising route shares one Timer field, which each send cancels and replaces. Hiding the
 * fragment or destroying its view runs the same stop path and sends 0.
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
 * Of the lifecycle hooks, only findView, setViewId and initEvents do work; init and loadData are
 * empty.
 */
public class SingleShockMode6 extends BaseFragment {

	/**
	 * The tap layouts are the click targets, and each one drives the GIF with the matching number.
	 */
	private RelativeLayout wave_01_Tap,wave_02_Tap,wave_03_Tap,wave_04_Tap,wave_05_Tap,wave_06_Tap;
	/**
	 * The playing state of these GIFs is the only record of which mode is active; no separate
	 * field tracks the selected tile.
	 */
	private GifView wave_01,wave_02,wave_03,wave_04,wave_05,wave_06;

	/**
	 * jsonMap and jsonStr are rebuilt on every sendJson call and hold only the last message sent.
	 */
	private HashMap<String,String> jsonMap;
	private String jsonStr;
	/**
	 * Holds at most one pending follow-up task for the advertising route; null means no timer is
	 * held. Each advertising send cancels the old timer before creating a new one.
	 */
	private Timer bluetoothRadioTimer;

	@Override
	protected void findView(View view) {
		// Every id must exist in the layout returned by setViewId with the matching widget type,
		// or the cast or a later call on a null field fails.
		wave_01 = (GifView) view.findViewById(R.id.wave_01);
		wave_02 = (GifView) view.findViewById(R.id.wave_02);
		wave_03 = (GifView) view.findViewById(R.id.wave_03);
		wave_04 = (GifView) view.findViewById(R.id.wave_04);
		wave_05 = (GifView) view.findViewById(R.id.wave_05);
		wave_06 = (GifView) view.findViewById(R.id.wave_06);
		wave_01_Tap = (RelativeLayout) view.findViewById(R.id.wave_01_Tap);
		wave_02_Tap = (RelativeLayout) view.findViewById(R.id.wave_02_Tap);
		wave_03_Tap = (RelativeLayout) view.findViewById(R.id.wave_03_Tap);
		wave_04_Tap = (RelativeLayout) view.findViewById(R.id.wave_04_Tap);
		wave_05_Tap = (RelativeLayout) view.findViewById(R.id.wave_05_Tap);
		wave_06_Tap = (RelativeLayout) view.findViewById(R.id.wave_06_Tap);
	}

	@Override
	protected int setViewId() {
		// This layout must contain the twelve ids that findView looks up.
		return R.layout.shock_mode_6_layout;
	}

	/**
	 * No setup is needed here, and any saved state bundle is ignored.
	 */
	@Override
	protected void init(Bundle savedInstanceState) {


	}

	/**
	 * Nothing is loaded; the fragment needs no data before the user taps.
	 */
	@Override
	protected void loadData() {

	}

	@Override
	protected void initEvents() {
		// The handlers for all six tiles use the GIF's isPlaying state to decide whether a tap
		// starts this mode or turns everything off.
		wave_01_Tap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// For example, if tile 3 is playing and tile 1 is tapped, wave_01 is not playing,
				// so this branch runs. All six GIFs pause, which stops tile 3, wave_01 plays, and
				// "1" is sent. The device gets the new mode directly, with no 0 in between.
				if (!wave_01.isPlaying()) {
					// All six GIFs are paused before the chosen one plays, so at most one GIF runs
					// at a time and one isPlaying check is enough to know the active mode.
					wave_01.pause();
					wave_02.pause();
					wave_03.pause();
					wave_04.pause();
					wave_05.pause();
					wave_06.pause();
					wave_01.play();
					// Remote control takes precedence over both Bluetooth routes, even when a
					// device is connected locally.
					if (MuSeApplication.isRemoteControl) {
						sendJson("1");
					} else {
						if (MuSeApplication.noBleBluetooth) {
							// 广播发送
							BeaconManager.getInstance().stopAdvertising();

							// Cancelling the old timer stops a task from an earlier tap from
							// firing after this one. For example, if the user taps tile 1 and then
							// taps it off within a second, the earlier task would otherwise
							// advertise "10" after the "00" stop command had started.
							if (bluetoothRadioTimer != null) {
								bluetoothRadioTimer.cancel();
								bluetoothRadioTimer = null;
							}
							// Tile n sends the code "0n" and the stop path sends "00";
							// BleUtil.getBleCommand turns the code into the advertised bytes.
							byte[] cmdByte = BleUtil.getBleCommand("01");
							// The value 255 is passed unchanged in every startAdvertising call in
							// this class.
							BeaconManager.getInstance().startAdvertising(255, cmdByte);

							// After the cancel above, the field is null at this point, so a new
							// Timer is always created here.
							if (bluetoothRadioTimer == null) {
								bluetoothRadioTimer = new Timer();
								// After 1000 ms, on the Timer's own thread, the start code is
								// replaced by advertising "10". All six tiles schedule this same
								// follow-up; the stop paths schedule only a stopAdvertising call.
								bluetoothRadioTimer.schedule(new TimerTask() {
									@Override
									public void run() {
										BeaconManager.getInstance().stopAdvertising();
										byte[] bytes = BleUtil.getBleCommand("10");
										BeaconManager.getInstance().startAdvertising(255, bytes);
									}
								}, 1000);
							}
						} else {
							// The payload's first byte is the tile number and its second byte is
							// 0, so tile 1 sends {1, 0} and every stop sends {0, 0}. Every write
							// in this class uses the same service and characteristic UUIDs.
							byte[] sendVal = new byte[]{0x01, 0x00};
							// The GIF is already playing before this asynchronous write reports
							// its result.
							BleManager.getInstance().write(
									MuSeApplication.bleDevice,
									"0000aaa0-0000-1000-8000-00805f9b34fb",
									"0000aaa1-0000-1000-8000-00805f9b34fb",
									sendVal,
									new BleWriteCallback() {

										@Override
										public void onWriteSuccess(int current, int total, byte[] justWrite) {
											// 发送数据到设备成功（分包发送的情况下，可以通过方法中返回的参数可以查看发送进度）
											Log.e("ddd", "发送数据成功");
										}

										// The GIF state was already changed before the write was
										// issued, so on failure the GIF is paused again.
										@Override
										public void onWriteFailure(BleException exception) {
											// 发送数据到设备失败
											wave_01.pause();
										}
									});
						}
					}
				} else {
					// This tile was already playing, so this tap turns every mode off.
					wave_01.pause();
					wave_02.pause();
					wave_03.pause();
					wave_04.pause();
					wave_05.pause();
					wave_06.pause();
					if (MuSeApplication.isRemoteControl) {
						// The same "0" is sent whichever tile was on.
						sendJson("0");
					} else {
						if (MuSeApplication.noBleBluetooth) {
							// 广播发送
							BeaconManager.getInstance().stopAdvertising();

							if (bluetoothRadioTimer != null) {
								bluetoothRadioTimer.cancel();
								bluetoothRadioTimer = null;
							}
							// The stop code "00" is advertised for one second and then advertising
							// stops, with no follow-up command, so nothing is left being
							// advertised.
							byte[] cmdByte = BleUtil.getBleCommand("00");
							BeaconManager.getInstance().startAdvertising(255, cmdByte);

							if (bluetoothRadioTimer == null) {
								bluetoothRadioTimer = new Timer();
								bluetoothRadioTimer.schedule(new TimerTask() {
									@Override
									public void run() {
										BeaconManager.getInstance().stopAdvertising();
									}
								}, 1000);
							}
						} else {
							// Both payload bytes are zero, so this write carries no tile number.
							byte[] sendVal = new byte[]{0x00, 0x00};
							BleManager.getInstance().write(
									MuSeApplication.bleDevice,
									"0000aaa0-0000-1000-8000-00805f9b34fb",
									"0000aaa1-0000-1000-8000-00805f9b34fb",
									sendVal,
									new BleWriteCallback() {

										@Override
										public void onWriteSuccess(int current, int total, byte[] justWrite) {
											// 发送数据到设备成功（分包发送的情况下，可以通过方法中返回的参数可以查看发送进度）
											Log.e("ddd", "发送数据成功");
										}

										// If the stop write fails, nothing is retried and the GIFs
										// stay paused.
										@Override
										public void onWriteFailure(BleException exception) {
											// 发送数据到设备失败
										}
									});
						}
					}
				}
			}
		});

		// The handlers for tiles 2 to 6 repeat tile 1's logic. They differ only in the GIF they
		// test and play, the JSON value ("2" to "6"), the advertising code ("02" to "06") and the
		// first payload byte (0x02 to 0x06). A change to one handler usually needs the same change
		// in all six and in the stop paths below.
		wave_02_Tap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!wave_02.isPlaying()) {
					wave_01.pause();
					wave_02.pause();
					wave_03.pause();
					wave_04.pause();
					wave_05.pause();
					wave_06.pause();
					wave_02.play();
					if (MuSeApplication.isRemoteControl) {
						// The JSON value for tile 2 is its number as a string.
						sendJson("2");
					} else {
						if (MuSeApplication.noBleBluetooth) {
							byte[] cmdByte;
							// 广播发送
							BeaconManager.getInstance().stopAdvertising();

							if (bluetoothRadioTimer != null) {
								bluetoothRadioTimer.cancel();
								bluetoothRadioTimer = null;
							}
							// This is tile 2's advertising code, in the same two-character form as
							// tile 1's "01".
							cmdByte = BleUtil.getBleCommand("02");
							BeaconManager.getInstance().startAdvertising(255, cmdByte);

							if (bluetoothRadioTimer == null) {
								bluetoothRadioTimer = new Timer();
								bluetoothRadioTimer.schedule(new TimerTask() {
									@Override
									public void run() {
										BeaconManager.getInstance().stopAdvertising();
										byte[] bytes = BleUtil.getBleCommand("10");
										BeaconManager.getInstance().startAdvertising(255, bytes);
									}
								}, 1000);
							}
						} else {
							// The first byte 0x02 selects tile 2 on the direct write route.
							byte[] sendVal = new byte[]{0x02, 0x00};
							BleManager.getInstance().write(
									MuSeApplication.bleDevice,
									"0000aaa0-0000-1000-8000-00805f9b34fb",
									"0000aaa1-0000-1000-8000-00805f9b34fb",
									sendVal,
									new BleWriteCallback() {

										@Override
										public void onWriteSuccess(int current, int total, byte[] justWrite) {
											// 发送数据到设备成功（分包发送的情况下，可以通过方法中返回的参数可以查看发送进度）
											Log.e("ddd", "发送数据成功");
										}

										// Only wave_02 is paused on failure. The GIF that was
										// playing before the tap was paused earlier, so after a
										// failed write no tile is shown as active.
										@Override
										public void onWriteFailure(BleException exception) {
											// 发送数据到设备失败
											wave_02.pause();
										}
									});
						}
					}
				} else {
					wave_01.pause();
					wave_02.pause();
					wave_03.pause();
					wave_04.pause();
					wave_05.pause();
					wave_06.pause();
					if (MuSeApplication.isRemoteControl) {
						// The stop path for tile 2 is the same as tile 1's.
						sendJson("0");
					} else {
						if (MuSeApplication.noBleBluetooth) {
							byte[] cmdByte;
							// 广播发送
							BeaconManager.getInstance().stopAdvertising();

							if (bluetoothRadioTimer != null) {
								bluetoothRadioTimer.cancel();
								bluetoothRadioTimer = null;
							}
							cmdByte = BleUtil.getBleCommand("00");
							BeaconManager.getInstance().startAdvertising(255, cmdByte);

							if (bluetoothRadioTimer == null) {
								bluetoothRadioTimer = new Timer();
								bluetoothRadioTimer.schedule(new TimerTask() {
									@Override
									public void run() {
										BeaconManager.getInstance().stopAdvertising();
									}
								}, 1000);
							}
						} else {
							byte[] sendVal = new byte[]{0x00, 0x00};
							BleManager.getInstance().write(
									MuSeApplication.bleDevice,
									"0000aaa0-0000-1000-8000-00805f9b34fb",
									"0000aaa1-0000-1000-8000-00805f9b34fb",
									sendVal,
									new BleWriteCallback() {

										@Override
										public void onWriteSuccess(int current, int total, byte[] justWrite) {
											// 发送数据到设备成功（分包发送的情况下，可以通过方法中返回的参数可以查看发送进度）
											Log.e("ddd", "发送数据成功");
										}

										@Override
										public void onWriteFailure(BleException exception) {
											// 发送数据到设备失败
										}
									});
						}
					}
				}
			}
		});

		// Tile 3 handler; it differs from tile 1 only in its values, which are 3, "03" and 0x03.
		wave_03_Tap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!wave_03.isPlaying()) {
					wave_01.pause();
					wave_02.pause();
					wave_03.pause();
					wave_04.pause();
					wave_05.pause();
					wave_06.pause();
					wave_03.play();
					if (MuSeApplication.isRemoteControl) {
						// The JSON value for tile 3.
						sendJson("3");
					} else {
						if (MuSeApplication.noBleBluetooth) {
							byte[] cmdByte;
							// 广播发送
							BeaconManager.getInstance().stopAdvertising();

							if (bluetoothRadioTimer != null) {
								bluetoothRadioTimer.cancel();
								bluetoothRadioTimer = null;
							}
							// This is tile 3's advertising code; it is followed after one second
							// by the same "10" as every other tile.
							cmdByte = BleUtil.getBleCommand("03");
							BeaconManager.getInstance().startAdvertising(255, cmdByte);

							if (bluetoothRadioTimer == null) {
								bluetoothRadioTimer = new Timer();
								bluetoothRadioTimer.schedule(new TimerTask() {
									@Override
									public void run() {
										BeaconManager.getInstance().stopAdvertising();
										byte[] bytes = BleUtil.getBleCommand("10");
										BeaconManager.getInstance().startAdvertising(255, bytes);
									}
								}, 1000);
							}
						} else {
							// The first byte 0x03 selects tile 3.
							byte[] sendVal = new byte[]{0x03, 0x00};
							BleManager.getInstance().write(
									MuSeApplication.bleDevice,
									"0000aaa0-0000-1000-8000-00805f9b34fb",
									"0000aaa1-0000-1000-8000-00805f9b34fb",
									sendVal,
									new BleWriteCallback() {

										@Override
										public void onWriteSuccess(int current, int total, byte[] justWrite) {
											// 发送数据到设备成功（分包发送的情况下，可以通过方法中返回的参数可以查看发送进度）
											Log.e("ddd", "发送数据成功");
										}

										// On failure only wave_03 is paused, which leaves all six
										// tiles paused.
										@Override
										public void onWriteFailure(BleException exception) {
											// 发送数据到设备失败
											wave_03.pause();
										}
									});
						}
					}
				} else {
					wave_01.pause();
					wave_02.pause();
					wave_03.pause();
					wave_04.pause();
					wave_05.pause();
					wave_06.pause();
					if (MuSeApplication.isRemoteControl) {
						// This turns off any mode from tile 3, with the same effect as every other
						// stop branch.
						sendJson("0");
					} else {
						if (MuSeApplication.noBleBluetooth) {
							byte[] cmdByte;
							// 广播发送
							BeaconManager.getInstance().stopAdvertising();

							if (bluetoothRadioTimer != null) {
								bluetoothRadioTimer.cancel();
								bluetoothRadioTimer = null;
							}
							cmdByte = BleUtil.getBleCommand("00");
							BeaconManager.getInstance().startAdvertising(255, cmdByte);

							if (bluetoothRadioTimer == null) {
								bluetoothRadioTimer = new Timer();
								bluetoothRadioTimer.schedule(new TimerTask() {
									@Override
									public void run() {
										BeaconManager.getInstance().stopAdvertising();
									}
								}, 1000);
							}
						} else {
							byte[] sendVal = new byte[]{0x00, 0x00};
							BleManager.getInstance().write(
									MuSeApplication.bleDevice,
									"0000aaa0-0000-1000-8000-00805f9b34fb",
									"0000aaa1-0000-1000-8000-00805f9b34fb",
									sendVal,
									new BleWriteCallback() {

										@Override
										public void onWriteSuccess(int current, int total, byte[] justWrite) {
											// 发送数据到设备成功（分包发送的情况下，可以通过方法中返回的参数可以查看发送进度）
											Log.e("ddd", "发送数据成功");
										}

										@Override
										public void onWriteFailure(BleException exception) {
											// 发送数据到设备失败
										}
									});
						}
					}
				}
			}
		});

		// Tile 4 handler; its values are 4, "04" and 0x04.
		wave_04_Tap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!wave_04.isPlaying()) {
					wave_01.pause();
					wave_02.pause();
					wave_03.pause();
					wave_04.pause();
					wave_05.pause();
					wave_06.pause();
					wave_04.play();
					if (MuSeApplication.isRemoteControl) {
						// The JSON value for tile 4.
						sendJson("4");
					} else {
						if (MuSeApplication.noBleBluetooth) {
							byte[] cmdByte;
							// 广播发送
							BeaconManager.getInstance().stopAdvertising();

							if (bluetoothRadioTimer != null) {
								bluetoothRadioTimer.cancel();
								bluetoothRadioTimer = null;
							}
							// This is tile 4's advertising code.
							cmdByte = BleUtil.getBleCommand("04");
							BeaconManager.getInstance().startAdvertising(255, cmdByte);

							if (bluetoothRadioTimer == null) {
								bluetoothRadioTimer = new Timer();
								bluetoothRadioTimer.schedule(new TimerTask() {
									@Override
									public void run() {
										BeaconManager.getInstance().stopAdvertising();
										byte[] bytes = BleUtil.getBleCommand("10");
										BeaconManager.getInstance().startAdvertising(255, bytes);
									}
								}, 1000);
							}
						} else {
							// The first byte 0x04 selects tile 4.
							byte[] sendVal = new byte[]{0x04, 0x00};
							BleManager.getInstance().write(
									MuSeApplication.bleDevice,
									"0000aaa0-0000-1000-8000-00805f9b34fb",
									"0000aaa1-0000-1000-8000-00805f9b34fb",
									sendVal,
									new BleWriteCallback() {

										@Override
										public void onWriteSuccess(int current, int total, byte[] justWrite) {
											// 发送数据到设备成功（分包发送的情况下，可以通过方法中返回的参数可以查看发送进度）
											Log.e("ddd", "发送数据成功");
										}

										// On failure wave_04 is paused, matching the other tiles'
										// failure handling.
										@Override
										public void onWriteFailure(BleException exception) {
											// 发送数据到设备失败
											wave_04.pause();
										}
									});
						}
					}
				} else {
					wave_01.pause();
					wave_02.pause();
					wave_03.pause();
					wave_04.pause();
					wave_05.pause();
					wave_06.pause();
					if (MuSeApplication.isRemoteControl) {
						// This turns off any mode from tile 4.
						sendJson("0");
					} else {
						if (MuSeApplication.noBleBluetooth) {
							byte[] cmdByte;
							// 广播发送
							BeaconManager.getInstance().stopAdvertising();

							if (bluetoothRadioTimer != null) {
								bluetoothRadioTimer.cancel();
								bluetoothRadioTimer = null;
							}
							cmdByte = BleUtil.getBleCommand("00");
							BeaconManager.getInstance().startAdvertising(255, cmdByte);

							if (bluetoothRadioTimer == null) {
								bluetoothRadioTimer = new Timer();
								bluetoothRadioTimer.schedule(new TimerTask() {
									@Override
									public void run() {
										BeaconManager.getInstance().stopAdvertising();
									}
								}, 1000);
							}
						} else {
							byte[] sendVal = new byte[]{0x00, 0x00};
							BleManager.getInstance().write(
									MuSeApplication.bleDevice,
									"0000aaa0-0000-1000-8000-00805f9b34fb",
									"0000aaa1-0000-1000-8000-00805f9b34fb",
									sendVal,
									new BleWriteCallback() {

										@Override
										public void onWriteSuccess(int current, int total, byte[] justWrite) {
											// 发送数据到设备成功（分包发送的情况下，可以通过方法中返回的参数可以查看发送进度）
											Log.e("ddd", "发送数据成功");
										}

										@Override
										public void onWriteFailure(BleException exception) {
											// 发送数据到设备失败
										}
									});
						}
					}
				}
			}
		});

		// Tile 5 handler; its values are 5, "05" and 0x05.
		wave_05_Tap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!wave_05.isPlaying()) {
					wave_01.pause();
					wave_02.pause();
					wave_03.pause();
					wave_04.pause();
					wave_05.pause();
					wave_06.pause();
					wave_05.play();
					if (MuSeApplication.isRemoteControl) {
						// The JSON value for tile 5.
						sendJson("5");
					} else {
						if (MuSeApplication.noBleBluetooth) {
							byte[] cmdByte;
							// 广播发送
							BeaconManager.getInstance().stopAdvertising();

							if (bluetoothRadioTimer != null) {
								bluetoothRadioTimer.cancel();
								bluetoothRadioTimer = null;
							}
							// This is tile 5's advertising code.
							cmdByte = BleUtil.getBleCommand("05");
							BeaconManager.getInstance().startAdvertising(255, cmdByte);

							if (bluetoothRadioTimer == null) {
								bluetoothRadioTimer = new Timer();
								bluetoothRadioTimer.schedule(new TimerTask() {
									@Override
									public void run() {
										BeaconManager.getInstance().stopAdvertising();
										byte[] bytes = BleUtil.getBleCommand("10");
										BeaconManager.getInstance().startAdvertising(255, bytes);
									}
								}, 1000);
							}
						} else {
							// The first byte 0x05 selects tile 5.
							byte[] sendVal = new byte[]{0x05, 0x00};
							BleManager.getInstance().write(
									MuSeApplication.bleDevice,
									"0000aaa0-0000-1000-8000-00805f9b34fb",
									"0000aaa1-0000-1000-8000-00805f9b34fb",
									sendVal,
									new BleWriteCallback() {

										@Override
										public void onWriteSuccess(int current, int total, byte[] justWrite) {
											// 发送数据到设备成功（分包发送的情况下，可以通过方法中返回的参数可以查看发送进度）
											Log.e("ddd", "发送数据成功");
										}

										// On failure wave_05 is paused, so all six tiles end up
										// paused.
										@Override
										public void onWriteFailure(BleException exception) {
											// 发送数据到设备失败
											wave_05.pause();
										}
									});
						}
					}
				} else {
					wave_01.pause();
					wave_02.pause();
					wave_03.pause();
					wave_04.pause();
					wave_05.pause();
					wave_06.pause();
					if (MuSeApplication.isRemoteControl) {
						// This turns off any mode from tile 5.
						sendJson("0");
					} else {
						if (MuSeApplication.noBleBluetooth) {
							byte[] cmdByte;
							// 广播发送
							BeaconManager.getInstance().stopAdvertising();

							if (bluetoothRadioTimer != null) {
								bluetoothRadioTimer.cancel();
								bluetoothRadioTimer = null;
							}
							cmdByte = BleUtil.getBleCommand("00");
							BeaconManager.getInstance().startAdvertising(255, cmdByte);

							if (bluetoothRadioTimer == null) {
								bluetoothRadioTimer = new Timer();
								bluetoothRadioTimer.schedule(new TimerTask() {
									@Override
									public void run() {
										BeaconManager.getInstance().stopAdvertising();
									}
								}, 1000);
							}
						} else {
							byte[] sendVal = new byte[]{0x00, 0x00};
							BleManager.getInstance().write(
									MuSeApplication.bleDevice,
									"0000aaa0-0000-1000-8000-00805f9b34fb",
									"0000aaa1-0000-1000-8000-00805f9b34fb",
									sendVal,
									new BleWriteCallback() {

										@Override
										public void onWriteSuccess(int current, int total, byte[] justWrite) {
											// 发送数据到设备成功（分包发送的情况下，可以通过方法中返回的参数可以查看发送进度）
											Log.e("ddd", "发送数据成功");
										}

										@Override
										public void onWriteFailure(BleException exception) {
											// 发送数据到设备失败
										}
									});
						}
					}
				}
			}
		});

		// Tile 6 handler; its values are 6, "06" and 0x06, the highest tile number sent from this
		// fragment.
		wave_06_Tap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!wave_06.isPlaying()) {
					wave_01.pause();
					wave_02.pause();
					wave_03.pause();
					wave_04.pause();
					wave_05.pause();
					wave_06.pause();
					wave_06.play();
					if (MuSeApplication.isRemoteControl) {
						// The JSON value for tile 6.
						sendJson("6");
					} else {
						if (MuSeApplication.noBleBluetooth) {
							byte[] cmdByte;
							// 广播发送
							BeaconManager.getInstance().stopAdvertising();

							if (bluetoothRadioTimer != null) {
								bluetoothRadioTimer.cancel();
								bluetoothRadioTimer = null;
							}
							// This is tile 6's advertising code.
							cmdByte = BleUtil.getBleCommand("06");
							BeaconManager.getInstance().startAdvertising(255, cmdByte);

							if (bluetoothRadioTimer == null) {
								bluetoothRadioTimer = new Timer();
								bluetoothRadioTimer.schedule(new TimerTask() {
									@Override
									public void run() {
										BeaconManager.getInstance().stopAdvertising();
										byte[] bytes = BleUtil.getBleCommand("10");
										BeaconManager.getInstance().startAdvertising(255, bytes);
									}
								}, 1000);
							}
						} else {
							// The first byte 0x06 selects tile 6.
							byte[] sendVal = new byte[]{0x06, 0x00};
							BleManager.getInstance().write(
									MuSeApplication.bleDevice,
									"0000aaa0-0000-1000-8000-00805f9b34fb",
									"0000aaa1-0000-1000-8000-00805f9b34fb",
									sendVal,
									new BleWriteCallback() {

										@Override
										public void onWriteSuccess(int current, int total, byte[] justWrite) {
											// 发送数据到设备成功（分包发送的情况下，可以通过方法中返回的参数可以查看发送进度）
											Log.e("ddd", "发送数据成功");
										}

										// On failure wave_06 is paused, so all six tiles end up
										// paused.
										@Override
										public void onWriteFailure(BleException exception) {
											// 发送数据到设备失败
											wave_06.pause();
										}
									});
						}
					}
				} else {
					wave_01.pause();
					wave_02.pause();
					wave_03.pause();
					wave_04.pause();
					wave_05.pause();
					wave_06.pause();
					if (MuSeApplication.isRemoteControl) {
						// This turns off any mode from tile 6.
						sendJson("0");
					} else {
						if (MuSeApplication.noBleBluetooth) {
							byte[] cmdByte;
							// 广播发送
							BeaconManager.getInstance().stopAdvertising();

							if (bluetoothRadioTimer != null) {
								bluetoothRadioTimer.cancel();
								bluetoothRadioTimer = null;
							}
							cmdByte = BleUtil.getBleCommand("00");
							BeaconManager.getInstance().startAdvertising(255, cmdByte);

							if (bluetoothRadioTimer == null) {
								bluetoothRadioTimer = new Timer();
								bluetoothRadioTimer.schedule(new TimerTask() {
									@Override
									public void run() {
										BeaconManager.getInstance().stopAdvertising();
									}
								}, 1000);
							}
						} else {
							byte[] sendVal = new byte[]{0x00, 0x00};
							BleManager.getInstance().write(
									MuSeApplication.bleDevice,
									"0000aaa0-0000-1000-8000-00805f9b34fb",
									"0000aaa1-0000-1000-8000-00805f9b34fb",
									sendVal,
									new BleWriteCallback() {

										@Override
										public void onWriteSuccess(int current, int total, byte[] justWrite) {
											// 发送数据到设备成功（分包发送的情况下，可以通过方法中返回的参数可以查看发送进度）
											Log.e("ddd", "发送数据成功");
										}

										@Override
										public void onWriteFailure(BleException exception) {
											// 发送数据到设备失败
										}
									});
						}
					}
				}
			}
		});
	}

	/**
	 * 发送JSON数据
	 */
	private void sendJson(String data){
		// A new map is built on each call, so no key from an earlier message is carried over.
		jsonMap = new HashMap<String, String>();
		jsonMap.put("maxhom", "json");
		jsonMap.put("cmd", "data");
		// The user id, friend id and nickname come from preferences with an empty-string default,
		// so a missing value is sent as "" instead of causing an error.
		jsonMap.put("userid", PreferenceUtil.getString("userid", ""));
		jsonMap.put("recvuserid",  PreferenceUtil.getString("friend_id",""));
		jsonMap.put("data", data);
		jsonMap.put("name", PreferenceUtil.getString("nickname",""));
		// The mode is always "RhythmPattern" and deviceName is always empty for messages from this
		// fragment; only the data field changes between calls. For example, sendJson("3") differs
		// from sendJson("0") only in data.
		jsonMap.put("mode","RhythmPattern");
		jsonMap.put("deviceName", "");
		// Gson writes the HashMap's entries in its iteration order, which is not necessarily the
		// order in which they were put.
		jsonStr = new Gson().toJson(jsonMap);// 转换成json类型
		// The recipient is the friend_id preference, read again here; the same value also goes
		// into recvuserid inside the message.
		MuSeApplication.mInstance.send(PreferenceUtil.getString("friend_id",""),jsonStr);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// This runs only when the fragment is attached and becoming hidden. Becoming visible does
		// nothing, so the device stays off until a tile is tapped again.
		if (isAdded() && isVisibleToUser == false) {
			wave_01.pause();
			wave_02.pause();
			wave_03.pause();
			wave_04.pause();
			wave_05.pause();
			wave_06.pause();
			if (MuSeApplication.isRemoteControl) {
				// The stop is sent on every hide, even if no tile was playing.
				sendJson("0");
			} else {
				if (MuSeApplication.noBleBluetooth) {
					byte[] cmdByte;
					// 广播发送
					BeaconManager.getInstance().stopAdvertising();

					// Cancelling here also drops a pending "10" follow-up from a recent start tap,
					// so it cannot restart advertising after the fragment is hidden.
					if (bluetoothRadioTimer != null) {
						bluetoothRadioTimer.cancel();
						bluetoothRadioTimer = null;
					}
					cmdByte = BleUtil.getBleCommand("00");
					BeaconManager.getInstance().startAdvertising(255, cmdByte);

					if (bluetoothRadioTimer == null) {
						bluetoothRadioTimer = new Timer();
						bluetoothRadioTimer.schedule(new TimerTask() {
							@Override
							public void run() {
								BeaconManager.getInstance().stopAdvertising();
							}
						}, 1000);
					}
				} else {
					byte[] sendVal = new byte[]{0x00, 0x00};
					BleManager.getInstance().write(
							MuSeApplication.bleDevice,
							"0000aaa0-0000-1000-8000-00805f9b34fb",
							"0000aaa1-0000-1000-8000-00805f9b34fb",
							sendVal,
							new BleWriteCallback() {

								@Override
								public void onWriteSuccess(int current, int total, byte[] justWrite) {
									// 发送数据到设备成功（分包发送的情况下，可以通过方法中返回的参数可以查看发送进度）
									Log.e("ddd", "发送数据成功");
								}

								@Override
								public void onWriteFailure(BleException exception) {
									// 发送数据到设备失败
								}
							});
				}
			}
		}
	}

	@Override
	public void onDestroyView() {
		// Destroying the view runs the same stop sequence, so leaving the screen also turns the
		// device off.
		super.onDestroyView();
		wave_01.pause();
		wave_02.pause();
		wave_03.pause();
		wave_04.pause();
		wave_05.pause();
		wave_06.pause();
		if (MuSeApplication.isRemoteControl) {
			sendJson("0");
		} else {
			if (MuSeApplication.noBleBluetooth) {
				byte[] cmdByte;
				// 广播发送
				BeaconManager.getInstance().stopAdvertising();

				if (bluetoothRadioTimer != null) {
					bluetoothRadioTimer.cancel();
					bluetoothRadioTimer = null;
				}
				cmdByte = BleUtil.getBleCommand("00");
				BeaconManager.getInstance().startAdvertising(255, cmdByte);

				if (bluetoothRadioTimer == null) {
					// The timer is also kept in a final local so that the task cancels the Timer
					// it runs on, even if the field has been replaced by then.
					final Timer timer = new Timer();
					bluetoothRadioTimer = timer;
					bluetoothRadioTimer.schedule(new TimerTask() {
						@Override
						public void run() {
							BeaconManager.getInstance().stopAdvertising();
							// Cancelling from inside the task ends this Timer's thread once its
							// single run is done; the other timers in this class are not cancelled
							// after they fire.
							timer.cancel();
						}
					}, 1000);
				}
			} else {
				// The direct write route sends the same zero payload as every other stop path.
				byte[] sendVal = new byte[]{0x00, 0x00};
				BleManager.getInstance().write(
						MuSeApplication.bleDevice,
						"0000aaa0-0000-1000-8000-00805f9b34fb",
						"0000aaa1-0000-1000-8000-00805f9b34fb",
						sendVal,
						new BleWriteCallback() {

							@Override
							public void onWriteSuccess(int current, int total, byte[] justWrite) {
								// 发送数据到设备成功（分包发送的情况下，可以通过方法中返回的参数可以查看发送进度）
								Log.e("ddd", "发送数据成功");
							}

							@Override
							public void onWriteFailure(BleException exception) {
								// 发送数据到设备失败
							}
						});
			}
		}
	}
}
