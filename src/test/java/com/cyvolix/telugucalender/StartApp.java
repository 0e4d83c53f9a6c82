package com.cyvolix.telugucalender;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cyvolix.telugucalender.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: Robolectric hosts the app as Android would. It starts MainActivity, lets the first
 * start's seeding finish, starts the app again as a user would, and writes that screen to
 * target/start/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    /**
     * Renders the main screen to a PNG. The first MainActivity is pumped on the main looper until
     * its month title appears, then torn down. A second start then opens on the seeded data, and
     * its decor view is drawn into an ARGB bitmap and compressed to a file. The qualifiers fix a
     * 360×640dp xhdpi screen, and native graphics mode makes draw produce real pixels.
     */
    @Test
    public void start() throws Exception {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        // Sixty seconds are allowed. Nothing asserts on a timeout, so the run then goes on with
        // whatever the screen shows.
        long end = System.currentTimeMillis() + 60_000;
        // The seeding ends in setupCalendar, which writes the month title.
        TextView monthYear = first.get().findViewById(R.id.monthYear);
        while (monthYear.getText().length() == 0 && System.currentTimeMillis() < end) {
            // idle runs the main-thread work already posted, and the sleep gives the background
            // seeding real time to progress.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(200);
        }
        // One more idle runs work posted after the title was written, before the first instance is
        // destroyed.
        shadowOf(Looper.getMainLooper()).idle();
        first.pause().stop().destroy();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which follows from the configured
        // screen qualifiers.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // A relative path resolves against the working directory; making it absolute lets the
        // printed location point to the exact file.
        File png = new File("target/start/main-screen.png").getAbsoluteFile();
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("The main screen is in " + png);
    }
}
