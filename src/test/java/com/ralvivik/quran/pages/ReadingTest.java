/*
 * Exercises the reading screens (chapter index, joz index, chapter content, translation and
 * interpretation pages) through their list views and menus, and the low-level StreamReader
 * decoding. Small static helpers hide which list or text view each page uses and return the
 * activity a click opens, so each test reads as a chain of taps. AppRun helpers such as member,
 * start, opened and finishTasks reach a member's main screen and drain background load tasks
 * before rows are read.
 */
package com.ralvivik.quran.pages;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;
import com.ralvivik.quran.AppRun;
import com.ralvivik.quran.R;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import org.junit.Test;
import utils.StreamReader;

public class ReadingTest extends AppRun {
	/**
	 * Content pages hold listview_content and index pages index_listview, so one helper serves
	 * both kinds of page.
	 */
	static ListView list(Activity a) {
		ListView l = a.findViewById(R.id.listview_content);
		return l != null ? l : a.findViewById(R.id.index_listview);
	}

	static Activity tap(Activity a, int row) {
		shadowOf(list(a)).performItemClick(row);
		return opened(a);
	}

	static String row(Activity a, int i) {
		// Adapter items are plain strings, so tests compare row text directly.
		return (String) list(a).getAdapter().getItem(i);
	}

	static String first(Activity a) {
		return row(a, list(a).getFirstVisiblePosition());
	}

	static Activity index() throws Exception {
		Activity main = member();
		main.findViewById(R.id.btn_index).performClick();
		return opened(main);
	}

	static String text(Activity a) {
		return ((TextView) a.findViewById(R.id.text_tafsir_tarjome)).getText().toString();
	}

	static Activity context(ContentPage c, int item, int row) {
		contextItem(c, item, row);
		return opened(c);
	}

	static Activity menu(Activity a, int item) {
		shadowOf(a).clickMenuItem(item);
		return opened(a);
	}

	// opens chapter 2 at verse 5 as a mark does
	static ContentPage verse5(Activity from) throws Exception {
		// The page selects row selectedItem - 1, and row 0 is the bismillah, so 6 lands on row 5,
		// which is verse 5.
		Activity c = start(new Intent(from, ContentPage.class).putExtra("position", 1).putExtra("selectedItem", 6));
		finishTasks();
		return (ContentPage) c;
	}

	@Test
	public void chapterIndexJumpsToTypedNameOpensChapterAndJozIndex() throws Exception {
		Activity index = index();
		assertEquals(114, list(index).getCount());
		((TextView) index.findViewById(R.id.autoText)).setText("یس");
		index.findViewById(R.id.search).performClick();
		finishTasks();
		// Searching for the typed name scrolls to its zero-based row, so 35 is chapter 36, whose
		// title the tap then opens.
		assertEquals(35, list(index).getFirstVisiblePosition());
		assertEquals("يس", tap(index, 35).getTitle());
		// a narrowed list shows the names it holds
		ListView l = list(index);
		((Filterable) l.getAdapter()).getFilter().filter("عمران");
		// Filtering runs asynchronously, so the count is polled until the narrowed list settles.
		waitFor(() -> l.getCount() == 1);
		assertEquals("آل عمران", ((TextView) l.getAdapter().getView(0, null, l).findViewById(R.id.label_content)).getText());
		assertTrue(menu(index, 1) instanceof IndexPageByJozNumber);
		// Moving to the joz index finishes the chapter index instead of leaving it on the back
		// stack.
		assertTrue(index.isFinishing());
	}

	@Test
	public void jozTapOpensPartAtItsFirstVerse() throws Exception {
		Activity joz = menu(index(), 1);
		assertEquals(30, list(joz).getCount());
		Activity part = tap(joz, 1);
		assertEquals("بقره", part.getTitle());
		// A part opens its whole chapter: 287 rows are the bismillah plus the 286 verses of
		// chapter 2.
		assertEquals(287, list(part).getCount());
		// ContentPage selects row selectedItem - 1: the part's first verse is the second row shown
		assertTrue(row(part, list(part).getFirstVisiblePosition() + 1).startsWith("آيه 142 سوره 2 "));
		// Chapter 9 has no bismillah row, so for joz row 10 the first visible row is itself the
		// part's first verse, 93.
		assertTrue(first(tap(joz, 10)).startsWith("آيه 93 سوره 9 "));
	}

