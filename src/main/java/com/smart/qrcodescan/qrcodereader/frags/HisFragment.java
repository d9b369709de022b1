/*
 * Lists saved scan records from DatabaseHelper in a ListView and lets the user open one or select
 * several for deletion. A long press toggles an item's selected flag and enters selection mode.
 * While that mode is on, plain taps also toggle, and the mode ends when the selected count drops
 * to zero. Outside selection mode a tap packs the QR into a Bundle and pushes a ResultFragment.
 * The delete menu item either deletes the selected records and reloads the list, or asks for
 * confirmation and clears the whole table.
 */
package com.smart.qrcodescan.qrcodereader.frags;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.smart.qrcodescan.qrcodereader.DatabaseHelper;
import com.smart.qrcodescan.qrcodereader.HisAdapter;
import com.smart.qrcodescan.qrcodereader.R;
import com.smart.qrcodescan.qrcodereader.models.QR;

import java.util.ArrayList;

public class HisFragment extends BaseFragment {
    ListView lvHistory;
    TextView tvNoRecords;
    DatabaseHelper databaseHelper;
    HisAdapter adapter;
    /**
     * The list the adapter renders. It is replaced by a fresh database read in setValues and after
     * a selective delete, and emptied in place by clearAll.
     */
    ArrayList<QR> historyList = new ArrayList<>();
    /**
     * Decides whether a tap toggles selection or opens the detail screen; reset to false whenever
     * setValues reloads the data.
     */
    boolean isInSelectionMode = false;
    /**
     * Cached root view; once set, later onCreateView calls reuse it instead of inflating and
     * binding again.
     */
    View mainView;


