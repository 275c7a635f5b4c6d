/*
 * Robolectric tests of the main screen and the pages it opens. Most tests first become a member on
 * a fresh database, then drive buttons, lists and dialogs through AppRun's helpers and read back
 * views, Intents and QuranDao. The helpers open, chapter and chooser each click something and
 * start whatever it asked for, so each step has its page before the next assertion. Files made by
 * the chooser test sit in a temporary folder under /sdcard, which the rule removes after each
 * test.
 */
package com.ralvivik.quran.pages;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import com.ralvivik.quran.AppRun;
import com.ralvivik.quran.QuranRalvivikActivity;
import com.ralvivik.quran.R;
import fileChooser.FileChooser;
import fileChooser.FileItem;
import java.io.File;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import utils.dashboard.DashboardLayout;
import utils.database.QuranDao;

public class MainScreenTest extends AppRun {
	static final File SDCARD = new File("/sdcard");
	static {
		SDCARD.mkdirs();
	}
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder(SDCARD);
	QuranRalvivikActivity main;
	static final int[] SPINNERS = {R.id.spinner_language, R.id.spinner_font_size, R.id.spinner_repeat, R.id.spinner_volume};

	Activity open(int button) {
		main.findViewById(button).performClick();
		return opened(main);
	}

	/**
	 * row is the index list's position: row 0 opens the first chapter and row 1 the second, as
	 * lastReadReopensChapterAtRowLeft checks with getChapterNum 2.
	 */
	ContentPage chapter(int row) {
		ListView index = open(R.id.btn_index).findViewById(R.id.index_listview);
		index.performItemClick(null, row, row);
		return (ContentPage) opened((Activity) index.getContext());
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void nineEntriesOpenTheirPagesInHelpOrder() throws Exception {
		main = member();
		int[] ids = {R.id.btn_index, R.id.btn_last_read, R.id.btn_search, R.id.btn_marks, R.id.btn_notes,
				R.id.btn_settings, R.id.btn_help, R.id.btn_about, R.id.btn_exit};
		Class<?>[] pages = {IndexPageByChapterName.class, ContentPage.class, SearchPage.class, AllMarksPage.class,
				AllNotesPage.class, SettingsPage.class, HelpPage.class};
		String help = text(open(R.id.btn_help), R.id.textview_help);
		for (int i = 0; i < 9; i++) {
			// Each help line is the character U+06F1 + i, then "- ", then the button's own label
			// and a newline, so the ninth entry uses U+06F1 + 8. The first seven buttons must open
			// the matching page class.
			assertTrue(help.contains((char) ('\u06f1' + i) + "- " + text(main, ids[i]) + "\n"));
			if (i < 7)
				assertEquals(pages[i], open(ids[i]).getClass());
		}
		for (int i = 0; i < 5; i++) {
			main.findViewById(R.id.btn_about).performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
			Activity about = next(main);
			String topic = AboutPageContent.choices[i];
			// Topic 4's title is the topic alone; the others are a fixed prefix followed by the
			// topic, and every about page's text contains its topic.
			assertEquals(i == 4 ? topic : "\u062f\u0631\u0628\u0627\u0631\u0647 " + topic, about.getTitle());
			assertTrue(text(about, R.id.textview_about).contains(topic));
		}
		main.findViewById(R.id.btn_exit).performClick();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		clickDialog(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(exit.isShowing() || main.isFinishing());
	}

	@Test
	public void dashboardPlacedOffItsParentsOriginKeepsCellsWithinItself() {
		DashboardLayout d = new DashboardLayout(RuntimeEnvironment.getApplication());
		d.addView(new View(d.getContext()));
		d.addView(new View(d.getContext()));
		// cells as large as the space leave no gaps: the last cell ends at the layout's own edge
		d.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
		// The layout sits at (10, 20) in its parent, but children are placed in the layout's own
		// coordinates, so the second cell ends at 300, 100, not at 310, 120.
		d.layout(10, 20, 310, 120);
		assertEquals(300, d.getChildAt(1).getRight());
		assertEquals(100, d.getChildAt(1).getBottom());
	}

	@Test
	public void lastReadReopensChapterAtRowLeft() throws Exception {
		main = member();
		ContentPage page = chapter(1);
		// Row 5 of chapter 2 becomes the first visible row, and then interaction and back let
		// ContentPage store it. Last read must then give position 1 and selectedItem 6 and select
		// row 5 again.
		page.listView.setSelection(5);
		shadowOf(Looper.getMainLooper()).idle();
		page.onUserInteraction();
		page.onBackPressed();
		ContentPage again = (ContentPage) open(R.id.btn_last_read);
		Intent intent = again.getIntent();
		assertEquals(1, intent.getIntExtra("position", -1));
		assertEquals(6, intent.getIntExtra("selectedItem", -1));
		assertEquals(2, ContentPage.getChapterNum());
		assertEquals(5, again.listView.getSelectedItemPosition());
	}

	static void assertRowSize(ContentPage page, float sp) {
		TextView row = page.listView.getChildAt(1).findViewById(R.id.label_content_item);
		assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, page.getResources().getDisplayMetrics()), row.getTextSize(), 0.01);
	}

