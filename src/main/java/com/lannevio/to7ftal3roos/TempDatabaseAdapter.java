package com.lannevio.to7ftal3roos;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;

/**
 * Reads the copied database: entry names and texts of a table, poem titles, and the favourites.
 * Every content table has the columns name and text; table names come from the app's own extras.
 */
public class TempDatabaseAdapter {

	static final String FAV_TABLE = "favourite";
	private final Context context;
	private TempDatabaseHelper helper;
	private SQLiteDatabase db;
	/** 2 once FavAdd found the title saved already. */
	public int chk;

	public TempDatabaseAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Every open builds a new helper and runs createDataBase. BookTest shows that rows added after
	 * the first open survive a later open. Each open needs its own close.
	 */
	public TempDatabaseAdapter open() throws SQLException, IOException {
		helper = new TempDatabaseHelper(context);
		helper.createDataBase();
		db = SQLiteDatabase.openDatabase(TempDatabaseHelper.DATABASE_PATH, null,
				SQLiteDatabase.OPEN_READWRITE);
		return this;
	}

	public void close() {
		db.close();
		helper.close();
	}

	/** The names in a table, in stored order. */
	public Cursor Aid_Result(String table) {
		// The table name is pasted into the SQL, so it must be one of the app's own table names.
		// Only the value of name is bound.
		return db.rawQuery("SELECT name FROM " + table + " ORDER BY rowid", null);
	}

	/** An entry's name and text. */
	public Cursor Aid_Last(String table, String name) {
		return db.rawQuery("SELECT name, text FROM " + table + " WHERE name = ?",
				new String[] { name });
	}

	/** The titles in a poem table. */
	public Cursor Poemtable(String table) {
		return Aid_Result(table);
	}

	public Cursor FavResult(String title) {
		return Aid_Last(FAV_TABLE, title);
	}

	/**
	 * Inserts only when no row has this name. Otherwise it leaves the row as it is and sets chk to
	 * 2, which is never reset here.
	 */
	public void FavAdd(String title, String text) {
		Cursor c = FavResult(title);
		if (c.moveToFirst()) {
			chk = 2;
		} else {
			ContentValues values = new ContentValues();
			values.put("name", title);
			values.put("text", text);
			db.insert(FAV_TABLE, null, values);
		}
		c.close();
	}

	public void favdelete(String title) {
		// Removes every row with this name. If none matches, nothing happens.
		db.delete(FAV_TABLE, "name = ?", new String[] { title });
	}
}
