package com.oppo.music.utils;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.Settings;
import android.util.Log;

import java.io.File;

/**
 * Provides information about the device's storage volumes.
 */
public class OppoEnvironment extends Environment {

	private static final String TAG = "OppoEnvironment";
	public static final String VISTOR_MODE_STATE = "oppo_vistor_mode_state";
	
    //store directory's absolute path
    static private String internalSdDir = null;
    static private String externalSdDir = null;
    //fallback used when no non-removable volume has been found
    private static File defaultStorage = Environment.getExternalStorageDirectory();    
    private static StorageManager mStorageManager = null;
    
    /**
     * Refreshes the cached volume paths from the StorageManager on every call. Paths are only ever
     * assigned here, never reset to null, so a path found earlier stays cached. If the manager is
     * null, the previous values are kept.
     */
    private static void update(Context aContext) {
        
    	//refreshes the cached volume paths; must be called before reading them
        mStorageManager = (StorageManager) aContext.getSystemService(Context.STORAGE_SERVICE);
        if (mStorageManager == null) {
        	return;
        }
        
        StorageVolume[] volumes = mStorageManager.getVolumeList();

        Log.i(TAG, "the length of volumes[] is: " + volumes.length + " ,expected is 1 or 2 !");

        int i = 0;
        if (volumes != null){
            for (i = 0; i < volumes.length; i++) {        
                Log.i(TAG, "volumes[" + i + "] is: " + volumes[i].getPath());
                // Removable volumes count as external and the rest as internal. When several
                // volumes share a kind, the last one in the list wins.
                if (volumes[i].isRemovable()) {
                    externalSdDir = volumes[i].getPath();            
                } else {
                    internalSdDir = volumes[i].getPath();
                }
            }
        }
    }

    /** 
      * Gets the internal storage directory, or the default external storage
      * directory if no internal volume was found.
      * @return the internal storage directory path. 
      */  
    public static String getInternalSdDirectory(Context aContext) {
        update(aContext);
        // Falls back to the default storage directory when no non-removable volume was found, so
        // this never returns null.
        return internalSdDir == null ? defaultStorage.getPath() : internalSdDir;
    }
    
    /** 
      * Gets the removable SD card directory only.
      * @return the External SD(sdcard) directory path, or null if there is none. 
      */  
    public static String getExternalSdDirectory(Context aContext) {
    	update(aContext);
        return externalSdDir;        
    }
    
    /** 
      * Gets Internal SD(sdcard) card's state (media mounted, shared, ...).
      * @return Internal SD(sdcard) card's state.
      */  
    public static String getInternalSdState(Context aContext) {
        update(aContext);
        // Unlike getInternalSdDirectory, there is no fallback here. It returns null when no
        // internal volume is cached.
        return internalSdDir == null ? null :
            mStorageManager.getVolumeState(internalSdDir);
    }

    /** 
      * Gets External SD(sdcard) card's state (media mounted, shared, ...).
      * @return External card's state.
      */  
    public static String getExternalSdState(Context aContext) {
    	update(aContext);
    	return externalSdDir == null ? null :
    			mStorageManager.getVolumeState(externalSdDir);
    }
    
    /** 
      * Gets Internal SD(sdcard) card's state is /mounted/ or not.
      * @return whether Internal SD(sdcard) card's state is exactly "mounted".
      */  
    public static boolean isInternalSdMounted(Context aContext) {
    	String status = getInternalSdState(aContext);
    	// Only the exact MEDIA_MOUNTED state counts, so a read-only mount or a null state gives
    	// false.
    	return status == null ? false : status.equals(Environment.MEDIA_MOUNTED);
    }

    /** 
      * Gets External SD(sdcard) card's state is /mounted/ or not.
      * @return External SD(sdcard) card's state is /mounted/ or not.
      */  
    public static boolean isExternalSdMounted(Context aContext) {
    	String status = getExternalSdState(aContext);
    	return status == null ? false : status.equals(Environment.MEDIA_MOUNTED);
    }    

    /** 
      * Gets External SD(sdcard) insertion or removed state.
      * @return External SD(sdcard) removed.
      */    
    public static boolean isExternalSDRemoved(Context aContext) {
        
    	//is externalSdDir is null, means only internal SD and no external SD
    	//so, external SD must removed
    	update(aContext);
        // Starts as true, so having no removable volume counts as removed. Otherwise it is true
        // only for the MEDIA_REMOVED state; an unmounted but present card gives false.
        boolean removed = true;
        
        if (externalSdDir != null){
            Log.i(TAG, "the state of volume is: " + mStorageManager.getVolumeState(externalSdDir));
            removed = Environment.MEDIA_REMOVED.equals(mStorageManager.getVolumeState(externalSdDir));
        }
        
        return removed;
    }

    /** 
      * To determine whether or not the folder is in the Internal SD card. 
      * @return is the paticular storage path the Interal SD card storage path. 
      */ 
    public static boolean isInternalSdStorage(Context aContext, String pathStorage) {
    	update(aContext);
        // the input params expect is internal storage volume path.
    	Log.v(TAG, "isInternalSdStorage =:"+ internalSdDir + " path =" + pathStorage);
        // Requires an exact string match with the volume root. A path inside that volume, or null
        // on either side, gives false.
        return (internalSdDir != null) && (pathStorage != null) ?
        		pathStorage.equals(internalSdDir) : false;
    }

    /**
     * True only when the setting equals 1. A missing setting or any other value gives false. The
     * key is the same string as VISTOR_MODE_STATE.
     */
    public static boolean isVisitorModeOn(Context context) {
    	try {
			return (Settings.System.getInt(context.getContentResolver(),
					"oppo_vistor_mode_state") == 1) ? true : false;
		} catch (Settings.SettingNotFoundException e) {
			return false;
		}
    }
    
    /** 
     * @return storages number. 
     */  
    public static int numberOfStorages(Context context) {
        // Counts every volume, removable or not, without touching the cached paths. Returns 0 when
        // the manager or the volume list is null.
        mStorageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        if (mStorageManager == null) {
        	return 0;
        }
       
        StorageVolume[] list = mStorageManager.getVolumeList();     
        if (list == null){
        	return 0;
        } else {
        	return list.length;
		}
    }
}
