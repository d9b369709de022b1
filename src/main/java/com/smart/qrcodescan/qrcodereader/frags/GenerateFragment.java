/*
 * Screen where the user types text to turn into a QR code. The layout is inflated and bound once
 * and then reused. A tap on the generate button passes the text, under the Bundle key "text", to a
 * new QrGenerateFragment through the activity's pushFragments. Empty input instead shows a themed
 * Snackbar. The toolbar is re-installed on every onCreateView, and its home button opens the
 * drawer.
 */
package com.smart.qrcodescan.qrcodereader.frags;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.smart.qrcodescan.qrcodereader.R;

public class GenerateFragment extends BaseFragment {
    @Bind(R.id.tvGenerate)
    AppCompatTextView tvGenerate;

    @Bind(R.id.etTextToGenerate)
    AppCompatEditText etTextToGenerate;

    /**
     * This field hides BaseFragment.mainView; only this one is set here.
     */
    View mainView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reusing the stored view keeps the typed text and avoids adding a second click listener
        // when the view is created again.
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.genfragment, container, false);
            ButterKnife.bind(this, mainView);

            tvGenerate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a zero-length string is rejected; text made only of spaces passes
                    // through to generation.
                    if (etTextToGenerate.getText().toString().length() > 0) {

                        Bundle b_detail = new Bundle();
                        b_detail.putString("text", etTextToGenerate.getText().toString());
                        QrGenerateFragment qrImageFragment = new QrGenerateFragment();
                        qrImageFragment.setArguments(b_detail);
                        mActivity.pushFragments(mActivity.mCurrent, qrImageFragment, 1, true);
                    } else {
                        Snackbar snackbar = Snackbar.make(mainView, R.string.please_enter_text, Snackbar.LENGTH_LONG);
                        View snackbarView = snackbar.getView();
                        snackbarView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.app_theme));
                        snackbar.show();
                    }
                }
            });
        }

        // Runs outside the null check because the activity's action bar must be pointed at this
        // toolbar again each time the view returns.
        setHasOptionsMenu(true);
        setUpToolbar();

        return mainView;
    }

    private void setUpToolbar() {
        mActivity.setSupportActionBar(toolbar);
        mActivity.getSupportActionBar().show();
        tvTitle.setText(R.string.nav_generate);

        ActionBar ab = mActivity.getSupportActionBar();
        // The null check guards the settings calls below, but the show() call above runs before
        // it.
        if (ab != null) {
            ab.setDisplayShowTitleEnabled(false);
            ab.setHomeAsUpIndicator(R.drawable.ic_menu);
            ab.setDisplayHomeAsUpEnabled(true);

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // After the drawer opens, the event still passes to super, and its return value is
            // returned.
            case android.R.id.home:
                mActivity.openDrawer();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
