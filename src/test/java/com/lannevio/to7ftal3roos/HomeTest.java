/*
 * Tests the home screen, the timed prompt DialogResult and the exit screen InterstitialSample
 * against a local AppSettingsServer. Before each test the server starts on a free port, and the
 * JVM proxy properties route the app's HTTP requests to it. A wrapping ProxySelector records every
 * thread that asks for a proxy. settle joins a screen's network thread, runs what it posted to the
 * main looper, and asserts the main thread never reached the network. After each test,
 * MainActivity's timers are fired, the server is stopped, and the properties and selector are
 * restored.
 */
package com.lannevio.to7ftal3roos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import appsettings.AppSettingsServer;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

/** The home screen, the store link, the periodic prompt and the exit screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	/**
	 * Replaced in one test; stop() shuts down whichever server is current.
	 */
	private HttpServer server;
	/**
	 * Read when JUnit builds the test instance, before startAppSettings installs the wrapper, so
	 * it holds the JVM's own selector.
	 */
	private final ProxySelector proxies = ProxySelector.getDefault();
	/** The threads that reached the network. */
	private final List<Thread> callers = new CopyOnWriteArrayList<>();

	@Before
	public void startAppSettings() throws Exception {
		// Port 0 takes a free port; the records path is resolved against the working directory.
		server = AppSettingsServer.start(0, Paths.get(AppSettingsServer.RECORDS));
		System.setProperty("http.proxyHost", "127.0.0.1");
		// With these, an HttpURLConnection to any http host goes to this server as a proxy, and
		// the server answers from the query alone.
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
		ProxySelector.setDefault(new ProxySelector() {
			public List<Proxy> select(URI uri) {
				// Records the thread, then lets the JVM's selector choose, so the proxy properties
				// still decide the route.
				callers.add(Thread.currentThread());
				return proxies.select(uri);
			}

			public void connectFailed(URI uri, SocketAddress address, IOException e) {
				proxies.connectFailed(uri, address, e);
			}
		});
	}

	@After
	public void stop() throws Exception {
		// Joined first so no MainActivity thread is left to start a prompt after the server and
		// proxy are gone.
		fireTimers();
		server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		ProxySelector.setDefault(proxies);
	}

	/** Wakes MainActivity's sleeping prompt timers, as two minutes passing would. */
	static void fireTimers() throws InterruptedException {
		join(MainActivity.class, true);
	}

	/** Waits for the threads that a class's own code started, interrupting them first if asked. */
	private static void join(Class<?> owner, boolean interrupt) throws InterruptedException {
		// Only threads whose class is nested in owner, such as an anonymous Thread subclass,
		// match; a plain Thread given a Runnable does not. A matched thread that never ends makes
		// the join hang.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getClass().getName().startsWith(owner.getName() + "$")) {
				if (interrupt)
					t.interrupt();
				t.join();
			}
	}

	/**
	 * Waits for the screen's network thread and runs what it hands the UI thread; the UI thread
	 * itself must not have reached the network.
	 */
	private <T extends Activity> T settle(T screen) throws InterruptedException {
		// Not interrupted, so the request runs to its end before its result is posted.
		join(screen.getClass(), false);
		// Runs the work the network thread handed to the main thread, such as showing or finishing
		// the screen.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(callers.contains(Looper.getMainLooper().getThread()));
		return screen;
	}

	private static MainActivity home() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.lannevio.to7ftal3roos");
		// Checks that the manifest's launcher entry names MainActivity.
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
	}

	@Test
	public void homeShowsButtonsBannerAndMenu() {
		MainActivity home = home();
		for (int id : new int[] { R.id.name_arab, R.id.so2al_img, R.id.bramej_2o5ra })
			assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
		// loadAd sets the banner's text to Ad, so this shows loadAd ran.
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
		// showPrompt is cleared, so firing the timers afterwards starts no prompt.
		assertFalse(home.showPrompt);
		fireTimers();
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void timerOpensPromptThatClosesLikeBack() throws Exception {
		MainActivity home = home();
		// Firing the timers wakes the prompt thread, which starts DialogResult.
		fireTimers();
		Intent prompt = shadowOf(home).getNextStartedActivity();
		assertEquals(DialogResult.class.getName(), prompt.getComponent().getClassName());
		DialogResult dialog = settle(Robolectric.buildActivity(DialogResult.class, prompt).setup().get());
		assertEquals("Ad", ((TextView) dialog.findViewById(R.id.googleDialog)).getText());
		dialog.findViewById(R.id.playoutube).performClick();
		assertTrue(dialog.isFinishing());
	}

	@Test
	public void promptClosesWhenServerUnreachable() throws Exception {
		server.stop(0);
		DialogResult dialog = settle(Robolectric.buildActivity(DialogResult.class).setup().get());
		assertTrue(dialog.isFinishing());
		// With the server stopped, the prompt finishes and no googleDialog view exists, so its
		// layout was never shown.
		assertNull(dialog.findViewById(R.id.googleDialog));
	}

	@Test
	public void promptStopsWhenHomeGoesWithoutBack() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		controller.destroy();
		// Runs main-looper tasks due in the next two minutes before the sleeping threads are
		// woken.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
		fireTimers();
		// After destroy, exactly one DialogResult start is recorded and the next lookup is null,
		// so the prompt does not repeat.
		assertEquals(DialogResult.class.getName(),
				shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
	}

	@Test
	public void backOnHomeOffersServersLink() throws Exception {
		MainActivity home = home();
		// Back on home finishes it and starts the exit screen, whose buttons are expected to be
		// gone.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(home.isFinishing());
		Intent exit = shadowOf(home).getNextStartedActivity();
		InterstitialSample screen = settle(Robolectric.buildActivity(InterstitialSample.class, exit).setup().get());
		for (int id : new int[] { R.id.name_arab, R.id.so2al_img, R.id.bramej_2o5ra })
			assertEquals(View.GONE, screen.findViewById(id).getVisibility());
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("جرّب تطبيقاتنا الأخرى في المتجر", shadowOf(offer).getMessage());
		// The positive button opens the Link of the settings record that the server serves for
		// this app.
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Drains the main looper so anything the click posted runs before the started intent is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent link = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("https://apps.example/developer?id=1", link.getDataString());
	}

	@Test
	public void noDismissesOfferAndBackKillsProcess() throws Exception {
		InterstitialSample screen = settle(Robolectric.buildActivity(InterstitialSample.class).setup().get());
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(offer.isShowing());
		assertNull(shadowOf(screen).getNextStartedActivity());
		// Dismissing the offer neither starts anything nor kills the process; only back on the
		// exit screen does.
		assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void exitScreenClosesAndKillsProcessWhenServerUnreachable() throws Exception {
		server.stop(0);
		InterstitialSample screen = settle(Robolectric.buildActivity(InterstitialSample.class).setup().get());
		// With the server unreachable, the exit screen finishes and kills the process without
		// showing the offer.
		assertTrue(screen.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void yesOpensNothingWhenServerSendsNoSettings() throws Exception {
		server.stop(0);
		// Assigned to the field so stop() shuts this server down; it answers every request with
		// status 500 and no body.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
		});
		server.start();
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
		InterstitialSample.AD_HTTP = "";
		// Makes Robolectric reject a started intent that no installed activity resolves, instead
		// of only recording it.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		InterstitialSample screen = settle(Robolectric.buildActivity(InterstitialSample.class).setup().get());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(screen).getNextStartedActivity());
	}
}
