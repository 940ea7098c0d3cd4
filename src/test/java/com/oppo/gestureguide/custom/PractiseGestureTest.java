/*
 * Drives the gesture study screen under Robolectric with synthetic touch events and checks which
 * practised shapes each entry accepts or refuses, and what follows: the result code, the tip text,
 * vibration and the list's dialogs. The helpers build single-finger strokes from x,y arrays, draw
 * slightly wobbly circles, and send two-finger drags. Other helpers read the wake-up overlay's
 * private state through reflection. The overlay and its geometry live in static fields of
 * OppoSmartWakeImpl, so resetAnimation clears them before every test. playAnimation then draws
 * frames and advances the main looper 50 ms at a time until the overlay's step goes negative. The
 * last tests call GestureUtil's point helpers and OppoSmartWakeImpl.setGesturePoints directly to
 * check where the animation is placed and how large it is.
 */
package com.oppo.gestureguide.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.gesture.Gesture;
import android.gesture.GesturePoint;
import android.gesture.GestureStroke;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Vibrator;
import android.widget.ListView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.oppo.gesture.server.OppoSmartWakeImpl;
import com.oppo.gestureguide.custom.util.GestureUtil;
import com.oppo.gestureguide.custom.view.BlackGestureView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

/** Practising a screen-off gesture on the study screen, drawn with touch events. */
@RunWith(RobolectricTestRunner.class)
public class PractiseGestureTest {

