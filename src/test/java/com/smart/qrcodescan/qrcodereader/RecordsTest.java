/*
 * Robolectric tests that seed the scan database, open the History destination through the drawer,
 * then drive the list, the Result screen it opens and the menu actions. Each test inserts its
 * records through historyOf, so list positions follow the newest-first order: the last content
 * given is row 0. Assertions read both the views and the database, which checks that deletes in
 * the list reach storage.
 */
package com.smart.qrcodescan.qrcodereader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.smart.qrcodescan.qrcodereader.frags.HisFragment;
import com.smart.qrcodescan.qrcodereader.frags.ResultFragment;
import com.smart.qrcodescan.qrcodereader.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** Stored records: the History list, the Result screen with its actions, and saving the QR image. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    private static MainActivity historyOf(String... contents) {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        long now = System.currentTimeMillis();
        for (int i = 0; i < contents.length; i++) {
            // Dates step back three minutes per position from the end. With three contents, index
            // 0 is six minutes old, index 1 three minutes and index 2 is now.
            db.insertQRScanResult(contents[i], "QR_CODE", now - (contents.length - 1 - i) * 3 * 60 * 1000L, null);
        }
        MainActivity activity = Screens.start();
        Screens.drawer(activity, Screens.HISTORY);
        return activity;
    }

    private static ListView list(MainActivity activity) {
        return activity.findViewById(R.id.fragment_history_lv_history);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void tap(MainActivity activity, int position) {
        list(activity).performItemClick(null, position, 0);
        Screens.idle();
    }

    @Test
    public void resultShowsTypeContentAndStartsMatchingAction() {
        // Columns are raw content, type label, shown content, expected intent action and data URI.
        // Web search carries no URI, hence null.
        String[][] cases = {
                {"https://example.org/page", "URL", "https://example.org/page", Intent.ACTION_VIEW, "https://example.org/page"},
                {"mailto:someone@example.org", "Email", "someone@example.org", Intent.ACTION_SENDTO, "mailto:someone@example.org"},
                {"tel:+15551234", "Phone", "+15551234", Intent.ACTION_DIAL, "tel:+15551234"},
                {"just some words", "Text", "just some words", Intent.ACTION_WEB_SEARCH, null}};
        // Inserted in reverse so the newest-first list puts cases[i] at row i.
        MainActivity activity = historyOf(cases[3][0], cases[2][0], cases[1][0], cases[0][0]);
        for (int i = 0; i < cases.length; i++) {
            assertEquals(cases[i][1], text(list(activity).getAdapter().getView(i, null, list(activity)), R.id.tvhis));
            tap(activity, i);
            assertEquals(cases[i][1], Screens.title(activity));
            assertEquals(cases[i][2], ((TextView) activity.findViewById(R.id.fragment_detail_tvContent)).getText().toString());
            ((LinearLayout) activity.findViewById(R.id.activity_detail_ll)).getChildAt(0).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(cases[i][3], started.getAction());
            assertEquals(cases[i][4], started.getDataString());
            activity.onBackPressed();
            Screens.idle();
            assertTrue(Screens.shown(activity) instanceof HisFragment);
        }
        // A Result screen pushed with no QR argument is expected to hide its whole view.
        activity.pushFragments(activity.mCurrent, new ResultFragment(), 1, true);
        Screens.idle();
        assertEquals(View.GONE, Screens.shown(activity).getView().getVisibility());
    }

    @Test
    public void copySettingPutsOpenedContentOnClipboard() {
        MainActivity activity = historyOf("copy this text");
        Screens.drawer(activity, Screens.SETTINGS);
        // The copy switch defaults to off, so one click turns it on before the record is opened.
        activity.findViewById(R.id.swCopy).performClick();
        Screens.drawer(activity, Screens.HISTORY);
        tap(activity, 0);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("copy this text", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void historyListsNewestFirstAndOpensRecord() {
        MainActivity activity = historyOf("older record", "newest record");
        View row = list(activity).getAdapter().getView(0, null, list(activity));
        assertEquals("newest record", text(row, R.id.tvhistory));
        // Row 0 was inserted at the current time and row 1 three minutes earlier, which matches
        // the two labels.
        assertEquals("Just now", text(row, R.id.tvhistorytime));
        assertEquals("3 minutes ago", text(list(activity).getAdapter().getView(1, null, list(activity)), R.id.tvhistorytime));

        tap(activity, 1);
        assertTrue(Screens.shown(activity) instanceof ResultFragment);
        assertEquals("older record", ((TextView) activity.findViewById(R.id.fragment_detail_tvContent)).getText().toString());
    }

    @Test
    public void longPressSelectsAndDeleteRemovesSelectedOnly() {
        MainActivity activity = historyOf("first", "second", "third");
        ListView list = list(activity);
        // The long press on row 0 starts selection mode. After that, taps toggle selection instead
        // of opening a record.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        tap(activity, 2);
        tap(activity, 1);
        // Tapping row 1 a second time deselects it, which leaves rows 0 and 2 selected.
        tap(activity, 1);
        assertTrue(Screens.shown(activity) instanceof HisFragment);
        // The selected row 0 draws the bag background, and the screen stays on History throughout.
        assertEquals(R.drawable.bag, shadowOf(list.getAdapter().getView(0, null, list).getBackground()).getCreatedFromResId());

        Screens.menu(activity, R.id.delete);
        // Rows read third, second, first, so deleting rows 0 and 2 leaves only second.
        assertEquals(1, list(activity).getAdapter().getCount());
        assertEquals("second", new DatabaseHelper(activity).getData().get(0).getQr_content());
    }

    @Test
    public void deleteWithNoneSelectedAsksThenClearsAll() {
        MainActivity activity = historyOf("first", "second");
        // With nothing selected, delete asks for confirmation, and the negative button keeps both
        // rows.
        Screens.menu(activity, R.id.delete);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure ?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.idle();
        assertEquals(2, new DatabaseHelper(activity).getData().size());

        Screens.menu(activity, R.id.delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertTrue(new DatabaseHelper(activity).getData().isEmpty());
        TextView noRecords = activity.findViewById(R.id.fragment_history_tv_no_record_found);
        assertEquals(View.VISIBLE, noRecords.getVisibility());
        assertEquals("No Records", noRecords.getText().toString());
    }

    @Test
    public void downloadAsksStoragePermissionsThenSavesJpeg() {
        MainActivity activity = historyOf("save my image");
        tap(activity, 0);
        Screens.menu(activity, R.id.menu_download);
        // Without storage permission, the first download only requests it.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Once granted, the second attempt writes one non-empty JPEG into the app's folder and
        // confirms with a snackbar.
        Screens.menu(activity, R.id.menu_download);
        File[] saved = new File(Environment.getExternalStorageDirectory(), "QR Code Reader").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg") && saved[0].length() > 0);
        assertEquals("QR image saved to gallery",
                ((TextView) activity.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());
    }
}
