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
public class SearchHistoryTable {

    /**
     * Held weakly so this object does not keep the context alive; once the context is collected,
     * context.get() returns null and open() passes that null on.
     */
    private final WeakReference<Context> context;
    // Key used by the last history query
    private static Integer lastKey;
    // Number of history items shown when not showing all of them
    private static int historySize = 3;

    public SearchHistoryTable(Context context) {
        this.context = new WeakReference<>(context);
    }

    // Closes the given database.
    public void close(SQLiteDatabase db) {
        db.close();
    }

    // Opens a writable database.
    public SQLiteDatabase open() {
        SearchHistoryDatabase dbHelper = new SearchHistoryDatabase(context.get());
        return dbHelper.getWritableDatabase();
    }

    // Adds the item under the key of the last history query.
    public void addItem(SearchItem item) {
        // If no history query has run yet, lastKey is null and the row is stored without a _key.
        addItem(item, lastKey);
    }

    // Returns the id of the row holding the item's text.
    private int getItemId(SearchItem item) {
        SQLiteDatabase db = open();
        String sql = "SELECT _id FROM search_history WHERE _text = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{item.getText().toString()});
        // Expects the text to be present; callers reach this only after checkText has reported it.
        cursor.moveToFirst();
        int id = cursor.getInt(0);
        close(db);
        cursor.close();
        return id;
    }

    // Inserts the item's text, or moves an existing text to the top by giving it the next id.
    public void addItem(SearchItem item, Integer key) {
        ContentValues values = new ContentValues();

        // A text is never stored twice: an existing row is moved rather than copied.
        if (!checkText(item.getText().toString())) {
            values.put("_text", item.getText().toString());
            if (key != null) {
                values.put("_key", key);
            }
            SQLiteDatabase db = open();
            db.insert("search_history", null, values);
            close(db);
        } else {
            // The row gets one more than the last id in the table, for example 7 becomes 8, so
            // the newest-first query lists it at the top.
            values.put("_id", getLastItemId(null) + 1);
            SQLiteDatabase db = open();
            db.update("search_history", values, "_id = ? ", new String[]{Integer.toString(getItemId(item))});
            close(db);
        }
    }

    // Tells whether the text is already in the history; a failed query counts as present.
    private boolean checkText(String text) {
        boolean exists = false;
        SQLiteDatabase db = open();
        String sql = "SELECT * FROM search_history WHERE _text =?";
        Cursor cursor = null;

        try {
            cursor = db.rawQuery(sql, new String[]{text});
            if (cursor != null && cursor.moveToFirst())
                exists = true;
            close(db);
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
    public void removeItem(String value) {
        SQLiteDatabase db = open();
        db.delete("search_history", "_text = ?", new String[]{value});
        close(db);
    }

    // Returns the id of the last history row, limited to the key when one is given.
    private int getLastItemId(Integer key) {
        SQLiteDatabase db = open();
        String sql = "SELECT _id FROM search_history";
        if (key != null) {
            // The key is an Integer, so only digits and a sign can reach the SQL text.
            sql += " WHERE _key = " + key;
        }
        Cursor cursor = db.rawQuery(sql, null);
        int id = cursor.moveToLast() ? cursor.getInt(0) : 0;
        close(db);
        cursor.close();
        return id;
    }

    // Returns the newest history items, at most 40 when showing all of them.
    public List<SearchItem> getAllItems(Integer key, boolean showAll) {
        // Remembered for later calls to addItem(SearchItem).
        lastKey = key;

        List<SearchItem> searchItems = new ArrayList<>();

        // Shows 3 items by default and 40 when all are requested.
        int limit = historySize;
        if (showAll) {
            limit = 40;
        }

        String sql = "SELECT * FROM search_history";
        if (key != null) {
            sql += " WHERE _key = " + key;
        }
        // Descending _id puts the most recently added or moved texts first.
        sql += " ORDER BY _id DESC LIMIT " + limit;

        SQLiteDatabase db = open();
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
        close(db);
        return searchItems;
    }

    // Tells whether the listaOk parameter is stored; a failed query counts as stored.
    public boolean isListaOkStored() {
        SQLiteDatabase db = open();
        String sql = "SELECT valor FROM search_param"
                +
                " WHERE campo = ?";
        Cursor cursor = null;

        try {
            cursor = db.rawQuery(sql, new String[]{String.valueOf(SearchParameter.listaOk.name())});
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
            close(db);
        }
    }

    // Stores a search parameter.
    public void saveParameter(SearchParameter param, String value) {
        ContentValues values = new ContentValues();
        values.put("campo", param.name());
        values.put("valor", value);

        SQLiteDatabase db = open();
        // Each call inserts a new row; isListaOkStored() only checks that at least one row exists.
        db.insert("search_param", null, values);
        close(db);
    }

}
