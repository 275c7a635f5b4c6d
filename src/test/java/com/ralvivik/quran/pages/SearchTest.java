/*
 * Covers word search: the main screen's search button opens a choice list whose rows 0 to 3 pick
 * Quran text, translation, interpretation or explanations, then SearchPageContent asks for the
 * word in a dialog and fills its list in the background. From a content page, menu item 4 searches
 * only that chapter. A tapped hit opens its verse page with the word found through the fI and lI
 * offsets or a colour span. The last test checks ArabicTextMatcher directly.
 */
package com.ralvivik.quran.pages;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static utils.ChapterData.chapterNames;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.ralvivik.quran.AppRun;
import com.ralvivik.quran.R;
import com.ralvivik.quran.text.TextLoader;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import utils.page.font.ArabicTextMatcher;

public class SearchTest extends AppRun {
	static SearchPageContent search(Activity from, int row, String word) {
		Activity p = from;
		// A content page's menu goes straight to the search page, skipping the choice list.
		if (from instanceof ContentPage)
			shadowOf(from).clickMenuItem(4);
		else {
			from.findViewById(R.id.btn_search).performClick();
			p = next(from);
			shadowOf((ListView) p.findViewById(R.id.listview_search_choise)).performItemClick(row);
		}
		SearchPageContent s = (SearchPageContent) next(p);
		// A null word skips the dialog, for the explanations search, which fills its list without
		// asking.
		if (word != null) {
			((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText(word);
			clickDialog(AlertDialog.BUTTON_POSITIVE);
		}
		// An empty word never fills the list, so waiting is skipped and the nothing-found dialog
		// is checked instead.
		if (!"".equals(word))
			waitFor(() -> s.listView.getAdapter() != null);
		return s;
	}

	static Activity hit(SearchPageContent s, int row) {
		shadowOf(s.listView).performItemClick(row);
		return opened(s);
	}

	static Object row(SearchPageContent s, int i) {
		return s.listView.getAdapter().getItem(i);
	}

	static CharSequence shown(Activity a) {
		return ((TextView) a.findViewById(R.id.text_tafsir_tarjome)).getText();
	}

	@Test
	public void quranTextHitsOfAllChaptersOpenTheirVerse() throws Exception {
		SearchPageContent s = search(member(), 0, "آیه 3 سوره 1");
		// The query uses Persian letters while the rows use Arabic ones, so these 26 hits across
		// all chapters rely on the matcher reading both alike.
		assertEquals(26, s.listView.getCount());
		// Each case is {hit row, zero-based chapter, selected row}: hit 0 opens chapter index 0 at
		// row 2, and hit 25 opens chapter index 113 at row 3.
		for (int[] c : new int[][] {{0, 0, 2}, {25, 113, 3}}) {
			Object text = row(s, c[0]);
			ContentPage p = (ContentPage) hit(s, c[0]);
			assertEquals(c[1], p.getIntent().getIntExtra("position", -1));
			assertEquals(c[2], p.listView.getSelectedItemPosition());
			assertEquals(chapterNames[c[1]] + " : " + p.listView.getAdapter().getItem(c[2]), text);
		}
	}

	@Test
	public void chapterMenuSearchListsThatChapterOnly() throws Exception {
		Activity main = member();
		main.findViewById(R.id.btn_index).performClick();
		Activity index = next(main);
		((ListView) index.findViewById(R.id.index_listview)).performItemClick(null, 1, 1);
		ContentPage c = (ContentPage) next(index);
		finishTasks();
		SearchPageContent s = search(c, 0, "نور");
		// The toast names the chapter, and the list holds one row for each of its 286 verses,
		// ending with verse 286.
		assertEquals("جستجو در سوره " + chapterNames[1], ShadowToast.getTextOfLatestToast());
		assertEquals(286, s.listView.getCount());
		assertTrue(row(s, 285).toString().startsWith(chapterNames[1] + " : آيه 286 "));
	}

	@Test
	public void translationHitOpensTextWithWordAtFiLi() throws Exception {
		SearchPageContent s = search(member(), 1, "خداوند");
		for (int v = 1; v < 3; v++) {
			// Hits 7 and 8 are translation verses 1 and 2, and fI to lI must cut exactly the
			// searched word out of the shown text.
			Activity t = hit(s, v + 6);
			String text = shown(t).toString();
			int fI = t.getIntent().getIntExtra("fI", -1);
			assertEquals("خداوند", text.substring(fI, t.getIntent().getIntExtra("lI", -1)));
			assertTrue(text.startsWith("خداوند مهربان است (" + v + ")", fI));
		}
	}

	@Test
	public void interpretationHitOpensRangeWithWordMarked() throws Exception {
		SearchPageContent s = search(member(), 2, "هدايت");
		int last = s.listView.getCount() - 1;
		Object text = row(s, last);
		Activity p = hit(s, last);
		Intent in = p.getIntent();
		Spanned t = (Spanned) shown(p);
		// The hit's row is the chapter name plus the shown range text, which equals the verse text
		// TextLoader returns for selectedItem.
		assertEquals(chapterNames[113] + " : " + t, text);
		assertEquals(TextLoader.getAyahText(114, in.getIntExtra("selectedItem", 0)), t.toString());
		Object mark = t.getSpans(0, t.length(), ForegroundColorSpan.class)[0];
		assertEquals("هدايت", t.subSequence(t.getSpanStart(mark), t.getSpanEnd(mark)).toString());
	}

	@Test
	public void emptyTextOrTextFoundNowhereShowsDialog() throws Exception {
		Activity main = member();
		// An empty word and a word found nowhere both show the same dialog.
		for (String w : new String[] {"", "کتاب"}) {
			search(main, 0, w);
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(d.isShowing());
			assertEquals("موردی یافت نشد", shadowOf(d).getMessage());
		}
	}

	@Test
	public void explanationsListEntriesAndOpenTheirVerse() throws Exception {
		// The explanations list holds 7 entries, and row 3 opens chapter 24 at verse 35.
		SearchPageContent s = search(member(), 3, null);
		assertEquals(7, s.listView.getCount());
		assertEquals("توضيح آيه 35 سوره 24", row(s, 3));
		Activity p = hit(s, 3);
		assertEquals(24, p.getIntent().getIntExtra("chapterNum", 0));
		assertEquals(TextLoader.getAyahText(24, 35), shown(p).toString());
	}

	@Test
	public void matcherSkipsVowelsAndShaddaCodesAndReadsPersianLetters() {
		StringBuffer norm = new StringBuffer("نُور کَرِيم رَبd عَلِيم نُور");
		StringBuffer plain = new StringBuffer("نور كريم رب عليم نور");
		String[][] cases = {{"علیم", "0", "عَلِيم"}, {"نور", "1", "نُور"}, {"كريم", "0", "کَرِيم"}};
		for (String[] c : cases) {
			// The match is made in the plain text and returned as start and end in the vowelled
			// text, so "علیم" with a Persian ye finds "عَلِيم", "كريم" with an Arabic kaf finds
			// "کَرِيم", and with 1 the later of the two "نُور" is expected.
			int[] r = ArabicTextMatcher.findNormalizedIndex(plain, norm, c[0], Integer.parseInt(c[1]));
			assertEquals(norm.lastIndexOf(c[2]), r[0]);
			assertEquals(c[2], norm.substring(r[0], r[1]));
		}
	}
}
