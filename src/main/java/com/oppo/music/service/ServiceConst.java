/*
 * Gathers the string and int constants shared by the music code: dotted action strings for state
 * changes and controls, short command words, extra and preference key names, and numeric codes for
 * play modes and for where added tracks go. Each member is a public static final constant with a
 * literal value, so the compiler inlines the value into the code that uses it. The string groups
 * follow different naming styles, and those differences matter when matching a value.
 */
package com.oppo.music.service;

public class ServiceConst {
    /**
     * State-change names share the service package prefix and differ only in the final lowercase
     * word, so each value is unique within this group.
     */
    public static final String META_CHANGED = "com.oppo.music.service.meta_changed";
    public static final String BUFFERING_CHANGED = "com.oppo.music.service.buffering_changed";
    public static final String PLAYSTATE_CHANGED = "com.oppo.music.service.playstate_changed";
    public static final String QUEUE_CHANGED = "com.oppo.music.service.queue_changed";
    public static final String FILE_UPDATE = "com.oppo.music.service.file_update";
    public static final String BUFFERING_PREPARED = "com.oppo.music.service.buffering_prepared";
    public static final String BUFFERING_BLOCKED = "com.oppo.music.service.buffering_blocked";
    public static final String PLAYBACK_COMPLETE = "com.oppo.music.service.playback_complete";

    /**
     * Each control action differs from the matching CMD_ word below (ACTION_SERVICE_PLAY versus
     * CMD_PLAY, which is just "play"), so the two sets cannot be swapped.
     */
    public static final String ACTION_SERVICE_COMMAND    = "com.oppo.music.service.command";
    public static final String ACTION_SERVICE_TOGGLE_PAUSE = "com.oppo.music.service.togglepause";
    public static final String ACTION_SERVICE_STOP         = "com.oppo.music.service.stop";
    public static final String ACTION_SERVICE_PAUSE        = "com.oppo.music.service.pause";
    public static final String ACTION_SERVICE_PLAY         = "com.oppo.music.service.play";
    public static final String ACTION_SERVICE_PREVIOUS     = "com.oppo.music.service.previous";
    public static final String ACTION_SERVICE_NEXT         = "com.oppo.music.service.next";
    public static final String ACTION_SERVICE_PAUSE_IDEL   = "com.oppo.music.service.pause_idel";
    public static final String ACTION_SERVICE_NETWORK      = "com.oppo.music.service.network";

    /**
     * Bare command words, not dotted action names.
     */
    public static final String CMD_START_SERVICE      = "startservice";
    public static final String CMD_NEXT               = "next";
    public static final String CMD_PREVIOUS           = "previous";
    public static final String CMD_TOGGLE_PAUSE       = "togglepause";
    public static final String CMD_STOP               = "stop";
    public static final String CMD_PAUSE              = "pause";
    public static final String CMD_PLAY               = "play";
    
    /**
     * The four timer commands form their own on, off, update and tick set.
     */
    public static final String CMD_TIMER_STOP_ON      = "timer_stop_on";
    public static final String CMD_TIMER_STOP_OFF     = "timer_stop_off";
    public static final String CMD_TIMER_STOP_UPDATE  = "timer_stop_update";
    public static final String CMD_TIMER_STOP_TICK    = "timer_stop_tick";

    /**
     * Uses the app prefix without the .service segment, unlike the actions above.
     */
    public static final String ACTION_STOPFOREGROUND = "com.oppo.music.stopforeground";

    public static final String CMD_HEADSETHOOK        = "headsethook";
    /**
     * These are key names, not values: EXTRA_CMD is the word "command", distinct from the full
     * ACTION_SERVICE_COMMAND string.
     */
    public static final String EXTRA_CMD              = "command";
    public static final String EXTRA_TIMER            = "timer";

    /**
     * Holds the platform music app's service-command action string rather than one under this
     * app's prefix.
     */
    public static final String ORIGINAL_SERVICECMD = "com.android.music.musicservicecommand";
    /**
     * Despite the name, the value is the platform-namespaced end-call action string.
     */
    public static final String OPPO_CALL_END = "android.intent.action.END_CALL";

    /**
     * Preference key names; changing a value means entries stored under the old key are no longer
     * found by it.
     */
    public static final String PREF_PLAY_MODE        = "pref_play_mode";
    public static final String PREF_PLAYLIST         = "pref_playlist";
    public static final String PREF_CURRENT_POSITION = "pref_current_position";
    public static final String PREF_PLAYLIST_POS     = "pref_playlist_pos";
    
    public static final int PLAYBACKSERVICE_STATUS  = 1;

    // the mode of play
    public static final int  PLAY_MODE_LIST_NORMAL = 0;
    /**
     * Play modes run from 0 to 3 with no gaps, with normal list order at 0.
     */
    public static final int  PLAY_MODE_SINGLE_REPEAT = 1;
    public static final int  PLAY_MODE_LIST_REPEAT = 2;
    public static final int  PLAY_MODE_LIST_SHUFFLE = 3;

    // the mode of add track to playlist    
    public static final int ADD_TRACKS_ACTION_LAST = 0;
    /**
     * Add-track modes also run from 0 to 3, so an int alone does not tell a play mode from an add
     * mode.
     */
    public static final int ADD_TRACKS_ACTION_NOW  = 1;
    public static final int ADD_TRACKS_ACTION_NEXT = 2;
    public static final int ADD_TRACKS_ACTION_UPDATE = 3;

    public static final int MAX_HISTORY_SIZE = 100;     // 播放历史记录

    public static final int MAX_OPEN_FAIL_COUNT = 5;    // 最大连续播放失败次数

    public static final String VOLUME_NAME_ALL = "all";
    public static final String VOLUME_NAME_EXTERNAL = "external";

    /**
     * Like ACTION_STOPFOREGROUND, uses the app prefix without the .service segment.
     */
    public static final String PLAYBACK_VIEWER = "com.oppo.music.playback_viewer";
    public static final String PLAYBACK_VIEWER_EXTRA_STATUSBAR = "status_bar";

}
