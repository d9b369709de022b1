/*
 * Checks that the activity the manifest marks for the launcher opens on Scan and that its drawer
 * holds six titles, in the order the Screens constants assume. The window picture is written last,
 * so a failed check stops the test before any file is written.
 */
package com.smart.qrcodescan.qrcodereader;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start, as the launcher does it: the launcher activity is looked up in the manifest through the
 * PackageManager and started; a picture of its window goes to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void launcherOpensScanScreenWithSixDrawerEntries() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Returns null when no activity is marked as launcher, and the next line then throws
        // NullPointerException.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        Screens.idle();

        assertEquals("Scan", Screens.title(activity));
        Menu drawer = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        String[] titles = {"Scan", "Scan from Gallery", "Generate QR Code", "History", "Settings", "Privacy Policy"};
        // The size is checked first, so an extra or missing entry fails here rather than as a
        // mismatched title.
        assertEquals(titles.length, drawer.size());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], drawer.getItem(i).getTitle().toString());
        }

        View window = activity.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so this needs the decor view laid out by
        // setup and the idle above.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // The path is relative to the working directory; FileOutputStream throws if no target
        // folder exists there.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
