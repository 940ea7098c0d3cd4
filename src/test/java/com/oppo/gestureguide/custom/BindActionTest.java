/*
 * Robolectric tests of binding actions to screen-off gestures. Each test opens the list with
 * listSwitchedOn, then walks list, select screen, any sub-picker and back, with next and handBack
 * doing Android's part of starting for a result. Bindings are checked through
 * BlackActionBeanHelper, through the provider's black/action URI, and through the row text. The
 * static helpers here are shared with AirGestureTest. The nested Contacts provider, registered
 * under the contacts authority, answers the contact picker from a static map.
 */
package com.oppo.gestureguide.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.Preference;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.oppo.gestureguide.custom.action.ActionBean;
import com.oppo.gestureguide.custom.database.BlackActionBeanHelper;
import com.oppo.gestureguide.custom.util.StringUtil;
import com.oppo.gestureguide.custom.view.TextPreference;
import com.oppo.widget.OppoSwitch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Choosing the action of a screen-off gesture, from the list as a user does it. */
@RunWith(RobolectricTestRunner.class)
public class BindActionTest {
    private GestureListActivity mList;

    /**
     * Runs every main-looper task due now; called after each interaction so posted work such as
     * list refreshes and dialogs is done before the asserts.
     */
    static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the screen-off list and turns the gestures on with its switch, as a user does. */
    static GestureListActivity listSwitchedOn() {
        // setup drives the activity through create, start, resume and visible before its views are
        // used.
        GestureListActivity list = Robolectric.buildActivity(GestureListActivity.class).setup().get();
        idle();
        // Every test starts with the gestures switched on, which the later row and binding asserts
        // depend on.
        StartExample.find(list.getWindow().getDecorView(), OppoSwitch.class).performClick();
        idle();
        return list;
    }

    @Before
    public void openTheList() {
        mList = listSwitchedOn();
    }

