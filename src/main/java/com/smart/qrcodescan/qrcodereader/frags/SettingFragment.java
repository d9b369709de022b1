/*
 * Binds five switches to stored boolean settings by index. Each switch starts at the saved value,
 * or at its default when none is saved, and writes the new value back on every toggle. The view is
 * built once and reused on later calls.
 */
package com.smart.qrcodescan.qrcodereader.frags;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import butterknife.ButterKnife;

import com.smart.qrcodescan.qrcodereader.R;
import com.smart.qrcodescan.qrcodereader.SessionManager;

/**
 * One switch a scan setting, showing the stored value with the default its reader uses.
 */
public class SettingFragment extends BaseFragment {
    /**
     * SWITCHES, KEYS and DEFAULTS are parallel arrays and must keep the same length and order. For
     * example, index 3 pairs the invert switch with the invert key and default false.
     */
    private static final int[] SWITCHES = {R.id.swBeep, R.id.swVibrate, R.id.swAutofocus, R.id.swInvert, R.id.swCopy};
    private static final String[] KEYS = {SessionManager.KEY_BEEP, SessionManager.KEY_VIBRATE,
            SessionManager.KEY_AUTOFOCUS, SessionManager.KEY_INVERTSCAN, SessionManager.KEY_COPYTOCLIPBOARD};
    private static final boolean[] DEFAULTS = {true, true, true, false, false};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.settingfragment, container, false);
            ButterKnife.bind(this, mainView);
            for (int i = 0; i < SWITCHES.length; i++) {
                final String key = KEYS[i];
                SwitchCompat toggle = mainView.findViewById(SWITCHES[i]);
                // The value is set before the listener is attached, so loading the saved state
                // does not trigger a write.
                toggle.setChecked(session.getBooleanUserDetailsByKey(key, DEFAULTS[i]));
                toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // key is a final copy made on each pass, so each listener writes its own
                        // setting and not the loop's last one.
                        session.UpdateBooleanDetailsByKey(key, isChecked);
                    }
                });
            }
        }
        setHasOptionsMenu(true);
        setUpToolbar(R.string.nav_setting);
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
