/*
 * Shows a web page in a WebView with JavaScript enabled, with a modal progress dialog on top until
 * the page finishes loading. Links stay inside the WebView, and any load error shows an alert
 * asking the user to check the connection. Both dialogs are created before the client is attached,
 * because its callbacks use them.
 */
package com.smart.qrcodescan.qrcodereader.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.smart.qrcodescan.qrcodereader.R;

public class Privacy extends AppCompatActivity {

    ProgressDialog pdPrivacy;
    AlertDialog adPrivacy;
    WebView wbPrivacy;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy);

        wbPrivacy=findViewById(R.id.wbPrivacy);
        wbPrivacy.getSettings().setJavaScriptEnabled(true);
        wbPrivacy.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        adPrivacy=new AlertDialog.Builder(Privacy.this).create();
        // show() both builds and displays the dialog, so it is on screen before loadUrl starts.
        pdPrivacy=ProgressDialog.show(Privacy.this,"QR Code Reader","Loading...");

        wbPrivacy.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL in this same view and returning true keeps followed links inside
                // the WebView.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Later pages also finish here, so the check skips dismissing a dialog that is
                // already gone.
                if (pdPrivacy.isShowing()){
                    pdPrivacy.dismiss();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The one alert built in onCreate is reused, so each error shows the same title
                // and message.
                adPrivacy.setTitle("Error");
                adPrivacy.setMessage("Please Check Internet Connection");
                adPrivacy.show();
            }
        });
        wbPrivacy.loadUrl("https://policy.example/p/privacy-policy.html");

    }
}