	@Test
	public void chapterRowsAreBismillahThenItsVerses() throws Exception {
		Activity index = index();
		Activity c = tap(index, 1);
		assertEquals(287, list(c).getCount());
		assertTrue(row(c, 0).startsWith("بِسْمِ"));
		for (int v = 1; v <= 286; v++)
			assertTrue(row(c, v).startsWith("آيه " + v + " سوره 2 "));
		c = tap(index, 0);
		assertEquals(7, list(c).getCount());
		assertTrue(row(c, 1).startsWith("آيه 2 سوره 1 "));
		c = tap(index, 8);
		// the slot after the last verse stays empty, as ContentLoadTask sizes chapter 9
		assertEquals(130, list(c).getCount());
		// Row 0 is verse 1 and row 128 is verse 129, so the 130th row is the empty slot.
		assertTrue(row(c, 0).startsWith("آيه 1 سوره 9 ") && row(c, 128).startsWith("آيه 129 "));
		assertTrue(first(verse5(index)).startsWith("آيه 5 سوره 2 "));
	}

	@Test
	public void translationListsBismillahAndVersesAtAskedVerse() throws Exception {
		ContentPage c = verse5(member());
		// Context item 4 on row 5 opens the translation list; its row 0 is the bismillah's
		// translation, numbered (0).
		Activity t = context(c, 4, 5);
		assertEquals(287, list(t).getCount());
		assertTrue(row(t, 0).endsWith("(0)"));
		for (int v = 1; v <= 286; v++)
			assertTrue(row(t, v).startsWith(" ترجمه آيه " + v + " سوره 2 "));
		assertTrue(first(t).contains("آيه 5 "));
	}

	@Test
	public void interpretationShowsRangeAndMovesByRange() throws Exception {
		ContentPage c = verse5(member());
		// Verse 5 falls in the range 4 to 6; menu item 0 moves to the next range and item 1 to the
		// previous one.
		Activity i = context(c, 5, 5);
		// next once, then previous down to the first range and once past it
		String[] seen = {"4 تا 6", "7 تا 9", "4 تا 6", "1 تا 3", "1 تا 3"};
		for (int k = 0; k < 5; k++) {
			assertTrue(text(i).contains("آيات " + seen[k] + " سوره 2 "));
			menu(i, k == 0 ? 0 : 1);
		}
		// Verse 286 sits in the last range, 283 to 286, and moving next from it keeps that range.
		i = context(c, 5, 286);
		menu(i, 0);
		assertTrue(text(i).contains("آيات 283 تا 286 "));
	}

	@Test
	public void translationTextStartsAtAskedVerseWithHitMarked() throws Exception {
		// Here position 5 starts the text at verse 6, and fI 1 to lI 6 is the hit that must get
		// exactly one colour span near the start.
		Activity t = start(new Intent(verse5(member()), TranslationPage.class).putExtra("chapterNum_trans", 2)
				.putExtra("position", 5).putExtra("fI", 1).putExtra("lI", 6));
		finishTasks();
		assertTrue(text(t).startsWith(" ترجمه آيه 6 سوره 2 "));
		TextView view = t.findViewById(R.id.text_tafsir_tarjome);
		assertEquals(1, ((Spanned) view.getText()).getSpans(0, 9, ForegroundColorSpan.class).length);
	}

	static DataInputStream units(int n, String s) {
		// The stream is a little-endian unit count followed by each character raised by one, the
		// form StreamReader reads back.
		ByteBuffer b = ByteBuffer.allocate(4 + 2 * n).order(ByteOrder.LITTLE_ENDIAN).putInt(n);
		for (char ch : s.toCharArray())
			b.putChar((char) (ch + 1));
		return new DataInputStream(new ByteArrayInputStream(b.array()));
	}

	@Test
	public void streamReaderDecodingRules() throws Exception {
		// Brackets and guillemets come back mirrored: "[«" is read as "]»".
		assertEquals("]»", StreamReader.readString(units(2, "[«")).toString());
		DataInputStream in = units(6, "(1) x)");
		// Parentheses come back as doubled square brackets, and available() of 0 shows that
		// exactly the six counted units were consumed.
		assertEquals(" [[1]]x]]", StreamReader.readMarkedString(in).toString());
		assertEquals(0, in.available());
		// Two bytes are too few for an int, so readIntOrZero gives 0 instead of failing.
		assertEquals(0, StreamReader.readIntOrZero(new DataInputStream(new ByteArrayInputStream(new byte[] {5, 1}))));
	}
}
