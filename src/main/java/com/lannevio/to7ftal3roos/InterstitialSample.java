/*
 * Exit screen that reuses the main layout with its three image buttons hidden, then checks the
 * network and downloads a JSON settings document on a background thread. With a connection, it
 * shows a yes/no dialog whose message and link come from the last node in the document's "nodes"
 * array, and "yes" opens that link. Without one, it finishes and kills its own process; the back
 * key also kills the process.
 */
package com.lannevio.to7ftal3roos;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InterstitialSample extends Activity {

	/**
	 * Static, so the link parsed in onCreate outlives this instance; the positive button reads it
	 * when tapped.
	 */
	public static String AD_HTTP = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.arab_main);

		AdView adview = (AdView) findViewById(R.id.googlearabmain);
		AdRequest re = new AdRequest();
		adview.loadAd(re);

		AdView adview1 = (AdView) findViewById(R.id.googlemain);
		AdRequest re1 = new AdRequest();
		adview1.loadAd(re1);

		ImageButton EnterButton = (ImageButton) findViewById(R.id.name_arab);
		ImageButton OkhraButton = (ImageButton) findViewById(R.id.bramej_2o5ra);
		EnterButton.setVisibility(View.GONE);
		OkhraButton.setVisibility(View.GONE);
		
		ImageButton So2alButton = (ImageButton) findViewById(R.id.so2al_img);
		So2alButton.setVisibility(View.GONE);
		
		
	// The probe and the download wait on the network, so they run on their own thread and hand
	// their answers to the UI thread.
	new Thread() {
		public void run() {
	final boolean available = CommonUtils.isHttpUrlAvailable();
	// Same address as the connectivity probe; a download that fails gives an empty object.
	final JSONObject json = available ? JSONfunctions.getJSONfromURL("http://template.app-settings.example/?q=Appsetting.xml&field_appid_value=1") : null;
	runOnUiThread(new Runnable() {
		public void run() {
	if (available) {
				
			
		AlertDialog.Builder builder = new AlertDialog.Builder(InterstitialSample.this);
			
			
			try{
				JSONArray nodes = json.getJSONArray("nodes");
				// An empty array only resets the layout; the dialog is still built and shown, with
				// no message set.
				if(nodes.length() == 0){
					setContentView(R.layout.arab_main);
				}
				// Each node overwrites both the link and the message, so the last node wins: with
				// two nodes, the dialog shows the second Title and opens the second Link.
				for(int i = 0 ; i < nodes.length(); i++){
					JSONObject object = nodes.getJSONObject(i).getJSONObject("node");
					System.out.println(object);
					Log.d("node", ""+object.getString("Title"));
					AD_HTTP = object.getString("Link");
					builder.setMessage(object.getString("Title") );
				}
			} catch(JSONException e){        
		        Log.e("log_tag", "Error parsing data "+e.toString());
			}
		
	    
		builder.setPositiveButton("نعم",
				new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
		    	
		    	// If parsing failed or there were no nodes, AD_HTTP is empty and there is nothing to open.
		    	if (AD_HTTP.length() == 0)
		    		return;
		    	Uri marketUri = Uri.parse(AD_HTTP);
		        Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);
		        startActivity(intent);
		    	} });
		
		builder.setNegativeButton("لا",
				new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
		    	
		    	} });
		builder.show();
		}
	else { 
		   finish();
		   // Ends the whole process, not only this activity.
		   android.os.Process.killProcess(android.os.Process.myPid());
		  }
		}
	});
		}
	}.start();
		
		
	}
	public boolean onKeyDown(int key, KeyEvent event)
	   {
	       // Killing the process here means the default back handling below does not get to run
	       // for the back key.
	       if ( key == KeyEvent.KEYCODE_BACK )
	       {
	    	   android.os.Process.killProcess(android.os.Process.myPid());
	       }
	       return super.onKeyDown(key, event); 
	   }
	
}
