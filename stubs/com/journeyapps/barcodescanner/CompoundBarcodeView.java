// Stub: part of the stand-in for the camera scanner library that ScanFragment drives (see README).
package com.journeyapps.barcodescanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** The scanner area of a layout: the camera view with a status line over it. */
public class CompoundBarcodeView extends FrameLayout {
    private final BarcodeView barcodeView;
    private final TextView statusView;

    public CompoundBarcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        barcodeView = new BarcodeView(context);
        barcodeView.setBackgroundColor(0xFF212121);
        addView(barcodeView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        statusView = new TextView(context);
        statusView.setTextColor(0xFFFFFFFF);
        addView(statusView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public BarcodeView getBarcodeView() {
        return barcodeView;
    }

    public void setStatusText(String text) {
        statusView.setText(text);
    }

    public void setTorchOn() {
        barcodeView.setTorch(true);
    }

    public void setTorchOff() {
        barcodeView.setTorch(false);
    }
}
