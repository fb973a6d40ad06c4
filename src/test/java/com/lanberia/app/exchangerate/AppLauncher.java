package com.lanberia.app.exchangerate;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanberia.app.exchangerate.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as it runs here (README: start command): the rates service stand-in on a free
 * localhost port, App and MainActivity under Robolectric. Prints the converter screen once it shows
 * its rate and flags and writes a PNG of the window to target/converter-screen.png. Not part of
 * the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void start() throws Exception {
        System.out.println("Rates service stand-in at " + TestSupport.server().getUrl());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor(() -> text(activity, R.id.converter_show_currency).length() > 0
                && ((ImageView) activity.findViewById(R.id.converter_image_source)).getDrawable() instanceof TransitionDrawable
                && ((ImageView) activity.findViewById(R.id.converter_image_target)).getDrawable() instanceof TransitionDrawable);

        System.out.println("Converter: " + text(activity, R.id.converter_type_source) + " -> " + text(activity, R.id.converter_type_target));
        System.out.println("Amount:    " + text(activity, R.id.converter_currency_source));
        System.out.println("Converted: " + text(activity, R.id.converter_currency_target));
        System.out.println("Rate:      " + text(activity, R.id.converter_show_currency));
        System.out.println("Date:      " + text(activity, R.id.converter_show_time));

        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The first draw starts the flags' cross-fade; the picture is taken after it has ended.
        window.draw(canvas);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        window.draw(canvas);
        File png = new File("target", "converter-screen.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
