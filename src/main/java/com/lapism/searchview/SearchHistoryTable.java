package com.lapism.searchview;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.crashlytics.android.Crashlytics;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

// Stores the search history and the search parameters in the local database.
public class x {

    /**
     * Held weakly so this object does not keep the context alive; once the context is collected,
     * a.get() returns null and b() passes that null on.
     */
    private final WeakReference<Context> a;
    // Key used by the last history query
    private static Integer c;
    // Number of history items shown when not showing all of them
    private static int b = 3;

    public x(Context context) {
        a = new WeakReference<>(context);
    }

    // Closes the given database.
    public void a(SQLiteDatabase db) {
        db.close();
    }

    // Opens a writable database.
    public SQLiteDatabase b() {
        SearchHistoryDatabase dbHelper = new SearchHistoryDatabase(a.get());
        return dbHelper.getWritableDatabase();
    }

    // Adds the item under the key of the last history query.
    public void a(SearchItem item) {
        // If no history query has run yet, c is null and the row is stored without a _key.
        a(item, c);
    }

    // Returns the id of the row holding the item's text.
    private int b(SearchItem item) {
        SQLiteDatabase db = b();
        String sql = "SELECT _id FROM search_history WHERE _text = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{item.getText().toString()});
        // Expects the text to be present; callers reach this only after b(String) has reported it.
        cursor.moveToFirst();
        int id = cursor.getInt(0);
        a(db);
        cursor.close();
        return id;
    }

    // Inserts the item's text, or moves an existing text to the top by giving it the next id.
    public void a(SearchItem item, Integer key) {
        ContentValues values = new ContentValues();

        // A text is never stored twice: an existing row is moved rather than copied.
        if (!b(item.getText().toString())) {
            values.put("_text", item.getText().toString());
            if (key != null) {
                values.put("_key", key);
            }
            SQLiteDatabase db = b();
            db.insert("search_history", null, values);
            a(db);
        } else {
            // The row gets one more than the last id in the table, for example 7 becomes 8, so
            // the newest-first query lists it at the top.
            values.put("_id", a((Integer) null) + 1);
            SQLiteDatabase db = b();
            db.update("search_history", values, "_id = ? ", new String[]{Integer.toString(b(item))});
            a(db);
        }
    }

    // Tells whether the text is already in the history; a failed query counts as present.
    private boolean b(String text) {
        boolean exists = false;
        SQLiteDatabase db = b();
        String sql = "SELECT * FROM search_history WHERE _text =?";
        Cursor cursor = null;

        try {
            cursor = db.rawQuery(sql, new String[]{text});
            if (cursor != null && cursor.moveToFirst())
                exists = true;
            a(db);
        } catch (Exception e) {
            exists = true;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return exists;
    }

    // Removes the text from the history.
    public void a(String value) {
        SQLiteDatabase db = b();
        db.delete("search_history", "_text = ?", new String[]{value});
        a(db);
    }

    // Returns the id of the last history row, limited to the key when one is given.
    private int a(Integer key) {
        SQLiteDatabase db = b();
        String sql = "SELECT _id FROM search_history";
        if (key != null) {
            // The key is an Integer, so only digits and a sign can reach the SQL text.
            sql += " WHERE _key = " + key;
        }
        Cursor cursor = db.rawQuery(sql, null);
        int id = cursor.moveToLast() ? cursor.getInt(0) : 0;
        a(db);
        cursor.close();
        return id;
    }

    // Returns the newest history items, at most 40 when showing all of them.
    public List<SearchItem> a(Integer key, boolean showAll) {
        // Remembered for later calls to a(SearchItem).
        c = key;

        List<SearchItem> searchItems = new ArrayList<>();

        // Shows 3 items by default and 40 when all are requested.
        int limit = b;
        if (showAll) {
            limit = 40;
        }

        String sql = "SELECT * FROM search_history";
        if (key != null) {
            sql += " WHERE _key = " + key;
        }
        // Descending _id puts the most recently added or moved texts first.
        sql += " ORDER BY _id DESC LIMIT " + limit;

        SQLiteDatabase db = b();
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                SearchItem item = new SearchItem();
                item.setIcon_1_resource(com.lorverix.musicplayerduo.R.drawable.ic_history_black_24dp);
                item.setIcon_2_resource(com.lorverix.musicplayerduo.R.drawable.ic_clear_black_24dp);
                // Column 1 of SELECT * must be _text; changing the table's column order changes
                // what is shown here.
                item.setText(cursor.getString(1));
                searchItems.add(item);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        a(db);
        return searchItems;
    }

    // Tells whether the listaOk parameter is stored; a failed query counts as stored.
    public boolean a() {
        SQLiteDatabase db = b();
        String sql = "SELECT valor FROM search_param"
                +
                " WHERE campo = ?";
        Cursor cursor = null;

        try {
            cursor = db.rawQuery(sql, new String[]{String.valueOf(w.listaOk.name())});
            // Any matching row counts, whatever its valor holds.
            if (cursor != null && cursor.getCount() > 0){
                if (cursor.moveToFirst()){
                    return true;
                }
            }
            return false;
        } catch (Exception exp){
            Crashlytics.logException(exp);
            // The failure is logged and then reported as stored.
            return true;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // Runs on every path, including the early returns above.
            a(db);
        }
    }

    // Stores a search parameter.
    public void a(w param, String value) {
        ContentValues values = new ContentValues();
        values.put("campo", param.name());
        values.put("valor", value);

        SQLiteDatabase db = b();
        // Each call inserts a new row; a() only checks that at least one row exists.
        db.insert("search_param", null, values);
        a(db);
    }

}
