/*
 * Starts ShopServer with fresh state, then walks the screens in turn. Each screen is built with
 * Robolectric, the main looper is idled until its content has arrived, and show prints its visible
 * view tree and draws it into a PNG. The main screen is built from the intent that the welcome
 * screen's skip view started, and the home screen from the intent of the tab host's current tab.
 */
package com.example.littlebear;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.littlebear.main.MainActivity;
import com.example.littlebear.main.WelcomeActivity;
import com.example.littlebear.main.home.HomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import littlebear.server.ShopServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): runs the app in Robolectric against the stand-in server, from the welcome screen to the main
 * screen and the home tab's screen, printing what each screen holds and saving a picture of it under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws IOException {
        ShopServer.start();
        // Reset after start so the run begins from the server's initial tables.
        ShopServer.reset();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ViewPager pages = welcome.findViewById(R.id.viewpager);
        // The first page's picture loads asynchronously. The picture of the screen is taken once
        // that image is set, or after three seconds.
        waitFor(() -> pages.getChildCount() > 0 && ((ImageView) pages.getChildAt(0)).getDrawable() != null);
        show(welcome, "welcome");

        welcome.findViewById(R.id.txt_pass).performClick();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
        // A condition that never holds makes waitFor idle for the full three seconds, giving every
        // request of the screen time to be answered.
        waitFor(() -> false);
        show(main, "main");

        // Robolectric's tab host starts no screen inside a tab: do its part for the selected tab, the home tab
        Intent tab = shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
        Activity home = Robolectric.buildActivity(HomeActivity.class, tab).setup().get();
        waitFor(() -> false);
        show(home, "home");
    }

    /** Idles the main looper until the condition holds or three seconds pass, so that answers and pictures arrive. */
    private static void waitFor(BooleanSupplier condition) {
        // Each round idles 20 ms of looper time and yields so that other threads can post their
        // answers. The deadline is wall-clock time, not looper time.
        for (long end = System.currentTimeMillis() + 3000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.yield();
        }
        // One last idle runs whatever was posted during the final round, even when the time ran
        // out.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void show(Activity screen, String name) throws IOException {
        View root = screen.getWindow().getDecorView();
        System.out.println("== " + screen.getClass().getSimpleName());
        print(root, "");
        // The decor view must already be laid out, since createBitmap throws on a zero width or
        // height.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File file = new File("target", name + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file.getAbsolutePath());
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only IDs in the app's own package, whose top byte is 0x7f, are named; framework and
        // generated IDs are printed without a name.
        String id = view.getId() > 0 && view.getId() >>> 24 == 0x7f ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
