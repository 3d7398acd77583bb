package com.lannevio.to7ftal3roos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import appsettings.AppSettingsServer;
import com.sun.net.httpserver.HttpServer;

import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

/** The home screen, the store link, the periodic prompt and the exit screen (J1, J7, J8, J9). */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	private HttpServer server;

	@Before
	public void startAppSettings() throws Exception {
		server = AppSettingsServer.start(0, Paths.get(AppSettingsServer.RECORDS));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
	}

	@After
	public void stop() throws Exception {
		fireTimers();
		server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** Wakes MainActivity's sleeping prompt timers, as two minutes passing would. */
	static void fireTimers() throws InterruptedException {
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getClass().getName().startsWith(MainActivity.class.getName() + "$")) {
				t.interrupt();
				t.join();
			}
	}

	private static MainActivity home() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.lannevio.to7ftal3roos");
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
	}

	@Test
	public void homeShowsButtonsBannerAndMenu() {
		MainActivity home = home();
		for (int id : new int[] { R.id.name_arab, R.id.so2al_img, R.id.bramej_2o5ra })
			assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
		assertEquals("Ad", ((TextView) home.findViewById(R.id.googlearabmain)).getText());
		Menu menu = new RoboMenu(home);
		assertTrue(home.onCreateOptionsMenu(menu));
		assertEquals("Settings", menu.findItem(R.id.menu_settings).getTitle());
	}

	@Test
	public void otherAppsOpensStoreAndStopsPrompt() throws Exception {
		MainActivity home = home();
		home.findViewById(R.id.bramej_2o5ra).performClick();
		Intent store = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertTrue(store.getDataString().contains("store/apps/developer"));
		assertFalse(home.at);
		fireTimers();
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void timerOpensPromptThatClosesLikeBack() throws Exception {
		MainActivity home = home();
		fireTimers();
		Intent prompt = shadowOf(home).getNextStartedActivity();
		assertEquals(DialogResult.class.getName(), prompt.getComponent().getClassName());
		DialogResult dialog = Robolectric.buildActivity(DialogResult.class, prompt).setup().get();
		assertEquals("Ad", ((TextView) dialog.findViewById(R.id.googleDialog)).getText());
		dialog.findViewById(R.id.playoutube).performClick();
		assertTrue(dialog.isFinishing());
	}

	@Test
	public void promptClosesWhenServerUnreachable() {
		server.stop(0);
		DialogResult dialog = Robolectric.buildActivity(DialogResult.class).setup().get();
		assertTrue(dialog.isFinishing());
		assertNull(dialog.findViewById(R.id.googleDialog));
	}

	@Test
	public void backOnHomeOffersServersLink() {
		MainActivity home = home();
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(home.isFinishing());
		Intent exit = shadowOf(home).getNextStartedActivity();
		InterstitialSample screen = Robolectric.buildActivity(InterstitialSample.class, exit).setup().get();
		for (int id : new int[] { R.id.name_arab, R.id.so2al_img, R.id.bramej_2o5ra })
			assertEquals(View.GONE, screen.findViewById(id).getVisibility());
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("جرّب تطبيقاتنا الأخرى في المتجر", shadowOf(offer).getMessage());
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent link = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("https://apps.example/developer?id=1", link.getDataString());
	}

	@Test
	public void noDismissesOfferAndBackKillsProcess() {
		InterstitialSample screen = Robolectric.buildActivity(InterstitialSample.class).setup().get();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(offer.isShowing());
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void exitScreenClosesAndKillsProcessWhenServerUnreachable() {
		server.stop(0);
		InterstitialSample screen = Robolectric.buildActivity(InterstitialSample.class).setup().get();
		assertTrue(screen.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
