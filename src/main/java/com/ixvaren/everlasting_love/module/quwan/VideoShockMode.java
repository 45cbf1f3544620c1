/*
 * Plays a video, either from a typed address or picked from the gallery, above an embedded pager
 * that shows one control fragment chosen from the selected device's stored feature record. init
 * sets up the player controller and the two picker buttons, while loadData reads the saved device
 * list and picks the pager page. Hiding the fragment pauses playback and sends a stop command, as
 * a short BLE advertisement when MuSeApplication.noBleBluetooth is set and as a GATT write
 * otherwise. The lifecycle callbacks pause, resume and release the same player.
 */
package com.ixvaren.everlasting_love.module.quwan;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;
import com.ixvaren.everlasting_love.MuSeApplication;
import com.ixvaren.everlasting_love.R;
import com.ixvaren.everlasting_love.base.BaseFragment;
import com.ixvaren.everlasting_love.base.BluetoothCommand;
import com.ixvaren.everlasting_love.common.adapter.FragmentsPagerAdapter;
import com.ixvaren.everlasting_love.common.bluetooth.BeaconManager;
import com.ixvaren.everlasting_love.common.utils.CustomViewPager;
import com.ixvaren.everlasting_love.common.utils.LLog;
import com.ixvaren.everlasting_love.common.utils.ListDataSave;
import com.ixvaren.everlasting_love.common.utils.ToastUtil;
import com.ixvaren.everlasting_love.common.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videocontroller.component.CompleteView;
import xyz.doikki.videocontroller.component.GestureView;
import xyz.doikki.videocontroller.component.PrepareView;
import xyz.doikki.videocontroller.component.VodControlView;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * 视频振动模式
 */
public class VideoShockMode extends BaseFragment  {

    /**
     * Attribute maps keyed by device key; each inner map holds a "Func" JSON string and a
     * "ClassicId" JSON array. Taken from the first saved list entry, or empty when nothing is
     * saved.
     */
    private Map<String, Map<String, String>> deviceArr;
    private List<Map<String, Map<String, String>>> trainFinishArr;
    private ListDataSave dataSave;
    @BindView(R.id.content)
    EditText content;
    @BindView(R.id.ivFile)
    ImageView ivFile;
    /**
     * Set while an advertisement's one-second stop is pending. While it is non-null, sendBle
     * schedules no further stop, so cancelTimer is what resets it.
     */
    private Timer bluetoothRadioTimer;
    @BindView(R.id.player)
    VideoView videoView;
    @BindView(R.id.cvp)
    CustomViewPager cvp;
    /**
     * Pager pages keyed by position; loadData only ever fills key 0.
     */
    private HashMap<Integer, Fragment> fragmentHashMap;
    @Override
    protected int setViewId() {
        return R.layout.video_shock_mode_layout;
    }

