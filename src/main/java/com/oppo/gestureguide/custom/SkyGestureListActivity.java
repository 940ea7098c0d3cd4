/*
 * Shows a list of gestures with their action tags and runs each user flow around it: an action-bar
 * switch that turns the feature on or off, an edit mode for selecting, deleting and reassigning
 * entries, a create flow, and a per-gesture guide. The switch writes its state to a static field
 * on SkyGestureService and to the settings row from SettingBeanHelper, and it decides whether the
 * hint text, the list or the empty-state view is visible. Edit mode is tracked in mEditMenuShow
 * and passed to the adapter through setEditable, while onCheckedNumber keeps the selection count
 * text and mIsSelectAll current. Activities started for a result come back through
 * onActivityResult, which tells them apart by request code: 1 to 3 for the reset, add and create
 * flows, and the gesture ids 5 to 9 for the animation screen. Tapping an entry outside edit mode
 * opens a guide dialog whose try button posts a delayed message to MainHandler, which then
 * launches that animation screen.
 */
package com.oppo.gestureguide.custom;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oppo.gestureguide.custom.action.ActionBean;
import com.oppo.gestureguide.custom.database.SettingBean;
import com.oppo.gestureguide.custom.database.SettingBeanHelper;
import com.oppo.gestureguide.custom.service.SkyGestureService;
import com.oppo.widget.OppoEmptyBottle;
import com.oppo.widget.OppoListView;
import com.oppo.widget.OppoOptionMenuBar;
import com.oppo.widget.OppoSwitch;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own listener for list taps, the adapter's selection-count callback, the list's
 * scroll multi-choice callback and the contextual action mode, so all of these share the fields
 * below.
 */
