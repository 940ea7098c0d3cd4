/*
 * Robolectric tests of the air-gesture list, driven the way a user would drive it. The static
 * helpers borrowed from BindActionTest start the activity requested last, hand results back, tap
 * preferences and read the check boxes. Gestures are injected with GestureManager.reportGesture,
 * using the sensor type and codes below. Before each list opens, SkyGestureService.mStateChange is
 * set to true, because a test that flips the switch leaves that static at false for the next one.
 */
package com.oppo.gestureguide.custom;

import static com.oppo.gestureguide.custom.BindActionTest.deleteAndConfirm;
import static com.oppo.gestureguide.custom.BindActionTest.handBack;
import static com.oppo.gestureguide.custom.BindActionTest.idle;
import static com.oppo.gestureguide.custom.BindActionTest.next;
import static com.oppo.gestureguide.custom.BindActionTest.tapPreference;
import static com.oppo.gestureguide.custom.BindActionTest.ticks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.oppo.gestureguide.custom.action.ActionBean;
import com.oppo.gestureguide.custom.database.ActionBeanHelper;
import com.oppo.gestureguide.custom.database.BlackActionBeanHelper;
import com.oppo.gestureguide.custom.database.SettingBeanHelper;
import com.oppo.gestureguide.custom.service.SkyGestureService;
import com.oppo.kinect.GestureManager;
import com.oppo.widget.OppoSwitch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** The air-gesture half: its list, binding, practice and service. */
@RunWith(RobolectricTestRunner.class)
public class AirGestureTest {
    /** Air-gesture sensor type and the codes it reports. */
    static final int SENSOR = 7;
    /**
     * The tests report O (bound to the camera), Z and W (bound to nothing) and the left symbol,
     * which no entry uses.
     */
    static final int SYMBOL_LEFT = 0;
    static final int SYMBOL_DOWN = 3;
    static final int LETTERS_M = 4;
    static final int LETTERS_W = 5;
    static final int LETTERS_Z = 7;
    static final int LETTERS_O = 8;

    private SkyGestureListActivity mList;
    private ListView mRows;

    @Before
    public void openTheList() {
        SkyGestureService.mStateChange = true;
        mList = Robolectric.buildActivity(SkyGestureListActivity.class).setup().get();
        // Lets work the list posted while starting run, so its rows exist before any test reads
        // them.
        idle();
        mRows = (ListView) mList.findViewById(R.id.gesture_list);
    }

    private GestureManager sensor() {
        return GestureManager.getInstance(RuntimeEnvironment.getApplication());
    }