    /** The row of the gesture list at the position, as laid out on screen. */
    private View row(int position) {
        ListView list = (ListView) mList.findViewById(R.id.gesture_list);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Starts, as Android would, the activity that the screen asked for last. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Peeks without removing, so handBack can later take the same request and answer it.
        Intent intent = Shadows.shadowOf(from).peekNextStartedActivityForResult().intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Built with the requested intent, so the activity sees the extras the screen sent.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Hands the finished activity's result back to the screen that started it. */
    static void handBack(Activity from, Activity finished) {
        // Removes the oldest pending request, so results must be handed back in the order the
        // screens were started.
        ShadowActivity.IntentForResult request =
                Shadows.shadowOf(from).getNextStartedActivityForResult();
        ShadowActivity shadow = Shadows.shadowOf(finished);
        // The finished screen must have called finish, or its result code and intent would not be
        // final.
        assertTrue(finished.isFinishing());
        Shadows.shadowOf(from).receiveResult(request.intent, shadow.getResultCode(),
                shadow.getResultIntent());
        idle();
    }

    /** Taps the preference with the key on the select screen. */
    static void tapPreference(Activity select, String key) {
        // Preference screens list their items under android.R.id.list; other adapter items are
        // skipped.
        ListView list = (ListView) select.findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                list.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        // Fails loudly when the key is not offered, for example for an app that is not installed.
        throw new AssertionError("no preference " + key);
    }

    private ActionBean bound(String entryName) {
        return new BlackActionBeanHelper(mList).queryActionBean(entryName);
    }

    private String rowDescription(int position) {
        TextView text = (TextView) row(position).findViewById(R.id.gesture_item_description);
        // Returns null when the description is hidden, so an unbound row can be checked with
        // assertNull.
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : null;
    }

    /** Chooses the preference for the gesture at the row, through the row's arrow. */
    private GestureSelectActivity rebind(int position) {
        row(position).findViewById(R.id.gesture_item_arror).performClick();
        return next(mList, GestureSelectActivity.class);
    }

    @Test
    public void rebindingARowStoresTheSpecialActionAndShowsItsTips() {
        // Row 3 is "^" (entry "3"), bound to nothing.
        GestureSelectActivity select = rebind(3);
        // The video preference stores its special keyTag on entry "3"; back on the list a dialog
        // sums up the new binding.
        tapPreference(select, "media_video");
        handBack(mList, select);

        assertEquals(SpecialActionTags.VIDEO, bound("3").keyTag);
        assertEquals("Record a video", rowDescription(3));
        TextView summary = (TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.summary);
        assertEquals("Draw ^ on the dark screen to: Record a video", summary.getText().toString());

        // The remote control is offered where it is installed.
        ScreenOffServiceTest.installLauncher("com.oppo.remotectrl", "com.oppo.remotectrl.Remote");
        select = rebind(3);
        tapPreference(select, "open_app_control");
        handBack(mList, select);
        assertEquals("com.oppo.remotectrl", bound("3").keyTag);
        assertEquals("Remote control", rowDescription(3));
    }

    @Test
    public void choosingAnActionBoundElsewhereAsksAndMovesIt() {
        GestureSelectActivity select = rebind(3);
        // The camera already holds "6", so the select screen stays open until the dialog is
        // answered; confirming moves it, which leaves "6" unbound.
        tapPreference(select, "media_photo");
        // The camera is bound to O, so the screen asks first.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Take a photo is already bound to O. Bind it here instead?",
                Shadows.shadowOf(ask).getMessage().toString());
        assertFalse(select.isFinishing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        handBack(mList, select);

        assertEquals("com.oppo.camera", bound("3").keyTag);
        assertNull(bound("6"));
    }

    @Test
    public void clearingARowRemovesItsBinding() {
        // Row 1 is O (entry "6"), bound to the camera.
        GestureSelectActivity select = rebind(1);
        // The clear preference removes "6" only; the double tap's "1" keeps its binding.
        tapPreference(select, "empty_delete");
        handBack(mList, select);

        assertNull(bound("6"));
        assertNull(rowDescription(1));
        assertTrue(bound("1") != null);
    }

    @Test
    public void openingAUrlChecksTheTypedAddressOrTakesAPreset() {
        GestureSelectActivity select = rebind(3);
        tapPreference(select, "communication_open_url");
        UrlSelectActivity url = next(select, UrlSelectActivity.class);
        EditText address = (EditText) url.findViewById(R.id.url_add_text);
        View add = url.findViewById(R.id.url_add_button);

        // An empty address does nothing: no toast and no finish.
        add.performClick();
        assertFalse(url.isFinishing());
        assertNull(ShadowToast.getLatestToast());
        // An address with a space is refused with the error toast and the screen stays open.
        address.setText("example .com");
        add.performClick();
        assertEquals(url.getString(R.string.url_select_error), ShadowToast.getTextOfLatestToast());
        assertFalse(url.isFinishing());

        address.setText("example.com");
        add.performClick();
        handBack(select, url);
        handBack(mList, select);
        // A typed address is stored under the URL action type and shown as "Open " plus the
        // address.
        assertEquals(ActionBean.ACITON_TYPE_OPEN_URL, bound("3").actionType);
        assertEquals("Open example.com", rowDescription(3));

        // A preset is stored by its row, and shown by its name.
        select = rebind(3);
        tapPreference(select, "communication_open_url");
        url = next(select, UrlSelectActivity.class);
        ListView presets = (ListView) url.findViewById(R.id.url_list);
        // For preset row 2 the keyTag is the row index "2", keyInfo comes from url_info[2] and the
        // shown name from url_tag[2].
        presets.performItemClick(null, 2, 2);
        handBack(select, url);
        handBack(mList, select);
        assertEquals("2", bound("3").keyTag);
        assertEquals(url.getResources().getStringArray(R.array.url_info)[2], bound("3").keyInfo);
        assertEquals("Open " + url.getResources().getStringArray(R.array.url_tag)[2], rowDescription(3));
    }

    @Test
    public void openingAnAppListsTheLauncherAppsButTheFilteredOnes() throws Exception {
        ShadowPackageManager pm = Shadows.shadowOf(mList.getPackageManager());
        ComponentName notes = new ComponentName("com.example.notes", "com.example.notes.Main");
        ComponentName camera = new ComponentName("com.oppo.camera", "com.oppo.camera.Camera");
        ComponentName clock = new ComponentName("com.example.clock", "com.example.clock.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        for (ComponentName app : new ComponentName[] { notes, camera, clock }) {
            // Each app gets its package name as label and an icon colour from the name's hash, so
            // each cell's icon can be matched to its app.
            pm.addActivityIfNotPresent(app).nonLocalizedLabel = app.getPackageName();
            pm.addIntentFilterForActivity(app, launcher);
            pm.addActivityIcon(app, new ColorDrawable(app.getPackageName().hashCode()));
        }

        GestureSelectActivity select = rebind(3);
        tapPreference(select, "select_other_app");
        SelectAppActivity apps = next(select, SelectAppActivity.class);
        // Advances the main looper by 200 ms so work the picker posts with a delay has run before
        // the grid is read.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        GridView grid = (GridView) apps.findViewById(R.id.app_grid);
        int notesAt = -1;
        int clockAt = -1;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            TextView name = (TextView) grid.getAdapter().getView(i, null, grid)
                    .findViewById(R.id.app_item_name);
            // The camera app is registered like the others but must not appear in the picker.
            assertFalse(name.getText().toString().equals("com.oppo.camera"));
            if (name.getText().toString().equals("com.example.notes")) {
                notesAt = i;
            } else if (name.getText().toString().equals("com.example.clock")) {
                clockAt = i;
            }
        }
        // A cell recycled for another app drops the old icon and shows only the new one.
        View cell = grid.getAdapter().getView(notesAt, null, grid);
        ImageView icon = (ImageView) cell.findViewById(R.id.app_item_icon);
        assertEquals("com.example.notes".hashCode(), ((ColorDrawable) iconLoaded(icon)).getColor());
        // The notes cell is reused for the clock: its icon must be cleared at once, and the icon
        // that finally loads must be the clock's.
        grid.getAdapter().getView(clockAt, cell, grid);
        assertNull(icon.getDrawable());
        assertEquals("com.example.clock".hashCode(), ((ColorDrawable) iconLoaded(icon)).getColor());
        // Choosing an app stores its package as keyTag and its launcher class as keyInfo.
        grid.performItemClick(null, notesAt, notesAt);
        handBack(select, apps);
        handBack(mList, select);

        assertEquals(ActionBean.ACTION_TYPE_OPEN_APP, bound("3").actionType);
        assertEquals("com.example.notes", bound("3").keyTag);
        assertEquals("com.example.notes.Main", bound("3").keyInfo);
        assertEquals("Open com.example.notes", rowDescription(3));
    }

