/*
 * Gives the screen tests a common base: before each test the shop server is started and reset, and
 * static helpers open activities under Robolectric, type into and read text views, click, drag,
 * and wait for answers. Requests are answered on worker threads, so started, settle and the tests'
 * own checks go through await, which keeps idling the main looper until a condition holds.
 * Navigation is checked through the shadow's record of started activities: started takes the next
 * recorded intent, so each started screen can be followed only once. loginAs and sms work on the
 * server's state directly, to set up or read what the app would otherwise get from outside.
 */
package com.example.littlebear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.littlebear.config.BearApplication;
import com.example.littlebear.widget.LoadingDialog;

import java.io.IOException;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import littlebear.server.ShopServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Base of the screen tests: the stand-in shop server runs with its seed state; helpers drive the screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {

    /**
     * Runs before every test, so users, carts, tokens and codes added by an earlier test never
     * reach the next one.
     */
    @Before
    public void startServer() throws IOException {
        ShopServer.start();
        ShopServer.reset();
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup drives the activity through create, start and resume, so its views exist and its
        // first requests are sent before it is returned; the tests pass a null intent for screens
        // that need no extras.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens the screen that {@code from} starts next (waiting for it), with the intent it was started with. */
    protected static <T extends Activity> T follow(Activity from, Class<T> screen) {
        return open(screen, started(from, screen));
    }

    /** The intent of the screen that {@code from} starts next (waiting for it), which must be {@code screen}. */
    protected static Intent started(Activity from, Class<?> screen) {
        // Waits first because screens often start the next one only after an answer from a worker
        // thread; peek leaves the intent recorded and the get below removes it, so a later call
        // sees the screen started after this one.
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Compares class names, so a start of any other screen fails here rather than later, when
        // the wrong activity would be built from the intent.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The screen that {@code from} starts next, with the extra (name, value) it must carry. */
    protected static void assertStarted(Activity from, Class<?> screen, String extra, String value) {
        Intent intent = started(from, screen);
        // With a null extra the expected value must be null too, which lets a caller check only
        // which screen was started.
        assertEquals(value, extra == null ? null : intent.getStringExtra(extra));
    }

    /**
     * Drags a pull-to-refresh view by dy: down from its top (dy > 0) refreshes, up from its bottom (dy < 0) loads
     * more. Not fullScroll: once the paused clock passes 250 ms (each frame adds 15) it only starts an animation.
     */
    protected static void pull(View view, float dy) {
        // A scroll view is first moved to the edge the drag starts from: the bottom, its child's
        // height, for a pull up, and the top for a pull down.
        if (view instanceof ScrollView) {
            view.scrollTo(0, dy < 0 ? ((ScrollView) view).getChildAt(0).getHeight() : 0);
        }
        long now = SystemClock.uptimeMillis();
        // Both events share one time stamp and x = 10 and differ only in y, so the view sees a
        // drag of exactly dy from y = 1000; for example dy = -300 ends at 700. No move events are
        // sent between them.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 1000, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 1000 + dy, 0));
    }

    protected static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Idling the main looper runs what the click posted, such as dialogs and started intents,
        // before the caller checks; work on worker threads still needs await.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds: answers arrive from worker threads. Fails after 30 s. */
    protected static void await(BooleanSupplier condition) {
        // Uses wall-clock time, not the paused Robolectric clock, because idle runs due tasks
        // without advancing that clock while the answers come from real threads.
        long end = System.currentTimeMillis() + 30000;
        // Idles once before the first check, so a condition met by pending main-thread work
        // returns at once; each failing round checks the deadline, sleeps, then idles again.
        for (shadowOf(Looper.getMainLooper()).idle(); !condition.getAsBoolean(); shadowOf(Looper.getMainLooper()).idle()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // 20,000,000 ns is 20 ms, so the 30 s deadline allows roughly 1500 rounds.
            LockSupport.parkNanos(20_000_000);
        }
    }

    /** Waits until the request just sent is answered: its loading dialog is gone. */
    protected static void settle() {
        // Holds when the latest dialog is not a LoadingDialog or is no longer showing; if no
        // dialog was shown at all, the instanceof is false and the wait ends at once.
        await(() -> !(ShadowDialog.getLatestDialog() instanceof LoadingDialog) || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Hands the result of the finished screen back to the screen that started it for a result. */
    protected static void returnResult(Activity from, Activity to) {
        // Uses from's own intent as the request, with the result code and data it recorded, so
        // to's onActivityResult sees what from set before finishing.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** The message of the dialog shown last. */
    protected static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails if the last dialog was already dismissed, so the message of an earlier, closed
        // dialog is never read.
        assertTrue(dialog.isShowing());
        // Reads android.R.id.message, the message view of platform alert dialogs; a dialog without
        // that view throws here.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Logs the user in as the app does: a token that the server knows, saved in both of the app's login stores. */
    protected static void loginAs(String userId) {
        // The token is derived from the id, so user "1" gets "token-1", and it is put in the
        // server's tokens map so requests carrying it resolve to that user.
        String token = "token-" + userId;
        ShopServer.state().map("tokens").addProperty(token, userId);
        BearApplication.saveAuthToken(token);
        // commit writes synchronously, unlike apply, so a screen opened next already reads the
        // token.
        RuntimeEnvironment.getApplication().getSharedPreferences("shared_preferences_login", 0).edit()
                .putString("key_login_token", token).commit();
    }

    /** The verify code the server holds for the phone, which the SMS would carry. */
    protected static String sms(String phone) {
        // The code exists in verifyCodes only after a screen has asked the server to send one; get
        // on a phone without one returns null and the call throws.
        return ShopServer.state().map("verifyCodes").get(phone).getAsString();
    }
}
