/*
 * Shows the names in the favourites table as a list and opens FavLastResult for a tapped row,
 * passing that row's text as the "Temptitle" extra. onCreate loads the banner and installs the
 * click listener once. onResume rebuilds the adapter from a freshly opened database, so the list
 * has rows only after the first resume.
 */
package com.lannevio.to7ftal3roos;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Lists the saved favourites and opens FavLastResult for the tapped one.
 */
public class FavResult extends Activity {
	/**
	 * Set in onCreate and given a new adapter in each onResume.
	 */
	private ListView mainListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fav_layout);
		AdView adview = (AdView) findViewById(R.id.googlefav);
		AdRequest re = new AdRequest();
		adview.loadAd(re);

		mainListView = (ListView) findViewById(R.id.mainListView5);
		mainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent a = new Intent(getApplicationContext(), FavLastResult.class);
				// ArrayAdapter builds each row from R.layout.simplerow, whose root is the
				// TextView, so the cast yields the stored name.
				a.putExtra("Temptitle", ((TextView) view).getText().toString());
				startActivity(a);
			}
		});
	}

	// Reloads on every return, so a favourite removed in FavLastResult is gone from the list.
	@Override
	protected void onResume() {
		super.onResume();
		TempDatabaseAdapter db = new TempDatabaseAdapter(this);
		try {
			db.open();
		} catch (SQLException e) {
			Log.e("TEMP", "PROBLEM WITH OPEN DATABASE", e);
		} catch (IOException e) {
			Log.e("TEMP", "PROBLEM WITH OPEN DATABASE", e);
		}
		ArrayList<String> items = new ArrayList<String>();
		// Column 0 is name, ordered by rowid, so rows appear in insertion order; an empty table
		// leaves items empty and the list shows no rows.
		Cursor c = db.Aid_Result(TempDatabaseAdapter.FAV_TABLE);
		if (c.moveToFirst()) {
			do {
				items.add(c.getString(0));
			} while (c.moveToNext());
		}
		c.close();
		db.close();
		mainListView.setAdapter(new ArrayAdapter<String>(this, R.layout.simplerow, items));
	}
}
