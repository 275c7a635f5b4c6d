/*
 * Shows one about topic in a scrolling page. The caller passes the topic index in the "choise"
 * extra and the text in the "content" extra. onCreate picks the title, and onPostCreate fills and
 * styles the TextView.
 */
package com.ralvivik.quran.pages;

import android.os.Bundle;
import android.widget.TextView;

import com.ralvivik.quran.MyActivity;
import com.ralvivik.quran.R;

import utils.page.ScrollTextPage;
import utils.page.font.FontLoader;

public class AboutPageContent extends MyActivity {
	
	TextView tv;
	/** The five topics; the main screen offers them in this order. */
	public static final String choices[] = { "\u0633\u0641\u0627\u0631\u0634 \u062f\u0647\u0646\u062f\u0647", "\u062a\u0648\u0644\u064a\u062f \u06a9\u0646\u0646\u062f\u0647", "\u0627\u064a\u0646 \u06a9\u062a\u0627\u0628", "\u0645\u0642\u062f\u0645\u0647 \u062a\u0641\u0633\u064a\u0631", "\u062a\u0645\u0627\u0633 \u0628\u0627 \u0645\u0627"};
	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This must come before super.onCreate so MyActivity attaches the layout and
		// setContentView inflates into it.
		setPageLayout(new ScrollTextPage());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_page_content);
		
		int choice = getIntent().getIntExtra("choise", 0);
		String title = null;
		// A missing extra gives 0. Index 4 is used alone as the title; 0 to 3 get a fixed prefix,
		// and any other value leaves title null, which joins the prefix as "null".
		switch (choice) {
		case 0: title = choices[0]; break;
		case 1: title = choices[1]; break;
		case 2: title = choices[2]; break;
		case 3: title = choices[3]; break;
		case 4: setPageTitle(choices[4]); return;
		}
		setPageTitle("\u062f\u0631\u0628\u0627\u0631\u0647 " + title);
	}
	
	@Override
	public void onLowMemory() {
		System.gc();
		super.onLowMemory();
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		tv = (TextView) findViewById(R.id.textview_about);
		tv.setText(getIntent().getStringExtra("content"));
		tv.setTypeface(FontLoader.getAboutTypeface(getBaseContext()));
		tv.setTextSize(25);

		super.onPostCreate(savedInstanceState);
	}

}
