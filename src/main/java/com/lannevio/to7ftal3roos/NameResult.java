/*
 * Lists the titles that TempDatabaseAdapter.Aid_Result returns for the category named in the
 * "TempTitle" extra. A tap opens LastResult with that category as the table name, plus the tapped
 * title, its index and the whole title list, so LastResult can step to neighbouring entries.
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

public class NameResult extends Activity {
	private ArrayAdapter<String> listAdapter ;
	private ListView mainListView ;
	ArrayList<String> items = new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.name_layout);
		AdView adview = (AdView) findViewById(R.id.googlename);
		AdRequest re = new AdRequest();
		adview.loadAd(re);
		
		mainListView=(ListView) findViewById(R.id.mainListView3);
		TempDatabaseAdapter db = new TempDatabaseAdapter(this);
		try {
			db.open();
		} catch (SQLException e) {
			Log.e("TEMP", "PROBLEM WITH OPEN DATABASE", e);
		} catch (IOException e) {
			Log.e("TEMP", "PROBLEM WITH OPEN DATABASE", e);
		}

		Cursor c = db.Aid_Result(getIntent().getExtras().getString("TempTitle"));
		if (c.moveToFirst()) {
			do {
				// Only the first column is kept, so the query's row order sets both the list order
				// and the indices passed on.
				items.add(c.getString(0));
			
			} while (c.moveToNext());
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
				a.putExtra("Temptable",getIntent().getExtras().getString("TempTitle"));
				// The row view is cast to TextView, so R.layout.simplerow must be a bare TextView.
				a.putExtra("TempName",((TextView)view).getText());
				// This index is valid in items because the adapter is backed by that same list.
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
