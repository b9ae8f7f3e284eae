/*
 * Launches StartActivity and follows the intent it starts into MainActivity. It then idles the
 * main looper in 100 ms steps until the home tab's news list has rows or 30 s pass. Finally it
 * prints the visible texts and draws the window into a PNG under target/. The native graphics mode
 * and the fixed 360x640 dp xhdpi screen give that drawing real pixels at a known size.
 */
package com.quadalio.xingfushu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadalio.xingfushu.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test: the README's start command. Launches StartActivity against the server stand-in
 * (started by TestApp), follows the activity it starts, waits until the home tab shows the
 * server's data, prints the texts on the screen and saves the screen as a PNG under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartRunner {

    @Test
    public void start() throws Exception {
        System.out.println("server stand-in: " + TestApp.SERVER.baseUrl());
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent next = shadowOf(start).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // A timeout does not fail the run. The loop just stops and the screen is captured as it
        // stands.
        long deadline = System.currentTimeMillis() + 30000;
        while (!showsNews(main) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            // The real sleep lets answers arriving on other threads post to the looper between
            // idles.
            Thread.sleep(100);
        }
        // One last idle delivers anything posted after the final check.
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder texts = new StringBuilder();
        collectTexts(main.getWindow().getDecorView(), texts);
        System.out.println("texts on the screen:\n" + texts);
        View decor = main.getWindow().getDecorView();
        // A decor with zero width or height would make createBitmap throw here, so the window must
        // have been laid out.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new android.graphics.Canvas(bitmap));
        // The path is relative to the working directory, so target/ must exist or the stream fails
        // to open.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved to " + png.getAbsolutePath());
    }

    /** Whether the home tab's news list has rows from the server. */
    private static boolean showsNews(Activity main) {
        RecyclerView news = main.findViewById(R.id.rv_info_list);
        // The list or its adapter may not exist yet while the tab is still being built.
        return news != null && news.getAdapter() != null && news.getAdapter().getItemCount() > 0;
    }

    private static void collectTexts(View view, StringBuilder out) {
        // Invisible and gone subtrees are skipped, and so are empty texts, so only what the screen
        // shows gets printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
