/*
 * Helpers around gesture storage and system UI. getLibrary finds a "gestures" file in the
 * mediaFiles directory of the com.oppo.gesture package, creating it and making it readable to all
 * users if it is missing. It wraps that file in a file-backed GestureLibrary, which saveGestures
 * and GestureCreator write into. getGestureShort flattens a Gesture into the short array that the
 * HWReg recognizer reads. The last two methods call status-bar and window-manager system services
 * through their binder interfaces.
 */
package com.oppo.gesture.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureStroke;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.view.IWindowManager;

import com.android.internal.statusbar.IStatusBarService;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class GestureUtil {
	
	public static Gesture mGesture = null;

	// opens the gesture library in the gesture package's mediaFiles directory, creating the file if missing
	public static GestureLibrary getLibrary(Context context) {
		Context con = context;
		try {
			// If the package is not found, con stays the caller's context, so the file ends up in
			// the caller's own directory.
			con = context.createPackageContext("com.oppo.gesture",
					Context.CONTEXT_IGNORE_SECURITY);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		File mediaFilesDir = con.getDir("mediaFiles",
				Context.MODE_WORLD_READABLE);
		File gesturesFile = new File(mediaFilesDir.getAbsolutePath(), "gestures");
		if (!gesturesFile.exists()) {
			try {
				gesturesFile.createNewFile();
				// Passing false for ownerOnly grants read access to every user, not just the
				// owner.
				gesturesFile.setReadable(true, false);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		GestureLibrary reLibrary = GestureLibraries
				.fromFile(gesturesFile);

		return reLibrary;
	}



	/**
	 * Uses the given context, not the package context, so it acts on the gestures file in the
	 * caller's own directory and does nothing if that file does not exist.
	 */
	public static void setReadable(Context context){
		File mediaFilesDir = context.getDir("mediaFiles",
				Context.MODE_WORLD_READABLE);
		File gesturesFile = new File(mediaFilesDir.getAbsolutePath(), "gestures");
		if (gesturesFile.exists()) {
			gesturesFile.setReadable(true, false);
		}
	}

	/**
	 * Returns the library's save result, or false when getLibrary yields null.
	 */
	public static boolean saveGestures(Context context, String entryName,
			Gesture g) {
		boolean ret = false;
		GestureLibrary gestureLibrary = getLibrary(context);
		if (gestureLibrary != null) {
			gestureLibrary.addGesture(entryName, g);
			ret = gestureLibrary.save();
		}
		return ret;
	}

	/**
	 * One stroke with two points has four point values, giving x1, y1, x2, y2, -1, 0, -1, -1 with
	 * length 4 + 2 + 2 = 8.
	 */
	public static short[] getGestureShort(Gesture g) {
		ArrayList<GestureStroke> gs = g.getStrokes();
		int count = 0;
		for (GestureStroke gestureStroke : gs) {
			// Each stroke needs two extra slots for its -1, 0 separator, and two more are added
			// once for the closing -1, -1.
			count += gestureStroke.points.length + 2;
		}
		count += 2;
		short pointsX[] = new short[count];
		int i = 0;
		for (GestureStroke gestureStroke : gs) {
			for (float item : gestureStroke.points) {
				// The cast drops the fractional part, e.g. 12.9 becomes 12.
				pointsX[i++] = (short) item;
			}
			pointsX[i++] = -1;
			pointsX[i++] = 0;
		}
		pointsX[i++] = -1;
		pointsX[i++] = -1;
		return pointsX;
	}

	/**
	 * 	收起通知栏
	 */
	public static void closeNotification() {
		IStatusBarService mService = IStatusBarService.Stub
				.asInterface(ServiceManager.getService(Context.STATUS_BAR_SERVICE));
		try {
			// Any failure, including a null service, is caught and only printed.
			mService.collapsePanels();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void closeStatusBar() {
		IWindowManager wm = IWindowManager.Stub.asInterface(
				ServiceManager.getService(Context.WINDOW_SERVICE));
		try {
			// Despite the method name, this asks the window manager to dismiss the keyguard,
			// passing no callback or message.
			wm.dismissKeyguard(null, null);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

}
