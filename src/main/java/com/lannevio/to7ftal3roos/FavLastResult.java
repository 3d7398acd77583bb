/*
 * Shows one saved favourite, found through the "Temptitle" intent extra, and lets the user resize
 * its text, share it or delete it from favourites. onCreate fills the header and body from the
 * cursor that TempDatabaseAdapter.FavResult returns; if several rows match, the last row's values
 * stay on screen. Each handler that touches the database opens and closes its own adapter, and an
 * open failure is only logged before the method carries on.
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

public class FavLastResult extends Activity {

	private TextView txthead, mainText ,al7alehtxt , howhelptxt, howhelp2txt , txtPlus;
	/**
	 * Current body text size in pixels, the base that minusClick and plusClick step from.
	 */
	private int textSize ;
	private ArrayAdapter<String> listAdapter;
	private ListView mainListView;
	private String newmain;
	private AdView adView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fav_last_layout);
		AdView adview = (AdView) findViewById(R.id.googlefavlast);
		AdRequest re = new AdRequest();
		adview.loadAd(re);
		
		textSize = 20;
		
		txthead = (TextView) findViewById(R.id.txtHeader);
		mainText = (TextView) findViewById(R.id.maintextview);
		// Overwrites the 20 set above with the view's current size in pixels, so textSize tracks
		// the real size.
		textSize =(int) mainText.getTextSize()+4;
		// Uses pixel units because getTextSize returns pixels, so a view at 30px is set to 34px
		// rather than 34sp.
		mainText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		
		TempDatabaseAdapter db = new TempDatabaseAdapter(this);
		try {
			db.open();
		} catch (SQLException e) {
			Log.e("TEMP", "PROBLEM WITH OPEN DATABASE", e);
		} catch (IOException e) {
			Log.e("TEMP", "PROBLEM WITH OPEN DATABASE", e);
		}
		
		// Temptitle must be present in the extras, or this line throws before any cursor exists.
		Cursor c = db.FavResult(getIntent().getExtras()
				.getString("Temptitle").toString());
	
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
	 * Applies textSize minus 2 before changing textSize, so the size shown lags textSize by one
	 * step; textSize stops dropping once it is below 8.
	 */
	public void minusClick(View v) {
		
		mainText.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize - 2);
		
		if (textSize >=8)
			textSize-=2;
		
		
	}

	
	/**
	 * Deletes the favourite named by the same Temptitle extra used to load it, shows a centered
	 * long toast, and closes the screen.
	 */
	public void FavRemClick(View v) {
		
		TempDatabaseAdapter db1 = new TempDatabaseAdapter(this);
		try {
			db1.open();
		} catch (SQLException e) {
			Log.e("TEMP", "PROBLEM WITH OPEN DATABASE", e);
		} catch (IOException e) {
			Log.e("TEMP", "PROBLEM WITH OPEN DATABASE", e);
		} 

		db1.favdelete(getIntent().getExtras()
				.getString("Temptitle").toString());
		db1.close();
		
		Toast toast = Toast.makeText(this, "تنبيه\n\n"+"تم الحذف من المفضلة", Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
		
		finish();
		
		
	}
		
	
	/**
	 * Mirror of minusClick; textSize stops growing once it is above 100, though each click still
	 * sets textSize plus 2.
	 */
	public void plusClick(View v) {
		
		mainText.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize + 2);
		
		if (textSize <=100)
			textSize+=2;
	}
	
	public void onClick8(View v) {

		finish();
	}
	
	/**
	 * Sends the header as subject and the body as text through the system chooser, so what is on
	 * screen is what gets shared.
	 */
	public void shareClick1(View view) {

		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		
		sharingIntent.putExtra(Intent.EXTRA_TITLE, "تحفة العروس");
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, txthead.getText().toString());
		sharingIntent.putExtra(Intent.EXTRA_TEXT, mainText.getText().toString());
		
		startActivity(Intent.createChooser(sharingIntent, "Share via"));
}
}
