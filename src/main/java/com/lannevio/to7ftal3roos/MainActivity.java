package com.lannevio.to7ftal3roos;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

/**
 * Home screen; also schedules a repeating prompt that opens DialogResult every two minutes.
 */
public class MainActivity extends Activity {
	public String tempser;
	private ArrayAdapter<String> listAdapter;
	private AdView adView;
	public Boolean showPrompt = true;
	final Handler handler = new Handler();
	private ListView mainListView;
	public static String AD_HTTP = "";
	public static String AD_google = "";
	// Every two minutes, shows the dialog screen unless the user left for the store
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			Thread timer = new Thread() {
				public void run() {
					try {
						// Waits on a separate thread so the UI thread is not blocked; 120000 ms is
						// two minutes.
						sleep(120000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					} finally {
						Intent intent = new Intent(getApplicationContext(),
								DialogResult.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						// showPrompt is set false when the user heads to the store, which suppresses
						// the prompt.
						if (showPrompt)
							startActivity(intent);
					}
				}
			};
			timer.start();

			// Reschedules itself, so a new timer thread starts every two minutes until
			// removeCallbacks in onKeyDown or onDestroy.
			handler.postDelayed(runnable, 120000);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.arab_main);
		runOnUiThread(runnable);
		AdView adview = (AdView) findViewById(R.id.googlearabmain);
		AdRequest re = new AdRequest();
		adview.loadAd(re);

	}

	public void okhraclick(View v) {

		// Clearing the flag before leaving stops the periodic prompt from covering the store page.
		showPrompt = false;
		Uri marketUri = Uri
				.parse("https://play.google.com/store/apps/developer?id=Sample+Studio");
		Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);
		startActivity(intent);

	}

	public void allclick(View v) {
		
		showPrompt = true;
		Intent a = new Intent(getApplicationContext(), NameResult.class);
		 // The extra value names the table NameResult lists, and is passed on to LastResult as
		 // "Temptable".
		 a.putExtra("TempTitle", "to7fet_al3roseen");
		startActivity(a);
	}
	public void so2alclick(View v) {
		
		showPrompt = true;
		Intent a = new Intent(getApplicationContext(), NameResult.class);
		 a.putExtra("TempTitle", "soaal_wjwab");
		startActivity(a);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.arab_main, menu);
		return true;
	}

	public boolean onKeyDown(int key, KeyEvent event) {
		if (key == KeyEvent.KEYCODE_BACK) {

			Intent intent = new Intent(getApplicationContext(),
					InterstitialSample.class);
			startActivity(intent);
			// Stops further scheduling; timer threads already sleeping still fire once.
			handler.removeCallbacks(runnable);
			finish();
		}
		return super.onKeyDown(key, event);

	}

	@Override
	protected void onDestroy() {
		// Also when the screen goes without the back key; a timer already sleeping still fires once.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

}
