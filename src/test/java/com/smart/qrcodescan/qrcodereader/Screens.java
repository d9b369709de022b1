/*
 * Drives the app the way a user would, inside Robolectric: start builds MainActivity through its
 * whole lifecycle, drawer and menu fire a menu item by id, and title and shown read back the
 * toolbar text and the fragment in the container. Each action ends with idle, so queued
 * main-thread work is done before the next read. qrCode draws test images for the decoder.
 */
package com.smart.qrcodescan.qrcodereader;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.smart.qrcodescan.qrcodereader.ui.MainActivity;

import org.robolectric.Robolectric;

/** What the tests do as a user: start the app, pick a drawer entry, tap a toolbar item, read the screen. */
final class Screens {
    /**
     * These are passed straight to performIdentifierAction, so each value must equal the id of the
     * matching drawer item, in drawer order from Scan to the privacy page.
     */
    static final int SCAN = 0, GALLERY = 1, GENERATE = 2, HISTORY = 3, SETTINGS = 4, POLICY = 5;

    /**
     * Runs the tasks queued on the main looper, such as fragment transactions committed by a
     * click.
     */
    static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    static void drawer(MainActivity activity, int entry) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(entry, 0);
        idle();
    }

    static void menu(Activity activity, int item) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(item, 0);
        idle();
    }

    static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.toolbar_tv_title)).getText().toString();
    }

    static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** A QR code of the text, dark on light, or light on dark when inverted, with a quiet zone. */
    static Bitmap qrCode(String text, boolean inverted) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                // A set module becomes black unless inverted is true; then the comparison flips,
                // so that module turns white and the background black.
                bitmap.setPixel(x, y, matrix.get(x, y) != inverted ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        return bitmap;
    }
}
