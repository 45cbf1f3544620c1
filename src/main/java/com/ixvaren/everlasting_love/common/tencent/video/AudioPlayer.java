package com.ixvaren.everlasting_love.common.tencent.video;

import android.media.MediaPlayer;

/**
 * The one player of voice messages in the chat.
 */
public class AudioPlayer {
    private static final AudioPlayer sInstance = new AudioPlayer();
    private MediaPlayer mPlayer;

    public static AudioPlayer getInstance() {
        return sInstance;
    }

    public void stopPlay() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }
}
