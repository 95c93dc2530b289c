/*
 * SQLite store of queued reports. A lazily made singleton opens one database with three tables of
 * the same layout. Callers insert records, count rows, read the oldest batch with its ids, delete
 * rows by id and trim each table to the row cap. Every data method is synchronized on the helper
 * and turns a database error into a plain result: false, 0, the rows read so far, -1, or no
 * change.
 */
package com.weltetia.jdma.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.weltetia.jdma.bean.ReportRecord;

import java.util.ArrayList;
import java.util.List;

/** The stored reports, one table per type (id, data, tag). */
public class DbHelper extends SQLiteOpenHelper {
    /** A table holding this many rows takes no more. */
    public static final int MAX_ROWS = 10000;
    /**
     * Cleared by close, so the next getInstance builds a new helper.
     */
    private static DbHelper instance;

    private DbHelper(Context context) {
        // SQLiteOpenHelper creates the file on first open and calls onCreate at that point.
        super(context, "jdma_reports.db", null, 1);
    }

    public static synchronized DbHelper getInstance(Context context) {
        if (instance == null) instance = new DbHelper(context.getApplicationContext() == null ? context : context.getApplicationContext());
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // These names must match the ones ReportSchedule.Entry returns, because callers pass those
        // names in.
        for (String t : new String[]{"report_pv", "report_click", "report_other"}) {
            // AUTOINCREMENT ids only rise, so ordering by id gives insertion order, which query
            // and trim rely on.
            db.execSQL("CREATE TABLE " + t + " (id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT, tag TEXT)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public synchronized void close() {
        super.close();
        // Takes the class lock that getInstance holds, so a concurrent getInstance sees either the
        // old helper or builds a new one afterwards.
        synchronized (DbHelper.class) {
            instance = null;
        }
    }

    /** False when the table is full (count rows) or the insert fails. */
    public synchronized boolean insert(String table, ReportRecord record, int count) {
        // count is the caller's row count and is not read again here; at 10000 or more rows
        // nothing is written.
        if (count >= MAX_ROWS) {
            return false;
        }
        try {
            ContentValues v = new ContentValues();
            v.put("data", record.getData());
            v.put("tag", record.getTag());
            // SQLite's insert returns -1 on failure, which maps to false.
            return getWritableDatabase().insert(table, null, v) != -1;
        } catch (Exception e) {
            return false;
        }
    }

    public synchronized int getCount(String table) {
        // try-with-resources closes the cursor, and any error, such as a missing table, reads as
        // 0.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + table, null)) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    /** The oldest rows, at most limit: ids in ids, data texts returned. */
    public synchronized List<String> query(String table, int limit, List<Long> ids) {
        List<String> data = new ArrayList<String>();
        // Sorted by ascending id with the limit as text, so the oldest rows come first: a limit of
        // 50 over rows 1..120 returns ids 1..50.
        try (Cursor c = getReadableDatabase().query(table, new String[]{"id", "data"}, null, null, null, null, "id", String.valueOf(limit))) {
            while (c.moveToNext()) {
                // ids and the returned list stay index-aligned, and the caller's list is appended
                // to, not cleared.
                ids.add(c.getLong(0));
                data.add(c.getString(1));
            }
        } catch (Exception ignored) {
        }
        return data;
    }

    public synchronized int delete(String table, long[] ids) {
        int n = 0;
        try {
            SQLiteDatabase db = getWritableDatabase();
            // One DELETE per id with no transaction; an error partway returns -1 even though the
            // earlier rows are already gone.
            for (long id : ids) {
                n += db.delete(table, "id = ?", new String[]{String.valueOf(id)});
            }
        } catch (Exception e) {
            return -1;
        }
        return n;
    }

    /** Drops the oldest rows beyond MAX_ROWS. */
    public synchronized void trim(String table) {
        try {
            // Keeps the MAX_ROWS highest ids and deletes the rest, with the limit bound as an
            // argument: with ids 1..10005 present, ids 1..5 are removed.
            getWritableDatabase().execSQL("DELETE FROM " + table + " WHERE id NOT IN (SELECT id FROM " + table
                    + " ORDER BY id DESC LIMIT ?)", new Object[]{MAX_ROWS});
        } catch (Exception ignored) {
        }
    }
}
