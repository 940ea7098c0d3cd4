/*
 * Starts the screen-off gesture client service against a fake system gesture service registered
 * through ShadowServiceManager. It checks which gestures the client switches on and what each
 * reported gesture starts, broadcasts or shows. Each test registers a fresh OppoExService and
 * clears the static animation fields and the static mIsPlaying flag, so no state leaks between
 * tests. Bindings are written straight to the database through BlackActionBeanHelper, and gestures
 * arrive through reportGesture. Most actions run only after PractiseGestureTest.playAnimation ends
 * the overlay, and the keyguard's locked and secure flags decide whether an action runs at once,
 * waits for ACTION_USER_PRESENT, or does not run. The last two tests read panel coordinates from a
 * file and round-trip a Track through a Parcel.
 */
package com.oppo.gestureguide.custom;

import static com.oppo.gestureguide.custom.BindActionTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.IOppoExService;
import android.os.OppoExService;
import android.os.Parcel;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.oppo.gesture.util.OppoScreenOffGestureUtil;
import com.oppo.gestureguide.custom.action.ActionBean;
import com.oppo.gestureguide.custom.database.BlackActionBeanHelper;
import com.oppo.gestureguide.custom.service.OppoExServiceClient;
import com.oppo.music.MusicPlayer;
import com.oppo.music.media.Track;
import com.oppo.music.service.ServiceConst;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowKeyguardManager;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The screen-off gesture service that the application starts, with the system's gesture service. */
@RunWith(RobolectricTestRunner.class)
public class ScreenOffServiceTest {
    private Application mApp;
    private OppoExService mSystem;

