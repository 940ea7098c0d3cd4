/*
 * Stand-in for the music player's client library (the device's music app). It follows the
 * player's play-state broadcasts (ServiceConst.PLAYSTATE_CHANGED, whose boolean extra "playing"
 * says whether music plays) and tells its listener of each change.
 */
package com.oppo.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.oppo.music.service.ServiceConst;

public class MusicPlayer {
    public static final String EXTRA_PLAYING = "playing";

    public interface IMusicStateChangeListener {
        void OnMusicQueueChanged();

        void OnMusicPlaybackCompleted();

        void onPlayStatechanged();

        void onMusicServiceDisconnected();

        void onMusicServiceConnected();

        void onMetaChanged();
    }

    private static MusicPlayer sMusicPlayer;

    private final Context mContext;

    private IMusicStateChangeListener mListener;

    private boolean mPlaying = false;

    private MusicPlayer(Context context) {
        mContext = context;
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                mPlaying = intent.getBooleanExtra(EXTRA_PLAYING, false);
                if (mListener != null) {
                    mListener.onPlayStatechanged();
                }
            }
        }, new IntentFilter(ServiceConst.PLAYSTATE_CHANGED));
    }

    public static synchronized MusicPlayer getMusicPlayer(Context context) {
        Context app = context.getApplicationContext();
        if (sMusicPlayer == null || sMusicPlayer.mContext != app) {
            sMusicPlayer = new MusicPlayer(app);
        }
        return sMusicPlayer;
    }

    public void setIMusicStateChangeListener(IMusicStateChangeListener listener) {
        mListener = listener;
    }

    public boolean isPlaying() {
        return mPlaying;
    }
}
