package com.result;

import android.app.Activity;

import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;

/**
 * Classifies a decoded text with zxing's ResultParser (URL, email, phone, ...) and wraps the parsed
 * result with the label, display text and actions the screens show.
 */
public final class ResultHandlerFactory {

    private ResultHandlerFactory() {
    }

    public static DecodedBarcodeResult makeResultHandler(Activity activity, Result rawResult) {
        return new DecodedBarcodeResult(activity, ResultParser.parseResult(rawResult));
    }
}
