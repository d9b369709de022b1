// Stub: part of the stand-in for the camera scanner library that ScanFragment drives (see README).
// Decoding is real: the frames handed to the stand-in camera are decoded with zxing core.
package com.journeyapps.barcodescanner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Vibrator;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.common.HybridBinarizer;
import com.journeyapps.barcodescanner.camera.CustomScanListener;

import java.util.Map;

public class CaptureManager {
    private final Activity activity;
    private final CompoundBarcodeView barcodeView;
    private CustomScanListener listener;
    private boolean decoding;
    private boolean beep;
    private boolean vibrate;
    private boolean invert;

    public CaptureManager(Activity activity, CompoundBarcodeView barcodeView) {
        this.activity = activity;
        this.barcodeView = barcodeView;
    }

    /** The stand-in camera takes no options from the intent. */
    public void initializeFromIntent(Intent intent) {
    }

    /** Arms one decode: the next frame holding a code ends it. */
    public void decode() {
        decoding = true;
    }

    public void setOnScannedListner(CustomScanListener listener) {
        this.listener = listener;
    }

    public void setAutoFocus(boolean autoFocus) {
        barcodeView.getBarcodeView().getCameraSettings().setAutoFocusEnabled(autoFocus);
    }

    public void setIsBeep(boolean beep) {
        this.beep = beep;
    }

    public void setIsVibrateOnScanned(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public void setInvert(boolean invert) {
        this.invert = invert;
    }

    public void onResume() {
        barcodeView.getBarcodeView().preview = this;
    }

    public void onPause() {
        if (barcodeView.getBarcodeView().preview == this) {
            barcodeView.getBarcodeView().preview = null;
        }
    }

    public void onDestroy() {
        onPause();
    }

    /**
     * Saves nothing here, whereas the library's CaptureManager puts its orientation lock into the
     * bundle.
     */
    public void onSaveInstanceState(Bundle outState) {
    }

    void decodeFrame(Bitmap frame) {
        if (!decoding) {
            return;
        }
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        LuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        Result result;
        try {
            result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(invert ? source.invert() : source)));
        } catch (NotFoundException e) {
            return;
        }
        decoding = false;
        if (beep) {
            new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME).startTone(ToneGenerator.TONE_PROP_BEEP);
        }
        if (vibrate) {
            ((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200L);
        }
        Intent intent = new Intent()
                .putExtra("SCAN_RESULT", result.getText())
                .putExtra("SCAN_RESULT_FORMAT", result.getBarcodeFormat().toString());
        if (result.getRawBytes() != null) {
            intent.putExtra("SCAN_RESULT_BYTES", result.getRawBytes());
        }
        Map<ResultMetadataType, Object> metadata = result.getResultMetadata();
        if (metadata != null && metadata.containsKey(ResultMetadataType.ORIENTATION)) {
            intent.putExtra("SCAN_RESULT_ORIENTATION", (Integer) metadata.get(ResultMetadataType.ORIENTATION));
        }
        if (metadata != null && metadata.containsKey(ResultMetadataType.ERROR_CORRECTION_LEVEL)) {
            intent.putExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL", (String) metadata.get(ResultMetadataType.ERROR_CORRECTION_LEVEL));
        }
        if (listener != null) {
            listener.OnGetScanned(intent);
        }
    }
}