    @Before
    public void systemServiceAndSwitchOn() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        // The overlay and its geometry are per-process statics, so they are cleared before each
        // test.
        PractiseGestureTest.resetAnimation();
        // mIsPlaying is static. Clearing it keeps a playing state from an earlier test from
        // switching on the next and previous gestures here.
        OppoExServiceClient.mIsPlaying = false;
        mSystem = new OppoExService();
        ShadowServiceManager.addBinderService("OPPOExService", IOppoExService.class, mSystem);
    }

    private ServiceController<OppoExServiceClient> startService() {
        return GestureServiceAppTest.started(OppoExServiceClient.class);
    }

    /** Turns the screen-off gestures on with the list's switch, as a user does. */
    private void switchOn() {
        BindActionTest.listSwitchedOn();
    }

    /**
     * Deleting first keeps at most one binding per entry name. Idling lets the database change
     * reach the running service before the test goes on.
     */
    private void bind(String entryName, int type, String tag, String info) {
        ActionBean ab = new ActionBean();
        ab.entryName = entryName;
        ab.actionType = type;
        ab.keyTag = tag;
        ab.keyInfo = info;
        BlackActionBeanHelper helper = new BlackActionBeanHelper(mApp);
        helper.deleteActionBean(entryName);
        helper.saveActionBean(ab);
        idle();
    }

    private Intent nextStarted() {
        return Shadows.shadowOf(mApp).getNextStartedActivity();
    }

    private List<Intent> broadcasts() {
        return Shadows.shadowOf(mApp).getBroadcastIntents();
    }

    private void setKeyguard(boolean locked, boolean secure) {
        ShadowKeyguardManager keyguard = Shadows.shadowOf(
                (KeyguardManager) mApp.getSystemService(Context.KEYGUARD_SERVICE));
        keyguard.setKeyguardLocked(locked);
        keyguard.setIsKeyguardSecure(secure);
    }

    @Test
    public void statesFollowTheDatabaseAndTheSwitch() throws Exception {
        // Gesture states are queried from the fake system service, which the client fills in when
        // it starts and when the switch or the bindings change.
        startService();
        // The black setting is seeded off here, so every gesture is off.
        for (int i = 1; i <= 13; i++) {
            assertFalse(mSystem.getGestureState(i));
        }
        switchOn();
        // After the switch, 1, 6 and 7 are on without any binding, while 3 waits for one.
        assertTrue(mSystem.getGestureState(1));
        assertTrue(mSystem.getGestureState(6));
        assertTrue(mSystem.getGestureState(7));
        // Next and previous only while music plays.
        assertFalse(mSystem.getGestureState(4));
        assertFalse(mSystem.getGestureState(5));
        assertFalse(mSystem.getGestureState(3));

        bind("3", ActionBean.ACITON_TYPE_OPEN_URL, "example.com", "example.com");
        // Once an action is bound to entry 3, its gesture switches on.
        assertTrue(mSystem.getGestureState(3));
    }

    @Test
    public void nextAndPreviousFollowThePlayingState() throws Exception {
        switchOn();
        startService();
        // The play-state broadcast switches the next and previous gestures, 4 and 5, on and back
        // off.
        mApp.sendBroadcast(new Intent(ServiceConst.PLAYSTATE_CHANGED).putExtra(MusicPlayer.EXTRA_PLAYING, true));
        idle();
        assertTrue(mSystem.getGestureState(4));
        assertTrue(mSystem.getGestureState(5));
        mApp.sendBroadcast(new Intent(ServiceConst.PLAYSTATE_CHANGED).putExtra(MusicPlayer.EXTRA_PLAYING, false));
        idle();
        assertFalse(mSystem.getGestureState(4));
    }

    @Test
    public void aReportedOOpensTheCameraAtOnce() throws Exception {
        switchOn();
        startService();
        setKeyguard(true, true);
        // Gesture 6 starts the camera straight away, with no animation first, and marks the intent
        // with IsSecureLock when the keyguard is secure.
        assertTrue(mSystem.reportGesture(6));
        idle();
        Intent camera = nextStarted();
        assertEquals("com.oppo.action.CAMERA", camera.getAction());
        assertTrue(camera.getBooleanExtra("IsSecureLock", false));
    }

    @Test
    public void aUrlOpensAfterTheAnimationWhenTheKeyguardIsNotLocked() throws Exception {
        switchOn();
        bind("3", ActionBean.ACITON_TYPE_OPEN_URL, "example.com", "example.com");
        startService();
        setKeyguard(false, false);
        mSystem.reportGesture(3);
        idle();
        // With the keyguard unlocked, nothing starts until the animation has finished.
        assertNull(nextStarted());
        PractiseGestureTest.playAnimation();
        idle();
        Intent url = nextStarted();
        assertEquals(Intent.ACTION_VIEW, url.getAction());
        assertEquals("http://example.com", url.getDataString());
    }

    @Test
    public void behindALockedKeyguardTheUrlWaitsForTheUser() throws Exception {
        switchOn();
        bind("3", ActionBean.ACITON_TYPE_OPEN_URL, "http://example.com/a", "http://example.com/a");
        startService();
        setKeyguard(true, true);
        draw(3);
        // Behind a locked keyguard the URL is held back. Unlocking and the ACTION_USER_PRESENT
        // broadcast release it, and an address that already has a scheme is used unchanged.
        assertNull(nextStarted());
        setKeyguard(false, true);
        mApp.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle();
        assertEquals("http://example.com/a", nextStarted().getDataString());
    }

    private List<String> musicCommands() {
        // Collects the command extra of every music service command broadcast, in the order they
        // were sent.
        List<String> commands = new ArrayList<String>();
        for (Intent intent : broadcasts()) {
            if ("com.oppo.music.service.command".equals(intent.getAction())) {
                commands.add(intent.getStringExtra("command"));
            }
        }
        return commands;
    }

    /** The panel reports the gesture, and its animation plays to the end. */
    private void draw(int gesture) throws Exception {
        // The animation is played out because most actions only run once it ends.
        mSystem.reportGesture(gesture);
        idle();
        PractiseGestureTest.playAnimation();
        idle();
    }

    @Test
    public void musicGesturesSendTheirCommandsOnce() throws Exception {
        switchOn();
        startService();
        setKeyguard(false, false);
        draw(7);
        // Gesture 7 sends play while nothing plays. It sends pause only after the play-state
        // broadcast reports playing, so the command alone does not change the state.
        assertEquals(Arrays.asList("play"), musicCommands());
        mApp.sendBroadcast(new Intent(ServiceConst.PLAYSTATE_CHANGED).putExtra(MusicPlayer.EXTRA_PLAYING, true));
        idle();
        draw(7);
        draw(4);
        draw(5);
        // Gestures 4 and 5 send next and previous. None of the music gestures starts an activity.
        assertEquals(Arrays.asList("play", "pause", "next", "previous"), musicCommands());
        assertNull(nextStarted());
    }

    @Test
    public void anAppOrTheCameraStartsOnceWithoutASecureLock() throws Exception {
        switchOn();
        installLauncher("com.example.notes", "com.example.notes.Main");
        bind("2", 4, "com.example.notes", "com.example.notes.Main");
        startService();
        setKeyguard(false, false);
        draw(2);
        // Type 4 starts the bound package's launcher activity exactly once; the second read finds
        // nothing more.
        assertEquals("com.example.notes.Main", nextStarted().getComponent().getClassName());
        assertNull(nextStarted());
        draw(6);
        assertEquals("com.oppo.action.CAMERA", nextStarted().getAction());
        assertNull(nextStarted());
    }

    /** Reports the gesture bound to the action and returns what it started, before any unlock. */
    private Intent early(int type, String tag, String info, boolean secure) throws Exception {
        // Reports the gesture without playing the animation, so only actions started before any
        // unlock show up. The service is destroyed before returning so the next call starts with a
        // fresh one.
        bind("3", type, tag, info);
        ServiceController<OppoExServiceClient> service = startService();
        setKeyguard(true, secure);
        mSystem.reportGesture(3);
        idle();
        service.destroy();
        return nextStarted();
    }

    @Test
    public void appsRunEarlyOnlyWithoutASecureLockAndCamerasAlways() throws Exception {
        switchOn();
        installLauncher("com.example.notes", "com.example.notes.Main");
        assertEquals("com.example.notes.Main",
                early(4, "com.example.notes", "com.example.notes.Main", false).getComponent().getClassName());
        assertNull(early(4, "com.example.notes", "com.example.notes.Main", true));
        installLauncher("com.tencent.mm", "com.tencent.mm.Launcher");
        // This package does not start early even without a secure lock.
        assertNull(early(4, "com.tencent.mm", "com.tencent.mm.Launcher", false));
        // The light action and the video camera start early even behind a secure lock. The video
        // camera goes through the camera action, marked fromGesture.
        assertEquals("oppo.intent.action.START_LOCK_FLASHLIGHT",
                early(5, "com.oppo.flashlight", "com.oppo.flashlight", true).getAction());
        Intent video = early(5, "android.media.action.VIDEO_CAMERA", "android.media.action.VIDEO_CAMERA", true);
        assertEquals("com.oppo.action.CAMERA", video.getAction());
        assertTrue(video.getBooleanExtra("fromGesture", false));
    }

    static void installLauncher(String pkg, String activity) {
        ShadowPackageManager pm = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName app = new ComponentName(pkg, activity);
        // Registers the activity with a MAIN and LAUNCHER filter so a launch intent for the
        // package can be resolved.
        pm.addActivityIfNotPresent(app);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(app, launcher);
    }

    @Test
    public void theRecorderRemoteControlAndWeiboStartWhereInstalledAndAMissingAppToasts() throws Exception {
        switchOn();
        // The recorder does not start while its package has no launcher activity.
        assertNull(early(5, "oppo.multimedia.soundrecorder", "oppo.multimedia.soundrecorder", false));
        installLauncher("oppo.multimedia.soundrecorder", "oppo.multimedia.soundrecorder.Record");
        Intent recorder = early(5, "oppo.multimedia.soundrecorder", "oppo.multimedia.soundrecorder", false);
        assertEquals("oppo.multimedia.soundrecorder.Record", recorder.getComponent().getClassName());
        assertTrue(recorder.getBooleanExtra("fromGesture", false));
        installLauncher("com.oppo.remotectrl", "com.oppo.remotectrl.Remote");
        assertEquals("com.oppo.remotectrl.Remote",
                early(5, "com.oppo.remotectrl", "com.oppo.remotectrl", false).getComponent().getClassName());

        ShadowPackageManager pm = Shadows.shadowOf(mApp.getPackageManager());
        ComponentName share = new ComponentName("com.sina.weibo", "com.sina.weibo.Share");
        pm.addActivityIfNotPresent(share);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("text/plain");
        // The sharing app is found through an ACTION_SEND filter for text/plain, not through a
        // launcher entry.
        pm.addIntentFilterForActivity(share, send);
        assertEquals(share, early(5, "com.sina.weibo", "com.sina.weibo", false).getComponent());

        // As on a phone, starting an activity that is not installed fails.
        Shadows.shadowOf(mApp).checkActivities(true);
        // An activity that cannot be resolved starts nothing and shows the app-not-found toast.
        assertNull(early(4, "com.example.gone", "com.example.gone.Main", false));
        assertEquals(mApp.getString(R.string.action_app_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void callingAndTextingFindTheBoundContactsNumber() throws Exception {
        Robolectric.setupContentProvider(BindActionTest.Contacts.class, ContactsContract.AUTHORITY);
        // Contact 7 has a mobile number and a work number. Bindings keep name,id in the tag and
        // number,type in the info.
        BindActionTest.Contacts.add(7, "Ann", "5550101", Phone.TYPE_MOBILE);
        BindActionTest.Contacts.add(7, "Ann", "5550199", Phone.TYPE_WORK);
        switchOn();
        setKeyguard(false, false);
        bind("3", ActionBean.ACTION_TYPE_CALL, "Ann,7", "5550199," + Phone.TYPE_WORK);
        bind("9", ActionBean.ACTION_TYPE_SEND_MESSAGE, "Ann,7", "5550101," + Phone.TYPE_MOBILE);
        bind("8", ActionBean.ACTION_TYPE_CALL, "Bob,8", "5550303," + Phone.TYPE_HOME);
        startService();

        draw(3);
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // Calling dials the bound work number, not the mobile one listed first.
        assertEquals("tel:5550199", call.getDataString());

        draw(9);
        assertEquals("smsto:5550101", nextStarted().getDataString());

        draw(8);
        // Contact 8 is not in the provider, so nothing starts and the number-not-found toast
        // appears.
        assertNull(nextStarted());
        assertEquals(mApp.getString(R.string.action_number_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePanelsCoordinatesAreReadForTheAnimation() throws Exception {
        String node = OppoScreenOffGestureUtil.sCoordinateNode;
        File file = File.createTempFile("coordinate", null);
        try {
            OppoScreenOffGestureUtil util = new OppoScreenOffGestureUtil();
            // The coordinate node is a static path. It is pointed at a temporary file here and
            // restored in finally so later tests read the real node.
            OppoScreenOffGestureUtil.sCoordinateNode = file.getPath();
            FileWriter writer = new FileWriter(file);
            // Twelve numbers give six x,y points, and a thirteenth gives the clockwise flag.
            writer.write("160,140,161,141,160,140,60,240,160,340,260,240,1\n");
            writer.close();
            util.updateGestureInfo();
            assertEquals(new Point(160, 140), util.mPoints[0]);
            assertEquals(new Point(260, 240), util.mPoints[5]);
            assertEquals(1, util.mFlagClockwise);

            writer = new FileWriter(file);
            writer.write("160,140,161\n");
            writer.close();
            // A line too short to hold every value resets all points to (0,0) and the flag to 0.
            util.updateGestureInfo();
            assertEquals(new Point(0, 0), util.mPoints[0]);
            assertEquals(0, util.mFlagClockwise);

            OppoScreenOffGestureUtil.sCoordinateNode = file.getPath() + ".missing";
            // A file that cannot be opened also leaves the points at (0,0).
            util.updateGestureInfo();
            assertEquals(new Point(0, 0), util.mPoints[5]);
        } finally {
            OppoScreenOffGestureUtil.sCoordinateNode = node;
            file.delete();
        }
    }

    @Test
    public void aTrackSurvivesAParcel() {
        Track track = new Track();
        track.setTrackID(12);
        track.setAlbumID(3);
        track.setArtistID(4);
        track.setStartPos(100);
        track.setEndPos(900);
        track.setAbsolutePath("/music/a.mp3");
        track.setTrackName("A");
        track.setArtistName("B");
        track.setLyricUrl("http://example.com/a.lrc");
        Parcel parcel = Parcel.obtain();
        track.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Track copy = Track.CREATOR.createFromParcel(parcel);
        assertEquals(12, copy.getTrackID());
        assertEquals(3, copy.getAlbumID());
        assertEquals(4, copy.getArtistID());
        assertEquals(900, copy.getEndPos());
        assertEquals("/music/a.mp3", copy.getAbsolutePath());
        assertEquals("A", copy.getTrackName());
        assertEquals("B", copy.getArtistName());
        // The album name was never set, so it comes back as null after the round trip.
        assertNull(copy.getAlbumName());
        assertEquals("http://example.com/a.lrc", copy.getLyricUrl());
    }
}
