/*
 * Runs a live barcode scanner inside the fragment. Once camera permission is available,
 * initScanner builds a CaptureManager on the layout's scanner view, applies the autofocus, beep,
 * vibrate and invert settings stored in the session, and starts decoding. Each scan arrives as an
 * Intent in the listener. The listener turns it into an IntentResult, stores it through
 * DatabaseHelper and passes it as a QR to a pushed ResultFragment. Lifecycle callbacks are
 * forwarded to the CaptureManager once it exists, and the flash menu item keeps the torch and the
 * "flashstate" session flag in step.
 */
package com.smart.qrcodescan.qrcodereader.frags;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.google.zxing.integration.android.IntentResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.CompoundBarcodeView;
import com.journeyapps.barcodescanner.camera.CustomScanListener;
import com.smart.qrcodescan.qrcodereader.DatabaseHelper;
import com.smart.qrcodescan.qrcodereader.R;
import com.smart.qrcodescan.qrcodereader.models.QR;

public class ScanFragment extends BaseFragment implements View.OnClickListener {

    CompoundBarcodeView barcodeScannerView;
    /**
     * Null until the scanner is initialized, which needs camera permission; the lifecycle methods
     * skip it while it is null.
     */
    CaptureManager capture;

    DatabaseHelper databaseHelper;
    /**
     * Request code matched in onRequestPermissionsResult.
     */
    public static final int REQUEST_CAMERA_PERMISSION = 229;

