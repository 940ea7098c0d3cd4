/*
 * Launches the app under Robolectric and prints what it shows on screen. launcher resolves this
 * package's MAIN/LAUNCHER activities, builds each one, drains the main looper and prints its
 * switch, hint and list rows through printList. gestureServiceApplication registers the stub
 * screen-off service before building GestureListActivity and turns the list on through its first
 * OppoSwitch. It then feeds gesture reports from the panel and sensor stubs, and printStarted
 * reads the resulting launches from the application's started-activity queue. Both tests share
 * find, a depth-first view search.
 */
package com.oppo.gestureguide.custom;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.gesture.Gesture;
import android.os.IOppoExService;
import android.os.Looper;
import android.os.OppoExService;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.oppo.gesture.activity.MainDealAcitvity;
import com.oppo.gesture.constant.GestureCommand;
import com.oppo.gestureguide.custom.service.OppoExServiceClient;
import com.oppo.gestureguide.custom.service.SkyGestureService;
import com.oppo.kinect.GestureManager;
import com.oppo.widget.OppoSwitch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowServiceManager;

import java.util.List;

/**
 * The host's part: starts the program as Android would and prints what it shows. Run it with
 * mvn -q test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    /** Starts each MAIN/LAUNCHER activity of the manifest and prints its screen. */
    @Test
    public void launcher() throws Exception {
        // The application Robolectric built from the manifest; its package name confines the query
        // to this app's own activities.
        Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // Flag 0 adds no matching options; if nothing resolves, the loop prints nothing.
        List<ResolveInfo> launchers = context.getPackageManager().queryIntentActivities(main, 0);
        for (ResolveInfo info : launchers) {
            // asSubclass throws ClassCastException when the manifest names a class that is not an
            // Activity, so the test fails before building it.
            Class<? extends Activity> screen =
                    Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            // The copied intent with its class name set is the launch intent the activity
            // receives; setup() drives it through create, start, resume and visible.
            Activity activity = Robolectric.buildActivity(screen,
                    new Intent(main).setClassName(context, info.activityInfo.name)).setup().get();
            // Runs the work posted during setup, so the screen is settled before it is printed.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            printList(activity);
        }
    }

    /**
     * The gesture service application: prints the services it started. With the system's gesture
     * service registered and the list switched on, it builds them as Android would; the panel
     * reports an O (the wake-up animation plays) and then the sensor reports an O. Then
     * MainDealAcitvity adds a hand-drawn gesture for a website and recognizes it, as another app
     * would.
     */
    @Test
    public void gestureServiceApplication() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Each started intent is printed by its component's short class name, which requires every
        // one to carry an explicit component.
        for (Intent service : Shadows.shadowOf(app).getAllStartedServices()) {
            System.out.println("== " + app.getClass().getSimpleName() + " started "
                    + service.getComponent().getShortClassName());
        }
        OppoExService system = new OppoExService();
        // Registered before the activity is built, so any lookup of "OPPOExService" during setup
        // gets this object.
        ShadowServiceManager.addBinderService("OPPOExService", IOppoExService.class, system);
        Activity list = Robolectric.buildActivity(GestureListActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Clicks the first OppoSwitch in the window; if there is none, find returns null and this
        // throws NullPointerException.
        find(list.getWindow().getDecorView(), OppoSwitch.class).performClick();
        GestureServiceAppTest.started(OppoExServiceClient.class);
        GestureServiceAppTest.started(SkyGestureService.class);
        StringBuilder states = new StringBuilder();
        // Prints states 1 to 13; a gesture that was never set prints as off, as in "1:off 2:on".
        for (int i = 1; i <= 13; i++) {
            states.append(i).append(system.getGestureState(i) ? ":on " : ":off ");
        }
        System.out.println("screen-off gesture states: " + states);
        System.out.println("the panel reports O; the wake-up animation plays");
        // The callbacks receive 6 only if state 6 was set on; otherwise reportGesture returns
        // false and nothing is launched.
        system.reportGesture(6);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        PractiseGestureTest.playAnimation();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Each call removes one activity from the started queue, so two calls print two successive
        // launches, or "nothing" once the queue is empty.
        printStarted();
        printStarted();
        System.out.println("the air-gesture sensor reports O");
        // getInstance is keyed on the application context, so this is the manager the app enabled
        // its callbacks on; only callbacks for type 7 receive {7, 8}.
        GestureManager.getInstance(app).reportGesture(7, 8);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        printStarted();

        Gesture zed = PractiseGestureTest.gesture(60, 100, 160, 100, 260, 100, 160, 200, 60, 300, 160, 300, 260, 300);
        System.out.println("== MainDealAcitvity: add a Z that opens example.org, then draw it");
        // setup() completes the whole add before the recognize activity below is built, so the
        // stored "zed" entry exists when recognition runs.
        Robolectric.buildActivity(MainDealAcitvity.class, new Intent(app, MainDealAcitvity.class)
                .putExtra(GestureCommand.COMMAND, GestureCommand.TYPE_ADD).putExtra("gesture", zed)
                .putExtra("entry_name", "zed").putExtra("action_type", 3)
                .putExtra("key_tag", "example.org").putExtra("key_info", "example.org")).setup();
        // Each coordinate is within 10 of the added gesture's, so recognition is tried on a
        // similar drawing rather than an identical one.
        Robolectric.buildActivity(MainDealAcitvity.class, new Intent(app, MainDealAcitvity.class)
                .putExtra(GestureCommand.COMMAND, GestureCommand.TYPE_RECOGINZE)
                .putExtra("gesture", PractiseGestureTest.gesture(70, 110, 150, 105, 250, 110, 160, 210, 65, 290, 150, 295, 255, 300))).setup();
        // Runs the work the recognition posted before printStarted reads the queue.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        printStarted();
    }

    static void printStarted() {
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("started: " + (started == null ? "nothing" : started.toUri(0)));
    }

    /** The first view of the type in the tree, depth first, or null. */
    static <T extends View> T find(View root, Class<T> type) {
        // The root itself is tested first, so find(view, View.class) returns the root.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            // Children are searched in index order and each subtree is searched fully before the
            // next, so the first match in pre-order wins.
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void printList(Activity activity) {
        System.out.println("== " + activity.getTitle());
        OppoSwitch onOff = find(activity.getWindow().getDecorView(), OppoSwitch.class);
        System.out.println("switch: " + (onOff.isChecked() ? "on" : "off"));
        // The hint is printed only when VISIBLE; INVISIBLE and GONE are both skipped.
        TextView hint = (TextView) activity.findViewById(R.id.gesture_list_hint);
        if (hint.getVisibility() == View.VISIBLE) {
            System.out.println(hint.getText());
        }
        ListView list = (ListView) activity.findViewById(R.id.gesture_list);
        // Passing a null convertView inflates a fresh row for each position, so every adapter item
        // is printed, including rows that are not on screen.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView description = (TextView) row.findViewById(R.id.gesture_item_description);
            // " -> " and the description are appended only when the description is visible and
            // non-empty, as in "tag -> text"; otherwise only the tag is printed.
            System.out.println("  " + ((TextView) row.findViewById(R.id.gesture_item_tag)).getText()
                    + (description.getVisibility() == View.VISIBLE && description.length() > 0 ? " -> " + description.getText() : ""));
        }
    }
}
