/*
 * Stand-in for the system keyguard's mediator (part of the device's system UI, not of this app).
 * Only isSecure() is called: whether the keyguard asks for a PIN, pattern or password, which the
 * KeyguardManager tells.
 */
package com.android.internal.policy.impl.keyguard;

import android.app.KeyguardManager;
import android.content.Context;

import com.android.internal.widget.LockPatternUtils;

public class OppoKeyguardViewMediator {
    private final KeyguardManager mKeyguardManager;

    public OppoKeyguardViewMediator(Context context, LockPatternUtils lockPatternUtils) {
        mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
    }

    public boolean isSecure() {
        return mKeyguardManager.isKeyguardSecure();
    }
}
