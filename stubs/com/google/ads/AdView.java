// Stand-in for the ad SDK's banner, which is not rebuilt here: a plain banner-sized placeholder
// that inflates from layout XML and takes loadAd. It fetches and shows no ads.
package com.google.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float dp = context.getResources().getDisplayMetrics().density;
		setMinimumWidth((int) (320 * dp));
		setMinimumHeight((int) (50 * dp));
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.LTGRAY);
		setTextColor(Color.DKGRAY);
	}

	public void loadAd(AdRequest request) {
		// Sets the label tests check and requests nothing.
		setText("Ad");
	}
}
