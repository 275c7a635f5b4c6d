/*
 * Shows commentary text for a verse range of one chapter. onCreate reads the chapter and verse
 * from the intent, shows a progress dialog, keeps the screen awake and starts an
 * InterpretationLoadTask. updateView later posts an InterpretationViewSetup onto the UI thread.
 * The options menu moves to the next or previous range using the bounds held by the PageDataReader
 * singleton, or sends shareText by SMS with the chapter name on top.
 */
package com.ralvivik.quran.pages;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.ralvivik.quran.MyActivity;
import com.ralvivik.quran.R;

import utils.ChapterData;
import utils.PageDataReader;
import utils.database.QuranDao;
import utils.page.ScrollTextPage;

public class InterpretationPage extends MyActivity {

	QuranDao tafsirStore;

	TextView tafsirView;

	ProgressDialog progressDialog;

	private PowerManager powerManager;

	/**
	 * Read from the "enable" extra; a value of 1 hides the next and previous menu items.
	 */
	private int hideMenuItems;
	public String shareText;
	/**
	 * chapterNum is 1-based, so each array lookup with it subtracts 1.
	 */
	int verseNumber, chapterNum;

	private PowerManager.WakeLock wakeLock;

	// refreshes the page on the UI thread
	void updateView() {
		// Can be called from a worker thread, because the view work is posted to the UI thread.
		runOnUiThread(new InterpretationViewSetup(this));
	}

	@Override
	public void onBackPressed() {
		System.gc();
		wakeLock.release();
		this.finish();
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setPageLayout(new ScrollTextPage());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.translate_tafsir_page);
		findViewById(R.id.relativeLayout_reading).setVisibility(View.GONE);
		verseNumber = getIntent().getIntExtra("selectedItem", 0);
		chapterNum = getIntent().getIntExtra("chapterNum", 0);

		// chapterNum must be at least 1, since the default of 0 would index chapterNames at -1.
		// For example, chapterNum 2 reads chapterNames[1].
		setPageTitle(ChapterData.chapterNames[chapterNum - 1]);

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("لطفا کمي صبر کنيد...");
		progressDialog.show();

		powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		// A full wake lock keeps the screen on while the text is read: onPause lets it go, onResume
		// takes it again and onBackPressed releases it on leaving.
		wakeLock = powerManager.newWakeLock(
				PowerManager.FULL_WAKE_LOCK, "My Tag");
		wakeLock.acquire();
		new InterpretationLoadTask(this).execute("");
		tafsirStore = new QuranDao();

		hideMenuItems = getIntent().getIntExtra("enable", 0);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 0, 0, "آيه بعد");
		menu.add(0, 1, 0, "آيه قبل");
		menu.add(0, 2, 0, "ارسال پیامک");

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onPause() {
		// Releasing a wake lock that is not held throws an exception, hence the isHeld check.
		if (wakeLock.isHeld()) {
			wakeLock.release();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, which has already acquired the lock; this check
		// keeps it from being acquired a second time.
		if (!wakeLock.isHeld()) {
			wakeLock.acquire();
		}
	}

	@Override
	public void onLowMemory() {
		System.gc();
		super.onLowMemory();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0: // next

			// Starts one verse after the last one shown. For example, a range ending at 7 in a
			// chapter of 7 verses gives 8, and no load is started.
			verseNumber = PageDataReader.getInstance().rangeEnd + 1;
			if (verseNumber <= ChapterData.verseCounts[chapterNum - 1])
				new InterpretationLoadTask(this).execute("");

			break;
		case 1:// prev

			// Mirrors the next case: a range that starts at verse 1 gives 0, so nothing loads.
			verseNumber = PageDataReader.getInstance().rangeStart - 1;
			if (verseNumber >= 1)
				new InterpretationLoadTask(this).execute("");

			break;

		case 2:
			String str = "سوره " + ChapterData.chapterNames[chapterNum - 1] + "\n";
			str += shareText;
			// ACTION_VIEW with the mms-sms type and an sms_body extra opens the messaging app with
			// the text already filled in.
			Intent sendIntent = new Intent(Intent.ACTION_VIEW);
			sendIntent.putExtra("sms_body", str);
			sendIntent.setType("vnd.android-dir/mms-sms");
			startActivity(sendIntent);

			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		if (hideMenuItems == 1) {
			// Items 0 and 1 are next and previous because onCreateOptionsMenu adds them first; the
			// SMS item stays visible.
			menu.getItem(0).setVisible(false);
			menu.getItem(1).setVisible(false);
		}
		return super.onPrepareOptionsMenu(menu);
	}
}