	static void assertSpinners(Activity settings, int... rows) {
		for (int i = 0; i < 4; i++)
			assertEquals(rows[i], ((Spinner) settings.findViewById(SPINNERS[i])).getSelectedItemPosition());
	}

	@Test
	public void savedSettingsAreShownAgainAndChangeTheReadingPage() throws Exception {
		main = member();
		assertRowSize(chapter(0), 30);
		Activity settings = open(R.id.btn_settings);
		// A fresh install's values 1, 1, 1 and 3 show as rows 0, 0, 0 and 2, since each row is its
		// value less one.
		assertSpinners(settings, 0, 0, 0, 2);
		assertEquals("/sdcard/AnvareVahy/snd/A", text(settings, R.id.textview_file_path));
		assertEquals("/sdcard/AnvareVahy/snd/T", text(settings, R.id.textview_file_path_t));
		int[] rows = {2, 1, 3, 0};
		for (int i = 0; i < 4; i++)
			((Spinner) settings.findViewById(SPINNERS[i])).setSelection(rows[i]);
		settings.findViewById(R.id.button_save).performClick();
		assertTrue(settings.isFinishing());
		assertArrayEquals(new int[] {3, 2, 4, 1}, new QuranDao().getSettingsValues());
		assertSpinners(open(R.id.btn_settings), rows);
		ContentPage page = chapter(0);
		// Font size value 2 gives 38 sp rows, against 30 sp for value 1, and the repeat view shows
		// the stored repeat value 4.
		assertRowSize(page, 38);
		assertEquals("4", text(page, R.id.textview_repeat));
	}

	static FileChooser chooser(Activity settings, int button) {
		settings.findViewById(button).performClick();
		return (FileChooser) next(settings);
	}

	static void enter(FileChooser chooser, String name) {
		for (int i = 0; i < chooser.getListAdapter().getCount(); i++)
			if (((FileItem) chooser.getListAdapter().getItem(i)).getName().equals(name)) {
				chooser.getListView().performItemClick(null, i, i);
				return;
			}
		fail(name + " not listed");
	}

	static void choose(Activity settings, FileChooser chooser) {
		// Clicking Menu.FIRST must finish the chooser. Its result code and Intent are then
		// delivered to settings as the reply to the chooser's own Intent.
		shadowOf(chooser).clickMenuItem(Menu.FIRST);
		assertTrue(chooser.isFinishing());
		shadowOf(settings).receiveResult(chooser.getIntent(), shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
	}

	@Test
	public void chooserWalksIntoFolderAndSettingsSaveIt() throws Exception {
		main = member();
		File folder = tmp.newFolder("snd");
		String root = tmp.getRoot().getPath();
		Activity settings = open(R.id.btn_settings);
		FileChooser chooser = chooser(settings, R.id.button_file_path);
		// The chooser lists the temporary folder by name where it starts; entering it and then snd
		// sets the title to the current folder's name.
		enter(chooser, tmp.getRoot().getName());
		enter(chooser, "snd");
		assertEquals("Current Dir: snd", chooser.getTitle());
		choose(settings, chooser);
		// a chooser left without entering a folder hands back no path
		choose(settings, chooser(settings, R.id.button_file_path_t));
		assertEquals("/sdcard/AnvareVahy/snd/T", text(settings, R.id.textview_file_path_t));
		chooser = chooser(settings, R.id.button_file_path_t);
		enter(chooser, tmp.getRoot().getName());
		choose(settings, chooser);
		// The first button's chooser filled the main path with the snd folder, and the last
		// chooser, which entered only the root, filled the T path.
		assertEquals(folder.getPath(), text(settings, R.id.textview_file_path));
		assertEquals(root, text(settings, R.id.textview_file_path_t));
		settings.findViewById(R.id.button_save).performClick();
		assertEquals(folder.getPath(), new QuranDao().getFilePath());
		assertEquals(root, new QuranDao().getTafsirPath());
		Files.write(new File(folder, "snd1.bin").toPath(), new byte[] {1, 0, 0, 0, 7});
		// After saving, the first chapter's readSound(0) reads snd1.bin from the chosen folder,
		// and its first read must give 7, the fifth byte written.
		assertEquals(7, chapter(0).readSound(0).read());
	}
}
