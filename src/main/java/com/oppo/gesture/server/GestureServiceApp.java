/*
 * Application class that stores itself as a static context in onCreate, starts two services, and
 * starts two external services only when they resolve. The static getters let code without a
 * Context, such as the recognizers, reach the application and keyguard state. They rely on
 * onCreate having run, because mAppContext is null before that.
 */
package com.oppo.gesture.server;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.android.internal.widget.LockPatternUtils;
import com.oppo.gestureguide.custom.service.OppoExServiceClient;
import com.oppo.gestureguide.custom.service.SkyGestureService;

import java.util.List;

public class GestureServiceApp extends Application {
    static Context mAppContext;
    /**
     * Fetched on the first keyguard query and reused afterwards. The getters are synchronized so
     * the null check and the assignment do not interleave.
     */
    private static KeyguardManager mKeyguardManager = null;
	@Override
	public void onCreate() {
		mAppContext = this;
		
		// A failure to start either service is printed and swallowed, so the external services
		// below are still started.
		try {
			Intent intent = new Intent();
			intent.setClass(this, OppoExServiceClient.class);
			startService(intent);
			startService(new Intent(this, SkyGestureService.class));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		startAppProtectService(GestureServiceApp.this);
		startPermissionBootService(GestureServiceApp.this);
	}

	public static Context getAppContext() {
		return mAppContext;
	}

	public static synchronized boolean getKeyguardIsSecure() {
        if (mKeyguardManager == null) {
            mKeyguardManager = (KeyguardManager) mAppContext.getSystemService(
                    Context.KEYGUARD_SERVICE);
        }
		return mKeyguardManager.isKeyguardSecure();
	}

    public static synchronized boolean getKeyguardisLocked() {
        if (mKeyguardManager == null) {
            mKeyguardManager = (KeyguardManager) mAppContext.getSystemService(
                    Context.KEYGUARD_SERVICE);
        }
        return mKeyguardManager.isKeyguardLocked();
    }

    public static synchronized boolean getKeyguardLockedStatus() {
		LockPatternUtils util = new LockPatternUtils(mAppContext);
		// Returns whether the lock screen is disabled for the context's user.
		return util.isLockScreenDisabled(mAppContext.getUserId());
	}


    private void startAppProtectService(Context context) {
        Intent serviceintent = new Intent();
        serviceintent.setAction("android.intent.action.APP_PROTECT_SERVICE");
        List<ResolveInfo> list = getPackageManager().queryIntentServices(serviceintent, PackageManager.GET_META_DATA);

        // Starts the service only if some installed service answers the action, so devices without
        // one skip the call.
        if (list != null && list.size() > 0) {
            context.startService(serviceintent);
        }
    }

    private void startPermissionBootService(Context context) {
        Intent serviceintent = new Intent();
        serviceintent.setAction("action.PERMISSION_SERVICE_BOOT");
        // The explicit component targets one package, and the query below checks that it is
        // installed before the start.
        serviceintent.setComponent(new ComponentName("com.oppo.providers.permissions", "com.oppo.providers.permissions.PermissionService"));

        List<ResolveInfo> list = getPackageManager().queryIntentServices(serviceintent, PackageManager.GET_META_DATA);

        if (list != null && list.size() > 0) {
            context.startService(serviceintent);
        }
    }
}