public class SkyGestureListActivity extends Activity implements View.OnClickListener,
        AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener,
        SkyGesturesAdapter.OnCheckedNumberListener,
        OppoListView.ScrollMultiChoiceListener, ActionMode.Callback {

    /**
     * Request code for the reset flow; onActivityResult routes an OK result with this code to
     * resetActionBean. Request codes 1 to 3 stay apart from the gesture ids 5 to 9, which are also
     * used as request codes, so the switch there never confuses the two groups.
     */
    public static final int REQUEST_CODE = 1;
    private static final int REQUEST_CODE_ADD_GESTURE = 2;
    private static final int REQUEST_CODE_CREATE_GESTURE = 3;
    /**
     * RESULT_FIRST_USER is 1, so this is 2, distinct from RESULT_OK (-1) and RESULT_CANCELED (0);
     * the animation screen's result is compared against it to choose which timed message to show.
     */
    public final int RESULT_NOT_HAVE_A_TRY = Activity.RESULT_FIRST_USER + 1;
    private SkyGesturesAdapter mAdapter;

    private TextView mHintText;
    private OppoListView mGesturListView;
    private RelativeLayout mRelativeLayout;
    private CheckBox mCheckBox;
    private TextView mCheckText;
    private OppoEmptyBottle mEmptyBottle;
    private Button mCreateButton;
    private Button mEditButton;
    private Button mDeleteButton;
    private Button mResetButton;
    private MenuItem mSelectAllItem;
    /**
     * Set in onItemClick from the tapped row just before showAnmiDiaolog runs, and read there to
     * build the summary line, so it always describes the most recently tapped entry.
     */
    public static String mActionTagString = null;
    private OppoSwitch mActionBarSwitch;
    private OppoOptionMenuBar mMenuBar = null;
    /**
     * True while the list is in checkbox edit mode; onItemClick reads it to skip the guide dialog,
     * and showEdit and onDestroyActionMode keep it in step with the adapter.
     */
    private boolean mEditMenuShow = false;
    /**
     * Gesture ids, compared against the number parsed from an entry's action bean name. Ids 5 to 9
     * also serve as request codes for the animation screen; 10 and 11 have no case in the handler,
     * the guide dialog or the title and summary lookups.
     */
    public static final int SKY_GESTURE_Z = 5;
    public static final int SKY_GESTURE_V = 6;
    public static final int SKY_GESTURE_O = 7;
    public static final int SKY_GESTURE_M = 8;
    public static final int SKY_GESTURE_W = 9;
    public static final int SKY_GESTURE_SWIP_RIGHT = 10;
    public static final int SKY_GESTURE_SWIP_LEFT = 11;
    /**
     * Message codes for mHandler, one per gesture id; MainHandler acts on codes 1 to 5 only and
     * drops the rest in its default case.
     */
    public final int MSG_CODE_TWO_SECONDS_START_DISPLAY_Z = 1;
    public final int MSG_CODE_TWO_SECONDS_START_DISPLAY_V = 2;
    public final int MSG_CODE_TWO_SECONDS_START_DISPLAY_O = 3;
    public final int MSG_CODE_TWO_SECONDS_START_DISPLAY_M = 4;
    public final int MSG_CODE_TWO_SECONDS_START_DISPLAY_W = 5;
    public final int MSG_CODE_TWO_SECONDS_START_DISPLAY_SWIP_RIGHT = 6;
    public final int MSG_CODE_TWO_SECONDS_START_DISPLAY_SWIP_LEFT = 7;

    /**
     * Created while the activity is constructed on the main thread, so with the no-argument
     * constructor its messages run on the main looper, where starting activities is allowed.
     */
    private final Handler mHandler = new MainHandler();

    /**
     * Converts a delayed "try" message into the launch of SkyGestureAnimXyhActivity for the
     * matching gesture. The request code equals the gesture id, which is how onActivityResult
     * recognises the return from this screen.
     */
    private class MainHandler extends Handler {
        /**
         * One Intent is reused for every message; each case overwrites the same "actionbeanId"
         * extra and sets the same target class before starting, so no value from an earlier launch
         * survives.
         */
        Intent intent = new Intent();

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CODE_TWO_SECONDS_START_DISPLAY_Z:
                    intent.putExtra("actionbeanId", SKY_GESTURE_Z);
                    intent.setClass(SkyGestureListActivity.this,
                            SkyGestureAnimXyhActivity.class);
                    startActivityForResult(intent, SKY_GESTURE_Z);
                    break;
                case MSG_CODE_TWO_SECONDS_START_DISPLAY_V:
                    intent.putExtra("actionbeanId", SKY_GESTURE_V);
                    intent.setClass(SkyGestureListActivity.this,
                            SkyGestureAnimXyhActivity.class);
                    startActivityForResult(intent, SKY_GESTURE_V);
                    break;
                case MSG_CODE_TWO_SECONDS_START_DISPLAY_O:
                    intent.putExtra("actionbeanId", SKY_GESTURE_O);
                    intent.setClass(SkyGestureListActivity.this,
                            SkyGestureAnimXyhActivity.class);
                    startActivityForResult(intent, SKY_GESTURE_O);
                    break;
                case MSG_CODE_TWO_SECONDS_START_DISPLAY_M:
                    intent.putExtra("actionbeanId", SKY_GESTURE_M);
                    intent.setClass(SkyGestureListActivity.this,
                            SkyGestureAnimXyhActivity.class);
                    startActivityForResult(intent, SKY_GESTURE_M);
                    break;
                case MSG_CODE_TWO_SECONDS_START_DISPLAY_W:
                    intent.putExtra("actionbeanId", SKY_GESTURE_W);
                    intent.setClass(SkyGestureListActivity.this,
                            SkyGestureAnimXyhActivity.class);
                    startActivityForResult(intent, SKY_GESTURE_W);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gestures_list_layout);
        initLayout();
    }

    @Override
    protected void onDestroy() {
        // Drops any launch still waiting within the 2000 ms delay, so the animation screen cannot
        // be started after this activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Builds a custom action-bar view holding a select-all checkbox and a count text, finds the
     * content views and wires the list and the bottom buttons to this activity.
     */
    private void initLayout() {
        setTitle(R.string.sky_list_title);
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        LayoutInflater inflater = (LayoutInflater)
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mRelativeLayout = (RelativeLayout) inflater.inflate(
                R.layout.action_bar_layout, null, false);
        mCheckBox = (CheckBox) mRelativeLayout.findViewById(R.id.action_check);
        mCheckText = (TextView) mRelativeLayout.findViewById(R.id.action_text_info);
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mAdapter.selectAll(isChecked);
            }
        });
        actionBar.setCustomView(mRelativeLayout);
        // With the mask equal to the value, only the custom-view bit is switched on and the other
        // display flags stay as they were.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM);
        mHintText = (TextView) findViewById(R.id.gesture_list_hint);
        mGesturListView = (OppoListView) findViewById(R.id.gesture_list);
        mEmptyBottle = (OppoEmptyBottle) findViewById(R.id.bottle);
        mEmptyBottle.setMessage(R.string.empty_tag);
        // The activity is passed both as context and as the adapter's OnCheckedNumberListener, so
        // selection changes come back through onCheckedNumber.
        mAdapter = new SkyGesturesAdapter(this, this);
        mGesturListView.setScrollMultiChoiceListener(this);
        mGesturListView.setAdapter(mAdapter);
        mGesturListView.setOnItemLongClickListener(this);
        mGesturListView.setOnItemClickListener(this);
        // Every id in this array must exist in the content layout, since findViewById's result is
        // used without a null check; each button's click then goes to onClick.
        for (int id : new int[] { R.id.gesture_bottom_create, R.id.gesture_bottom_edit,
                R.id.gesture_bottom_cancle, R.id.gesture_bottom_delete,
                R.id.gesture_bottom_reset, R.id.gesture_bottom_set }) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Returning true consumes the long press, so it neither starts anything here nor is followed
     * by an item click.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return true;
    }

    /**
     * In edit mode the row's checkbox is visible, so the tap toggles it and reports the new state
     * to the adapter. Outside edit mode the tap opens the guide dialog instead; the entry's action
     * bean name must be a decimal integer such as "6", because Integer.parseInt throws on anything
     * else.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (view != null) {
            CheckBox cb = (CheckBox) view.findViewById(R.id.oppo_listview_scrollchoice_checkbox);
            if (cb != null && cb.isShown()) {
                cb.setChecked(!cb.isChecked());
                mAdapter.onClick(view, cb.isChecked(), position);
            }
        }
        if (!mEditMenuShow) {
            mActionTagString = mAdapter.getItemActionTag(position);
            showAnmiDiaolog(Integer.parseInt(mAdapter.getItemActionBeanName(position)));
        }
    }

    /**
     * Same checkbox toggle as onItemClick, but it never opens the guide dialog and also tolerates
     * a null adapter.
     */
    public void onItemTouch(int position, View view) {
        if (view != null && mAdapter != null) {
            CheckBox cb = (CheckBox) view.findViewById(R.id.oppo_listview_scrollchoice_checkbox);
            if (cb != null && cb.isShown()) {
                cb.setChecked(!cb.isChecked());
                mAdapter.onClick(view, cb.isChecked(), position);
            }
        }
    }

    /**
     * Worked example: 3 of 5 selected shows "3/5" and clears mIsSelectAll; 5 of 5 sets it. An
     * empty list reports 0/0, which counts as all selected. onActionItemClicked reads this flag to
     * decide which way to toggle.
     */
    @Override
    public void onCheckedNumber(int current, int total) {
        if (mEditMenuShow) {
        }
        if (current != total) {
            mIsSelectAll = false;
        } else {
            mIsSelectAll = true;
        }
        mCheckText.setText(current + "/" + total);
    }

    /**
     * Enters edit mode for the whole list; -1 is the same location value the other calls in this
     * class pass to the adapter.
     */
    private void showEdit() {
        mEditMenuShow = true;
        mCheckBox.setChecked(false);
        mAdapter.setEditable(true, -1);
    }

    /**
     * Leaving edit mode shows the action-bar switch again, and that switch exists only once
     * onCreateOptionsMenu has run. Entering edit mode unchecks the header box, which through its
     * listener also clears any selection.
     */
    private void showEdit(boolean editable, int location) {
        mEditMenuShow = editable;
        if (editable) {
            mCheckBox.setChecked(false);
        } else {
            mActionBarSwitch.setVisibility(View.VISIBLE);
        }
        mAdapter.setEditable(editable, location);
    }

    /**
     * First step of the create flow: a confirmed pick returns with REQUEST_CODE_CREATE_GESTURE,
     * and onActivityResult then forwards the same intent to SkyAddGestureActivity.
     */
    private void addGesture() {
        Intent intent = new Intent();
        intent.setClass(this, SkyGestureSelectActivity.class);
        startActivityForResult(intent, REQUEST_CODE_CREATE_GESTURE);
    }

    private void delete() {
        Dialog dialog = createDeleteDialog();
        dialog.show();
    }

    /**
     * The OK button deletes the entries the adapter has selected and then leaves edit mode. The
     * empty cancel handler only lets the dialog close, and setCancelable(true) also allows closing
     * with back or an outside tap without deleting.
     */
    private Dialog createDeleteDialog() {
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setTitle(R.string.list_dialog_title);
        b.setMessage(R.string.list_dialog_description);
        b.setCancelable(true);
        b.setPositiveButton(R.string.list_dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mAdapter.delete();
                showEdit(false, -1);
            }
        });
        b.setNegativeButton(R.string.list_dialog_cancle, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        return b.create();
    }

    private void set() {
    }

    /**
     * Clears the adapter's selection before opening the picker; an OK result with REQUEST_CODE
     * then comes back into resetActionBean.
     */
    private void reset() {
        mAdapter.resetSelect();
        Intent intent = new Intent();
        intent.setClass(this, SkyGestureSelectActivity.class);
        startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Builds the new action from the picker's result extras: a missing "action_type" becomes -1
     * and a missing string extra becomes null. The intent must not be null, because its getters
     * are called directly.
     */
    public void resetActionBean(Intent intent) {
        ActionBean actionBean = new ActionBean();
        actionBean.entryName = intent.getStringExtra("entry_name");
        actionBean.actionType = intent.getIntExtra("action_type", -1);
        actionBean.keyTag = intent.getStringExtra("key_tag");
        actionBean.keyInfo = intent.getStringExtra("key_info");
        mEditMenuShow = false;
        // Makes the next onDestroyActionMode skip its setEditable(false, -1) call and only clear
        // this flag, leaving the adapter's edit state to resetAction below.
        mIsFromReset = true;
        // setDisplayOptions keeps flags outside the mask and takes those inside it from the value.
        // The mask holds only the custom-view bit and the value lacks it, so this call hides the
        // custom view; the home and title bits, being outside the mask, are ignored.
        getActionBar().setDisplayOptions(
                ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE,
                ActionBar.DISPLAY_SHOW_CUSTOM);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        mActionBarSwitch.setVisibility(View.VISIBLE);
        mAdapter.resetAction(actionBean);
    }

    public void resetGesture() {
    }

    /**
     * Routes each returning activity by request code. For example, request 3 with RESULT_OK starts
     * the add screen with request 2, and a later OK for request 2 leaves edit mode and shows a
     * toast. Any other result code, such as RESULT_CANCELED, does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    resetActionBean(data);
                }
                break;
            case REQUEST_CODE_ADD_GESTURE:
                if (resultCode == Activity.RESULT_OK) {
                    showEdit(false, -1);
                    Toast.makeText(this, R.string.add_complete,
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case REQUEST_CODE_CREATE_GESTURE:
                if (resultCode == Activity.RESULT_OK) {
                    // The returned intent is reused as it is, so whatever extras the picker put
                    // into it reach SkyAddGestureActivity unchanged.
                    data.setClass(this, SkyAddGestureActivity.class);
                    startActivityForResult(data, REQUEST_CODE_ADD_GESTURE);
                }
                break;
            case SKY_GESTURE_Z:
            case SKY_GESTURE_V:
            case SKY_GESTURE_O:
            case SKY_GESTURE_M:
            case SKY_GESTURE_W:
                // A gesture request code (5 to 9) means the animation screen has returned.
                // RESULT_NOT_HAVE_A_TRY (2) shows the "ten seconds" message and RESULT_OK the
                // "return to list" message, each for 2000 ms.
                if (resultCode == RESULT_NOT_HAVE_A_TRY) {
                    showTimerDiaolog(getResources().getString(
                            R.string.ten_seconds_not_have_a_try_toast));
                } else if (resultCode == Activity.RESULT_OK) {
                    showTimerDiaolog(getResources().getString(
                            R.string.return_to_listview_toast));
                }
                break;
        }
    }

    /**
     * Dispatches the six bottom buttons registered in initLayout: cancel and edit switch edit mode
     * off and on, while create, delete and reset start their flows.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.gesture_bottom_cancle:
                showEdit(false, -1);
                break;
            case R.id.gesture_bottom_create:
                addGesture();
                break;
            case R.id.gesture_bottom_delete:
                delete();
                break;
            case R.id.gesture_bottom_edit:
                showEdit(true, -1);
                break;
            case R.id.gesture_bottom_reset:
                reset();
                break;
            case R.id.gesture_bottom_set:
                set();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The switch exists only as this menu item's action view, so mActionBarSwitch stays null until
     * the options menu is created. Its listener is registered before initMenuBar, so if
     * initMenuBar's setChecked changes the state, the listener runs and writes the value back.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.actions, menu);
        mActionBarSwitch = (OppoSwitch) menu
                .findItem(R.id.action_switch).getActionView();
        // Register a listener that receives callbacks when the switch changes.
        mActionBarSwitch
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // Publishes the new state on SkyGestureService's static field and then
                        // persists it to the settings row, if one exists.
                        SkyGestureService.mStateChange = isChecked;
                        SettingBeanHelper sbh = new SettingBeanHelper(SkyGestureListActivity.this);
                        SettingBean sb = sbh.querySettingBean();
                        // 1 means enabled and 0 disabled. initMenuBar treats any value other than
                        // 1 as off. Without a settings row nothing is saved.
                        if (sb != null) {
                            sb.openType = isChecked ? SettingBean.OPEN_TYPE_OPEN : SettingBean.OPEN_TYPE_CLOSE;
                            sbh.updateSettingBean(sb);
                        }
                        // Any change of the switch also ends edit mode, so the list never stays in
                        // checkbox mode while being hidden or shown.
                        showEdit(false, -1);
                        if (isChecked) {
                            mHintText.setVisibility(View.GONE);
                            mGesturListView.setVisibility(View.VISIBLE);
                            // Turning the feature on with an empty adapter shows the animated
                            // empty-state view in place of the list.
                            if (mAdapter != null && mAdapter.getCount() == 0) {
                                mEmptyBottle.setVisibility(View.VISIBLE);
                                mEmptyBottle.startAnim();
                                mGesturListView.setVisibility(View.GONE);
                            }
                        } else {
                            mHintText.setVisibility(View.VISIBLE);
                            mEmptyBottle.setVisibility(View.GONE);
                            mGesturListView.setVisibility(View.GONE);
                        }
                    }
                });
        initMenuBar();
        return true;
    }

    /**
     * Syncs the switch and the views with the stored setting. Only a settings row whose openType
     * differs from OPEN_TYPE_OPEN counts as off; with no row at all the feature is shown as on.
     */
    private void initMenuBar() {
        SettingBeanHelper sbh = new SettingBeanHelper(this);
        SettingBean sb = sbh.querySettingBean();
        if (sb != null && sb.openType != SettingBean.OPEN_TYPE_OPEN) {
            mActionBarSwitch.setChecked(false);
            mHintText.setVisibility(View.VISIBLE);
            mEmptyBottle.setVisibility(View.GONE);
            mGesturListView.setVisibility(View.GONE);
        } else {
            mActionBarSwitch.setChecked(true);
            mHintText.setVisibility(View.GONE);
            mGesturListView.setVisibility(View.VISIBLE);
            if (mAdapter != null && mAdapter.getCount() == 0) {
                mEmptyBottle.setVisibility(View.VISIBLE);
                mEmptyBottle.startAnim();
                mGesturListView.setVisibility(View.GONE);
            }
        }
        if (mAdapter != null && mAdapter.getCount() == 0) {
        }
    }

    /**
     * Set only by resetActionBean and cleared by onDestroyActionMode, so it affects a single
     * action-mode exit.
     */
    private boolean mIsFromReset = false;
    /**
     * Kept by onCheckedNumber and read by onActionItemClicked.
     */
    boolean mIsSelectAll = false;

    /**
     * The up button finishes this activity instead of navigating to a parent; other items go to
     * the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * Chooses between the list and the animated empty-state view: true shows the list, false shows
     * the empty view and starts its animation.
     */
    public void setEditable(boolean editable) {
        if (editable) {
            mGesturListView.setVisibility(View.VISIBLE);
            mEmptyBottle.setVisibility(View.GONE);
        } else {
            mGesturListView.setVisibility(View.GONE);
            mEmptyBottle.setVisibility(View.VISIBLE);
            mEmptyBottle.startAnim();
        }
    }

    /**
     * The select-all item flips the selection: if everything is selected it deselects all,
     * otherwise it selects all, and the icon is swapped between two fixed resource ids. The
     * adapter's count callback then updates mIsSelectAll for the next tap.
     */
    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.check_box:
                if (mIsSelectAll) {
                    item.setIcon(201851038);
                    mAdapter.selectAll(false);
                } else {
                    mAdapter.selectAll(true);
                    item.setIcon(201851039);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Inflates the selection menu and keeps its select-all item in mSelectAllItem.
     */
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        getMenuInflater().inflate(R.menu.list_select_menu, menu);
        mSelectAllItem = menu.findItem(R.id.check_box);
        mode.setTitle(R.string.select_all_gesture);
        return true;
    }

    /**
     * Whenever the action mode ends, edit mode is off and the switch is visible again. The adapter
     * is taken out of edit mode unless a reset has just run.
     */
    @Override
    public void onDestroyActionMode(ActionMode mode) {
        mEditMenuShow = false;
        mActionBarSwitch.setVisibility(View.VISIBLE);
        if (!mIsFromReset) {
            mAdapter.setEditable(false, -1);
        }
        mIsFromReset = false;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return true;
    }

    /**
     * Shows a message-only dialog and closes it after 2000 ms. The task cancels its own Timer
     * after dismissing, so no further runs are scheduled and the timer's thread can end. The same
     * 2000 ms is used as the handler delay in showAnmiDiaolog, so the message closes about when
     * the animation screen starts.
     */
    public void showTimerDiaolog(String toast) {
        final Dialog dialogTemp = new AlertDialog.Builder(
                SkyGestureListActivity.this).setMessage(toast)
                .create();
        dialogTemp.show();
        final Timer t = new Timer();
        t.schedule(new TimerTask() {
            public void run() {
                dialogTemp.dismiss();
                t.cancel();
            }
        }, 2000); // milliseconds
    }

    /**
     * Builds the guide dialog for one gesture id, choosing its frame animation, title and "try"
     * message. Worked example: id 6 selects the v animation and v message, and "try" posts message
     * code 2, which MainHandler turns into a launch with extra and request code 6.
     */
    public void showAnmiDiaolog(int actionbeanId) {
        // Stays -1 when the id matches none of the five branches (for example 10 or 11); the
        // dialog then has no title or buttons, and the image is removed below.
        int resid = -1;
        LinearLayout anmiLayout = (LinearLayout) LayoutInflater.from(this)
                .inflate(R.layout.sky_gesture_guide_screen, null);
        TextView mSummaryTextView = (TextView) anmiLayout
                .findViewById(R.id.summary);
        final ImageView imageView = (ImageView) anmiLayout
                .findViewById(R.id.image);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(anmiLayout);
        String title = getItemTitle(actionbeanId);
        String summary = getItemSummary(actionbeanId);
        if (actionbeanId == SKY_GESTURE_Z) {
            resid = R.anim.sky_gesture_guide_z_layout;
            builder.setTitle(title)
                    .setPositiveButton(
                            getResources().getString(R.string.sky_gesture_try),
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog, int which) {
                                    String toast = getResources().getString(
                                            R.string.sky_z_gesture_toast_1);
                                    showTimerDiaolog(toast);
                                    // Removes a launch still pending for the same gesture, so
                                    // tapping "try" twice within 2000 ms starts the animation
                                    // screen only once.
                                    if (mHandler
                                            .hasMessages(MSG_CODE_TWO_SECONDS_START_DISPLAY_Z)) {
                                        mHandler.removeMessages(MSG_CODE_TWO_SECONDS_START_DISPLAY_Z);
                                    }
                                    mHandler.sendEmptyMessageDelayed(
                                            MSG_CODE_TWO_SECONDS_START_DISPLAY_Z, 2000);
                                }
                            })
                    .setNegativeButton(
                            getResources().getString(R.string.sky_gesture_cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog, int id) {
                                }
                            });
        } else if (actionbeanId == SKY_GESTURE_V) {
            resid = R.anim.sky_gesture_guide_v_layout;
            builder.setTitle(title)
                    .setPositiveButton(
                            getResources().getString(R.string.sky_gesture_try),
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog, int which) {
                                    String toast = getResources().getString(
                                            R.string.sky_v_gesture_toast_1);
                                    showTimerDiaolog(toast);
                                    if (mHandler
                                            .hasMessages(MSG_CODE_TWO_SECONDS_START_DISPLAY_V)) {
                                        mHandler.removeMessages(MSG_CODE_TWO_SECONDS_START_DISPLAY_V);
                                    }
                                    mHandler.sendEmptyMessageDelayed(
                                            MSG_CODE_TWO_SECONDS_START_DISPLAY_V, 2000);
                                }
                            })
                    .setNegativeButton(
                            getResources().getString(R.string.sky_gesture_cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog, int id) {
                                }
                            });
        } else if (actionbeanId == SKY_GESTURE_O) {
            resid = R.anim.sky_gesture_guide_o_layout;
            builder.setTitle(title)
                    .setPositiveButton(
                            getResources().getString(R.string.sky_gesture_try),
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog, int which) {
                                    String toast = getResources().getString(
                                            R.string.sky_o_gesture_toast_1);
                                    showTimerDiaolog(toast);
                                    if (mHandler
                                            .hasMessages(MSG_CODE_TWO_SECONDS_START_DISPLAY_O)) {
                                        mHandler.removeMessages(MSG_CODE_TWO_SECONDS_START_DISPLAY_O);
                                    }
                                    mHandler.sendEmptyMessageDelayed(
                                            MSG_CODE_TWO_SECONDS_START_DISPLAY_O, 2000);
                                }
                            })
                    .setNegativeButton(
                            getResources().getString(R.string.sky_gesture_cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog, int id) {
                                }
                            });
        } else if (actionbeanId == SKY_GESTURE_M) {
            resid = R.anim.sky_gesture_guide_m_layout;
            builder.setTitle(title)
                    .setPositiveButton(
                            getResources().getString(R.string.sky_gesture_try),
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog, int which) {
                                    String toast = getResources().getString(
                                            R.string.sky_m_gesture_toast_1);
                                    showTimerDiaolog(toast);
                                    if (mHandler
                                            .hasMessages(MSG_CODE_TWO_SECONDS_START_DISPLAY_M)) {
                                        mHandler.removeMessages(MSG_CODE_TWO_SECONDS_START_DISPLAY_M);
                                    }
                                    mHandler.sendEmptyMessageDelayed(
                                            MSG_CODE_TWO_SECONDS_START_DISPLAY_M, 2000);
                                }
                            })
                    .setNegativeButton(
                            getResources().getString(R.string.sky_gesture_cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog, int id) {
                                }
                            });
        } else if (actionbeanId == SKY_GESTURE_W) {
            resid = R.anim.sky_gesture_guide_w_layout;
            builder.setTitle(title)
                    .setPositiveButton(
                            getResources().getString(R.string.sky_gesture_try),
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog, int which) {
                                    String toast = getResources().getString(
                                            R.string.sky_w_gesture_toast_1);
                                    showTimerDiaolog(toast);
                                    if (mHandler
                                            .hasMessages(MSG_CODE_TWO_SECONDS_START_DISPLAY_W)) {
                                        mHandler.removeMessages(MSG_CODE_TWO_SECONDS_START_DISPLAY_W);
                                    }
                                    mHandler.sendEmptyMessageDelayed(
                                            MSG_CODE_TWO_SECONDS_START_DISPLAY_W, 2000);
                                }
                            })
                    .setNegativeButton(
                            getResources().getString(R.string.sky_gesture_cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog, int id) {
                                }
                            });
        }
        // The dialog is shown before the animation starts, so the image is attached to a window
        // when start() runs.
        android.app.AlertDialog anmiDialog = builder.create();
        anmiDialog.show();
        // Shows, e.g., "<summary> : <tag>". With an unknown id, the summary part is an empty
        // string.
        mSummaryTextView.setText(summary + " : " + mActionTagString);
        if (-1 != resid) {
            imageView.setBackgroundResource(resid);
            // Each chosen anim resource must be an animation-list drawable, because the background
            // is cast to AnimationDrawable here.
            AnimationDrawable anim = (AnimationDrawable) imageView
                    .getBackground();
            anim.start();
        } else {
            anmiLayout.removeView(imageView);
        }
    }

    /**
     * Maps the five gesture ids to their title strings and returns "" for any other id.
     */
    private String getItemTitle(int key) {
        String title = "";
        if (key == SKY_GESTURE_Z) {
            title = getResources().getString(R.string.sky_z_gesture_title);
        } else if (key == SKY_GESTURE_V) {
            title = getResources().getString(R.string.sky_v_gesture_title);
        } else if (key == SKY_GESTURE_O) {
            title = getResources().getString(R.string.sky_o_gesture_title);
        } else if (key == SKY_GESTURE_M) {
            title = getResources().getString(R.string.sky_m_gesture_title);
        } else if (key == SKY_GESTURE_W) {
            title = getResources().getString(R.string.sky_w_gesture_title);
        }
        return title;
    }

    /**
     * Same mapping as getItemTitle but for summaries; an unmatched id returns "", which the guide
     * dialog still joins with " : " and the tag.
     */
    private String getItemSummary(int key) {
        String summary = "";
        if (key == SKY_GESTURE_Z) {
            summary = getResources().getString(R.string.sky_z_gesture_summary);
        } else if (key == SKY_GESTURE_V) {
            summary = getResources().getString(R.string.sky_v_gesture_summary);
        } else if (key == SKY_GESTURE_O) {
            summary = getResources().getString(R.string.sky_o_gesture_summary);
        } else if (key == SKY_GESTURE_M) {
            summary = getResources().getString(R.string.sky_m_gesture_summary);
        } else if (key == SKY_GESTURE_W) {
            summary = getResources().getString(R.string.sky_w_gesture_summary);
        }

        return summary;
    }

}
