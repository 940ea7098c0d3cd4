/*
 * A headless activity that takes a gesture from its launching intent, either registers it or
 * matches it against the stored user-defined entries, and then closes. For an add command it hands
 * the gesture to the recognizer manager and notifies observers of COMM_ACTION_URI. For a recognize
 * command it asks the manager for the matching GestureInfo and maps that entry's action type to an
 * executor. It runs the executor and broadcasts whether the action succeeded. finish() runs on
 * every path, so the activity shows no screen of its own.
 */
package com.oppo.gesture.activity;

import android.app.Activity;
import android.content.Intent;
import android.gesture.Gesture;
import android.os.Bundle;

import com.oppo.gesture.constant.Constants;
import com.oppo.gesture.constant.GestureCommand;
import com.oppo.gesture.database.GestureInfo;
import com.oppo.gesture.database.GestureInfoDao;
import com.oppo.gesture.executer.AbstractGestureExe;
import com.oppo.gesture.executer.CallGestureExe;
import com.oppo.gesture.executer.OpenAppGestureExe;
import com.oppo.gesture.executer.OpenUrlGestureExe;
import com.oppo.gesture.executer.SendMessageGestureExe;
import com.oppo.gesture.executer.SpecialGestureExe;
import com.oppo.gesture.recognizer.GestureRecognizerManager;
import com.oppo.gesture.util.GestureUtil;

import java.util.ArrayList;

public class MainDealAcitvity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        GestureInfoDao gestureInfoDao = new GestureInfoDao(
                getApplicationContext());
        // Stored entries are loaded before the command is checked, but only the recognize branch
        // reads them.
        ArrayList<GestureInfo> infolist = gestureInfoDao
                .queryCommActionBeanList();
        Gesture gesture = intent.getParcelableExtra("gesture");
        // The default of -1 matches neither command, so an intent without a command falls through
        // to finish().
        int command = intent.getIntExtra(GestureCommand.COMMAND, -1);
        if (gesture != null) {
            if (command == GestureCommand.TYPE_ADD) {
                GestureRecognizerManager.getManagerInstance()
                        .addGestureForComm(intent, gesture, 2);
                // Observers of the user-defined gesture URI are told to re-read after the new
                // gesture is added.
                getContentResolver().notifyChange(Constants.COMM_ACTION_URI,
                        null);
            } else if (command == GestureCommand.TYPE_RECOGINZE) {
                Intent data = new Intent();
                GestureInfo info = GestureRecognizerManager.getManagerInstance()
                        .recoginzeForComm(getApplicationContext(), infolist,
                                gesture);
                // A null match, or an action type with no executor, leaves exe null, so flag stays
                // false.
                AbstractGestureExe exe = info == null ? null : getGestureExe(info);
                boolean flag = false;
                // The notification and status bar are closed only when execute() reports success.
                if (exe != null && exe.execute()) {
                    GestureUtil.closeNotification();
                    GestureUtil.closeStatusBar();
                    flag = true;
                }
                // The "result" extra is false for no match, an unmapped action type, or a failed
                // execute().
                data.putExtra("result", flag);
                sendIntent(data);
            }
        }
        // Reached for every input, including a null gesture, in which case nothing else happens.
        finish();
    }

    /**
     * Picks an executor by action type; any other value, such as ACTION_TYPE_SOCIAL (6), has no
     * case and returns null.
     */
    private AbstractGestureExe getGestureExe(GestureInfo info) {
        AbstractGestureExe exe = null;
        switch (info.actionType) {
        case GestureInfo.ACTION_TYPE_CALL:
            exe = new CallGestureExe(info);
            break;
        case GestureInfo.ACTION_TYPE_SEND_MESSAGE:
            exe = new SendMessageGestureExe(info);
            break;
        case GestureInfo.ACITON_TYPE_OPEN_URL:
            exe = new OpenUrlGestureExe(info);
            break;
        case GestureInfo.ACTION_TYPE_OPEN_APP:
            exe = new OpenAppGestureExe(info);
            break;
        case GestureInfo.ACTION_TYPE_SPECIAL:
            exe = new SpecialGestureExe(info);
            break;
        }
        return exe;
    }

    private void sendIntent(Intent intent) {
        // Receivers must filter on the action "com.oppo.gesture" to get the recognition result.
        intent.setAction("com.oppo.gesture");
        sendBroadcast(intent);
    }
}
