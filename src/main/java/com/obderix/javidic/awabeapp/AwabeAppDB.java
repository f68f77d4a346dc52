/*
 * Opens the copied database file read-only and turns every row of the apps table into an AppEntry,
 * in the order the query returns them.
 */
package com.obderix.javidic.awabeapp;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obderix.javidic.R;
import com.obderix.javidic.util.UtilStorage;

import java.io.File;
import java.util.ArrayList;

/**
 * Reads the app list from the database file that AwabeAppController copies out of the assets.
 */
public class AwabeAppDB {
	private final Context context;

	public AwabeAppDB(Context context) {
		this.context = context;
	}

	public ArrayList<AppEntry> getListApp() {
		ArrayList<AppEntry> list = new ArrayList<AppEntry>();
		// The same directory AwabeAppController.homeCopyDB copies the file into.
		File dir = UtilStorage.getStorageDirByMinFreeSpace(context, "com.awabe", 2097152L, true);
		File file = new File(dir, context.getString(R.string.sdcard_awabe_db_new));
		// The directory and file name must match the copy step; openDatabase throws if the file is
		// not there, so the copy has to run before this.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null,
				SQLiteDatabase.OPEN_READONLY);
		Cursor cursor = db.rawQuery("SELECT id, strpackage, name, des, link_icon FROM apps", null);
		// Column indexes follow the SELECT order: 0 id, 1 strpackage, 2 name, 3 des, 4 link_icon.
		// An empty table gives an empty list.
		while (cursor.moveToNext()) {
			AppEntry entry = new AppEntry();
			entry.setId(cursor.getInt(0));
			entry.setStrpackage(cursor.getString(1));
			entry.setName(cursor.getString(2));
			entry.setDes(cursor.getString(3));
			entry.setLinkIcon(cursor.getString(4));
			list.add(entry);
		}
		cursor.close();
		db.close();
		return list;
	}
}
