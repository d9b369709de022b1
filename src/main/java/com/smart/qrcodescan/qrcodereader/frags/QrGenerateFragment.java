/*
 * Encodes the passed text as a square QR image and copies it pixel by pixel into a bitmap shown
 * under the text. The toolbar's home item opens the drawer. The view is inflated and the code
 * encoded only on the first call; later calls reuse mainView.
 */
package com.smart.qrcodescan.qrcodereader.frags;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.smart.qrcodescan.qrcodereader.R;

/**
 * Shows the QR code of the text that GenerateFragment passes under the key "text".
 */
public class QrGenerateFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.qrgeneratefragment, container, false);
            ButterKnife.bind(this, mainView);
            // Requires arguments holding the text. The label is set before encoding, so the text
            // still shows if encoding fails.
            String text = getArguments().getString("text");
            ((TextView) mainView.findViewById(R.id.tvGeneratedText)).setText(text);
            try {
                int size = mContext.getResources().getDimensionPixelSize(R.dimen.twohundred);
                BitMatrix bm = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
                int[] pixels = new int[size * size];
                for (int i = 0; i < pixels.length; i++) {
                    // Pixels are row-major: x is i % size and y is i / size. With size 4, index 6
                    // reads module (2, 1).
                    pixels[i] = bm.get(i % size, i / size) ? Color.BLACK : Color.WHITE;
                }
                Bitmap bitmap = Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
                ((ImageView) mainView.findViewById(R.id.ivGeneratedQr)).setImageBitmap(bitmap);
            } catch (WriterException e) {
                // On a WriterException the image stays empty and a short toast is the only sign.
                Toast.makeText(mContext, R.string.cantdisplyqrimage, Toast.LENGTH_SHORT).show();
            }
        }
        // These run on every call, outside the guard, so a reused view still gets its menu and
        // title back.
        setHasOptionsMenu(true);
        setUpToolbar(R.string.qr_code);
        return mainView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            mActivity.openDrawer();
        }
        return super.onOptionsItemSelected(item);
    }
}
