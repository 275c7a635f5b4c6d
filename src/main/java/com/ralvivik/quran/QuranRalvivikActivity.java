/*
 * Main menu screen. onCreate sends the clicks of nine buttons to this activity, and onClick either
 * opens the matching page, reopens the last read place from QuranDao, or shows the about list or
 * the exit question. The about list reports its pick to the dialog onClick, which opens
 * AboutPageContent. onCreate also stores the activity in a static field, so getInstance returns
 * null until the first onCreate and the newest instance after that.
 */
package com.ralvivik.quran;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralvivik.quran.pages.AboutPageContent;
import com.ralvivik.quran.pages.AllMarksPage;
import com.ralvivik.quran.pages.AllNotesPage;
import com.ralvivik.quran.pages.ContentPage;
import com.ralvivik.quran.pages.HelpPage;
import com.ralvivik.quran.pages.IndexPageByChapterName;
import com.ralvivik.quran.pages.SearchPage;
import com.ralvivik.quran.pages.SettingsPage;

import utils.IntPair;
import utils.database.QuranDao;

/**
 * Main screen: the nine entries that HelpPage's text lists, in the same order.
 */
public class QuranRalvivikActivity extends Activity implements View.OnClickListener, DialogInterface.OnClickListener {
	private static QuranRalvivikActivity instance;

	public static QuranRalvivikActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_page);
		// Pages read their resources and toasts through this instance.
		instance = this;
		// This order is the order HelpPage's text lists them in, which MainScreenTest checks.
		// Every id must exist in main_page, otherwise findViewById returns null and
		// setOnClickListener throws.
		int[] entries = {R.id.btn_index, R.id.btn_last_read, R.id.btn_search, R.id.btn_marks, R.id.btn_notes,
				R.id.btn_settings, R.id.btn_help, R.id.btn_about, R.id.btn_exit};
		for (int entry : entries)
			findViewById(entry).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_index:
			startActivity(new Intent(this, IndexPageByChapterName.class));
			break;
		case R.id.btn_last_read:
			// second is the chapter and first the first visible row that ContentPage saved;
			// ContentPage selects row selectedItem - 1.
			IntPair lastRead = new QuranDao().getLastRead();
			Intent content = new Intent(this, ContentPage.class);
			content.putExtra("position", lastRead.second - 1);
			content.putExtra("selectedItem", lastRead.first + 1);
			startActivity(content);
			break;
		case R.id.btn_search:
			startActivity(new Intent(this, SearchPage.class));
			break;
		case R.id.btn_marks:
			startActivity(new Intent(this, AllMarksPage.class));
			break;
		case R.id.btn_notes:
			startActivity(new Intent(this, AllNotesPage.class));
			break;
		case R.id.btn_settings:
			startActivity(new Intent(this, SettingsPage.class));
			break;
		case R.id.btn_help:
			startActivity(new Intent(this, HelpPage.class));
			break;
		case R.id.btn_about:
			// setItems takes this activity as the item listener, so a pick arrives in
			// onClick(DialogInterface, int) with the topic row as which.
			new AlertDialog.Builder(this).setItems(AboutPageContent.choices, this).show();
			break;
		case R.id.btn_exit:
			new AlertDialog.Builder(this).setMessage(R.string.exit_question)
					.setPositiveButton(R.string.ok, new ExitListener(this))
					.setNegativeButton(R.string.cancel, new DismissListener(this)).show();
			break;
		}
	}

	/**
	 * A topic picked in the about dialog opens AboutPageContent with its index and text.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent about = new Intent(this, AboutPageContent.class);
		about.putExtra("choise", which);
		// which indexes both AboutPageContent.choices and the about_contents array, so the two
		// need the same order and at least as many contents as choices.
		about.putExtra("content", getResources().getStringArray(R.array.about_contents)[which]);
		startActivity(about);
	}
}
