/*
 * Robolectric tests of the gesture service application: the services it starts, adding and
 * recognizing custom gestures through MainDealAcitvity intents, the mapping of the default
 * switches, a second screen-off service built by hand against a registered OppoExService, and how
 * the gesture content provider routes its URIs. Helpers build launch intents that carry a command
 * and a gesture, pop started activities off the application's shadow in order, and read the result
 * flag of the newest "com.oppo.gesture" broadcast. Recognition tests first add a gesture and then
 * recognize a stroke with the same or a nearby shape, and drain the looper before they check what
 * was launched.
 */
package com.oppo.gestureguide.custom;

import static com.oppo.gestureguide.custom.BindActionTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.gesture.Gesture;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.IOppoExService;
import android.os.OppoExService;
import android.os.PowerManager;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.oppo.gesture.activity.MainDealAcitvity;
import com.oppo.gesture.constant.Constants;
import com.oppo.gesture.constant.GestureCommand;
import com.oppo.gesture.database.GestureInfo;
import com.oppo.gesture.database.GestureInfoDao;
import com.oppo.gesture.database.SettingBeanDao;
import com.oppo.gesture.provider.DefaultBlackGestureSetting;
import com.oppo.gesture.recognizer.GestureRecognizerManager;
import com.oppo.gesture.server.GestureServiceApp;
import com.oppo.gesture.server.ScreenOffGestureService;
import com.oppo.gesture.util.GestureUtil;
import com.oppo.gestureguide.custom.database.BlackActionBeanHelper;
import com.oppo.gestureguide.custom.service.OppoExServiceClient;
import com.oppo.gestureguide.custom.service.SkyGestureService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowServiceManager;

import java.util.HashMap;
import java.util.List;

/** The gesture service application: its start, MainDealAcitvity and its provider. */
@RunWith(RobolectricTestRunner.class)
public class GestureServiceAppTest {
    /**
     * The application Robolectric runs, which the first test asserts is a GestureServiceApp.
     */
    private Application mApp;

    @Before
    public void theApplication() {
        mApp = RuntimeEnvironment.getApplication();
    }

    /** Builds, as Android does, the service of the type that the application started. */
    static <T extends Service> ServiceController<T> started(Class<T> type) {
        // Scans every service start recorded on the application for one whose component class is
        // the given type. It builds that service with the same intent, runs create and
        // startCommand with flags 0 and start id 1, and drains the looper. If nothing matches it
        // throws an AssertionError that names the type, so a caller fails when the application
        // never started it.
        for (Intent intent : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
            if (type.getName().equals(intent.getComponent().getClassName())) {
                ServiceController<T> service = Robolectric.buildService(type, intent).create().startCommand(0, 1);
                idle();
                return service;
            }
        }
        throw new AssertionError(type.getName() + " was not started");
    }

    @Test
    public void theApplicationStartsTheListsScreenOffServiceAndTheAirGestureService() {
        assertTrue(mApp instanceof GestureServiceApp);
        List<Intent> started = Shadows.shadowOf(mApp).getAllStartedServices();
        // Exactly two starts are recorded, in this order: OppoExServiceClient first, then
        // SkyGestureService.
        assertEquals(2, started.size());
        assertEquals(OppoExServiceClient.class.getName(), started.get(0).getComponent().getClassName());
        assertEquals(SkyGestureService.class.getName(), started.get(1).getComponent().getClassName());
    }

    /** The default switches, as the settings write them through the gesture provider. */
    private void switches(boolean doubleTouch, boolean o, boolean music) {
        // All three flags go in one update with no selection, so each call sets every one of them.
        ContentValues values = new ContentValues();
        values.put(DefaultBlackGestureSetting.GESTURE_DOUBLE_TOUCH, doubleTouch);
        values.put(DefaultBlackGestureSetting.GESTURE_0, o);
        values.put(DefaultBlackGestureSetting.GESTURE_MUSIC, music);
        mApp.getContentResolver().update(Constants.SHAREPREFERENCE_SETTING_BLACK_URI, values, null, null);
    }

    /**
     * Each call pops the next recorded activity start and returns null once none remain, so
     * asserting null proves nothing was launched.
     */
    private Intent nextStarted() {
        return Shadows.shadowOf(mApp).getNextStartedActivity();
    }

