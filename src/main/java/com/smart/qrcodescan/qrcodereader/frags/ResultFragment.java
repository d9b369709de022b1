/*
 * Shows one saved or freshly scanned record passed in its arguments under QR_EXTRA. setValues
 * turns the record's content into a ZXing Result and lets ResultHandlerFactory build the
 * type-specific display text and extra views. It also shows the elapsed time and redraws the
 * content as a QR bitmap kept in qrBitmap. The download menu item checks storage permissions, then
 * writes qrBitmap as a JPEG into an app-named folder on external storage and into the media store.
 * If the clipboard setting is on, the content is copied as soon as the values are set.
 */
package com.smart.qrcodescan.qrcodereader.frags;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.result.DecodedBarcodeResult;
import com.result.ResultHandlerFactory;
import com.smart.qrcodescan.qrcodereader.R;
import com.smart.qrcodescan.qrcodereader.Time;
import com.smart.qrcodescan.qrcodereader.models.QR;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ResultFragment extends BaseFragment {
    /**
     * Argument key used by HisFragment and ScanFragment when they pass the QR record.
     */
    public static final String QR_EXTRA = "qrmodel";
    View mainView;

    TextView tvContant;
    TextView tvDate;
    ImageView ivQr;
    LinearLayout llextra;

    QR qr;
    /**
     * Set by generateQRCode_general. It stays null when there were no arguments or encoding threw,
     * and then saveImage does nothing.
     */
    Bitmap qrBitmap;
    /**
     * Built in setValues; setUpToolbar reads its type for the title and leaves the title untouched
     * while it is null.
     */
    DecodedBarcodeResult finalResult;
    /**
     * Request code sent with the storage permission requests.
     */
    public static final int REQUEST_STORAGE_PERMISSION = 222;

    public ResultFragment() {
        // Gives qr a non-null value until the arguments replace it.
        qr = new QR();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Runs once per fragment instance; setValues sits inside this block, so the extra views
        // are added to llextra only once.
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.resultfragment, container, false);
            tvContant = mainView.findViewById(R.id.fragment_detail_tvContent);
            tvDate = mainView.findViewById(R.id.fragment_detail_tvTime);
            llextra = mainView.findViewById(R.id.activity_detail_ll);
            ivQr = mainView.findViewById(R.id.qrImage);
            ButterKnife.bind(this, mainView);

            if (getArguments() != null) {
                qr = (QR) getArguments().getSerializable(QR_EXTRA);
                setValues();

            } else {
                // Without arguments there is nothing to show, so the whole layout is hidden and
                // setValues is skipped.
                mainView.setVisibility(View.GONE);
            }
        }
        setHasOptionsMenu(true);
        setUpToolbar();
        return mainView;

    }

    private void setUpToolbar() {
        mActivity.setSupportActionBar(toolbar);
        mActivity.getSupportActionBar().show();
        if (finalResult != null) {
            tvTitle.setText(finalResult.getType());
        }
        ActionBar actionBar = mActivity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_menu);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_show_qr_fragment, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_download:
                handlePermissionsForStorage();

                break;
            case android.R.id.home:
                mActivity.openDrawer();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    // Asks for the storage permissions before saving the QR image
    private void handlePermissionsForStorage() {
//        Build version check
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // Runtime checks apply from Android M on. The write permission is requested first and
            // the read permission only once write is granted, so each request asks for a single
            // permission.
            int hasWritePermission = mActivity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int hasReadPermission = mActivity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);

            if (hasWritePermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_STORAGE_PERMISSION);
            } else if (hasReadPermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        REQUEST_STORAGE_PERMISSION);
            } else {

                // The folder is created here and again in saveImage; mkdirs returns false without
                // error when it already exists.
                File imagesFolder = new File(Environment.getExternalStorageDirectory(), getResources().getString(R.string.app_name));
                imagesFolder.mkdirs();
                saveImage();
            }
        } else {

            // Below M the permissions come from the manifest at install time, so saving starts
            // directly.
            saveImage();
        }

    }

    private void saveImage() {
        if(qrBitmap!=null){

            File imagesFolder = new File(Environment.getExternalStorageDirectory(), getResources().getString(R.string.app_name));
            imagesFolder.mkdirs();

            // The file name is the current time in milliseconds with a .jpg suffix, so each save
            // creates a new file.
            File myPath = new File(imagesFolder, System.currentTimeMillis() + ".jpg");

            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(myPath);
                // 100 is the highest JPEG quality setting.
                qrBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();

                // The bitmap is also inserted into the media store as a separate gallery entry
                // titled "Screen".
                MediaStore.Images.Media.insertImage(mActivity.getContentResolver(), qrBitmap, "Screen", "screen");

                Snackbar snackbar = Snackbar.make(mainView, R.string.savedtogallery, Snackbar.LENGTH_LONG);
                View snackbarView = snackbar.getView();
                snackbarView.setBackgroundColor(ContextCompat.getColor(mContext,R.color.app_theme));
                snackbar.show();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(mContext, R.string.cantsaveimage, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(mContext, R.string.cantsaveimage, Toast.LENGTH_SHORT).show();
            } finally {
                // fos is closed again here so a stream opened before an exception is still
                // released; closing an already closed FileOutputStream has no effect.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }


    }

    public void setValues() {
        tvDate.setText(Time.getTimeAgo(qr.getQr_date(), mContext));
        // A Result built from the text alone, with no raw bytes, no result points, no format and
        // timestamp 0, so the handler works from the content only.
        final Result result = new Result(qr.getQr_content(), null, null, null, 0L);
        finalResult = ResultHandlerFactory.makeResultHandler(mActivity, result);
        // The display content is HTML and is rendered through Html.fromHtml.
        tvContant.setText(Html.fromHtml(finalResult.getDisplaycontent()));
        // A WriterException is only logged, leaving the image empty and qrBitmap null.
        try {
            generateQRCode_general(qr.getQr_content(), ivQr);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // Extra views from the handler are appended to llextra in list order.
        for (int i = 0; i < finalResult.getExtras().size(); i++) {
            llextra.addView(finalResult.getExtras().get(i));
        }

        // Reads the "isCopyclipboard" setting from the session.
        if (session.getBooleanUserDetailsByKey("isCopyclipboard")) {
            CopyToClipBoard(qr.getQr_content());
        }
    }

    public void CopyToClipBoard(String content) {
        // Replaces the primary clip with a plain-text clip labelled "QRCode" and confirms with a
        // short toast.
        ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(mActivity.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("QRCode", content);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(mContext, getString(R.string.copiedtoclipboard), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * Encodes data as a square QR BitMatrix whose side is the R.dimen.twohundred pixel size, then
     * copies it into an ARGB bitmap one pixel at a time, black for set modules and white
     * otherwise. For a size of 400 that is 160,000 setPixel calls.
     */
    private void generateQRCode_general(final String data, ImageView ivQrImage) throws WriterException {
        Writer writer = new QRCodeWriter();
        int size = mContext.getResources().getDimensionPixelSize(R.dimen.twohundred);
        BitMatrix bm = writer.encode(data, BarcodeFormat.QR_CODE, size, size);
        Bitmap ImageBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

        for (int i = 0; i < size; i++) {//width
            for (int j = 0; j < size; j++) {//height
                // bm.get takes column then row, the same order as setPixel(x, y).
                ImageBitmap.setPixel(i, j, bm.get(i, j) ? Color.BLACK : Color.WHITE);
            }
        }

        if (ImageBitmap != null) {
            qrBitmap = ImageBitmap;
            ivQrImage.setImageBitmap(ImageBitmap);
        } else {
            Toast.makeText(mContext, R.string.cantdisplyqrimage, Toast.LENGTH_SHORT).show();
        }
    }
}
