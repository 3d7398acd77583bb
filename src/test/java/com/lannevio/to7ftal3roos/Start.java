package com.lannevio.to7ftal3roos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import appsettings.AppSettingsServer;
import com.sun.net.httpserver.HttpServer;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host, Robolectric: the app-settings replacement on a free port, with the
 * JVM's proxy setting pointing the app at it, then the launcher activity that the manifest names,
 * whose screen it prints. Run: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		HttpServer server = AppSettingsServer.start(0, Paths.get(AppSettingsServer.RECORDS));
		System.setProperty("http.proxyHost", "127.0.0.1");
		// Routes the app's plain-http requests to the replacement. It is set before the activity
		// makes any.
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
		Context app = RuntimeEnvironment.getApplication();
		// The manifest's launcher is read from the launch intent rather than named here.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity screen = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class), launch).setup().get();
		System.out.println("Started " + screen.getLocalClassName() + ":");
		// Child 0 of android.R.id.content is the root of the layout given to setContentView.
		print(((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0), "  ");
		server.stop(0);
	}

	private static void print(View view, String indent) {
		System.out.println(indent + view.getClass().getSimpleName()
				+ (view.getId() == View.NO_ID ? "" : " " + view.getResources().getResourceEntryName(view.getId()))
				+ (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : ""));
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
	}
}
