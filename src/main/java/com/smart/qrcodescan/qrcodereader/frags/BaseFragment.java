/*
 * Base for the app's fragments. On attach it stores the host, which it casts to MainActivity,
 * along with its context and a SessionManager. ButterKnife can bind an optional toolbar and title
 * view here. setUpToolbar needs onAttach to have run and both views to be present in the layout.
 */
package com.smart.qrcodescan.qrcodereader.frags;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.smart.qrcodescan.qrcodereader.R;
import com.smart.qrcodescan.qrcodereader.SessionManager;
import com.smart.qrcodescan.qrcodereader.ui.MainActivity;

public class BaseFragment extends Fragment {

    public Context mContext;
    public MainActivity mActivity;

    public View mainView;
    public SessionManager session;
    @Nullable
    @Bind(R.id.toolbar)
    protected Toolbar toolbar;

    @Nullable
    @Bind(R.id.toolbar_tv_title)
    protected TextView tvTitle;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any Activity host is cast to MainActivity, so attaching to another activity class throws
        // ClassCastException.
        if (context instanceof Activity){
            this.mActivity = (MainActivity) context;
        }
        this.mContext = context;
        session = new SessionManager(mContext);
    }

    /**
     * Installs this screen's toolbar as the action bar: the title goes in tvTitle and the home
     * button shows the menu icon.
     */
    protected void setUpToolbar(int title) {
        // The fragment's own toolbar becomes the activity's action bar, so each fragment that
        // calls this replaces the previous one.
        mActivity.setSupportActionBar(toolbar);
        tvTitle.setText(title);
        ActionBar ab = mActivity.getSupportActionBar();
        ab.setDisplayShowTitleEnabled(false);
        ab.setHomeAsUpIndicator(R.drawable.ic_menu);
        ab.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Returns false for every fragment that does not override it.
     */
    public boolean onBackPressed() {
        return false;
    }

}
