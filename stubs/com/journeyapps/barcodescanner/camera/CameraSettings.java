// Stub: part of the stand-in for the camera scanner library that ScanFragment drives (see README).
package com.journeyapps.barcodescanner.camera;

/** The camera options the app sets; the stand-in camera only keeps them. */
public class CameraSettings {
    private boolean autoFocusEnabled = true;

    public boolean isAutoFocusEnabled() {
        return autoFocusEnabled;
    }

    public void setAutoFocusEnabled(boolean autoFocusEnabled) {
        this.autoFocusEnabled = autoFocusEnabled;
    }
}
