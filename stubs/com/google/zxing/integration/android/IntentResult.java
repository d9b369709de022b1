// Stub: part of the stand-in for the camera scanner library that ScanFragment drives (see README).
package com.google.zxing.integration.android;

/** The result of one scan as read from the scanner's result extras, with the time it was taken. */
public final class IntentResult {
    private final String contents;
    private final String formatName;
    private final byte[] rawBytes;
    private final Integer orientation;
    private final String errorCorrectionLevel;
    private final String barcodeImagePath;
    private long timestamp;

    public IntentResult(String contents, String formatName, byte[] rawBytes, Integer orientation,
                        String errorCorrectionLevel, String barcodeImagePath) {
        this.contents = contents;
        this.formatName = formatName;
        this.rawBytes = rawBytes;
        this.orientation = orientation;
        this.errorCorrectionLevel = errorCorrectionLevel;
        this.barcodeImagePath = barcodeImagePath;
    }

    public String getContents() {
        return contents;
    }

    public String getFormatName() {
        return formatName;
    }

    public String getBarcodeImagePath() {
        return barcodeImagePath;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        int byteCount = rawBytes == null ? 0 : rawBytes.length;
        return "Format: " + formatName + "\nContents: " + contents + "\nRaw bytes: (" + byteCount
                + " bytes)\nOrientation: " + orientation + "\nEC level: " + errorCorrectionLevel
                + "\nBarcode image: " + barcodeImagePath + "\nTimestamp: " + timestamp + "\n";
    }
}
