/*
 * Stores scan results in a single SQLite table and reads them back as QR model objects. The
 * constructor only registers the database name and version; the table comes into being the first
 * time getWritableDatabase or getReadableDatabase runs, through onCreate. Writes go through
 * insertQRScanResult, and removals go through ClearData, deleteRecord or DeleteIFExist. All of
 * them match rows by the content column rather than by the numeric id, which is never read.
 */
package com.smart.qrcodescan.qrcodereader;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.smart.qrcodescan.qrcodereader.models.QR;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {

    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "QRScan_Result";

    // Table name
    private static final String TABLE_NAME = "QRInfo";

    // Table column names
    private static final String KEY_ID = "id";
    private static final String KEY_CONTENT = "content";
    private static final String KEY_FORMAT = "format";
    private static final String KEY_DATE = "date";
    private static final String KEY_IMAGE = "image";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The UNIQUE constraint on content allows each scanned text only once; a second insert of
        // the same text fails instead of adding a row.
        String CREATE_QRINFO_TABLE = "CREATE TABLE " + TABLE_NAME + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
                + KEY_CONTENT + " TEXT UNIQUE," + KEY_DATE + " INTEGER," + KEY_IMAGE +
                " TEXT," + KEY_FORMAT + " TEXT" + ")";
        db.execSQL(CREATE_QRINFO_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        // Create tables again
        onCreate(db);
    }

    /**
     * Each call opens the writable database. A duplicate content value makes db.insert return -1,
     * which only logs "failed"; an exception is printed and swallowed.
     */
    public boolean insertQRScanResult(String content, String format, long date, String image) {


        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();

        contentValues.put(KEY_CONTENT, content);
        contentValues.put(KEY_DATE, date);
        contentValues.put(KEY_FORMAT, format);
        contentValues.put(KEY_IMAGE, image);

        long row = -1;

        try {

            row = db.insert(TABLE_NAME, null, contentValues);

            if (row > -1) {

                Log.e("database", "Inserterd");

            } else {
                Log.e("database", "failed");

            }

        } catch (Exception e) {

            e.printStackTrace();

        }

        return true;
    }

    /**
     * Deletes every row but keeps the table, so later inserts need no re-creation.
     */
    public void ClearData() {

        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_NAME, null, null);
    }

    /**
     * The argument is compared against the content column, so callers must pass the scanned text,
     * not a row id.
     */
    public void deleteRecord(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_NAME, KEY_CONTENT + "=?", new String[]{id});
    }

    /**
     * Uses the caller's open database and does nothing for a null argument. The select first
     * checks that a row with that content exists, then deletes it; the cursor is closed in both
     * cases.
     */
    public void DeleteIFExist(String id, SQLiteDatabase db) {


        Cursor res = id == null ? null
                : db.rawQuery("select * from " + TABLE_NAME + " where " + KEY_CONTENT + "=?", new String[]{id});
        if (res != null && res.getCount() > 0) {
            db.delete(TABLE_NAME, KEY_CONTENT + "=?", new String[]{id});
        }
        if (res != null) {
            res.close();
        }

    }


    /**
     * Reads every row and returns an empty list when the table is empty or the query throws.
     */
    public ArrayList<QR> getData() {

        ArrayList<QR> temp = new ArrayList<QR>();

        try {

            SQLiteDatabase db = this.getReadableDatabase();

            Cursor res = db.rawQuery("select * from " + TABLE_NAME, null);
            if (res.getCount() > 0) {

                // newest entries first
                res.moveToLast();

                // moveToPrevious from the first row leaves the cursor before-first, which ends the
                // loop; with rows A, B, C the list becomes C, B, A.
                while (!(res.isBeforeFirst())) {


                    QR objQRModel = new QR();
                    objQRModel.setQr_content(res.getString(res.getColumnIndex(KEY_CONTENT)));
                    objQRModel.setQr_format(res.getString(res.getColumnIndex(KEY_FORMAT)));
                    objQRModel.setQr_date(res.getLong(res.getColumnIndex(KEY_DATE)));
                    objQRModel.setQr_image(res.getString(res.getColumnIndex(KEY_IMAGE)));
                    temp.add(objQRModel);

                    res.moveToPrevious();


                }
            }
            res.close();

        } catch (Exception ex) {

            ex.printStackTrace();

        }

        return temp;
    }


}
