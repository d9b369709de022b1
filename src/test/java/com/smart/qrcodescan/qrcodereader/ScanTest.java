/*
 * Drives the scan screen that MainActivity opens first, feeding bitmaps straight to the camera
 * view's onFrame. A frame that decodes must be saved and must replace the scan screen with Result.
 * A frame with no code, or any frame while camera permission is denied, leaves both the screen and
 * the database untouched. The invert setting and the flash item are checked through the same view
 * and the stored session values.
 */
package com.smart.qrcodescan.qrcodereader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.CompoundBarcodeView;
import com.smart.qrcodescan.qrcodereader.frags.ResultFragment;
import com.smart.qrcodescan.qrcodereader.frags.ScanFragment;
import com.smart.qrcodescan.qrcodereader.models.QR;
import com.smart.qrcodescan.qrcodereader.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The camera scan and the Scan screen's menu, through ScanFragment as MainActivity starts it. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    private static BarcodeView camera(MainActivity activity) {
        // The compound view wraps the BarcodeView that receives frames and controls the torch.
        return ((CompoundBarcodeView) activity.findViewById(R.id.zxing_barcode_scanner)).getBarcodeView();
    }

    private static MainActivity startWithCamera() {
        // Permission is granted before start so the scan screen can run the scanner at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        return Screens.start();
    }

    @Test
    public void decodedFrameIsStoredAndOpensResult() throws Exception {
        MainActivity activity = startWithCamera();
        long before = System.currentTimeMillis();
        camera(activity).onFrame(Screens.qrCode("hello scanner", false));
        Screens.idle();

        assertTrue(Screens.shown(activity) instanceof ResultFragment);
        assertEquals("hello scanner", ((TextView) activity.findViewById(R.id.fragment_detail_tvContent)).getText().toString());
        List<QR> stored = new DatabaseHelper(activity).getData();
        assertEquals(1, stored.size());
        assertEquals("hello scanner", stored.get(0).getQr_content());
        assertEquals("QR_CODE", stored.get(0).getQr_format());
        // The stored time must be no earlier than the moment just before the frame arrived.
        assertTrue(stored.get(0).getQr_date() >= before);
    }

    @Test
    public void frameWithoutCodeChangesNothing() throws Exception {
        MainActivity activity = startWithCamera();
        camera(activity).onFrame(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        Screens.idle();
        assertTrue(Screens.shown(activity) instanceof ScanFragment);
        assertTrue(new DatabaseHelper(activity).getData().isEmpty());
    }

    @Test
    public void deniedCameraIsRequestedAndStartsNoScanner() throws Exception {
        MainActivity activity = Screens.start();
        // Without the grant the screen requests the camera, and frames fed in afterwards are not
        // decoded.
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        camera(activity).onFrame(Screens.qrCode("never read", false));
        Screens.idle();
        assertTrue(Screens.shown(activity) instanceof ScanFragment);
        assertTrue(new DatabaseHelper(activity).getData().isEmpty());
    }

    @Test
    public void invertSettingDecidesWhetherLightOnDarkDecodes() throws Exception {
        MainActivity activity = startWithCamera();
        // With invert at its default of off, the inverted code is not read and the scan screen
        // stays.
        camera(activity).onFrame(Screens.qrCode("light on dark", true));
        Screens.idle();
        assertTrue(Screens.shown(activity) instanceof ScanFragment);

        Screens.drawer(activity, Screens.SETTINGS);
        // Turning invert on in Settings and returning to Scan lets the same frame decode.
        activity.findViewById(R.id.swInvert).performClick();
        Screens.drawer(activity, Screens.SCAN);
        camera(activity).onFrame(Screens.qrCode("light on dark", true));
        Screens.idle();
        assertEquals("light on dark", new DatabaseHelper(activity).getData().get(0).getQr_content());
    }

    @Test
    public void flashItemTogglesTorchIconAndStoredState() throws Exception {
        MainActivity activity = startWithCamera();
        SessionManager session = new SessionManager(activity);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);

        Screens.menu(activity, R.id.action_flash);
        // The first tap turns the torch on, saves the state and swaps the icon to flash-off. The
        // second tap turns the torch and the saved state back off.
        assertTrue(camera(activity).isTorchOn());
        assertTrue(session.getBooleanUserDetailsByKey(SessionManager.KEY_FLASHSTATE));
        assertEquals(R.drawable.ic_flash_off, shadowOf(toolbar.getMenu().findItem(R.id.action_flash).getIcon()).getCreatedFromResId());

        Screens.menu(activity, R.id.action_flash);
        assertFalse(camera(activity).isTorchOn());
        assertFalse(session.getBooleanUserDetailsByKey(SessionManager.KEY_FLASHSTATE));
    }
}
