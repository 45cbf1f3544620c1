/*
 * Lets the user pick one of nine rhythm animations and mirrors the choice to the friend. Each tap
 * area first pauses all nine GIFs through pauseDh. It then either starts its own GIF and sends its
 * number 1 to 9, or, if that GIF was already playing, sends "0", so at most one animation plays at
 * a time. Every choice goes out as a "RhythmPattern" message built by sendJsonStr for the
 * friend_id preference. Hiding the fragment or destroying its view also pauses everything and
 * sends "0".
 */
package com.ixvaren.everlasting_love.module.hudong;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.cunoraz.gifview.library.GifView;
import com.google.gson.Gson;
import com.ixvaren.everlasting_love.MuSeApplication;
import com.ixvaren.everlasting_love.R;
import com.ixvaren.everlasting_love.base.BaseFragment;
import com.ixvaren.everlasting_love.common.utils.PreferenceUtil;

import java.util.HashMap;

/**
 * @Description:节奏模式
 */
public class RhythmPatternFragment extends BaseFragment {
    /**
     * Each waveNNTap is a clickable area and waveNN is the GIF it toggles; the number in the name
     * matches the data that area sends.
     */
    private RelativeLayout wave01Tap;
    private GifView wave01;
    private RelativeLayout wave02Tap;
    private GifView wave02;
    private RelativeLayout wave03Tap;
    private GifView wave03;
    private RelativeLayout wave04Tap;
    private GifView wave04;
    private RelativeLayout wave05Tap;
    private GifView wave05;
    private RelativeLayout wave06Tap;
    private GifView wave06;
    private RelativeLayout wave07Tap;
    private GifView wave07;
    private RelativeLayout wave08Tap;
    private GifView wave08;
    private RelativeLayout wave09Tap;
    private GifView wave09;

    /**
     * Rebuilt on every send with the same keys as the invitation messages; only data varies here.
     */
    private HashMap<String, String> jsonMap;
    private String jsonStr;

    @Override
    protected int setViewId() {
        return R.layout.fragment_rhythm_pattern;
    }

    @Override
    protected void findView(View view) {
        wave01 = (GifView) view.findViewById(R.id.wave_01);
        wave02 = (GifView) view.findViewById(R.id.wave_02);
        wave03 = (GifView) view.findViewById(R.id.wave_03);
        wave04 = (GifView) view.findViewById(R.id.wave_04);
        wave05 = (GifView) view.findViewById(R.id.wave_05);
        wave06 = (GifView) view.findViewById(R.id.wave_06);
        wave07 = (GifView) view.findViewById(R.id.wave_07);
        wave08 = (GifView) view.findViewById(R.id.wave_08);
        wave09 = (GifView) view.findViewById(R.id.wave_09);

        wave01Tap = (RelativeLayout) view.findViewById(R.id.wave_01_Tap);
        wave02Tap = (RelativeLayout) view.findViewById(R.id.wave_02_Tap);
        wave03Tap = (RelativeLayout) view.findViewById(R.id.wave_03_Tap);
        wave04Tap = (RelativeLayout) view.findViewById(R.id.wave_04_Tap);
        wave05Tap = (RelativeLayout) view.findViewById(R.id.wave_05_Tap);
        wave06Tap = (RelativeLayout) view.findViewById(R.id.wave_06_Tap);
        wave07Tap = (RelativeLayout) view.findViewById(R.id.wave_07_Tap);
        wave08Tap = (RelativeLayout) view.findViewById(R.id.wave_08_Tap);
        wave09Tap = (RelativeLayout) view.findViewById(R.id.wave_09_Tap);
    }