    private String rowText(int position, int id) {
        // getChildAt counts only rows on screen, so the adapter position is shifted by the first
        // visible one.
        View row = mRows.getChildAt(position - mRows.getFirstVisiblePosition());
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private ActionBean bound(String entryName) {
        // Reads the air-gesture table, whereas BindActionTest reads the screen-off table through
        // BlackActionBeanHelper.
        return new ActionBeanHelper(mList).queryActionBean(entryName);
    }

    @Test
    public void theListShowsTheSeededBindingsAndTheSwitchTurnsThemOff() {
        // The seeded state: the switch is on and three gestures are bound.
        OppoSwitch onOff = StartExample.find(mList.getWindow().getDecorView(), OppoSwitch.class);
        assertTrue(onOff.isChecked());
        assertEquals(3, mRows.getAdapter().getCount());
        assertEquals("Unlock", rowText(0, R.id.gesture_item_tag));
        assertEquals("Take a photo", rowText(1, R.id.gesture_item_tag));
        assertEquals("Record a video", rowText(2, R.id.gesture_item_tag));

        // Turning the switch off clears the static flag, stores openType 0 and swaps the list for
        // its hint.
        onOff.performClick();
        assertFalse(SkyGestureService.mStateChange);
        assertEquals(0, new SettingBeanHelper(mList).querySettingBean().openType);
        assertEquals(View.VISIBLE, mList.findViewById(R.id.gesture_list_hint).getVisibility());
        assertEquals(View.GONE, mRows.getVisibility());
    }

    /** Taps the row, then "Try", and lets the two seconds pass; returns the practice screen. */
    private SkyGestureAnimXyhActivity practise(int position) {
        // The row opens a guide dialog, and its positive "Try" button schedules the practice
        // screen rather than starting it.
        Shadows.shadowOf(mRows).performItemClick(position);
        AlertDialog guide = ShadowAlertDialog.getLatestAlertDialog();
        guide.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Nothing may start before the delay has passed; after two seconds of looper time the
        // practice screen has been requested.
        assertNull(Shadows.shadowOf(mList).peekNextStartedActivityForResult());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return next(mList, SkyGestureAnimXyhActivity.class);
    }

    private String latestTip() {
        // Reads the message of the dialog shown most recently, which is where the list reports how
        // the practice ended.
        return Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void practisingEndsWhenTheSensorReportsThatGesture() {
        Shadows.shadowOf(mRows).performItemClick(1);
        TextView summary = (TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.summary);
        assertEquals("Draw O in front of the phone : Take a photo", summary.getText().toString());
        SkyGestureAnimXyhActivity practice = practise(1);
        // The request code tells the list which gesture was practised, here O.
        assertEquals(SkyGestureListActivity.SKY_GESTURE_O,
                Shadows.shadowOf(mList).peekNextStartedActivityForResult().requestCode);

        // Another gesture is not the one shown.
        sensor().reportGesture(SENSOR, LETTERS_Z);
        assertFalse(practice.isFinishing());
        sensor().reportGesture(SENSOR, LETTERS_O);
        assertTrue(practice.isFinishing());
        assertEquals(SkyGestureAnimXyhActivity.RESULT_OK, Shadows.shadowOf(practice).getResultCode());
        // Only after the result is handed back does the list show its return message.
        handBack(mList, practice);
        assertEquals(mList.getString(R.string.return_to_listview_toast), latestTip());
    }

    @Test
    public void tenIdleSecondsOrBackEndThePracticeUntried() {
        SkyGestureAnimXyhActivity practice = practise(0);
        // Nine seconds of looper time keep the screen open and one more, ten in all, ends it; Back
        // ends it with the same result.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertFalse(practice.isFinishing());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(practice.isFinishing());
        assertEquals(practice.RESULT_NOT_HAVE_A_TRY, Shadows.shadowOf(practice).getResultCode());
        handBack(mList, practice);
        assertEquals(mList.getString(R.string.ten_seconds_not_have_a_try_toast), latestTip());

        practice = practise(2);
        practice.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(practice.isFinishing());
        assertEquals(practice.RESULT_NOT_HAVE_A_TRY, Shadows.shadowOf(practice).getResultCode());
    }

    @Test
    public void creatingSavesToTheChosenGestureAndAsksBeforeReplacing() {
        // Create runs list, select screen, list, gesture grid; the air grid offers 5 gestures.
        mList.findViewById(R.id.gesture_bottom_create).performClick();
        SkyGestureSelectActivity select = next(mList, SkyGestureSelectActivity.class);
        tapPreference(select, "open_app_videotape");
        handBack(mList, select);
        SkyAddGestureActivity add = next(mList, SkyAddGestureActivity.class);
        GridView gestures = (GridView) add.findViewById(R.id.add_grid_view);
        assertEquals(5, gestures.getAdapter().getCount());

        // Position 3 is M ("8"), bound to the video camera.
        gestures.performItemClick(null, 3, 3);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("M is bound to Record a video already; replace it with Sound recorder?",
                Shadows.shadowOf(ask).getMessage().toString());
        // Cancelling keeps the grid open, so the same screen can take a second pick.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(add.isFinishing());
        // Position 4 is W ("9"), bound to nothing.
        gestures.performItemClick(null, 4, 4);
        handBack(mList, add);
        assertEquals("oppo.multimedia.soundrecorder", bound("9").keyTag);
        assertEquals("Record a video", rowText(2, R.id.gesture_item_tag));
        // The new binding of "9" adds a fourth row, while row 2 still shows M's video binding.
        assertEquals(4, mRows.getAdapter().getCount());
    }

    @Test
    public void bothSelectScreensOpenWhileAnUninstalledFlashlightIsStillBound() {
        // A flashlight binding whose package is never installed here; the test passes if both
        // select screens build and take a tap despite it.
        ActionBean flashlight = new ActionBean();
        flashlight.entryName = "6";
        flashlight.actionType = 5;
        flashlight.keyTag = "com.oppo.flashlight";
        flashlight.keyInfo = "com.oppo.flashlight";
        new ActionBeanHelper(mList).saveActionBean(flashlight);
        mList.findViewById(R.id.gesture_bottom_create).performClick();
        tapPreference(next(mList, SkyGestureSelectActivity.class), "open_app_videotape");

        // The same bean, now under entry "2", is written to the screen-off table, and that list is
        // opened with its switch on.
        flashlight.entryName = "2";
        new BlackActionBeanHelper(mList).saveActionBean(flashlight);
        GestureListActivity black = BindActionTest.listSwitchedOn();
        black.findViewById(R.id.gesture_bottom_create).performClick();
        tapPreference(next(black, GestureSelectActivity.class), "open_app_videotape");
    }

    @Test
    public void theArrowOfARowReplacesItsBinding() {
        // The arrow of row 0 (entry "5") opens the select screen to replace that row's binding.
        View row = mRows.getChildAt(0);
        row.findViewById(R.id.sky_gesture_item_arror).performClick();
        SkyGestureSelectActivity select = next(mList, SkyGestureSelectActivity.class);
        tapPreference(select, "open_app_videotape");
        handBack(mList, select);
        assertEquals("oppo.multimedia.soundrecorder", bound("5").keyTag);
        assertEquals("Sound recorder", rowText(0, R.id.gesture_item_tag));

        // Row 2 is M; a website shows its address under the action.
        mRows.getChildAt(2).findViewById(R.id.sky_gesture_item_arror).performClick();
        select = next(mList, SkyGestureSelectActivity.class);
        tapPreference(select, "communication_open_url");
        UrlSelectActivity url = next(select, UrlSelectActivity.class);
        ((TextView) url.findViewById(R.id.url_add_text)).setText("example.org");
        url.findViewById(R.id.url_add_button).performClick();
        handBack(select, url);
        handBack(mList, select);
        View description = mRows.getChildAt(2).findViewById(R.id.gesture_item_description);
        assertTrue(description.isShown());
        assertEquals("example.org", rowText(2, R.id.gesture_item_description));
    }

    @Test
    public void editShowsTheCheckBoxesAndDeleteRemovesTheCheckedBindings() {
        // Edit mode shows a check box on each row, and a row click then ticks it instead of
        // opening the guide.
        mList.findViewById(R.id.gesture_bottom_edit).performClick();
        idle();
        CheckBox first = (CheckBox) mRows.getChildAt(0).findViewById(R.id.oppo_listview_scrollchoice_checkbox);
        assertEquals(View.VISIBLE, first.getVisibility());
        Shadows.shadowOf(mRows).performItemClick(2);
        deleteAndConfirm(mList);
        assertNull(bound("8"));
        // Only "8", the ticked M row, is removed, and leaving edit mode hides the boxes again.
        assertEquals(2, mRows.getAdapter().getCount());
        assertTrue(bound("5") != null);
        assertEquals(View.GONE, ((CheckBox) mRows.getChildAt(0)
                .findViewById(R.id.oppo_listview_scrollchoice_checkbox)).getVisibility());
    }

    @Test
    public void selectAllInTheActionBarTicksEveryRowAndCountsThem() {
        View header = mList.getActionBar().getCustomView();
        assertTrue(header.isShown());
        CheckBox all = (CheckBox) header.findViewById(R.id.action_check);
        TextView count = (TextView) header.findViewById(R.id.action_text_info);
        mList.findViewById(R.id.gesture_bottom_edit).performClick();
        idle();
        // The first tap ticks every row and the counter shows ticked over total; the second clears
        // them all; the third ticks them again for Delete.
        all.performClick();
        idle();
        assertFalse(ticks(mRows).contains(Boolean.FALSE));
        assertEquals("3/3", count.getText().toString());
        all.performClick();
        idle();
        assertFalse(ticks(mRows).contains(Boolean.TRUE));
        all.performClick();
        deleteAndConfirm(mList);
        // Checked through the provider rather than the helper, so the table behind that URI must
        // be empty.
        Cursor bindings = mList.getContentResolver().query(
                Uri.parse("content://com.oppo.gestureguide/action"), null, null, null, null);
        assertEquals(0, bindings.getCount());
        bindings.close();
    }

    private ServiceController<SkyGestureService> startService() {
        // The service is started through GestureServiceAppTest.started.
        return GestureServiceAppTest.started(SkyGestureService.class);
    }

    private Intent nextStarted() {
        // Each call removes the intent it returns from the queue, so every assertNull looks only
        // at starts since the previous read.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void theServiceRunsTheActionBoundToAReportedGesture() {
        // O is bound to the camera, so the service starts that action with the IsScreenoffGesture
        // extra set.
        startService();
        sensor().reportGesture(SENSOR, LETTERS_O);
        idle();
        Intent camera = nextStarted();
        assertEquals("com.oppo.action.CAMERA", camera.getAction());
        assertTrue(camera.getBooleanExtra("IsScreenoffGesture", false));
    }

    @Test
    public void theServiceIgnoresUnboundOrUnmappedCodesAndActsOnlyWhileOn() {
        startService();
        sensor().reportGesture(SENSOR, LETTERS_W);
        idle();
        assertNull(nextStarted());

        // The service is started anew before the second report, and SYMBOL_LEFT maps to no entry
        // at all.
        startService();
        sensor().reportGesture(SENSOR, SYMBOL_LEFT);
        idle();
        assertNull(nextStarted());

        // Switched off in the list, and the app started again (the flag is as at every start).
        StartExample.find(mList.getWindow().getDecorView(), OppoSwitch.class).performClick();
        SkyGestureService.mStateChange = true;
        startService();
        sensor().reportGesture(SENSOR, LETTERS_O);
        idle();
        assertNull(nextStarted());
    }
}
