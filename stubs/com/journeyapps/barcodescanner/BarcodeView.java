// Stub: part of the stand-in for the camera scanner library that ScanFragment drives (see README).
// The camera is a device and is not rebuilt: this view is the stand-in camera, fed frames as Bitmaps.
package com.journeyapps.barcodescanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.journeyapps.barcodescanner.camera.CameraSettings;

public class BarcodeView extends View {
    private final CameraSettings cameraSettings = new CameraSettings();
    private boolean torchOn;
    /** The capture manager the camera previews for; null while the camera is stopped. */
    CaptureManager preview;

    public BarcodeView(Context context) {
        super(context);
    }

    public CameraSettings getCameraSettings() {
        return cameraSettings;
    }

    /** Hands the camera one frame; it reaches the decoder only while the camera is started. */
    public void onFrame(Bitmap frame) {
        if (preview != null) {
            preview.decodeFrame(frame);
        }
    }

    public void setTorch(boolean on) {
        torchOn = on;
    }

    public boolean isTorchOn() {
        return torchOn;
    }
}
