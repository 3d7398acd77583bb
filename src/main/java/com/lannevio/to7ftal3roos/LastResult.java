/*
 * Shows one entry, a header and a body, from a table named by the "Temptable" extra, and lets the
 * user step to the previous or next entry, resize the text, add it to favourites, share it or open
 * the favourites list. The title list and starting index arrive as the "items" and "TempPos"
 * extras and are kept in static fields, so they are shared by every instance. onCreate, preClick
 * and nextClick each load through TempDatabaseAdapter.Aid_Last with the table name and one title,
 * each opening and closing its own adapter, and the last matching row stays on screen.
 */
package com.lannevio.to7ftal3roos;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.IOException;
import java.util.ArrayList;

public class LastResult extends Activity {

	private TextView txthead, mainText ,al7aleh ,al7alehtxt , howhelptxt, howhelp2txt , txtPlus;
	private int textSize ;
	private ArrayAdapter<String> listAdapter;
	private ListView mainListView;
	private String newHead, newmain;
	private AdView adView;
	int ID[]= new int[500];
	 String lis[]= new String[500];
	static ArrayList<String> items = new ArrayList<String>();
	static ArrayList<String> items2= new ArrayList<String>();
	static int i=0;
	/**
	 * Index into items of the entry on screen; preClick and nextClick keep it between 0 and
	 * items.size()-1.
	 */
	static int position=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.last_layout);
		AdView adview = (AdView) findViewById(R.id.googlelast);
		AdRequest re = new AdRequest();
		adview.loadAd(re);
		
		textSize = 20;
		
		position = getIntent().getExtras().getInt("TempPos");
		// Replaces the static list with the caller's titles, whose order must match the index
		// passed as TempPos.
		items = getIntent().getStringArrayListExtra("items");
		txthead = (TextView) findViewById(R.id.txtHeader);
		mainText = (TextView) findViewById(R.id.maintextview);
		// textSize includes the +4, so it matches the displayed size.
		textSize =(int) mainText.getTextSize()+4;
		mainText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		
		TempDatabaseAdapter db = new TempDatabaseAdapter(this);
		try {
			db.open();
		} catch (SQLException e) {
			Log.e("TEMP", "PROBLEM WITH OPEN DATABASE", e);
		} catch (IOException e) {
			Log.e("TEMP", "PROBLEM WITH OPEN DATABASE", e);
		}
			
		// The first entry is found by TempName, the tapped title; later steps use
		// items.get(position) instead.
		Cursor c = db.Aid_Last(getIntent().getExtras()
				.getString("Temptable"),
				getIntent().getExtras().getString("TempName"));
		
		if (c.moveToFirst()) {
			do {
				txthead.setText(c.getString(0));
				mainText.setText(c.getString(1));
			} while (c.moveToNext());
		}
		c.close();
		db.close();

	}

	/**
	 * Shows textSize-2, then lowers textSize while it is at least 8: from 8 the display goes to 6
	 * and textSize to 6, and further clicks keep showing 4 while textSize stays 6.
	 */
	public void minusClick(View v) {
		
		mainText.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize - 2);
		
		if (textSize >=8)
			textSize-=2;
	}
		
	/**
	 * Saves the displayed header and body as a favourite; db1.chk, read after close, equal to 2
	 * selects the already-added toast, and any other value selects the added toast.
	 */
	public void FavAddClick(View v) {
		
		TempDatabaseAdapter db1 = new TempDatabaseAdapter(this);
		try {
			db1.open();
		} catch (SQLException e) {
			Log.e("TEMP", "PROBLEM WITH OPEN DATABASE", e);
		} catch (IOException e) {
			Log.e("TEMP", "PROBLEM WITH OPEN DATABASE", e);
		} 
		
		db1.FavAdd(txthead.getText().toString(),mainText.getText().toString());
		db1.close();
		
		if(db1.chk==2)
				{
			Toast toast = Toast.makeText(this, "تنبيه\n\n"+"تم الاضافة من قبل", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
				}
		else
			{
			Toast toast = Toast.makeText(this, "تنبيه\n\n"+"تم الاضافة الى المفضلة", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			}
		
	}
	
	/**
	 * Returns at index 0 without touching the database; otherwise, for example, position 3 becomes
	 * 2 and the entry titled items.get(2) is loaded.
	 */
	public void preClick(View v) {
		
		if(position> 0)
			position--;
		else return;
			
		TempDatabaseAdapter db = new TempDatabaseAdapter(this);
		try {
			db.open();
		} catch (SQLException e) {
			Log.e("TEMP", "PROBLEM WITH OPEN DATABASE", e);
		} catch (IOException e) {
			Log.e("TEMP", "PROBLEM WITH OPEN DATABASE", e);
		}
			
		Cursor c = db.Aid_Last(getIntent().getExtras()
				.getString("Temptable"),
				items.get(position));
		
		if (c.moveToFirst()) {
			do {
				txthead.setText(c.getString(0));
				mainText.setText(c.getString(1));
			} while (c.moveToNext());
		}
		c.close();
		db.close();
		
		
	}
	
	/**
	 * With 5 items, position 4 returns at once and position 3 moves to 4; with an empty list the
	 * bound is -1, so the method always returns.
	 */
	public void nextClick(View v) {
		
		if(position< items.size()-1)
			position++;
		else return;
		
		TempDatabaseAdapter db = new TempDatabaseAdapter(this);
		try {
			db.open();
		} catch (SQLException e) {
			Log.e("TEMP", "PROBLEM WITH OPEN DATABASE", e);
		} catch (IOException e) {
			Log.e("TEMP", "PROBLEM WITH OPEN DATABASE", e);
		}
			
		Cursor c = db.Aid_Last(getIntent().getExtras()
				.getString("Temptable"),
				items.get(position));
		
		if (c.moveToFirst()) {
			do {
				txthead.setText(c.getString(0));
				mainText.setText(c.getString(1));
				
			} while (c.moveToNext());
		}
		c.close();
		db.close();
		
	}
	
		
	/**
	 * Shows textSize+2, then raises textSize only while it is at most 100, so the display tops out
	 * at 104.
	 */
	public void plusClick(View v) {
		
		mainText.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize + 2);
		
		if (textSize <=100)
			textSize+=2;

	}
	/**
	 * Opens the favourites list screen on top of this one.
	 */
	public void favlay(View v) {
		Intent a = new Intent(getApplicationContext(), FavResult.class);
		startActivity(a);
	}

	
	public void onClick6(View v) {

		finish();
	}
	
	/**
	 * Shares the header as subject and the body as text through the system chooser, like the
	 * favourite screen does.
	 */
	public void onClick5(View view) {

		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		
		sharingIntent.putExtra(Intent.EXTRA_TITLE, "تحفة العروس");
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, txthead.getText().toString());
		sharingIntent.putExtra(Intent.EXTRA_TEXT, mainText.getText().toString());
		
		startActivity(Intent.createChooser(sharingIntent, "Share via"));
}

}