    @Override
    protected void findView(View rootView) {
        // Fills the @BindView fields through the generated binding, so init and loadData can use
        // content, videoView, cvp and the buttons.
        ButterKnife.bind(this, rootView);
    }
    @BindView(R.id.playBtn)
    Button playBtn;
    @Override
    protected void initEvents() {

    }
    @Override
    protected void init(Bundle savedInstanceState) {


        // Rotation is turned off and the full-screen button is hidden below, so the video stays
        // inside this layout.
        StandardVideoController mController = new StandardVideoController(getActivity());
        mController.setEnableOrientation(false);
        PrepareView prepareView = new PrepareView(getActivity());
        prepareView.setClickStart();
        // Tapping the prepare view plays the typed address, and empty text only shows a prompt.
        // release() runs first so any earlier source is dropped before the new URL is set.
        prepareView.setOnClickListener(view -> {
            if(TextUtils.isEmpty(content.getText().toString())){
                ToastUtil.toastLongMessage(getString(R.string.input_address));
            }else {
                videoView.release();
                videoView.setUrl(content.getText().toString());
                videoView.start();
            }
        });
        mController.addControlComponent(prepareView);
        VodControlView vodControlView = new VodControlView(getActivity());
        ImageView fullScreen = vodControlView.getView().findViewById(R.id.fullscreen);
        fullScreen.setVisibility(View.GONE);
        mController.addControlComponent(vodControlView);
        mController.addControlComponent(new GestureView(getActivity()));
        mController.setCanChangePosition(true);
        mController.addControlComponent(new CompleteView(getActivity()));
        mController.setEnableInNormal(true);
        mController.setGestureEnabled(true);
        videoView.setVideoController(mController);
        // Both buttons open the same gallery picker for videos with request code 10013, which
        // onActivityResult matches.
        playBtn.setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
            intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
            getActivity().startActivityForResult(intent, 10013);
        });
        ivFile.setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
            intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
            getActivity().startActivityForResult(intent, 10013);
        });
        content.setEnabled(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Null checks cover lifecycle calls made while the bound views are unset.
        if (videoView != null) {
            videoView.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            videoView.release();
        }
    }
    @Override
    protected void loadData() {
        // Saved devices live in the "ad_love" store under "AllDevice"; only the list's first
        // element is read.
        dataSave = new ListDataSave(getActivity(), "ad_love");

        trainFinishArr = dataSave.getDataList("AllDevice");
        if(trainFinishArr.isEmpty()){
            deviceArr = new HashMap<>();
        }else{
            deviceArr = trainFinishArr.get(0);
        }

        // With no device selected the screen is closed, and the pager is never given an adapter.
        if(MuSeApplication.whichDevice==null){
            getActivity().onBackPressed();
            return;
        }

        fragmentHashMap =new HashMap<>();

        Map<String,String> deviceMap = deviceArr.get(MuSeApplication.whichDevice);
        String countArr = deviceMap.get("Func");
        // A substring test comes before JSON parsing. A "Func" value that never mentions "classic"
        // leaves cvp without an adapter, and a parse error is swallowed by the empty catch.
        if(countArr.contains("classic")){
            try {
                JSONObject object = new JSONObject(countArr);
                boolean isMessage = object.getBoolean("classic");
                if(isMessage) {

                    JSONArray array = new JSONArray(deviceMap.get("ClassicId"));
                    // Each recognised id overwrites page 0, so the last one wins unless an id
                    // above 100 appears, which picks CommonClassicMode and ends the loop. For
                    // example, ids [2, 5] give SingleShockMode_12_Alone, and [2, 150] give
                    // CommonClassicMode. Ids from 17 to 100 change nothing.
                    for(int i=0;i<array.length();i++){
                        int ClassicId = array.optJSONObject(i).optInt("Id");
                        if(ClassicId>100){
                            fragmentHashMap.put(0,new CommonClassicMode());
                            break;
                        }
                        switch (ClassicId){
                            case 1:
                                fragmentHashMap.put(0,new SingleShockMode());
                                break;
                            case 2:
                                fragmentHashMap.put(0,new TelescopicMode());
                                break;
                            case 3:
                                fragmentHashMap.put(0,new MoreShockMode());
                                break;
                            case 4:
                                fragmentHashMap.put(0,new SingleShockMode_12_Rotate());
                                break;
                            case 5:
                                fragmentHashMap.put(0,new SingleShockMode_12_Alone());
                                break;
                            case 6:
                                fragmentHashMap.put(0,new MoreShockMode_Voice());
                                break;
                            case 7:
                                fragmentHashMap.put(0,new SingleShockAndSliderMode());
                                break;
                            case 8:
                                fragmentHashMap.put(0,new MoreShockMode_Electric());
                                break;
                            case 9:
                                fragmentHashMap.put(0,new MoreShockMode15());
                                break;
                            case 10:
                                fragmentHashMap.put(0,new SingleShockMode18());
                                break;
                            case 11:
                                fragmentHashMap.put(0,new SingleShockMode_Voice());
                                break;
                            case 12:
                                fragmentHashMap.put(0,new SingleShockMode6());
                                break;
                            case 13:
                                fragmentHashMap.put(0,new MoreShockMode12());
                                break;
                            case 14:
                                fragmentHashMap.put(0,new MoreShockMode_Sway());
                                break;
                            case 15:
                                fragmentHashMap.put(0,new MoreShockMode18_Discharge());
                                break;
                            case 16:
                                fragmentHashMap.put(0,new MoreShockMode18_Telescopic());
                                break;
                        }
                    }

                }
            } catch (Exception e) {
            }

            // Runs even when parsing failed or matched nothing, in which case the adapter gets an
            // empty map.
            bindViewPage(fragmentHashMap);
            cvp.setCurrentItem(0,false);
        }

    }
    private void bindViewPage(HashMap<Integer, Fragment> fragmentHashMap) {
        // Swiping is off, so only code changes the page.
        cvp.setPagingEnabled(false);
        FragmentsPagerAdapter fragmentsPagerAdapter = new FragmentsPagerAdapter(getChildFragmentManager(), fragmentHashMap);
        cvp.setAdapter(fragmentsPagerAdapter);


        cvp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }



    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the fragment is attached, and at that point the views and BLE
        // state are not ready.
        if (!isAdded()) {
            return;
        }
        if (!isVisibleToUser) {
            if (videoView != null && videoView.isPlaying()) {
                videoView.pause();
            }
            // 切换fragment时停止振动
            if(MuSeApplication.noBleBluetooth){
                // Cancelling first stops any running advertisement and clears the timer, so
                // sendBle can schedule a fresh one-second stop for this command.
                cancelTimer();
                sendBle(BluetoothCommand.stopShockCommand);
            }else {
                sendData(BluetoothCommand.bleStopShock);
            }
        }
    }

    /**
     * Writes the bytes to a fixed service and characteristic on MuSeApplication.bleDevice. Success
     * logs the hex payload and failure is ignored.
     */
    private void sendData(final byte[] bleCatVibrate) {
        BleManager.getInstance().write(
                MuSeApplication.bleDevice,
                "0000aaa0-0000-1000-8000-00805f9b34fb",
                "0000aaa1-0000-1000-8000-00805f9b34fb",
                bleCatVibrate,
                new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        LLog.i("联网 发送指令：" + Utils.bytesToHexString(bleCatVibrate));
                    }

                    @Override
                    public void onWriteFailure(BleException exception) {
                    }
                });
    }
    private void sendBle(byte[] bleCatVibrate) {
        // The payload stays advertised until the timer below fires after 1000 ms or cancelTimer
        // stops it.
        BeaconManager.getInstance().startAdvertising(0xff,bleCatVibrate);
        LLog.i("联网 发送广播：" + Utils.bytesToHexString(bleCatVibrate));
        // The timer does not clear its own field after firing. A later call made before
        // cancelTimer therefore advertises with no scheduled stop.
        if(bluetoothRadioTimer==null){
            bluetoothRadioTimer=new Timer();
            bluetoothRadioTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    BeaconManager.getInstance().stopAdvertising();
                }
            },1000);
        }

    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Only advertising mode ever creates the timer, so only that mode needs cancelling.
        if (MuSeApplication.noBleBluetooth) {
            cancelTimer();
        }
        if (videoView != null) {
            videoView.release();
        }
    }
    private void cancelTimer() {
        BeaconManager.getInstance().stopAdvertising();
        if (bluetoothRadioTimer != null) {
            bluetoothRadioTimer.cancel();
            bluetoothRadioTimer = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the 10013 picker is handled, and a missing URI shows the
        // same prompt as an empty address.
        if (requestCode == 10013 && resultCode == getActivity().RESULT_OK) {
            Uri uri = data.getData();
            if (uri != null) {
                videoView.release();
                videoView.setUrl(uri.toString()); // ⬅️把视频地址Url给播放器即可
                videoView.start();
            } else {
                ToastUtil.toastLongMessage(getString(R.string.input_address));
            }
        }
    }
}
