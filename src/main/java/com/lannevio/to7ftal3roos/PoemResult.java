/*
 * Does a two-step lookup: Aid_Result for the "TempName" extra yields a table name in its first row
 * and column, and Poemtable on that name yields the titles listed here. A tap opens LastResult
 * with that table name, the tapped title, its index and the title list. If the first lookup is
 * empty, the list stays empty and poemTable stays null.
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

public class PoemResult extends Activity {

	private ArrayAdapter<String> listAdapter;
	private ListView mainListView;
	private String poemTable;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.poem_layout);
		AdView adview = (AdView) findViewById(R.id.googlepoem);
		AdRequest re = new AdRequest();
		adview.loadAd(re);
		
		mainListView=(ListView) findViewById(R.id.mainListView4);
		TempDatabaseAdapter db = new TempDatabaseAdapter(this);
		try {
			db.open();
		} catch (SQLException e) {
			Log.e("TEMP", "PROBLEM WITH OPEN DATABASE", e);
		} catch (IOException e) {
			Log.e("TEMP", "PROBLEM WITH OPEN DATABASE", e);
		}
		Cursor c = db.Aid_Result(getIntent().getExtras()
				.getString("TempName").toString());
		ArrayList<String> items = new ArrayList<String>();
		// Only the first row of the first query is used; any further rows are ignored.
		if (c.moveToFirst()) {
			
			// Kept in a field because the click listener runs later and needs the table name.
			poemTable = c.getString(0).toString();
			Cursor cc = db.Poemtable(c.getString(0));
			
			if (cc.moveToFirst()) {
				do {
					
					items.add(cc.getString(0));
				} while (cc.moveToNext());
			}
			cc.close();
		}
		c.close();
		db.close();
		listAdapter = new ArrayAdapter<String>(this, R.layout.simplerow,
				items);
		
		 
		mainListView.setAdapter(listAdapter);

		mainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent a = new Intent(getApplicationContext(),
						LastResult.class);
				a.putExtra("Temptable", poemTable);
				a.putExtra("TempName",((TextView)view).getText());
				a.putExtra("TempPos", position);
				a.putExtra("items", items);
				startActivity(a);
			}
		});
	}
	public void onClick6(View v) {

		finish();
	}

}
