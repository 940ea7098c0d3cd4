/*
 * Stand-in for the music player's service helper (the device's music app). The player is not
 * here, so binding connects at once, and the playing state is the one the player's last
 * ServiceConst.PLAYSTATE_CHANGED broadcast gave (see MusicPlayer).
 */
package com.oppo.music.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Binder;

import com.oppo.music.MusicPlayer;

public class PlayServiceUtils {
    private static final ComponentName PLAYER = new ComponentName("com.oppo.music",
            "com.oppo.music.service.MediaPlaybackService");

    private static Context sContext;

    public static void bindToService(Context context, ServiceConnection connection) {
        sContext = context.getApplicationContext();
        connection.onServiceConnected(PLAYER, new Binder());
    }

    public static boolean isPlaying() {
        return sContext != null && MusicPlayer.getMusicPlayer(sContext).isPlaying();
    }

    public static void unbindService(Context context) {
        sContext = null;
    }
}