    @Override
    protected void initEvents() {
        // The same toggle is repeated for all nine areas. The isPlaying check chooses between
        // starting this wave and stopping all of them, and pauseDh runs first in both branches so
        // a wave that was playing stops before the new one starts. Example: with wave03 playing,
        // tapping wave05 pauses all, plays wave05 and sends "5"; tapping wave05 again pauses it
        // and sends "0".
        wave01Tap.setOnClickListener(v -> {
            if (!wave01.isPlaying()) {
                pauseDh();
                wave01.play();
                sendJsonStr("1");
            } else {
                pauseDh();
                sendJsonStr("0");
            }
        });

        wave02Tap.setOnClickListener(v -> {
            if (!wave02.isPlaying()) {
                pauseDh();
                wave02.play();
                sendJsonStr("2");
            } else {
                pauseDh();
                sendJsonStr("0");
            }
        });

        wave03Tap.setOnClickListener(v -> {
            if (!wave03.isPlaying()) {
                pauseDh();
                wave03.play();
                sendJsonStr("3");
            } else {
                pauseDh();
                sendJsonStr("0");
            }
        });
        wave04Tap.setOnClickListener(v -> {
            if (!wave04.isPlaying()) {
                pauseDh();
                wave04.play();
                sendJsonStr("4");
            } else {
                pauseDh();
                sendJsonStr("0");
            }
        });

        wave05Tap.setOnClickListener(v -> {
            if (!wave05.isPlaying()) {
                pauseDh();
                wave05.play();
                sendJsonStr("5");
            } else {
                pauseDh();
                sendJsonStr("0");
            }
        });

        wave06Tap.setOnClickListener(v -> {
            if (!wave06.isPlaying()) {
                pauseDh();
                wave06.play();
                sendJsonStr("6");
            } else {
                pauseDh();
                sendJsonStr("0");
            }
        });

        wave07Tap.setOnClickListener(v -> {
            if (!wave07.isPlaying()) {
                pauseDh();
                wave07.play();
                sendJsonStr("7");
            } else {
                pauseDh();
                sendJsonStr("0");
            }
        });

        wave08Tap.setOnClickListener(v -> {
            if (!wave08.isPlaying()) {
                pauseDh();
                wave08.play();
                sendJsonStr("8");
            } else {
                pauseDh();
                sendJsonStr("0");
            }
        });

        wave09Tap.setOnClickListener(v -> {
            if (!wave09.isPlaying()) {
                pauseDh();
                wave09.play();
                sendJsonStr("9");
            } else {
                pauseDh();
                sendJsonStr("0");
            }
        });
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void loadData() {

    }

    /**
     * Sends one message with mode "RhythmPattern" and the given data: "0" is sent whenever all
     * waves end up paused, and "1" to "9" name the chosen wave. The sender id, recipient id and
     * name are read from preferences on each call, and the message goes out without an online
     * check.
     */
    private void sendJsonStr(String data) {
        jsonMap = new HashMap();
        jsonMap.put("maxhom", "json");
        jsonMap.put("cmd", "data");
        jsonMap.put("userid", PreferenceUtil.getString("userid", ""));
        jsonMap.put("recvuserid", PreferenceUtil.getString("friend_id", ""));
        jsonMap.put("data", data);
        jsonMap.put("name", PreferenceUtil.getString("nickname", ""));
        jsonMap.put("mode", "RhythmPattern");
        jsonMap.put("deviceName", "");
        jsonStr = new Gson().toJson(jsonMap);
        MuSeApplication.mInstance.send(PreferenceUtil.getString("friend_id", ""), jsonStr);
    }

    /**
     * Pauses all nine GIFs whichever one is playing; the tap handlers rely on this to keep at most
     * one running.
     */
    private void pauseDh() {
        wave01.pause();
        wave02.pause();
        wave03.pause();
        wave04.pause();
        wave05.pause();
        wave06.pause();
        wave07.pause();
        wave08.pause();
        wave09.pause();
    }

    /**
     * Only the hide transition stops playback and notifies the friend; showing the fragment again
     * sends nothing and leaves every wave paused.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            pauseDh();
            sendJsonStr("0");
        }
    }

    /**
     * Sends "0" even when nothing was playing, so every teardown of the view ends with a stop
     * message.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        pauseDh();
        sendJsonStr("0");
    }

}
