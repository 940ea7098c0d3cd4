/*
 * Reports whether the com.oppo.music process is currently producing audio. isPlaying asks
 * AudioManager for the "get_pid" parameter, which yields a colon-separated list of pids. It then
 * looks for the music process pid, taken from the running app processes, in that list.
 */
package com.oppo.gesture.util;

import android.app.ActivityManager;
import android.content.Context;
import android.media.AudioManager;

import java.util.List;

public class OppoMusicUitls {

	private static final String OPPO_MUSIC_NAME = "com.oppo.music";

	
	/**
	 * Returns false when the pid list is empty, the music process is not running (-1), or its pid
	 * is absent; e.g. "812:1460" with music pid 1460 gives true.
	 */
	public static boolean isPlaying(Context context){
		String pids = getActiveAudioPids(context);
		boolean isPlaying = false;
		if(pids != null && pids.length() > 0){
			String[] splitPids = pids.split(":");
			int oppoMusicPid = getMusicProcessPid(context); 
			if(splitPids != null && splitPids.length > 0 && oppoMusicPid != -1){
				int length = splitPids.length;
				String splitPid = null;
				for(int i = 0; i < length; i++){
					splitPid = splitPids[i];
					if((oppoMusicPid + "").equals(splitPid)){
						isPlaying = true;
						break;
					}
				}
			}
		}
		return isPlaying;
	}
	
	// colon-separated pids of processes with active audio, or null if none
	private static String getActiveAudioPids(Context context) {
		String pids = null;
		String hasActiveAudio = "get_pid";
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		pids = am.getParameters(hasActiveAudio);
		// An empty reply is turned into null, so the caller needs only its one null-or-empty
		// check.
		if(pids == null || pids.length() == 0){
			pids = null;
		}
		return pids;
	}
	
	
	/**
	 * Takes the first process named exactly com.oppo.music and gives -1 when none is found.
	 */
	private static int getMusicProcessPid(Context context){
		int oppoMusicPid = -1;
		ActivityManager am = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo rai : appProcesses) {
			if(OPPO_MUSIC_NAME.equals(rai.processName)){
				oppoMusicPid = rai.pid;
				break;
			}
		}
		return oppoMusicPid;
	}
}
