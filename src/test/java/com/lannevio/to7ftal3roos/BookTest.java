/*
 * Drives the reading screens through Robolectric, starting from the home screen's buttons, a poem
 * table and the favourites list, and checks headers and texts against the bundled database. next
 * turns the intent a screen last started into that activity after a full setup. tap clicks a list
 * row with a real row view, and openFromHome chains these two from home to an entry. Building
 * MainActivity starts its prompt threads, so each test ends by firing and joining them.
 */
package com.lannevio.to7ftal3roos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Entries, questions, reading, favourites, poems and the first-run copy. */
@RunWith(RobolectricTestRunner.class)
public class BookTest {

	/**
	 * Without this, MainActivity's threads from one test could still be running in the next.
	 */
	@After
	public void stopTimers() throws InterruptedException {
		HomeTest.fireTimers();
	}

	private static <T extends Activity> T next(Activity from, Class<T> type) {
		return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	/** Taps a row of a list as the user would. */
	private static void tap(Activity screen, int list, int position) {
		ListView view = screen.findViewById(list);
		// getView builds the row the adapter would show, so the click listener gets a TextView
		// carrying that row's text; position doubles as the id.
		view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Plus grows the text and two minus clicks take it below where it began; share sends it. */
	private static void sizeAndShare(Activity screen, int share) {
		TextView body = screen.findViewById(R.id.maintextview);
		float size = body.getTextSize();
		screen.findViewById(R.id.img_plus).performClick();
		assertTrue(body.getTextSize() > size);
		screen.findViewById(R.id.img_minus).performClick();
		screen.findViewById(R.id.img_minus).performClick();
		assertTrue(body.getTextSize() < size);
		screen.findViewById(share).performClick();
		// Share goes through a chooser, so the ACTION_SEND intent is read from the chooser's
		// EXTRA_INTENT.
		Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals(text(screen, R.id.txtHeader), send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(text(screen, R.id.maintextview), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	/** Opens a list from the home screen's button, then its entry at position. */
	private static LastResult openFromHome(int button, int position, int rows) {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.findViewById(button).performClick();
		NameResult names = next(home, NameResult.class);
		// rows is the table's entry count: 4 behind name_arab and 3 behind so2al_img in these
		// tests.
		assertEquals(rows, ((ListView) names.findViewById(R.id.mainListView3)).getCount());
		tap(names, R.id.mainListView3, position);
		return next(names, LastResult.class);
	}

	@Test
	public void enterListsEntriesAndOpensTheTappedOne() {
		LastResult entry = openFromHome(R.id.name_arab, 1, 4);
		assertEquals("حسن العشرة", text(entry, R.id.txtHeader));
		assertTrue(text(entry, R.id.maintextview).startsWith("حسن العشرة أساس"));
	}

	@Test
	public void questionsListsQuestionsAndOpensTheTappedOne() {
		LastResult entry = openFromHome(R.id.so2al_img, 2, 3);
		assertEquals("هل للهدية أثر؟", text(entry, R.id.txtHeader));
	}

	@Test
	public void readingPagesWithinTheListAndSizesSharesAndCloses() {
		LastResult entry = openFromHome(R.id.name_arab, 0, 4);
		// Rows 0 to 3 are المقدمة, حسن العشرة, التشاور and الخاتمة. Previous on row 0 stays on row
		// 0, and four next clicks from row 0 stop at row 3, so paging holds at both ends.
		entry.findViewById(R.id.img_pre).performClick();
		assertEquals("المقدمة", text(entry, R.id.txtHeader));
		for (int i = 0; i < 4; i++)
			entry.findViewById(R.id.img_next).performClick();
		assertEquals("الخاتمة", text(entry, R.id.txtHeader));
		entry.findViewById(R.id.img_pre).performClick();
		assertEquals("التشاور", text(entry, R.id.txtHeader));

		sizeAndShare(entry, R.id.img_share);
		entry.findViewById(R.id.img_back3).performClick();
		assertTrue(entry.isFinishing());
	}

	@Test
	public void favouritesAddOnceListOpenShareAndRemove() {
		LastResult entry = openFromHome(R.id.so2al_img, 0, 3);
		entry.findViewById(R.id.img_addfav).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("تم الاضافة الى المفضلة"));
		// The second add must not insert again: the favourites list below has exactly one row.
		entry.findViewById(R.id.img_addfav).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("تم الاضافة من قبل"));

		entry.findViewById(R.id.img_fav).performClick();
		Intent list = shadowOf(entry).getNextStartedActivity();
		// Keeping the controller lets the test pause and resume FavResult later to rerun its
		// reload.
		ActivityController<FavResult> favs = Robolectric.buildActivity(FavResult.class, list).setup();
		ListView saved = favs.get().findViewById(R.id.mainListView5);
		assertEquals(1, saved.getCount());
		tap(favs.get(), R.id.mainListView5, 0);
		FavLastResult fav = next(favs.get(), FavLastResult.class);
		assertEquals("ما أول ما يبدأ به الزوجان؟", text(fav, R.id.txtHeader));
		// The saved text equals the body shown in LastResult, so adding stores the full text.
		assertEquals(text(entry, R.id.maintextview), text(fav, R.id.maintextview));

		sizeAndShare(fav, R.id.img_share2);

		fav.findViewById(R.id.img_remfav).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("تم الحذف من المفضلة"));
		assertTrue(fav.isFinishing());
		// The same ListView gets a new adapter on resume, so the deleted favourite makes its count
		// 0.
		favs.pause().resume();
		assertEquals(0, saved.getCount());
		// Setting up FavLastResult again for a title no longer saved must still work, and its back
		// button closes it.
		FavLastResult other = Robolectric.buildActivity(FavLastResult.class, fav.getIntent()).setup().get();
		other.findViewById(R.id.img_back4).performClick();
		assertTrue(other.isFinishing());
	}

	@Test
	public void poemsListTitlesAndPageThroughThem() {
		// PoemResult reads the table named by the TempName extra; tapping row 1 of its 3 titles
		// and pressing next gives row 2.
		Intent start = new Intent(RuntimeEnvironment.getApplication(), PoemResult.class)
				.putExtra("TempName", "ash3ar");
		PoemResult poems = Robolectric.buildActivity(PoemResult.class, start).setup().get();
		assertEquals(3, ((ListView) poems.findViewById(R.id.mainListView4)).getCount());
		tap(poems, R.id.mainListView4, 1);
		LastResult poem = next(poems, LastResult.class);
		assertEquals("قصيدة الصبر", text(poem, R.id.txtHeader));
		poem.findViewById(R.id.img_next).performClick();
		assertEquals("قصيدة الدعاء", text(poem, R.id.txtHeader));
	}

	@Test
	public void databaseIsCopiedOnTheFirstOpenOnly() throws Exception {
		TempDatabaseAdapter db = new TempDatabaseAdapter(RuntimeEnvironment.getApplication()).open();
		assertEquals("1", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.getString("version", null));
		// The row survives close and reopen, so the second open does not copy the database over
		// it.
		db.FavAdd("kept", "across opens");
		db.close();
		db.open();
		assertTrue(db.FavResult("kept").moveToFirst());
		db.close();
		// shownToastCount counts every toast since the test began, so the second open showed none.
		assertEquals(1, ShadowToast.shownToastCount());
	}
}