    /**
     * Coordinates are x,y pairs: a top bar from (60,100) to (260,100), a diagonal back to
     * (60,300), then a bottom bar to (260,300), which draws a Z.
     */
    static Gesture z() {
        return PractiseGestureTest.gesture(60, 100, 110, 100, 160, 100, 210, 100, 260, 100,
                210, 150, 160, 200, 110, 250, 60, 300, 110, 300, 160, 300, 210, 300, 260, 300);
    }

    /**
     * The command goes under GestureCommand.COMMAND and the gesture under "gesture"; any further
     * data goes on as more extras.
     */
    private Intent deal(int command, Gesture gesture) {
        return new Intent(mApp, MainDealAcitvity.class).putExtra(GestureCommand.COMMAND, command)
                .putExtra("gesture", gesture);
    }

    /**
     * Walks the broadcasts from newest to oldest and returns the "result" extra of the first one
     * with action "com.oppo.gesture", or false when that extra is absent. It returns null when no
     * such broadcast was sent, so tests can tell no answer from a false one.
     */
    private Boolean lastResult() {
        List<Intent> sent = Shadows.shadowOf(mApp).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if ("com.oppo.gesture".equals(sent.get(i).getAction())) {
                return sent.get(i).getBooleanExtra("result", false);
            }
        }
        return null;
    }

    /**
     * Runs MainDealAcitvity with an add command for an open-URL action whose tag and info are both
     * the url. It then checks every stored custom gesture and asserts that one has this entry name
     * and this url as keyInfo.
     */
    private void add(String entryName, Gesture gesture, String url) {
        Robolectric.buildActivity(MainDealAcitvity.class, deal(GestureCommand.TYPE_ADD, gesture)
                .putExtra("entry_name", entryName).putExtra("action_type", GestureInfo.ACITON_TYPE_OPEN_URL)
                .putExtra("key_tag", url).putExtra("key_info", url)).setup();
        boolean stored = false;
        for (GestureInfo info : new GestureInfoDao(mApp).queryCommActionBeanList()) {
            stored |= entryName.equals(info.entryName) && url.equals(info.keyInfo);
        }
        assertTrue(stored);
    }

    @Test
    public void anotherAppAddsAGestureAndThenItIsRecognizedAndRun() throws Exception {
        // As on a phone, only installed activities start: here a browser.
        Shadows.shadowOf(mApp).checkActivities(true);
        // With activity checks on, a start only succeeds if something resolves it, so a browser
        // with a VIEW, DEFAULT and http filter is installed for the URL actions.
        android.content.ComponentName browser = new android.content.ComponentName("com.example.browser", "Browser");
        android.content.IntentFilter web = new android.content.IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        Shadows.shadowOf(mApp.getPackageManager()).addActivityIfNotPresent(browser);
        Shadows.shadowOf(mApp.getPackageManager()).addIntentFilterForActivity(browser, web);

        add("zed", z(), "example.org");
        add("vee", PractiseGestureTest.gesture(60, 100, 110, 200, 160, 300, 210, 200, 260, 100),
                "example.net");
        android.gesture.GestureLibrary library = GestureUtil.getLibrary(mApp);
        library.load();
        assertNotNull(library.getGestures("zed"));
        // Adding gestures launches nothing.
        assertNull(nextStarted());

        // A rougher Z whose points are off from z()'s by a few units, so the match must tolerate
        // noise.
        Gesture drawn = PractiseGestureTest.gesture(70, 110, 150, 105, 250, 110, 160, 210,
                65, 290, 150, 295, 255, 300);
        Robolectric.buildActivity(MainDealAcitvity.class, deal(GestureCommand.TYPE_RECOGINZE, drawn)).setup();
        idle();
        assertEquals("http://example.org", nextStarted().getDataString());
        assertEquals(Boolean.TRUE, lastResult());
        // A stroke close to the points of "vee", which picks the second stored url.
        Robolectric.buildActivity(MainDealAcitvity.class, deal(GestureCommand.TYPE_RECOGINZE,
                PractiseGestureTest.gesture(65, 110, 115, 205, 160, 295, 205, 195, 255, 105))).setup();
        idle();
        assertEquals("http://example.net", nextStarted().getDataString());

        // A stroke like none of the stored gestures runs nothing, and says so.
        Robolectric.buildActivity(MainDealAcitvity.class, deal(GestureCommand.TYPE_RECOGINZE,
                PractiseGestureTest.gesture(60, 100, 260, 300))).setup();
        idle();
        assertNull(nextStarted());
        assertEquals(Boolean.FALSE, lastResult());
    }

    @Test
    public void aRecognizedCallFindsTheContactsNumber() throws Exception {
        // Registers BindActionTest.Contacts as the contacts provider with a mobile and a work
        // number for contact 7. The call binding keeps "Ann,7" as its tag and the work number with
        // its phone type as its info, and the dialed number must be that work number, not the
        // mobile one added first.
        Robolectric.setupContentProvider(BindActionTest.Contacts.class, ContactsContract.AUTHORITY);
        BindActionTest.Contacts.add(7, "Ann", "5550101", Phone.TYPE_MOBILE);
        BindActionTest.Contacts.add(7, "Ann", "5550199", Phone.TYPE_WORK);
        Robolectric.buildActivity(MainDealAcitvity.class, deal(GestureCommand.TYPE_ADD, z())
                .putExtra("entry_name", "ann").putExtra("action_type", GestureInfo.ACTION_TYPE_CALL)
                .putExtra("key_tag", "Ann,7").putExtra("key_info", "5550199," + Phone.TYPE_WORK)).setup();
        Robolectric.buildActivity(MainDealAcitvity.class, deal(GestureCommand.TYPE_RECOGINZE, z())).setup();
        idle();
        assertEquals("tel:5550199", nextStarted().getDataString());
    }

    @Test
    public void theRecognizerNeedsAScoreOfFourForOneStroke() {
        GestureInfo zed = new GestureInfo();
        zed.entryName = "zed";
        zed.actionType = 3;
        zed.keyTag = "example.org";
        zed.keyInfo = "example.org";
        // Adds z() under "zed" through the recognizer manager. Recognizing z() against a one-item
        // candidate list then returns that very GestureInfo object.
        GestureRecognizerManager.getManagerInstance().addGestureForComm(new Intent()
                .putExtra("entry_name", "zed").putExtra("action_type", 3)
                .putExtra("key_tag", "example.org").putExtra("key_info", "example.org"), z(), 2);
        List<GestureInfo> candidates = java.util.Collections.singletonList(zed);
        assertEquals(zed, GestureRecognizerManager.getManagerInstance().recoginzeForComm(mApp, candidates, z()));
        // A straight stroke is nothing like a Z.
        assertNull(GestureRecognizerManager.getManagerInstance().recoginzeForComm(mApp, candidates,
                PractiseGestureTest.gesture(60, 100, 260, 300)));
    }

    @Test
    public void gestureInfoWritesTheScoresOnlyForCustomGestures() {
        GestureInfo info = new GestureInfo();
        info.entryName = "9";
        info.actionType = 3;
        info.keyTag = "a";
        info.keyInfo = "b";
        info.hanwangScore = 80;
        // The score is left out of getValues until entrytype is GESTURE_TYPE_COMM. The reset
        // values never carry it but do carry ORDER_MAIN.
        assertFalse(info.getValues().containsKey(GestureInfo.HANWANG_SCORE));
        info.entrytype = GestureInfo.GESTURE_TYPE_COMM;
        assertEquals(80, (int) info.getValues().getAsInteger(GestureInfo.HANWANG_SCORE));
        assertFalse(info.getResetValues().containsKey(GestureInfo.HANWANG_SCORE));
        assertTrue(info.getResetValues().containsKey(GestureInfo.ORDER_MAIN));
    }

    @Test
    public void theDefaultSwitchesMapOntoTheirGestures() {
        // Only the O flag is on here, and only key "6" comes back true; "1", "7", "5" and "4" are
        // false, while "2" has no entry at all.
        switches(false, true, false);
        HashMap<String, Boolean> map = new SettingBeanDao(mApp).getDefaultSwicth();
        assertEquals(Boolean.FALSE, map.get("1"));
        assertEquals(Boolean.TRUE, map.get("6"));
        assertEquals(Boolean.FALSE, map.get("7"));
        assertEquals(Boolean.FALSE, map.get("5"));
        assertEquals(Boolean.FALSE, map.get("4"));
        assertNull(map.get("2"));
    }

    @Test
    public void aRecognizedRemoteControlGestureOpensTheRemoteApp() {
        // Installs a launcher activity for the remote-control package. A special-action gesture
        // whose tag is that package must start that launcher class when it is recognized, and must
        // broadcast true.
        ScreenOffServiceTest.installLauncher("com.oppo.remotectrl", "com.oppo.remotectrl.Remote");
        Robolectric.buildActivity(MainDealAcitvity.class, deal(GestureCommand.TYPE_ADD, z())
                .putExtra("entry_name", "remote").putExtra("action_type", GestureInfo.ACTION_TYPE_SPECIAL)
                .putExtra("key_tag", "com.oppo.remotectrl").putExtra("key_info", "com.oppo.remotectrl")).setup();
        Robolectric.buildActivity(MainDealAcitvity.class, deal(GestureCommand.TYPE_RECOGINZE, z())).setup();
        idle();
        assertEquals("com.oppo.remotectrl.Remote", nextStarted().getComponent().getClassName());
        assertEquals(Boolean.TRUE, lastResult());
    }

    /** Builds, as Android would, the other screen-off service, which the application leaves unstarted. */
    private ServiceController<ScreenOffGestureService> otherScreenOffService(OppoExService system) {
        // Registers the given OppoExService as the "OPPOExService" binder before the service is
        // created, then creates and starts it with flags 0 and start id 1 and drains the looper.
        ShadowServiceManager.addBinderService("OPPOExService", IOppoExService.class, system);
        ServiceController<ScreenOffGestureService> service =
                Robolectric.buildService(ScreenOffGestureService.class).create().startCommand(0, 1);
        idle();
        return service;
    }

    @Test
    public void theOtherScreenOffServiceTakesAMissingSettingRowAsOff() throws Exception {
        OppoExService system = new OppoExService();
        // The black setting row is deleted before the service starts, and gesture 6 is then
        // expected to be off in the system service.
        mApp.getContentResolver().delete(Constants.SETTING_BLACK_URI, null, null);
        otherScreenOffService(system);
        assertFalse(system.getGestureState(6));
        // The panel reports an O all the same: nothing runs.
        system.setGestureState(6, true);
        assertTrue(system.reportGesture(6));
        idle();
        // No practise overlay is showing afterwards.
        assertNull(PractiseGestureTest.overlay());
    }

    @Test
    public void theOtherScreenOffServiceHoldsItsWakeLockForTheProximitySensorUntilDestroyed() throws Exception {
        // Sets up the case under test: the list is on, all three switches are on, action "1" is
        // deleted so a double tap has no binding, the proximity feature is declared, and the
        // screen is not interactive.
        BindActionTest.listSwitchedOn();
        switches(true, true, true);
        new BlackActionBeanHelper(mApp).deleteActionBean("1");
        Shadows.shadowOf(mApp.getPackageManager()).setSystemFeature("oppo.black.gesture.proximitysensor.support", true);
        Shadows.shadowOf((PowerManager) mApp.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
        SensorManager sensors = (SensorManager) mApp.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensors = Shadows.shadowOf(sensors);
        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        shadowSensors.addSensor(proximity);
        OppoExService system = new OppoExService();
        ServiceController<ScreenOffGestureService> service = otherScreenOffService(system);

        // A double tap bound to nothing runs nothing.
        assertTrue(system.reportGesture(1));
        idle();
        assertNull(nextStarted());

        // A proximity reading of 0 is delivered, and the latest wake lock must then be held.
        shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(proximity).setValues(new float[] { 0 }).build());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // Destroying the service must leave no sensor listener registered.
        service.destroy();
        assertTrue(shadowSensors.getListeners().isEmpty());
    }

    @Test
    public void theProviderSendsBlackUrisToTheBlackDatabaseAndOthersToTheCustomGestures() {
        // BLACK_ACTION_URI with its authority rewritten to "com.oppo.gesture" must reach the black
        // action table, which holds 5 rows here. COMM_ACTION_URI instead returns the one custom
        // gesture row, tagged "Webcam", which has a HANWANG_CODE column.
        Cursor black = mApp.getContentResolver().query(Constants.BLACK_ACTION_URI.buildUpon()
                .authority("com.oppo.gesture").build(), null, null, null, null);
        assertEquals(5, black.getCount());
        black.close();
        Cursor comm = mApp.getContentResolver().query(Constants.COMM_ACTION_URI, null, null, null, null);
        assertEquals(1, comm.getCount());
        comm.moveToFirst();
        assertEquals("Webcam", comm.getString(comm.getColumnIndex(GestureInfo.ACITON_KEY_TAG)));
        assertTrue(comm.getColumnIndex(GestureInfo.HANWANG_CODE) >= 0);
        comm.close();
        try {
            mApp.getContentResolver().query(Uri.parse("content://com.oppo.gesture/nothing"), null, null, null, null);
            // Reached only if the query returns. The catch takes only IllegalArgumentException, so
            // this AssertionError still fails the test.
            throw new AssertionError("an unknown table is refused");
        } catch (IllegalArgumentException expected) {
        }
    }
}