    /**
     * Long press toggles the pressed record's selection. Example: with nothing selected,
     * long-pressing row 2 sets its flag, the count becomes 1 and selection mode starts;
     * long-pressing it again clears it, the count is 0 and the mode closes. Returning true marks
     * the long press as handled.
     */
    AdapterView.OnItemLongClickListener onItemLongClick = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            if (historyList.get(position).isSelected()) {
                historyList.get(position).setSelected(false);
            } else {
                historyList.get(position).setSelected(true);
            }
            // The isInSelectionMode check keeps startSelectionMode from running again on a second
            // or later selection.
            if (getSelectedCount() > 0 && !isInSelectionMode) {
                startSelectionMode();
            } else if (getSelectedCount() == 0) {
                closeSelectionMode();
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            return true;
        }
    };
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (isInSelectionMode) {
                if (historyList.get(position).isSelected()) {
                    historyList.get(position).setSelected(false);
                } else {
                    historyList.get(position).setSelected(true);
                }
                // Unlike the long-press path, this one never starts selection mode; it only ends
                // it when the last selected item is cleared.
                if (getSelectedCount() == 0) {
                    closeSelectionMode();
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else {
                QR mQr = historyList.get(position);
                Bundle b_detail = new Bundle();
                // Key "qrmodel" equals ResultFragment.QR_EXTRA, the key ResultFragment reads from
                // its arguments.
                b_detail.putSerializable("qrmodel", mQr);
                ResultFragment resultFragment = new ResultFragment();
                resultFragment.setArguments(b_detail);
                mActivity.pushFragments(mActivity.mCurrent, resultFragment, 1, true);
            }
        }
    };




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflation, view lookup, binding and database helper creation happen once per fragment
        // instance; when the fragment is shown again the cached view is returned.
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.hisfragment, container, false);
            lvHistory = mainView.findViewById(R.id.fragment_history_lv_history);
            tvNoRecords = mainView.findViewById(R.id.fragment_history_tv_no_record_found);
            ButterKnife.bind(this, mainView);
            databaseHelper = new DatabaseHelper(mActivity);
        }
        // setValues runs every time, so coming back to this screen rereads the database and drops
        // any previous selection.
        setValues();
        setHasOptionsMenu(true);
        setUpToolbar();
        return mainView;
    }




    private void setUpToolbar() {
        mActivity.setSupportActionBar(toolbar);
        mActivity.getSupportActionBar().show();
        tvTitle.setText(R.string.nav_history);
        ActionBar ab = mActivity.getSupportActionBar();
        if (ab != null) {
            ab.setDisplayShowTitleEnabled(false);
            ab.setHomeAsUpIndicator(R.drawable.ic_menu);
            ab.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.his, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.delete:

                // Outside selection mode the whole history is cleared, otherwise only the selected records
                if (!isInSelectionMode) {
                    // With an empty list no dialog is shown.
                    if (historyList.size() > 0) {
                        showConfirmationForClearAllHistory();
                    }
                } else {
                    // Each selected record is deleted by its content string; the list is then
                    // reread from the database rather than edited in place.
                    for (QR model : historyList) {
                        if (model.isSelected()) {
                            databaseHelper.deleteRecord(model.getQr_content());
                        }
                    }
                    historyList = databaseHelper.getData();
                    // closeSelectionMode runs before the adapter is rebuilt, so the refreshed rows
                    // appear outside selection mode.
                    closeSelectionMode();
                    if (historyList.size() > 0) {
                        lvHistory.setVisibility(View.VISIBLE);
                        tvNoRecords.setVisibility(View.GONE);
                    } else {
                        lvHistory.setVisibility(View.GONE);
                        tvNoRecords.setVisibility(View.VISIBLE);
                    }
                    // A new adapter is created because historyList now refers to the list just
                    // returned by getData.
                    adapter = new HisAdapter(mActivity, mContext, historyList);
                    lvHistory.setAdapter(adapter);
                }
                break;
            case android.R.id.home:
                mActivity.openDrawer();

                break;
        }
        // Both handled and unhandled items are passed on to the superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs only from the Yes button of the confirmation dialog: clears the table, empties
     * historyList in place and shows the no-records text.
     */
    private void clearAll() {
        databaseHelper.ClearData();
        lvHistory.setVisibility(View.GONE);
        tvNoRecords.setVisibility(View.VISIBLE);
        tvNoRecords.setText("No Records");
        historyList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void setValues() {
        // databaseHelper is created in onCreateView before the first setValues call; while it is
        // null the current historyList is shown as it is.
        if (databaseHelper != null) {
            historyList = databaseHelper.getData();
            isInSelectionMode = false;
        }
        if (historyList.size() > 0) {
            lvHistory.setVisibility(View.VISIBLE);
            tvNoRecords.setVisibility(View.GONE);
            adapter = new HisAdapter(mActivity, mContext, historyList);
            lvHistory.setAdapter(adapter);
            // The click listeners are attached only when there are rows to show.
            lvHistory.setOnItemClickListener(onItemClickListener);
            lvHistory.setOnItemLongClickListener(onItemLongClick);
        } else {
            lvHistory.setVisibility(View.GONE);
            tvNoRecords.setVisibility(View.VISIBLE);
            tvNoRecords.setText("No Records");
        }
    }


    /**
     * Counts selected records with a full scan of historyList; the click handlers call it after
     * each toggle.
     */
    private int getSelectedCount() {
        int count = 0;
        for (QR model : historyList) {
            if (model.isSelected()) {
                count++;
            }
        }
        return count;
    }

    private void startSelectionMode() {
        isInSelectionMode = true;
        toolbar.setBackgroundColor(ContextCompat.getColor(mContext, R.color.app_theme));
    }

    private void closeSelectionMode() {
        isInSelectionMode = false;
        toolbar.setBackgroundColor(ContextCompat.getColor(mContext, R.color.app_theme));
    }

    /**
     * Builds a non-cancelable Yes/No dialog, so the back key and taps outside do not dismiss it;
     * only Yes reaches clearAll.
     */
    private void showConfirmationForClearAllHistory() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
        // set title
        alertDialogBuilder.setTitle(getString(R.string.app_name));
        // set dialog message
        alertDialogBuilder
                .setMessage("Are you sure ?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        clearAll();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }



}
