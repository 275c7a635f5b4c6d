/*
 * Tests verse tools: marks, notes, go-to-verse and sending text as a message. The static helpers
 * are shared with RecitationTest, and db is one QuranDao over the app database that tests use both
 * to seed marks and notes and to read what the UI saved. marks() and notes() flatten the stored
 * rows into short strings, so one assertion checks the whole table after each add or delete.
 */
package com.ralvivik.quran.pages;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.*;
import com.ralvivik.quran.*;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import utils.IntPair;
import utils.TaggedValue;
import utils.database.QuranDao;

public class VerseToolsTest extends AppRun {
	static QuranDao db = new QuranDao();

	/**
	 * Index rows are zero-based, so row 1 opens chapter 2.
	 */
	static ContentPage open(int row) throws Exception {
		Activity m = member();
		m.findViewById(R.id.btn_index).performClick();
		Activity ix = next(m);
		shadowOf((ListView) ix.findViewById(R.id.index_listview)).performItemClick(row);
		return (ContentPage) opened(ix);
	}

	static Activity ready(Activity a) {
		finishTasks();
		return a;
	}

	static Activity menu(Activity a, int item) {
		shadowOf(a).clickMenuItem(item);
		return next(a);
	}

	static String rows(Activity a, int list) {
		ListView l = a.findViewById(list);
		String s = "";
		for (int i = 0; i < l.getCount(); i++)
			s += l.getItemAtPosition(i) + "|";
		return s;
	}

	static Activity click(Activity a, int list, int row) {
		shadowOf((ListView) a.findViewById(list)).performItemClick(row);
		return opened(a);
	}

	static void delete(Activity a, int list, int row) {
		ListView l = a.findViewById(list);
		// Pending loads are drained first so the list has child views for getChildAt.
		finishTasks();
		// consumed, so the row's click does not follow the long press
		assertTrue(l.getOnItemLongClickListener().onItemLongClick(l, l.getChildAt(row), row, row));
		// In the delete dialog the negative button is the one that deletes, as the following
		// assertions show.
		clickDialog(BUTTON_NEGATIVE);
	}

	static void type(Activity a, int field, String text) {
		((EditText) a.findViewById(field)).setText(text);
	}

	static int shown(Activity a, int id) {
		return a.findViewById(id).getVisibility();
	}

	static void assertAt(Activity a, int row, String text) {
		ListView l = a.findViewById(R.id.listview_content);
		assertEquals(row, l.getSelectedItemPosition());
		assertTrue(l.getItemAtPosition(row).toString().startsWith(text));
	}

	static String marks() {
		String s = "";
		for (Object o : db.getMarks())
			s += ((IntPair) o).second + ":" + ((IntPair) o).first + " ";
		return s;
	}

	static String notes(int chapter) {
		String s = "";
		for (Object o : db.getNotes(chapter))
			s += ((TaggedValue) o).number + ":" + ((TaggedValue) o).label + " ";
		return s;
	}

	@Test
	public void verseMenuMarksWithinRangeOnce() throws Exception {
		ContentPage p = open(1);
		contextItem(p, 2, 5);
		// The second mark of verse 5 is refused, and row 287 lies past chapter 2's 286 verses, so
		// only 5 and 286 are stored.
		assertTrue(ShadowToast.getTextOfLatestToast().contains("5"));
		contextItem(p, 2, 5);
		assertEquals("این آیه قبلاٌ نشانه گذاری شده است", ShadowToast.getTextOfLatestToast());
		contextItem(p, 2, 286);
		contextItem(p, 2, 287);
		assertEquals("2:5 2:286 ", marks());
	}

	@Test
	public void marksPageAddsOpensDeletes() throws Exception {
		ContentPage p = open(1);
		contextItem(p, 2, 5);
		// Menu item 7 opens the marks page, where menu item 1 shows the add panel.
		Activity mp = menu(p, 7);
		shadowOf(mp).clickMenuItem(1);
		assertEquals(View.VISIBLE, shown(mp, R.id.layout_mark_popup));
		type(mp, R.id.editText_popup, "x");
		mp.findViewById(R.id.button_ok_popup).performClick();
		// A non-numeric verse closes the panel but adds no mark: the list later holds only 5 and
		// 7.
		assertEquals(View.GONE, shown(mp, R.id.layout_mark_popup));
		shadowOf(mp).clickMenuItem(1);
		type(mp, R.id.editText_popup, "7");
		mp.findViewById(R.id.button_ok_popup).performClick();
		assertEquals(View.GONE, shown(mp, R.id.layout_mark_popup));
		assertEquals("آيه : 5|آيه : 7|", rows(mp, R.id.listview_marks));
		// Deleting row 0 removes verse 5, and tapping the remaining row opens chapter 2 selected
		// at verse 7.
		delete(mp, R.id.listview_marks, 0);
		assertEquals("2:7 ", marks());
		assertAt(click(mp, R.id.listview_marks, 0), 7, "آيه 7 سوره 2");
	}

