/*
 * Checks Time.getTimeAgo against offsets from the current time, and checks DatabaseHelper's rules
 * for repeated content and for deletion.
 */
package com.smart.qrcodescan.qrcodereader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.smart.qrcodescan.qrcodereader.models.QR;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The rules the screens rest on: the time-ago ranges and the one-row-per-content store. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private static final long MINUTE = 60 * 1000L;

    private static String ago(long millis) {
        // Builds a timestamp that many milliseconds in the past. A negative value lies in the
        // future.
        return Time.getTimeAgo(System.currentTimeMillis() - millis, null);
    }

    @Test
    public void timeAgoRanges() {
        // Future times and zero give null rather than a label.
        assertNull(ago(-10 * MINUTE));
        assertNull(Time.getTimeAgo(0, null));
        assertEquals("Just now", ago(30 * 1000L));
        assertEquals("a minute ago", ago(90 * 1000L));
        assertEquals("2 minutes ago", ago(130 * 1000L));
        assertEquals("an hour ago", ago(60 * MINUTE));
        assertEquals("2 hours ago", ago(150 * MINUTE));
        assertEquals("Yesterday", ago(30 * 60 * MINUTE));
        assertEquals("3 days ago", ago(3 * 24 * 60 * MINUTE + MINUTE));
        long tenDays = System.currentTimeMillis() - 10 * 24 * 60 * MINUTE;
        // Beyond the day ranges, here ten days, the label falls back to the formatted date.
        assertEquals(Time.getDateFromTimestamp(tenDays, Time.DateFormat), Time.getTimeAgo(tenDays, null));
        // A timestamp in seconds is read the same way: 130 seconds ago still gives two minutes.
        assertEquals("2 minutes ago", Time.getTimeAgo(System.currentTimeMillis() / 1000 - 130, null));
    }

    @Test
    public void storeKeepsOneRowPerContentAndDeletesByContent() {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        db.insertQRScanResult("same", "QR_CODE", 1000L, null);
        // A repeat of the same content is not stored again, so the "same" row keeps QR_CODE and
        // time 1000.
        db.insertQRScanResult("same", "EAN_13", 2000L, null);
        db.insertQRScanResult("other", "QR_CODE", 3000L, null);
        List<QR> rows = db.getData();
        assertEquals(2, rows.size());
        // Index 1 is "same" because rows come newest first and "other" has the later time 3000.
        assertEquals("QR_CODE", rows.get(1).getQr_format());
        assertEquals(1000L, rows.get(1).getQr_date());

        db.deleteRecord("same");
        assertEquals("other", db.getData().get(0).getQr_content());
        // A null content deletes nothing, while a matching content removes its row.
        db.DeleteIFExist(null, db.getWritableDatabase());
        assertEquals(1, db.getData().size());
        db.DeleteIFExist("other", db.getWritableDatabase());
        assertEquals(0, db.getData().size());
    }
}
