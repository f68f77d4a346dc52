/*
 * Reads example sentences from a prebuilt SQLite file, javi_grammar.db, opened read-only at a path
 * built from Utils.getPath. The constructor computes that path and calls the overridden
 * getWritableDatabase, which opens the file once and caches the handle in db for every later
 * query. getExampleWord builds its SQL text through getQueryStringExampleWord and
 * querySuggestNotJoin and runs it on that handle, and close releases the handle before the base
 * close.
 */
package com.obderix.javidic.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.obderix.javidic.util.Utils;

public class Database2Helper extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    private String TABLE_EX = "examples";
    private String TABLE_GRAMMAR = "grammar";
    private String TABLE_KANJI = "kanji";
    /**
     * Aliasing id as _id gives the cursor the _id column that Android's CursorAdapter expects.
     */
    private String[] ExampleField = {"id _id", "content", "mean", "hira"};

    private Context context;
    private String DATABASE_PATH = null;
    private SQLiteDatabase db;

    public Database2Helper(Context context) {
        super(context, "javi_grammar", null, DATABASE_VERSION);
        // With a null context the path stays null, so the open in getWritableDatabase fails into
        // its catch and db is left null.
        if (context != null)
            DATABASE_PATH = Utils.getPath(context) + "javi_grammar" + ".db";
        db = this.getWritableDatabase();
        this.context = context;
    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        try {
            if (db != null && db.isOpen())
                return db;

            // Opens read-only despite the method name, and keeps the handle in db; any failure
            // returns null.
            db = SQLiteDatabase.openDatabase(DATABASE_PATH, null, SQLiteDatabase.OPEN_READONLY);
            return db;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public synchronized void close() {
        if (db != null) {
            db.close();
            db = null;
        }
        super.close();
    }

    public Cursor getExampleWord(String keyword) {
        try {
            String queryStrings = getQueryStringExampleWord(keyword);

            Cursor cursor = db.rawQuery(queryStrings, null);
            // Positioning on the first row lets callers read columns at once; with no matching row
            // moveToFirst returns false and the cursor is still returned.
            if (cursor != null)
                cursor.moveToFirst();

            return cursor;
        } catch (Exception e) {
            // Any failure, including a null db, gives null, so callers must check for it.
            return null;
        }
    }

    /**
     * String.valueOf turns a null keyword into the text null instead of throwing; keyword 12 gives
     * select id _id, content, mean, hira from examples where id = '12'.
     */
    private String getQueryStringExampleWord(String keyword) {
        // escape single quotes
        String criteria = "id = '" + String.valueOf(keyword).replace("'", "''") + "'";
        return querySuggestNotJoin(ExampleField, TABLE_EX, criteria);
    }

    /**
     * Both callbacks are empty, so the schema and rows come only from the prebuilt file.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    private String querySuggestNotJoin(String[] arrFields, String strTable,
                                       String criteria) {
        return String.format("select %s from %s where %s",
                TextUtils.join(", ", arrFields), strTable, criteria);
    }

    private String queryStringJoin(String[] arrFields, String strFrom,
                                   String strTableB, String strOn, String strWhere) {
        return String
                .format("select %s from %s a inner join %s b on %s where %s",
                        TextUtils.join(", ", arrFields), strFrom, strTableB,
                        strOn, strWhere);

    }


    /**
     * Returns the first char, or an empty input unchanged.
     */
    private String parseJaIndexKey(String strGuide) {
        if (strGuide.length() >= 1)
            return strGuide.substring(0, 1);
        else
            return strGuide;
    }

    /**
     * Keeps the first two chars: xin gives xi, and x stays x.
     */
    private String parseViIndexKey(String strGuide) {
        if (strGuide.length() >= 2)
            return strGuide.substring(0, 2);
        else
            return strGuide;
    }

}