	@Test
	public void allMarksListsOpensDeletes() throws Exception {
		Activity m = member();
		db.addMark(2, 5);
		db.addMark(3, 7);
		m.findViewById(R.id.btn_marks).performClick();
		Activity a = next(m);
		assertEquals("بقره (5) |آل عمران (7) |", rows(a, R.id.listview_all_marks));
		delete(a, R.id.listview_all_marks, 0);
		assertEquals("3:7 ", marks());
		assertAt(click(a, R.id.listview_all_marks, 0), 7, "آيه 7 سوره 3");
	}

	@Test
	public void verseMenuSavesNote() throws Exception {
		ContentPage p = open(1);
		// Context item 1 on row 4 opens the note panel for verse 4.
		contextItem(p, 1, 4);
		assertEquals(View.VISIBLE, shown(p, R.id.layout_note));
		type(p, R.id.editText_note, "n4");
		p.findViewById(R.id.button_ok_note).performClick();
		assertEquals(View.GONE, shown(p, R.id.layout_note));
		assertEquals("4:n4 ", notes(2));
	}

	@Test
	public void notesPageAddsOpensDeletes() throws Exception {
		ContentPage p = open(1);
		db.addNote(2, 4, "n4");
		Activity np = menu(p, 6);
		shadowOf(np).clickMenuItem(1);
		assertEquals(View.VISIBLE, shown(np, R.id.layout_note_popup));
		type(np, R.id.editText_popup, "9");
		type(np, R.id.editText_note_popup, "n9");
		assertNull(np.getCurrentFocus());
		np.findViewById(R.id.button_ok_popup).performClick();
		assertEquals(View.GONE, shown(np, R.id.layout_note_popup));
		// Note rows show the verse in parentheses and the note text on the next line.
		assertEquals("آيه : (4)\nn4|آيه : (9)\nn9|", rows(np, R.id.listview_notes));
		shadowOf(np).clickMenuItem(1);
		// Cancel hides the panel without adding a note.
		np.findViewById(R.id.button_cancel_popup).performClick();
		assertEquals(View.GONE, shown(np, R.id.layout_note_popup));
		delete(np, R.id.listview_notes, 0);
		assertEquals("9:n9 ", notes(2));
		assertAt(click(np, R.id.listview_notes, 0), 9, "آيه 9 سوره 2");
	}

	@Test
	public void allNotesListsOpensDeletes() throws Exception {
		Activity m = member();
		db.addNote(2, 5, "a");
		db.addNote(3, 7, "b");
		m.findViewById(R.id.btn_notes).performClick();
		Activity a = next(m);
		assertEquals("بقره (5) \na|آل عمران (7) \nb|", rows(a, R.id.listview_all_notes));
		delete(a, R.id.listview_all_notes, 0);
		// Row 0 is chapter 2's only note, so chapter 2 is left with none.
		assertEquals("", notes(2));
		assertAt(click(a, R.id.listview_all_notes, 0), 7, "آيه 7 سوره 3");
	}

	@Test
	public void goToVerse() throws Exception {
		// Chapter 1 has no separate bismillah row, so verse 5 is row 4.
		ContentPage p = open(0);
		shadowOf(p).clickMenuItem(5);
		assertEquals(View.VISIBLE, shown(p, R.id.layout_popup_window));
		type(p, R.id.editText_popup, "5");
		p.findViewById(R.id.button_ok_popup).performClick();
		assertEquals(View.GONE, shown(p, R.id.layout_popup_window));
		finishTasks();
		assertAt(p, 4, "آيه 5 سوره 1");
		shadowOf(p).clickMenuItem(5);
		// An empty number closes the panel and leaves the selection where it was.
		type(p, R.id.editText_popup, "");
		p.findViewById(R.id.button_ok_popup).performClick();
		assertEquals(View.GONE, shown(p, R.id.layout_popup_window));
		assertAt(p, 4, "آيه 5");
	}

	@Test
	public void versesTranslationAndTafsirSentAsMessages() throws Exception {
		// opened again, as from the index, the chapter comes from the verse cache
		ContentPage p = (ContentPage) ready(start(open(1).getIntent()));
		// Context item 6 sends the verse, item 4 opens translations whose item 2 sends one, and
		// item 5 opens the interpretation whose menu item 2 sends the range 4 to 6.
		contextItem(p, 6, 5);
		assertMessage(p, "آیه 5\nآيه 5 سوره 2");
		contextItem(p, 4, 5);
		Activity t = opened(p);
		contextItem(t, 2, 5);
		assertMessage(t, "آیه 5\n ترجمه آيه 5 سوره 2");
		contextItem(p, 5, 5);
		Activity i = opened(p);
		shadowOf(i).clickMenuItem(2);
		assertMessage(i, "بقره\nبرداشت آيات 4 تا 6");
	}

	static void assertMessage(Activity a, String text) {
		// The message goes out as a VIEW intent of the SMS type with an sms_body extra that starts
		// with the chapter heading.
		Intent sms = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		String body = sms.getStringExtra("sms_body");
		assertTrue(body, body.startsWith("سوره بقره\n") && body.contains(text));
	}
}