    /**
     * Builds the study activity with the entry name as an extra and runs it through setup. The
     * main looper is then idled so work posted during start has run before any touch reaches the
     * pad.
     */
    static GestureStudyActivity study(String entryName) {
        GestureStudyActivity activity = Robolectric.buildActivity(GestureStudyActivity.class,
                new Intent().putExtra(GestureStudyActivity.ENTRY_NAME, entryName)).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The event comes from MotionEvent's pool and is recycled right after dispatch, so the
        // receiving view must not keep a reference to it.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** One finger through the points, with samples every few pixels between them. */
    static void stroke(View view, float... xy) {
        // Sends one DOWN at the first point and ten MOVE events per segment at step/10 of the way
        // along it, so the last move of each segment lands exactly on its end. An UP follows at
        // the final point. For V, the first move goes from (60,100) towards (160,300) and lands on
        // (70,120). The array needs at least one x,y pair: an empty array throws on xy[0].
        touch(view, MotionEvent.ACTION_DOWN, xy[0], xy[1]);
        // i walks the end of each segment pair by pair. The i + 1 < length test ignores a trailing
        // x that has no y.
        for (int i = 2; i + 1 < xy.length; i += 2) {
            for (int step = 1; step <= 10; step++) {
                touch(view, MotionEvent.ACTION_MOVE, xy[i - 2] + (xy[i] - xy[i - 2]) * step / 10,
                        xy[i - 1] + (xy[i + 1] - xy[i - 1]) * step / 10);
            }
        }
        touch(view, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
    }

    /** A circle drawn from the top, clockwise or counter-clockwise on screen. */
    static float[] circle(float cx, float cy, float r, boolean clockwise) {
        // 37 samples at 10-degree steps cover 0 to 360 degrees, so the last point repeats the
        // first and closes the loop.
        float[] xy = new float[2 * 37];
        for (int i = 0; i <= 36; i++) {
            // y is taken as cy minus the cosine term, and screen y grows downwards, so positive
            // angles turn clockwise on screen and angle 0 is the top.
            double angle = Math.toRadians((clockwise ? 10 : -10) * i);
            // a hand-drawn circle is never quite round
            double radius = r + r / 20 * Math.sin(3 * angle);
            xy[2 * i] = (float) (cx + radius * Math.sin(angle));
            xy[2 * i + 1] = (float) (cy - radius * Math.cos(angle));
        }
        return xy;
    }

    static BlackGestureView pad(Activity activity) {
        // The cast to BlackGestureView fails with a ClassCastException if study_gesture is bound
        // to any other view type.
        return (BlackGestureView) activity.findViewById(R.id.study_gesture);
    }

    static String tip(Activity activity) {
        return ((TextView) activity.findViewById(R.id.study_text)).getText().toString();
    }

    /** Two fingers at x1 and x2 moving together from y0 to y1. */
    static void twoFingers(View view, float x1, float x2, float y0, float y1) {
        // Both pointers share one down time. The sequence is DOWN with pointer 0, POINTER_DOWN for
        // index 1, twenty moves, POINTER_UP for index 1, then UP with one pointer, matching the
        // order a real two-finger drag reports.
        long now = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
        }
        view.dispatchTouchEvent(fingers(now, MotionEvent.ACTION_DOWN, 1, props, x1, x2, y0));
        // The pointer index shifted into the action bits marks the second finger, index 1, as the
        // one going down. The same shift on POINTER_UP marks it as the one lifting.
        view.dispatchTouchEvent(fingers(now, MotionEvent.ACTION_POINTER_DOWN
                | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, props, x1, x2, y0));
        // Twenty equal moves. From y 100 to 400 each step adds 15 pixels to both fingers.
        for (int step = 1; step <= 20; step++) {
            view.dispatchTouchEvent(fingers(now, MotionEvent.ACTION_MOVE, 2, props, x1, x2,
                    y0 + (y1 - y0) * step / 20));
        }
        view.dispatchTouchEvent(fingers(now, MotionEvent.ACTION_POINTER_UP
                | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, props, x1, x2, y1));
        view.dispatchTouchEvent(fingers(now, MotionEvent.ACTION_UP, 1, props, x1, x2, y1));
    }

    private static MotionEvent fingers(long downTime, int action, int count,
            MotionEvent.PointerProperties[] props, float x1, float x2, float y) {
        // Only the first count properties and coordinates are used. With count 1 the event carries
        // just the finger at x1.
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? x1 : x2;
            coords[i].y = y;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // The trailing arguments are metaState, buttonState, x and y precision of 1, deviceId,
        // edgeFlags, source and flags. Apart from the precisions they are all zero.
        return MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, count, props, coords,
                0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** The wake-up animation is one overlay per process; each test starts without it. */
    @Before
    public void noAnimationYet() throws Exception {
        resetAnimation();
    }

    static void resetAnimation() throws Exception {
        // field.set with a null receiver only works for static fields, so both names must stay
        // static on OppoSmartWakeImpl or this throws.
        for (String name : new String[] { "mSmartWake", "mGestureView" }) {
            Field field = OppoSmartWakeImpl.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Draws the wake-up overlay frame after frame, as the display would, until the animation
     * ends. Returns the frames drawn.
     */
    static int playAnimation() {
        View overlay = overlay();
        assertNotNull("the animation is shown", overlay);
        // The overlay is laid out and drawn by hand into a 320 by 470 ARGB bitmap, so its draw
        // code runs as it would on a display.
        overlay.layout(0, 0, 320, 470);
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        int frames = 0;
        // Drawing stops when mStep is missing, is not an Integer or is negative. The cap of 100
        // frames keeps a stuck animation from hanging the test. Twenty frames take one second at
        // 50 ms per frame.
        while (frames < 100 && smartWake("mStep", overlay) instanceof Integer
                && (Integer) smartWake("mStep", overlay) >= 0) {
            overlay.draw(canvas);
            frames++;
            // Advancing the looper 50 ms lets the animation's posted callbacks move mStep on
            // between frames.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return frames;
    }

    /** The wake-up animation's window, or null when none is in the window manager. */
    static View overlay() {
        View overlay = null;
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(
                RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            // Windows are matched by class name suffix. If several match, the last one listed is
            // returned.
            if (view.getClass().getName().endsWith("SmartWakeGestureView")) {
                overlay = view;
            }
        }
        return overlay;
    }

    /** A field of the animation's view, or of the gesture geometry it draws. */
    static Object smartWake(String name, Object owner) {
        try {
            // getDeclaredField sees only fields declared on the owner's own class, not inherited
            // ones. Any reflection failure is rethrown as an AssertionError so the test fails with
            // the cause attached.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static Object geometry(String name) {
        OppoSmartWakeImpl impl = OppoSmartWakeImpl.getInstance(RuntimeEnvironment.getApplication());
        // Reads mGesture from the singleton for the application, then reads the named field from
        // that object.
        return smartWake(name, smartWake("mGesture", impl));
    }

    /** Opens the list, taps the row and "Try", and lets the two seconds pass. */
    static GestureListActivity practiseFromList(int row) {
        // The row click opens a dialog, and its positive button starts the practice.
        GestureListActivity list = BindActionTest.listSwitchedOn();
        Shadows.shadowOf((ListView) list.findViewById(R.id.gesture_list)).performItemClick(row);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Right after the button nothing has been started yet. The study screen only follows once
        // the two seconds below have passed.
        assertNull(Shadows.shadowOf(list).peekNextStartedActivityForResult());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return list;
    }

    @Test
    public void practisingFromTheListEndsWithTheYesTip() {
        // By the time practiseFromList returns, its two-second wait has already closed this tips
        // dialog, so the test only checks its message and that it is no longer showing.
        GestureListActivity list = practiseFromList(1);
        AlertDialog tips = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(list.getString(R.string.dialog_black_circle),
                Shadows.shadowOf(tips).getMessage().toString());
        assertFalse(tips.isShowing());
        GestureStudyActivity study = BindActionTest.next(list, GestureStudyActivity.class);
        assertEquals(list.getString(R.string.activity_tips_circle), tip(study));
        stroke(pad(study), circle(160, 240, 100, true));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(study).getResultCode());
        // A success sets RESULT_OK on the study screen and starts the vibrator at once.
        assertTrue(Shadows.shadowOf((Vibrator) study.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        idle();
        // The screen does not finish on success; it stays open while the wake-up animation plays.
        assertFalse(study.isFinishing());
        // The ten seconds pass while the animation plays: it is still a success.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(study.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(study).getResultCode());
        // Twenty frames of 50 ms each: the animation runs for one second, then the study screen
        // finishes and the overlay is removed from the window manager.
        assertEquals(20, playAnimation());
        assertTrue(study.isFinishing());
        assertNull(overlay());

        // handBack delivers the study screen's result to the list, which answers with the yes tip.
        // That tip also closes itself after two seconds.
        BindActionTest.handBack(list, study);
        AlertDialog yes = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(list.getString(R.string.dialog_list_tips_yes),
                Shadows.shadowOf(yes).getMessage().toString());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(yes.isShowing());
    }

    @Test
    public void tenSecondsWithoutAGestureEndWithTheNoTip() {
        GestureListActivity list = practiseFromList(0);
        GestureStudyActivity study = BindActionTest.next(list, GestureStudyActivity.class);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Ten seconds with no gesture finish the screen with result code 1, not RESULT_OK (-1),
        // and the list shows the no tip instead.
        assertTrue(study.isFinishing());
        assertEquals(1, Shadows.shadowOf(study).getResultCode());
        BindActionTest.handBack(list, study);
        assertEquals(list.getString(R.string.dialog_list_tips_no),
                Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** Draws the shape on the study screen of the entry; true when it was accepted. */
    static boolean accepts(String entryName, float... xy) {
        // A result of RESULT_OK counts as accepted. The assertion also requires the try-again tip
        // to appear exactly when the shape is refused, so a refusal that leaves the tip unchanged
        // fails.
        GestureStudyActivity study = study(entryName);
        stroke(pad(study), xy);
        idle();
        boolean accepted = Shadows.shadowOf(study).getResultCode() == Activity.RESULT_OK;
        assertEquals(!accepted, study.getString(R.string.activity_tips_try_again).equals(tip(study)));
        return accepted;
    }

    /**
     * Shapes are alternating x,y corners in pad pixels, drawn through stroke. Swipes have two
     * points; M and W have five.
     */
    static final float[] V = { 60, 100, 160, 300, 260, 100 };
    static final float[] UP_ARROW = { 60, 300, 165, 105, 255, 290 };
    static final float[] LEFT_ARROW = { 260, 100, 60, 200, 260, 300 };
    static final float[] RIGHT_ARROW = { 60, 100, 260, 200, 60, 300 };
    static final float[] M = { 40, 340, 100, 140, 160, 340, 220, 140, 280, 340 };
    static final float[] W = { 40, 140, 100, 340, 160, 140, 220, 340, 280, 140 };
    static final float[] SWIPE_UP = { 160, 400, 160, 100 };
    static final float[] SWIPE_DOWN = { 160, 100, 160, 400 };
    static final float[] SWIPE_LEFT = { 300, 240, 20, 240 };
    static final float[] SWIPE_RIGHT = { 20, 240, 300, 240 };

    @Test
    public void eachShapeIsAcceptedForItsOwnEntry() {
        // Each entry name is paired with the shape it must accept.
        assertTrue(accepts("2", V));
        assertTrue(accepts("3", UP_ARROW));
        assertTrue(accepts("5", LEFT_ARROW));
        assertTrue(accepts("4", RIGHT_ARROW));
        assertTrue(accepts("12", M));
        assertTrue(accepts("13", W));
        assertTrue(accepts("11", SWIPE_UP));
        assertTrue(accepts("10", SWIPE_DOWN));
        assertTrue(accepts("9", SWIPE_LEFT));
        assertTrue(accepts("8", SWIPE_RIGHT));
    }

    @Test
    public void aSwipeTheOtherWayAShortStrokeOrASlantedSwipeIsRefused() {
        assertFalse(accepts("11", SWIPE_DOWN));
        assertFalse(accepts("10", SWIPE_UP));
        assertFalse(accepts("9", SWIPE_RIGHT));
        assertFalse(accepts("8", SWIPE_LEFT));
        // A circle of radius 20 is refused even for the entry that accepts the same shape drawn at
        // radius 100.
        assertFalse(accepts("6", circle(160, 240, 20, true)));
        // Steeper than 75 degrees is needed for an upward swipe: this one rises 300 over 100.
        assertFalse(accepts("11", 100, 400, 200, 100));
        // And flatter than 15 degrees for a sideways one: this one drops 100 over 280.
        assertFalse(accepts("8", 20, 190, 300, 290));
    }

    @Test
    public void anOIsAcceptedEitherWayAndCounterClockwiseFlipsTheAnimation() {
        // After a clockwise O, mDirection reads 1; after a counter-clockwise one it reads 0.
        // Idling first lets the geometry update run.
        assertTrue(accepts("6", circle(160, 240, 100, true)));
        idle();
        assertEquals(1, geometry("mDirection"));
        assertTrue(accepts("6", circle(160, 240, 100, false)));
        idle();
        assertEquals(0, geometry("mDirection"));
    }

    @Test
    public void twoFingersMovingDownTogetherAreAccepted() {
        GestureStudyActivity study = study("7");
        // A drag of 300 pixels with both fingers is accepted. The same drag over 60 pixels below
        // shows the try-again tip.
        twoFingers(pad(study), 120, 200, 100, 400);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(study).getResultCode());

        study = study("7");
        twoFingers(pad(study), 120, 200, 100, 160);
        assertEquals(study.getString(R.string.activity_tips_try_again), tip(study));
    }

    @Test
    public void aDoubleTapMustBeQuickAndStayInPlace() {
        GestureStudyActivity study = study("1");
        // The first short tap leaves the screen open, waiting for the second. Two taps that each
        // move only a couple of pixels then finish it with RESULT_OK.
        stroke(pad(study), 100, 100, 102, 101);
        assertFalse(study.isFinishing());
        stroke(pad(study), 103, 100, 104, 101);
        assertTrue(study.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(study).getResultCode());

        study = study("1");
        stroke(pad(study), 100, 100, 102, 101);
        // A second touch that slides 150 pixels does not count as a tap, so the screen stays open.
        stroke(pad(study), 100, 100, 250, 100);
        assertFalse(study.isFinishing());
    }

    @Test
    public void pointHelpersReadTheStrokeEndsAndItsBoundingBox() {
        Gesture o = gesture(30, 20, 10, 50, 30, 80, 50, 50, 31, 21);
        // For a single-stroke O, the helper returns the start and end points, then the top, left,
        // bottom and right points of the stroke, in that order.
        Point[] points = GestureUtil.getCriclePoints(o);
        assertEquals(new Point(30, 20), points[0]);
        assertEquals(new Point(31, 21), points[1]);
        assertEquals(new Point(30, 20), points[2]);
        assertEquals(new Point(10, 50), points[3]);
        assertEquals(new Point(30, 80), points[4]);
        assertEquals(new Point(50, 50), points[5]);

        Gesture v = gesture(60, 100, 160, 300, 260, 100);
        // For V, whose box runs from x 60 to 260 and y 100 to 300, directions 1 to 4 give the
        // middle of the top, left, bottom and right edges as the third point. Direction 5 gives
        // (0,0).
        assertEquals(new Point(160, 100), GestureUtil.getArrorPoints(v, 1)[2]);
        assertEquals(new Point(60, 200), GestureUtil.getArrorPoints(v, 2)[2]);
        assertEquals(new Point(160, 300), GestureUtil.getArrorPoints(v, 3)[2]);
        assertEquals(new Point(260, 200), GestureUtil.getArrorPoints(v, 4)[2]);
        assertEquals(new Point(0, 0), GestureUtil.getArrorPoints(v, 5)[2]);

        // The four points are the first and last of the first gesture, then the second and last of
        // the second gesture.
        Point[] two = GestureUtil.getSigleDoublePoints(gesture(1, 2, 3, 4), gesture(5, 6, 7, 8, 9, 10));
        assertEquals(new Point(1, 2), two[0]);
        assertEquals(new Point(3, 4), two[1]);
        assertEquals(new Point(7, 8), two[2]);
        assertEquals(new Point(9, 10), two[3]);
        // A null gesture gives (0,0) rather than throwing.
        assertEquals(new Point(0, 0), GestureUtil.getSigleOnePoints(null)[0]);
    }

    static Gesture gesture(float... xy) {
        ArrayList<GesturePoint> points = new ArrayList<GesturePoint>();
        for (int i = 0; i + 1 < xy.length; i += 2) {
            // The timestamp is the array index, 0, 2, 4 and so on, so the points keep their order.
            points.add(new GesturePoint(xy[i], xy[i + 1], i));
        }
        Gesture gesture = new Gesture();
        gesture.addStroke(new GestureStroke(points));
        return gesture;
    }

    static void place(int mode, int direction, int... xy) {
        Point[] points = new Point[6];
        for (int i = 0; i < 6; i++) {
            // Pairs left out of xy become (0,0), so all six points are always filled.
            points[i] = 2 * i + 1 < xy.length ? new Point(xy[2 * i], xy[2 * i + 1]) : new Point(0, 0);
        }
        OppoSmartWakeImpl impl = OppoSmartWakeImpl.getInstance(RuntimeEnvironment.getApplication());
        impl.setMode(mode);
        impl.setGesturePoints(points, direction);
    }

    @Test
    public void theAnimationIsPlacedWhereTheShapeWasDrawn() {
        // An O: start, end, then the top, left, bottom and right of its box.
        place(OppoSmartWakeImpl.SMART_WAKE_GESTURE_O, 0, 160, 140, 161, 141, 160, 140, 60, 240, 160, 340, 260, 240);
        // The O's box spans 200 by 200 from (60,140). The animation grows it by 1.1: width and
        // height become 220, and the corner becomes 54 by 127 after int truncation.
        assertEquals((int) (60 / 1.1), geometry("mPositionX"));
        assertEquals((int) (140 / 1.1), geometry("mPositionY"));
        assertEquals((int) (200 * 1.1), geometry("mWidth"));
        assertEquals((int) (200 * 1.1), geometry("mHeight"));
        assertEquals(0, geometry("mDirection"));

        // A V drawn from the right: its left end and an inverse direction.
        place(OppoSmartWakeImpl.SMART_WAKE_GESTURE_V, 1, 260, 100, 60, 100, 160, 300);
        // Drawn from the right with direction 1, the V is placed at its left end (60,100) with a
        // 200 by 200 box, and mDirection becomes 0.
        assertEquals(60, geometry("mPositionX"));
        assertEquals(100, geometry("mPositionY"));
        assertEquals(200, geometry("mWidth"));
        assertEquals(200, geometry("mHeight"));
        assertEquals(0, geometry("mDirection"));

        // A swipe down: centred on its end, as tall as the stroke.
        place(OppoSmartWakeImpl.SMART_WAKE_GESTURE_UTD_VERTICAL, 1, 160, 100, 160, 400);
        // The position stays at the stroke's start (160,100) and the height is the 300-pixel
        // stroke length. The width is -1 and there is no rotation.
        assertEquals(160, geometry("mPositionX"));
        assertEquals(100, geometry("mPositionY"));
        assertEquals(300, geometry("mHeight"));
        assertEquals(-1, geometry("mWidth"));
        assertEquals(0f, geometry("mRotation"));

        // No data at the first point leaves the geometry as it was.
        place(OppoSmartWakeImpl.SMART_WAKE_GESTURE_UTD_VERTICAL, 1, 0, 0, 10, 400);
        // A first point of (0,0) is ignored, so mPositionX keeps the 160 from the swipe before it.
        assertEquals(160, geometry("mPositionX"));
    }
}
