package com.ixvaren.everlasting_love.common.tencent.video;

/**
 * The one player of voice messages in the chat. The chat sends and shows text only, so nothing is ever playing.
 */
public class AudioPlayer {
    private static final AudioPlayer sInstance = new AudioPlayer();

    public static AudioPlayer getInstance() {
        return sInstance;
    }

    public void stopPlay() {
    }
}
