package com.lannevio.to7ftal3roos;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class DialogResult extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The probe waits on the network, so it runs on its own thread and hands its answer to the
		// UI thread.
		new Thread() {
			public void run() {
			final boolean available = CommonUtils.isHttpUrlAvailable();
			runOnUiThread(new Runnable() {
				public void run() {
			if (available) {	
		// The layout and ad load only when the probe succeeds; otherwise the activity closes
		// without showing anything.
		setContentView(R.layout.custom);
		AdView adview = (AdView) findViewById(R.id.googleDialog);
		AdRequest re = new AdRequest();
		adview.loadAd(re);
				}
		else
			finish();
				}
			});
			}
		}.start();
	}
	
	/**
	 * Bound from the layout as a click handler; behaves like the back key.
	 */
	public void fin(View v){
		super.onBackPressed();
		
	}

}
