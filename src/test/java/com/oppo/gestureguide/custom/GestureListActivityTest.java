/*
 * Robolectric tests of GestureListActivity. Each test starts from a freshly set up activity with
 * the main looper drained, then checks the screen in one of three ways: it reads list rows through
 * the adapter, it clicks the on/off switch found in the decor view and checks the stored black
 * setting and the visibility of the hint and the list, or it clicks rows and checks the dialog
 * each one opens. One test deletes the setting rows through the content resolver and builds new
 * activities of both list screens to check how each switch starts.
 */
package com.oppo.gestureguide.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.oppo.gestureguide.custom.database.BlackSettingBeanHelper;
import com.oppo.gestureguide.custom.database.BlackUriConstant;
import com.oppo.gestureguide.custom.database.UriConstant;
import com.oppo.widget.OppoSwitch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GestureListActivityTest {
    private GestureListActivity mActivity;
    private ListView mList;

    @Before
    public void open() {
        mActivity = Robolectric.buildActivity(GestureListActivity.class).setup().get();
        // Drains work posted to the main looper during setup, so the tests see the views after it
        // has run.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        mList = (ListView) mActivity.findViewById(R.id.gesture_list);
    }

    /**
     * Builds a fresh row from the adapter with no recycled view, then returns the text of the
     * child with the given id, or null when that child is not VISIBLE. So null means the row hides
     * that field, as row 7's description shows.
     */
    private String rowText(int position, int id) {
        View row = mList.getAdapter().getView(position, null, mList);
        TextView text = (TextView) row.findViewById(id);
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : null;
    }

    @Test
    public void listShowsTheSeededBindingsAndTheSwitchTurnsItOn() {
        OppoSwitch onOff = StartExample.find(mActivity.getWindow().getDecorView(), OppoSwitch.class);
        // Without the touch panel's double-tap flag the black setting is seeded off.
        assertFalse(onOff.isChecked());
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.gesture_list_hint).getVisibility());
        assertEquals(View.GONE, mList.getVisibility());

        // The adapter already holds all 13 rows while the list itself is GONE and the hint shows,
        // so the rows can be read with the switch off.
        assertEquals(13, mList.getAdapter().getCount());
        assertEquals("Double tap", rowText(0, R.id.gesture_item_tag));
        assertEquals("Wake the screen", rowText(0, R.id.gesture_item_description));
        assertEquals("O", rowText(1, R.id.gesture_item_tag));
        assertEquals("Take a photo", rowText(1, R.id.gesture_item_description));
        assertEquals("Swipe up", rowText(7, R.id.gesture_item_tag));
        assertEquals(null, rowText(7, R.id.gesture_item_description));

        // One click both stores openType 1 in the black setting and swaps the hint for the list.
        onOff.performClick();
        assertEquals(1, new BlackSettingBeanHelper(mActivity).querySettingBean().openType);
        assertEquals(View.GONE, mActivity.findViewById(R.id.gesture_list_hint).getVisibility());
        assertEquals(View.VISIBLE, mList.getVisibility());
    }

    @Test
    public void bothListsOpenSwitchedOnWithoutTheirSettingRow() {
        // Both setting rows are deleted before new activities are built, so each screen starts
        // with no row to read; both switches are still expected to be checked.
        mActivity.getContentResolver().delete(BlackUriConstant.SETTING_URI, null, null);
        mActivity.getContentResolver().delete(UriConstant.SETTING_URI, null, null);
        GestureListActivity black = Robolectric.buildActivity(GestureListActivity.class).setup().get();
        SkyGestureListActivity air = Robolectric.buildActivity(SkyGestureListActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(StartExample.find(black.getWindow().getDecorView(), OppoSwitch.class).isChecked());
        assertTrue(StartExample.find(air.getWindow().getDecorView(), OppoSwitch.class).isChecked());
    }

    @Test
    public void tappingARowShowsItsGuideWithTheBoundActionOrOffersToAddOne() {
        // The switch is turned on and the looper drained before any row is clicked, so the list is
        // showing when it is tapped.
        StartExample.find(mActivity.getWindow().getDecorView(), OppoSwitch.class).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Shadows.shadowOf(mList).performItemClick(1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        TextView summary = (TextView) dialog.findViewById(R.id.summary);
        assertEquals("Draw O on the dark screen to: Take a photo", summary.getText().toString());
        assertEquals(mActivity.getString(R.string.dialog_button_try),
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.dismiss();

        // Row 3 carries no bound action, so its dialog shows the add text as its summary and
        // offers add instead of try.
        Shadows.shadowOf(mList).performItemClick(3);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        summary = (TextView) dialog.findViewById(R.id.summary);
        assertEquals(mActivity.getString(R.string.dialog_button_add_tag), summary.getText().toString());
        assertEquals(mActivity.getString(R.string.dialog_button_add),
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
