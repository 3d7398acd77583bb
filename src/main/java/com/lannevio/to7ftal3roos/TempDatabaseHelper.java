package com.lannevio.to7ftal3roos;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 *  Create database
 */
public class TempDatabaseHelper extends SQLiteOpenHelper {

	// The Android's default system path of your application database.
	public static String DATABASE_PATH = null;

	    // some constants
	    private static final String DB_NAME = "to7fet_al3roseen.sqlite";
	    private static final int DATABASE_VERSION = 1;
		private final Context context;


	    public TempDatabaseHelper(Context context) {
	        super(context, DB_NAME, null, DATABASE_VERSION);
	        // DATABASE_PATH is static, so every new instance writes it again, with the path where the
	        // context keeps its databases.
	        DATABASE_PATH=context.getDatabasePath(DB_NAME).getPath();
			this.context = context;
	    }
		/**
		 * Creates the database if it does not exist or its stored version differs,
		 * by copying it from the package assets.
		 * @throws IOException
		 */
		public void createDataBase() throws IOException {
			boolean dbExist = checkDataBase();
			if (!dbExist) {
	               Toast.makeText(context,"يتم نسخ البيانات",Toast.LENGTH_SHORT).show();
					//By calling this method and empty database will be created
					// into the default system path
					this.getReadableDatabase();
					// Closed before the copy replaces the file, so no connection stays open on the empty one.
					this.close();

					// copy database
					try {
						copyDataBase();
						SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
						SharedPreferences.Editor ed = prefs.edit();
						// Stored only after copyDataBase returns, so a copy that fails partway
						// leaves the version unset and the next call copies again.
						ed.putString("version", String.valueOf(DATABASE_VERSION));
						ed.commit();



					} catch (IOException e) {
						// The IOException is rethrown as an Error, so callers catching IOException
						// or Exception will not catch it.
						throw new Error("ERROR COPYING DATABASE: \n" + e);
					}
			}
		}
	    /**
	     * Copies your database from your local assets folder to the just created empty database in the
	     * // system folder, from where it can be accessed and handled.
	     * This is done by transferring byte stream.
	     * @throws IOException
	     */
	    private void copyDataBase() throws IOException {
	        //Open your local db as the input stream
	        InputStream myInput = context.getAssets().open(DB_NAME);

	        // Open the empty db as the output stream
	        OutputStream myOutput = new FileOutputStream(DATABASE_PATH);

	        byte[] buffer = new byte[1024];
	        int length;
	        try {
	        // read returns -1 at end of stream; 0 only comes from an empty buffer, which a
	        // 1024-byte buffer never is.
	        while ((length = myInput.read(buffer)) > 0) {
	            myOutput.write(buffer, 0, length);
	        }

	        myOutput.flush();
	        } finally {
	        //Close the streams
	        myOutput.close();
	        myInput.close();
	        }
	    }
	    /**
	     * Checks that the database file opens and that the stored version matches.
	     * @return true if exist, false if it isn't
	     */
	    private boolean checkDataBase() {

	        SQLiteDatabase checkDB = null;
	        try {
	            // Opening read-only only tests that a valid file exists; an SQLiteException here
	            // just means it does not.
	            checkDB = SQLiteDatabase.openDatabase(DATABASE_PATH, null, SQLiteDatabase.OPEN_READONLY);
	        } catch (SQLiteException e) {
	            Log.e("TEMP","NOT ERROR JUST CHECK DATABASE EXIST",e);

	        }
	        if(checkDB!=null){
	            checkDB.close();
	        }
	        boolean checkDB2=false;
	        if(checkDB!=null){
	        	checkDB2=true;
	        }
	        if(checkDB2){
	        	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
				// A missing "version" entry reads as "0", so a fresh install never matches
				// DATABASE_VERSION and the copy always runs once; a non-numeric stored value would
				// throw NumberFormatException here.
				int version = Integer.parseInt(prefs.getString("version", "0"));
				if(version==DATABASE_VERSION){
					checkDB2=true;
				}else{checkDB2=false;}
	        }
	        return checkDB2;
	    }

		/**
		 * Both callbacks are left empty on purpose, since the schema and data come from the copied
		 * asset file.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			// The database is copied from assets; nothing to create here
			
		}
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Toast.makeText(context,"update",Toast.LENGTH_LONG).show();
			
		}



	}