    /** Waits for the picker's icon loader to set the cell's icon. */
    private static Drawable iconLoaded(ImageView icon) throws InterruptedException {
        // Polls for up to 500 rounds of 10 ms of real time, idling the main looper each round so
        // an icon set from another thread can land; returns null if none arrives.
        for (int i = 0; i < 500 && icon.getDrawable() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        return icon.getDrawable();
    }

    /** The Contacts provider of the phone, with the contacts the test adds. */
    public static class Contacts extends ContentProvider {
        /**
         * Phone rows keyed by raw contact id; the map is static, so onCreate clears it and
         * contacts must be added after the provider is registered.
         */
        static final Map<Integer, List<Object[]>> PHONES = new HashMap<Integer, List<Object[]>>();

        static void add(int rawId, String name, String number, int type) {
            if (!PHONES.containsKey(rawId)) {
                PHONES.put(rawId, new ArrayList<Object[]>());
            }
            // Row values follow the phone cursor's columns: name, number, type, raw id.
            PHONES.get(rawId).add(new Object[] { name, number, type, rawId });
        }

        @Override
        public boolean onCreate() {
            PHONES.clear();
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A contact lookup by id answers one row whose raw contact id equals the contact id
            // and whose phone flag is 1 only when phones were added for it.
            if (uri.getPath().startsWith("/contacts/")) {
                int id = Integer.parseInt(uri.getLastPathSegment());
                MatrixCursor contact = new MatrixCursor(new String[] { ContactsContract.Contacts._ID,
                        ContactsContract.Contacts.HAS_PHONE_NUMBER,
                        ContactsContract.Contacts.NAME_RAW_CONTACT_ID });
                contact.addRow(new Object[] { id, PHONES.containsKey(id) ? 1 : 0, id });
                return contact;
            }
            MatrixCursor phones = new MatrixCursor(new String[] { Phone.DISPLAY_NAME, Phone.NUMBER,
                    Phone.TYPE, Phone.RAW_CONTACT_ID });
            // Phone queries take the raw id from the text after the first '=' in the selection, so
            // "raw_contact_id = 8" gives 8; selection args are ignored.
            int rawId = Integer.parseInt(selection.substring(selection.indexOf('=') + 1).trim());
            if (PHONES.containsKey(rawId)) {
                for (Object[] phone : PHONES.get(rawId)) {
                    phones.addRow(phone);
                }
            }
            return phones;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are unsupported: inserts return null and deletes and updates change no rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Picks the contact in the phone's contact picker that the select screen opened. */
    private static void pickContact(GestureSelectActivity select, int id) {
        // Answers the contact picker the select screen started, as if the user had picked the
        // contact with this id.
        ShadowActivity.IntentForResult pick =
                Shadows.shadowOf(select).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Shadows.shadowOf(select).receiveResult(pick.intent, Activity.RESULT_OK, new Intent()
                .setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id)));
        idle();
    }

    @Test
    public void callingAContactWithOneNumberTakesItAtOnceAndWithSeveralAsks() {
        // Registering first matters, because the provider's onCreate empties the shared map.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        Contacts.add(7, "Ann", "5550101", Phone.TYPE_MOBILE);
        Contacts.add(8, "Bob", "5550202", Phone.TYPE_HOME);
        Contacts.add(8, "Bob", "5550303", Phone.TYPE_WORK);

        GestureSelectActivity select = rebind(3);
        tapPreference(select, "communication_call");
        // Ann has one number, so it is stored at once: keyTag is name and contact id, keyInfo is
        // number and type.
        pickContact(select, 7);
        handBack(mList, select);
        assertEquals(ActionBean.ACTION_TYPE_CALL, bound("3").actionType);
        assertEquals("Ann,7", bound("3").keyTag);
        assertEquals("5550101," + Phone.TYPE_MOBILE, bound("3").keyInfo);
        assertEquals("Call Ann", rowDescription(3));

        select = rebind(3);
        tapPreference(select, "communication_send");
        // Bob has two numbers, so a chooser opens and the select screen waits; picking row 1
        // stores the work number.
        pickContact(select, 8);
        assertFalse(select.isFinishing());
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        ListView numbers = chooser.getListView();
        assertEquals(2, numbers.getAdapter().getCount());
        TextView second = (TextView) numbers.getAdapter().getView(1, null, numbers)
                .findViewById(R.id.phone_item_number);
        assertEquals("5550303", second.getText().toString());
        numbers.performItemClick(null, 1, 1);
        idle();
        handBack(mList, select);
        assertEquals(ActionBean.ACTION_TYPE_SEND_MESSAGE, bound("3").actionType);
        assertEquals("5550303," + Phone.TYPE_WORK, bound("3").keyInfo);
        assertEquals("Message Bob", rowDescription(3));
    }

    /** "Create" on the bottom bar, the video camera chosen: the gesture picker opens. */
    private AddGestureActivity createWithVideo() {
        mList.findViewById(R.id.gesture_bottom_create).performClick();
        GestureSelectActivity select = next(mList, GestureSelectActivity.class);
        tapPreference(select, "media_video");
        handBack(mList, select);
        return next(mList, AddGestureActivity.class);
    }

    @Test
    public void creatingBindsTheChosenActionToThePickedGestureAndOffersATry() {
        AddGestureActivity add = createWithVideo();
        GridView gestures = (GridView) add.findViewById(R.id.add_grid_view);
        // The screen-off grid offers 13 gestures; position 10 is entry "11".
        assertEquals(13, gestures.getAdapter().getCount());
        // Position 10 is entry "11", the upward swipe, bound to nothing.
        gestures.performItemClick(null, 10, 10);
        // The add screen returns the picked entry name, which the list uses for the try dialog
        // that follows.
        assertEquals("11", Shadows.shadowOf(add).getResultIntent().getStringExtra("entry_name"));
        handBack(mList, add);

        assertEquals(SpecialActionTags.VIDEO, bound("11").keyTag);
        AlertDialog tryIt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Swipe up on the dark screen to: Record a video",
                ((TextView) tryIt.findViewById(R.id.summary)).getText().toString());
        assertEquals(mList.getString(R.string.dialog_button_try),
                tryIt.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void creatingOnABoundGestureAsksBeforeReplacing() {
        AddGestureActivity add = createWithVideo();
        GridView gestures = (GridView) add.findViewById(R.id.add_grid_view);

        // Position 0 is the double tap, which wakes the screen.
        gestures.performItemClick(null, 0, 0);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Double tap is bound to Wake the screen already; replace it with Record a video?",
                Shadows.shadowOf(ask).getMessage().toString());
        assertFalse(add.isFinishing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        handBack(mList, add);
        assertEquals(SpecialActionTags.VIDEO, bound("1").keyTag);
    }

    /** The entry names bound in the screen-off database, as its provider serves them. */
    private List<String> boundEntries() {
        Cursor c = mList.getContentResolver().query(
                Uri.parse("content://com.oppo.gestureguide/black/action"), null, null, null, null);
        List<String> names = new ArrayList<String>();
        while (c.moveToNext()) {
            // Reads each bound row's entry_name in the provider's order, so lists taken before and
            // after can be compared.
            names.add(c.getString(c.getColumnIndex("entry_name")));
        }
        c.close();
        return names;
    }

    private void tick(int position) {
        row(position).findViewById(R.id.oppo_listview_scrollchoice_checkbox).performClick();
        idle();
    }

    /** Presses the list's Delete and confirms it. */
    static void deleteAndConfirm(Activity list) {
        list.findViewById(R.id.gesture_bottom_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void editTicksRowsThatDeleteAndResetTake() {
        // Leaving the select screen with Back ticks nothing, so Delete removes nothing.
        List<String> before = boundEntries();
        // A select screen left with back leaves nothing for Delete to remove.
        GestureSelectActivity select = rebind(1);
        select.onBackPressed();
        handBack(mList, select);
        deleteAndConfirm(mList);
        assertEquals(before, boundEntries());

        mList.findViewById(R.id.gesture_bottom_edit).performClick();
        idle();
        ListView list = (ListView) mList.findViewById(R.id.gesture_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            assertTrue(list.getChildAt(i).findViewById(R.id.oppo_listview_scrollchoice_checkbox).isShown());
        }
        // Rows 0 and 1 are the double tap ("1") and O ("6").
        tick(0);
        tick(1);
        deleteAndConfirm(mList);
        // remove with a String argument removes by value, not by index.
        before.remove("1");
        before.remove("6");
        assertEquals(before, boundEntries());
        assertNull(rowDescription(0));
        assertNull(rowDescription(1));

        mList.findViewById(R.id.gesture_bottom_edit).performClick();
        idle();
        // Reset with row 3 ticked opens the select screen and rebinds entry "3".
        tick(3);
        mList.findViewById(R.id.gesture_bottom_reset).performClick();
        select = next(mList, GestureSelectActivity.class);
        tapPreference(select, "media_video");
        handBack(mList, select);
        assertEquals(SpecialActionTags.VIDEO, bound("3").keyTag);
    }

    /** Whether each row on screen shows its check box ticked; fails if one is hidden. */
    static List<Boolean> ticks(ListView list) {
        // Asserts that each box is shown, so calling this outside edit mode fails.
        List<Boolean> ticks = new ArrayList<Boolean>();
        for (int i = 0; i < list.getChildCount(); i++) {
            CheckBox box = (CheckBox) list.getChildAt(i).findViewById(R.id.oppo_listview_scrollchoice_checkbox);
            assertTrue(box.isShown());
            ticks.add(box.isChecked());
        }
        return ticks;
    }

    @Test
    public void aLongPressOnARowEditsWithThatRowTicked() {
        List<String> before = boundEntries();
        ListView list = (ListView) mList.findViewById(R.id.gesture_list);
        View o = row(1);
        // Presses the middle of row 1, O, entry "6".
        float x = o.getLeft() + o.getWidth() / 2f;
        float y = o.getTop() + o.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holds the press past the tap and long-press timeouts, so the long press fires before the
        // finger lifts.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(
                Duration.ofMillis(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout()));
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(),
                MotionEvent.ACTION_UP, x, y, 0));
        idle();
        List<Boolean> ticks = ticks(list);
        // remove with an int removes by index, returning row 1's tick; no other row may be ticked.
        assertEquals(Boolean.TRUE, ticks.remove(1));
        assertFalse(ticks.contains(Boolean.TRUE));
        deleteAndConfirm(mList);
        before.remove("6");
        assertEquals(before, boundEntries());
    }

    @Test
    public void selectAllInTheActionBarTicksEveryRowForDelete() {
        View header = mList.getActionBar().getCustomView();
        assertTrue(header.isShown());
        CheckBox all = (CheckBox) header.findViewById(R.id.action_check);
        ListView list = (ListView) mList.findViewById(R.id.gesture_list);
        mList.findViewById(R.id.gesture_bottom_edit).performClick();
        idle();
        all.performClick();
        idle();
        assertFalse(ticks(list).contains(Boolean.FALSE));
        all.performClick();
        idle();
        assertFalse(ticks(list).contains(Boolean.TRUE));
        // The third tap ticks every row again, so the Delete that follows empties the table.
        all.performClick();
        idle();
        deleteAndConfirm(mList);
        assertEquals(new ArrayList<String>(), boundEntries());
    }

    @Test
    public void creatingWithAnActionBoundElsewhereMovesIt() {
        mList.findViewById(R.id.gesture_bottom_create).performClick();
        GestureSelectActivity select = next(mList, GestureSelectActivity.class);
        // The camera is bound to "6", so the move is confirmed here; picking grid position 10 then
        // binds "11" and clears "6".
        tapPreference(select, "media_photo");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        handBack(mList, select);
        AddGestureActivity add = next(mList, AddGestureActivity.class);
        ((GridView) add.findViewById(R.id.add_grid_view)).performItemClick(null, 10, 10);
        handBack(mList, add);

        assertEquals("com.oppo.camera", bound("11").keyTag);
        assertNull(bound("6"));
    }

    @Test
    public void theSelectScreenMarksEachBoundSpecialActionWithItsGesture() {
        GestureSelectActivity select = rebind(3);
        ListView list = (ListView) select.findViewById(android.R.id.list);
        Map<String, String> tags = new HashMap<String, String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof TextPreference) {
                // getAddedTag gives the label of the gesture that holds each special action; the
                // unbound video gets none.
                tags.put(((TextPreference) item).getKey(), ((TextPreference) item).getAddedTag());
            }
        }
        assertEquals("Double tap", tags.get("system_wake"));
        assertEquals("O", tags.get("media_photo"));
        assertEquals("Two fingers down", tags.get("media_music"));
        assertEquals("<", tags.get("media_music_previous"));
        assertEquals(">", tags.get("media_music_next"));
        assertNull(tags.get("media_video"));
        assertTrue(tags.containsKey("communication_weibo"));
    }

    @Test
    public void contactTagsAndInfosSplitAtTheLastComma() {
        // Names may contain commas, so tags split at the last one; a missing or non-numeric id
        // gives -1, and infos split into number and type the same way.
        assertEquals("Lee, Ann", StringUtil.getContactNameByTag("Lee, Ann,7"));
        assertEquals(7, StringUtil.getContactIdByTag("Lee, Ann,7"));
        assertEquals(-1, StringUtil.getContactIdByTag("Ann"));
        assertEquals(-1, StringUtil.getContactIdByTag("Ann,x"));
        assertEquals("Ann", StringUtil.getContactNameByTag("Ann"));
        assertEquals("555,01", StringUtil.getContactNumberByInfo("555,01,2"));
        assertEquals(2, StringUtil.getContactTypeByInfo("555,01,2"));
        assertEquals(-1, StringUtil.getContactTypeByInfo("555"));
    }

    /** The keyTag values SpecialAction knows, as the select screen returns them. */
    static class SpecialActionTags {
        /**
         * The keyTag the video preference stores.
         */
        static final String VIDEO = "android.media.action.VIDEO_CAMERA";
    }
}
