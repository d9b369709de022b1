/*
 * Each test starts a fresh MainActivity through Screens, acts through the drawer, the toolbar or
 * the views, and checks what follows: the toolbar title, the fragment in the container, intents
 * Robolectric records instead of starting, toasts, dialogs, stored settings and history rows.
 * Actions queue work on the main looper, so each is followed by an idle before its check. Native
 * graphics mode makes Bitmap pixels, compress and decode real, which the QR round trips here need.
 */
package com.smart.qrcodescan.qrcodereader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.SwitchCompat;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.smart.qrcodescan.qrcodereader.frags.GenerateFragment;
import com.smart.qrcodescan.qrcodereader.frags.QrGenerateFragment;
import com.smart.qrcodescan.qrcodereader.frags.ResultFragment;
import com.smart.qrcodescan.qrcodereader.ui.MainActivity;
import com.smart.qrcodescan.qrcodereader.ui.Privacy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The drawer's destinations: navigation, store links, Generate, Settings, Gallery, the privacy page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {

    @Test
    public void drawerEntriesShowTheirScreensAndHomeOpensDrawer() {
        MainActivity activity = Screens.start();
        Screens.drawer(activity, Screens.HISTORY);
        assertEquals("History", Screens.title(activity));
        Screens.drawer(activity, Screens.GENERATE);
        assertEquals("Generate QR Code", Screens.title(activity));
        Screens.drawer(activity, Screens.SETTINGS);
        assertEquals("Settings", Screens.title(activity));

        // android.R.id.home is the toolbar's navigation button; clicking it must open the drawer
        // rather than go back.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Lets a second of looper time pass so the drawer's opening animation can run.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll(); // the draw pass that moves the drawer, which Robolectric does not run
        assertTrue(drawer.isDrawerVisible(GravityCompat.START));
    }

    @Test
    public void shareAndRateStartStoreIntents() {
        MainActivity activity = Screens.start();
        Screens.menu(activity, R.id.action_share);
        // Robolectric records started activities instead of launching them; the first one here is
        // the share chooser.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the ACTION_SEND intent it offers in EXTRA_INTENT; only the end of
        // its text is checked, the store link with the app's package name.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.smart.qrcodescan.qrcodereader"));

        Screens.menu(activity, R.id.action_rate);
        // The share intent was already taken off the queue, so the next started activity is the
        // one from Rate, which opens the store by its market URI.
        assertEquals(Uri.parse("market://details?id=com.smart.qrcodescan.qrcodereader"), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void generateShowsCodeOfTypedTextAndBackReturns() throws Exception {
        MainActivity activity = Screens.start();
        Screens.drawer(activity, Screens.GENERATE);
        // Clicking Generate with the field empty must keep GenerateFragment on screen and show a
        // snackbar instead of moving on.
        activity.findViewById(R.id.tvGenerate).performClick();
        Screens.idle();
        assertTrue(Screens.shown(activity) instanceof GenerateFragment);
        // The snackbar's text view has the design library's id, not one from this app.
        assertEquals("Please enter text", ((TextView) activity.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());

        ((EditText) activity.findViewById(R.id.etTextToGenerate)).setText("make me a code");
        activity.findViewById(R.id.tvGenerate).performClick();
        Screens.idle();
        assertTrue(Screens.shown(activity) instanceof QrGenerateFragment);
        // The generated image is checked by decoding it with zxing, not by its pixels, so a change
        // of size or colour still passes as long as the code reads back as the typed text.
        Bitmap image = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.ivGeneratedQr)).getDrawable()).getBitmap();
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        assertEquals("make me a code", new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)))).getText());

        // Back pops QrGenerateFragment; the text typed before must still be in the field of the
        // GenerateFragment that comes back.
        activity.onBackPressed();
        Screens.idle();
        assertTrue(Screens.shown(activity) instanceof GenerateFragment);
        assertEquals("make me a code", ((EditText) activity.findViewById(R.id.etTextToGenerate)).getText().toString());
        // With nothing left to pop, a second back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void settingsShowDefaultsAndStoreChanges() {
        MainActivity activity = Screens.start();
        Screens.drawer(activity, Screens.SETTINGS);
        // Switches and defaults pair by index: beep, vibrate and autofocus start on, invert and
        // copy start off.
        int[] switches = {R.id.swBeep, R.id.swVibrate, R.id.swAutofocus, R.id.swInvert, R.id.swCopy};
        boolean[] defaults = {true, true, true, false, false};
        for (int i = 0; i < switches.length; i++) {
            assertEquals(defaults[i], ((SwitchCompat) activity.findViewById(switches[i])).isChecked());
        }
        // Each click toggles its switch: copy goes from off to on and beep from on to off.
        activity.findViewById(R.id.swCopy).performClick();
        activity.findViewById(R.id.swBeep).performClick();

        // A new activity builds the screen again from what was stored, so the checks below fail if
        // the clicks only changed the views.
        activity = Screens.start();
        Screens.drawer(activity, Screens.SETTINGS);
        assertTrue(((SwitchCompat) activity.findViewById(R.id.swCopy)).isChecked());
        assertFalse(((SwitchCompat) activity.findViewById(R.id.swBeep)).isChecked());
    }

    @Test
    public void galleryImageWithCodeOpensResultAndOneWithoutStoresNothing() throws Exception {
        MainActivity activity = Screens.start();
        // createBitmap gives fully transparent pixels, so the blank file holds no code; the other
        // file holds a real QR code drawn by Screens.qrCode.
        File blank = File.createTempFile("blank", ".png");
        File code = File.createTempFile("code", ".png");
        try (FileOutputStream out = new FileOutputStream(blank)) {
            Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (FileOutputStream out = new FileOutputStream(code)) {
            Screens.qrCode("from the gallery", false).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        Screens.drawer(activity, Screens.GALLERY);
        // The Gallery entry asks for an image with ACTION_GET_CONTENT; Robolectric records the
        // request, and receiveResult then answers it as the picker would, with the file's URI.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(blank)));
        Screens.idle();
        assertEquals("No QR code found in this image", ShadowToast.getTextOfLatestToast());
        // A failed decode shows a toast and must add no row to the history database.
        assertTrue(new DatabaseHelper(activity).getData().isEmpty());

        Screens.drawer(activity, Screens.GALLERY);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(code)));
        Screens.idle();
        assertTrue(Screens.shown(activity) instanceof ResultFragment);
        // The failed pick left the history empty, so the first row is the one the successful
        // decode stored.
        assertEquals("from the gallery", new DatabaseHelper(activity).getData().get(0).getQr_content());
    }

    @Test
    public void privacyLoadsPolicyAndShowsErrorDialog() {
        MainActivity activity = Screens.start();
        Screens.drawer(activity, Screens.POLICY);
        // Robolectric records the start instead of running Privacy, so the test builds that
        // activity itself from the recorded intent.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Privacy.class.getName(), started.getComponent().getClassName());

        Privacy privacy = Robolectric.buildActivity(Privacy.class, started).setup().get();
        WebView web = privacy.findViewById(R.id.wbPrivacy);
        assertEquals("https://policy.example/p/privacy-policy.html", shadowOf(web).getLastLoadedUrl());
        // The first dialog shown is the progress dialog Privacy opens while the page loads.
        Dialog progress = ShadowDialog.getShownDialogs().get(0);
        assertTrue(progress.isShowing());
        // Robolectric's WebView loads nothing and calls no client callbacks, so the test calls the
        // activity's WebViewClient itself: a finished page must close the progress dialog.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertFalse(progress.isShowing());

        // A reported load error must open a new dialog asking the user to check the connection.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", shadowOf(web).getLastLoadedUrl());
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertEquals("Please Check Internet Connection",
                ((TextView) error.findViewById(android.R.id.message)).getText().toString());
    }
}
