// Stub: part of the stand-in for the camera scanner library that ScanFragment drives (see README).
package com.journeyapps.barcodescanner.camera;

import android.content.Intent;

/** Told once for each decoded code, with the result extras (SCAN_RESULT, ...) in the intent. */
public interface CustomScanListener {
    void OnGetScanned(Intent resultIntent);
}
