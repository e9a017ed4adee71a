/*
 * Keeps one MediaPlayer for the whole process, created on the first getInstance call.
 */
package com.sobot.chat.utils;

import android.media.MediaPlayer;

/**
 * 全局共用一个语音播放器
 */
public class MediaPlayerTools {
    private static MediaPlayer player;

    public static synchronized MediaPlayer getInstance() {
        if (player == null) {
            player = new MediaPlayer();
        }
        return player;
    }

    /**
     * isPlaying and stop never create the player: before getInstance they report false and do
     * nothing.
     */
    public static boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public static void stop() {
        if (isPlaying()) {
            player.stop();
        }
    }
}