    public ScanFragment() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view, binding, database helper and scanner view lookup are set up only on the first
        // call for this fragment instance.
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.scanfragment, container, false);
            ButterKnife.bind(this, mainView);
            databaseHelper = new DatabaseHelper(mActivity);
            barcodeScannerView = mainView.findViewById(R.id.zxing_barcode_scanner);
            // A new scanner view starts with the torch off.
            session.UpdateBooleanDetailsByKey("flashstate", false);
        }
        // Runs on every view creation. When permission is already granted, initScanner replaces
        // the CaptureManager each time.
        camerapermission();
        setHasOptionsMenu(true);
        setUpToolbar(R.string.nav_scan);

        return mainView;
    }

    private void initScanner() {
        // Camera-level autofocus is switched off here; autofocus is then set on the CaptureManager
        // from the session setting.
        barcodeScannerView.getBarcodeView().getCameraSettings().setAutoFocusEnabled(false);
        barcodeScannerView.getBarcodeView().setDrawingCacheEnabled(true);
        barcodeScannerView.setStatusText("");
        // Destroys an earlier CaptureManager before replacing it, since initScanner can run on
        // each view creation and again after a permission grant.
        if (capture != null) {
            capture.onDestroy();
        }
        capture = new CaptureManager(mActivity, barcodeScannerView);
        // Takes scan options from the hosting activity's intent.
        capture.initializeFromIntent(mActivity.getIntent());

        capture.decode();

        // Defaults when a setting was never stored: autofocus, beep and vibrate on, invert off.
        if (session.getBooleanUserDetailsByKey("isautofocus", true)) {
            capture.setAutoFocus(true);
        } else {
            capture.setAutoFocus(false);
        }
        if (session.getBooleanUserDetailsByKey("isbeep", true)) {
            capture.setIsBeep(true);
        } else {
            capture.setIsBeep(false);
        }

        if (session.getBooleanUserDetailsByKey("isvibrate", true)) {
            capture.setIsVibrateOnScanned(true);
        } else {
            capture.setIsVibrateOnScanned(false);
        }

        if (session.getBooleanUserDetailsByKey("isinvert", false)) {
            capture.setInvert(true);
        } else {
            capture.setInvert(false);
        }


        capture.setOnScannedListner(new CustomScanListener() {
            @Override
            public void OnGetScanned(Intent resultIntent) {
                IntentResult result = GetIntentResultFromIntent(resultIntent);
                // The timestamp is overwritten with the current time, so the stored date is the
                // moment the scan reached this listener.
                result.setTimestamp(System.currentTimeMillis());
                // Logged at error level under the tag "Result".
                Log.e("Result", "" + result.toString());
                // The record is written to the database before the result screen opens.
                databaseHelper.insertQRScanResult(result.getContents(), result.getFormatName(), result.getTimestamp(), result.getBarcodeImagePath());

                // Open the result screen for the scanned code
                QR qr = new QR();
                // The QR carries the same four values just passed to insertQRScanResult.
                qr.setQr_content(result.getContents());
                qr.setQr_format(result.getFormatName());
                qr.setQr_date(result.getTimestamp());
                qr.setQr_image(result.getBarcodeImagePath());
                Bundle b_detail = new Bundle();
                b_detail.putSerializable(ResultFragment.QR_EXTRA, qr);
                ResultFragment resultFragment = new ResultFragment();
                resultFragment.setArguments(b_detail);
                mActivity.pushFragments(mActivity.mCurrent, resultFragment, 1, true);

            }
        });
    }


    private Bitmap getScreen(View v) {

        v.setDrawingCacheEnabled(true);
        return v.getDrawingCache();


    }

    @Override
    public void onResume() {
        super.onResume();
        // capture is null until permission is granted, so resume, pause, destroy and state saving
        // do nothing before then.
        if (capture != null) {
            capture.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (capture != null) {
            capture.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (capture != null) {
            capture.onDestroy();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (capture != null) {
            capture.onSaveInstanceState(outState);
        }
    }

    /**
     * On Android M and later the camera permission is checked at runtime; without it a request is
     * made and initScanner waits for onRequestPermissionsResult. Below M the permission is granted
     * at install time.
     */
    private void camerapermission() {
//        Build version check
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasCameraPermission = mActivity.checkSelfPermission(Manifest.permission.CAMERA);
            if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA},
                        REQUEST_CAMERA_PERMISSION);
            } else {
                initScanner();
            }
        } else {
            initScanner();

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA_PERMISSION: {
                // Only one permission was requested, so grantResults[0] is the camera result; an
                // empty array or a denial leaves the scanner uninitialized.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initScanner();
                }
                break;

            }
            // Other request codes go to the superclass.
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flash_state_on = false;

        switch (item.getItemId()) {
            case R.id.action_flash:
                // The flag defaults to false and is reset to false when the view is first created.
                // Example: flag false, so the icon becomes ic_flash_off, true is stored and the
                // torch turns on; the next tap reverses each step.
                flash_state_on = session.getBooleanUserDetailsByKey("flashstate", false);
                if (!flash_state_on) {
                    item.setIcon(R.drawable.ic_flash_off);
                    session.UpdateBooleanDetailsByKey("flashstate", true);
                    barcodeScannerView.setTorchOn();
                } else {
                    item.setIcon(R.drawable.ic_flash);
                    session.UpdateBooleanDetailsByKey("flashstate", false);
                    barcodeScannerView.setTorchOff();
                }
                break;
            case R.id.action_share:
                // Sharing and rating are handled by the activity.
                mActivity.share();
                break;
            case R.id.action_rate:
                mActivity.rate();
                break;
            case android.R.id.home:
                mActivity.openDrawer();
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Rebuilds an IntentResult from the scan result extras of the intent; any missing string or
     * byte extra comes back as null.
     */
    public IntentResult GetIntentResultFromIntent(Intent intent) {
        String contents = intent.getStringExtra("SCAN_RESULT");
        String formatName = intent.getStringExtra("SCAN_RESULT_FORMAT");
        byte[] rawBytes = intent.getByteArrayExtra("SCAN_RESULT_BYTES");
        // Integer.MIN_VALUE marks a missing orientation extra. Example: without
        // SCAN_RESULT_ORIENTATION, getIntExtra returns MIN_VALUE and orientation becomes null; a
        // stored 90 stays 90.
        int intentOrientation = intent.getIntExtra("SCAN_RESULT_ORIENTATION", Integer.MIN_VALUE);
        Integer orientation = (intentOrientation == Integer.MIN_VALUE) ? null : intentOrientation;
        String errorCorrectionLevel = intent.getStringExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL");
        String barcodeImagePath = intent.getStringExtra("SCAN_RESULT_IMAGE_PATH");
        return new IntentResult(contents, formatName, rawBytes, orientation, errorCorrectionLevel, barcodeImagePath);
    }
}
