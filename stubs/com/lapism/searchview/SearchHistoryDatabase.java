// Stand-in for the lapism SearchView library (com.lapism:searchview 4.0), which the registry does
// not serve. The library's history database, as the app's own copy of the history table
// (com.lapism.searchview.SearchHistoryTable) uses it: the search_history table of the library,
// and the search_param table that the app's copy adds.
package com.lapism.searchview;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class SearchHistoryDatabase extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "searchHistoryDatabase.db";
    private static final int DATABASE_VERSION = 2;

    static final String SEARCH_HISTORY_TABLE = "search_history";
    static final String SEARCH_HISTORY_COLUMN_ID = "_id";
    static final String SEARCH_HISTORY_COLUMN_TEXT = "_text";
    static final String SEARCH_HISTORY_COLUMN_KEY = "_key";
    static final String SEARCH_PARAM_TABLE = "search_param";

    private static final String CREATE_TABLE_HISTORY = "CREATE TABLE IF NOT EXISTS " + SEARCH_HISTORY_TABLE + " ( "
            + SEARCH_HISTORY_COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + SEARCH_HISTORY_COLUMN_TEXT + " TEXT, "
            + SEARCH_HISTORY_COLUMN_KEY + " INTEGER );";
    private static final String CREATE_TABLE_PARAM = "CREATE TABLE IF NOT EXISTS " + SEARCH_PARAM_TABLE
            + " ( campo TEXT, valor TEXT );";

    SearchHistoryDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_HISTORY);
        db.execSQL(CREATE_TABLE_PARAM);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + SEARCH_HISTORY_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + SEARCH_PARAM_TABLE);
        onCreate(db);
    }
}
