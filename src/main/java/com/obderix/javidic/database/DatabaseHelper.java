/*
 * Answers Japanese and Vietnamese dictionary lookups from a prebuilt SQLite file, javi_dict.db,
 * opened read-only and cached in db. Suggestion queries first ask IndexDatabaseHelper for an Index
 * range keyed on the keyword's first char (Japanese) or first two chars (Vietnamese). They then
 * bound index_word or index_kana by that range and add a prefix LIKE capped at 30 rows. Exact
 * lookups match id when the keyword is all digits, and otherwise match word, plus kana for
 * Japanese. Every public query returns null on any exception, and languageType is read as an
 * ordinal of LanguageTypes.
 */
package com.obderix.javidic.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.obderix.javidic.flow.entities.Index;
import com.obderix.javidic.util.JapaneseCharacter;
import com.obderix.javidic.util.LanguageTypes;
import com.obderix.javidic.util.Utils;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    private String TABLE_NAME_JA = "ja_vi";
    private String TABLE_NAME_VI = "vi_ja";
    /**
     * Suggestion sets share the column names _id, word, word2 and content across both tables, so
     * one cursor reader serves either; the kana set swaps the columns so the reading comes back as
     * word and the written form as word2.
     */
    private String[] SuggestFieldJa = {"id _id", "word", "kana word2", "content"};
    private String[] SuggestFieldVi = {"id _id", "word", "\"\" word2", "content"};
    private String[] SuggestFieldKana = {"id _id", "kana word", "word word2", "content"};
    /**
     * Search sets add mean under the same column names.
     */
    private String[] SearchFieldJa = {"id _id", "word word", "kana word2", "mean", "content"};
    private String[] SearchFieldVi = {"id _id", "word word", "\"\" word2", "mean", "content"};

    private Context context;
    private String DATABASE_PATH = null;
    private SQLiteDatabase db;

    public DatabaseHelper(Context context) {
        super(context, "javi_dict", null, DATABASE_VERSION);
        if (context != null)
            DATABASE_PATH = Utils.getPath(context) + "javi_dict" + ".db";
        db = this.getWritableDatabase();
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        try {
            if (db != null && db.isOpen())
                return db;

            // Opens read-only despite the method name and keeps the handle in db; any failure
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

    public Cursor getSuggestions(String keyword, int languageType) {
        try {
            String queryStrings = getQuerySuggestionStrings(keyword, languageType);
            // The cursor is returned without moveToFirst, unlike getWordFromDB; when no index
            // range was found, the query string handed to rawQuery is null.
            return db.rawQuery(queryStrings, null);
        } catch (Exception e) {
            return null;
        }
    }

    public Cursor getSuggestionKana(String keyword) {
        try {
            String queryStrings = getQueryStringKana(keyword);

            return db.rawQuery(queryStrings, null);
        } catch (Exception e) {
            return null;
        }
    }

    public Cursor getWordFromDB(String keyword, int languageType) {
        try {
            // escape single quotes
            keyword = keyword.replace("'", "''");
            // Quotes are doubled here because getQueryStrings, unlike the suggestion builders,
            // does no escaping of its own.
            String queryStrings = getQueryStrings(keyword, languageType);

            Cursor cursor = db.rawQuery(queryStrings, null);
            if (cursor != null)
                cursor.moveToFirst();

            return cursor;
        } catch (Exception e) {
            return null;
        }
    }

    private String getQuerySuggestionStrings(String keyword, int languageType) {
        String result = null;

        // A languageType outside the enum's ordinals throws, which the caller turns into null; an
        // enum value other than Vi or Ja leaves result null.
        switch (LanguageTypes.values()[languageType]) {
            case Vi:
                // The index key comes from the unescaped keyword, so xin gives key xi; the
                // criteria then bound index_word by the range's start and end and add word like
                // 'xin%' limit 30, and the limit works because the criteria end the statement.
                Index objIndexVi = IndexDatabaseHelper.getInstance().getIndexVi(parseViIndexKey(keyword));
                String criteriaVi;
                if (objIndexVi != null) {
                    keyword = keyword.replace("'", "''");
                    criteriaVi = "index_word >= '" + objIndexVi.getIndexStart() + "'" + " and index_word <= '" + objIndexVi.getIndexEnd() + "'"
                            + " and word like '" + keyword + "%'" + " limit 30";

                    result = querySuggestNotJoin(SuggestFieldVi, TABLE_NAME_VI, criteriaVi);
                }
                break;
            case Ja:
                Index objIndexJa;
                // An empty keyword throws at charAt and the caller returns null. A kana first char
                // selects the kana index; otherwise the kanji index is tried, then the second
                // kanji index.
                if (JapaneseCharacter.isKana(keyword.charAt(0)))
                    objIndexJa = IndexDatabaseHelper.getInstance().getIndexJaWordKana(parseJaIndexKey(keyword));
                else {
                    objIndexJa = IndexDatabaseHelper.getInstance().getIndexJaWordKanji(parseJaIndexKey(keyword));
                    if (objIndexJa == null)
                        objIndexJa = IndexDatabaseHelper.getInstance().getIndexJaWordKanji2(parseJaIndexKey(keyword));
                }

                String criteriaJa;
                keyword = keyword.replace("'", "''");
                if (objIndexJa != null) {
                    // Even when the range came from the kana index, the prefix match is on word,
                    // not kana.
                    criteriaJa = "index_word >= '" + objIndexJa.getIndexStart() + "'" + " and index_word <= '" + objIndexJa.getIndexEnd() + "'"
                            + " and word like '" + keyword + "%'" + " limit 30";

                    result = querySuggestNotJoin(SuggestFieldJa, TABLE_NAME_JA, criteriaJa);
                }
                break;
        }

        return result;
    }

    private String getQueryStrings(String keyword, int languageType) {
        String criteria;
        String result = null;

        switch (LanguageTypes.values()[languageType]) {
            case Vi:
                // TextUtils.isDigitsOnly returns true for an empty string, so an empty keyword
                // becomes id = ''; keyword 123 gives where id = '123'.
                if (TextUtils.isDigitsOnly(keyword)) {
                    criteria = "id = '" + keyword + "'";
                    result = querySuggestNotJoin(SearchFieldVi, TABLE_NAME_VI, criteria);
                } else {
                    criteria = "word = '" + keyword + "'";
                    result = querySuggestNotJoin(SearchFieldVi, TABLE_NAME_VI, criteria);
                }
                break;
            case Ja:
                if (TextUtils.isDigitsOnly(keyword)) {
                    criteria = "id = '" + keyword + "'";
                    result = querySuggestNotJoin(SearchFieldJa, TABLE_NAME_JA, criteria);
                } else {
                    // A Japanese keyword may be the written form or its kana reading; limit 1
                    // keeps a single row when several match, while the Vietnamese word match has
                    // no limit.
                    criteria = "word = '" + keyword + "'" + " or kana = '" + keyword + "'" + " limit 1";

                    result = querySuggestNotJoin(SearchFieldJa, TABLE_NAME_JA, criteria);
                }
                break;
        }

        return result;
    }

    /**
     * Suggests by reading: bounds index_kana by the range found for the first char and
     * prefix-matches kana, returning null SQL when no range exists.
     */
    private String getQueryStringKana(String keyword) {
        String strSql = null;
        Index objIndex = IndexDatabaseHelper.getInstance().getIndexJaKana(parseJaIndexKey(keyword));

        if (objIndex != null) {
            String criteria = "index_kana >= '" + objIndex.getIndexStart() + "'" + " and index_kana <= '" + objIndex.getIndexEnd() + "'"
                    + " and kana like '" + keyword.replace("'", "''") + "%'" + " limit 30";
            strSql = querySuggestNotJoin(SuggestFieldKana, TABLE_NAME_JA, criteria);
        }

        return strSql;
    }

    /**
     * Fills select %s from %s where %s with the comma-joined fields, the table and the criteria,
     * which may carry a trailing limit.
     */
    private String querySuggestNotJoin(String[] arrFields, String strTable,
                                       String criteria) {
        return String.format("select %s from %s where %s",
                TextUtils.join(", ", arrFields), strTable, criteria);
    }

    /**
     * Same format, with an inner join of two tables aliased a and b.
     */
    @SuppressWarnings("unused")
    private String queryStringJoin(String[] arrFields, String strFrom,
                                   String strTableB, String strOn, String strWhere) {
        return String
                .format("select %s from %s a inner join %s b on %s where %s",
                        TextUtils.join(", ", arrFields), strFrom, strTableB,
                        strOn, strWhere);

    }

    /**
     * First char of the keyword, or an empty input unchanged.
     */
    private String parseJaIndexKey(String strGuide) {
        if (strGuide.length() >= 1)
            return strGuide.substring(0, 1);
        else
            return strGuide;
    }

    /**
     * First two chars; a one-char keyword is returned whole.
     */
    private String parseViIndexKey(String strGuide) {
        if (strGuide.length() >= 2)
            return strGuide.substring(0, 2);
        else
            return strGuide;
    }
}
