/*
 * Lists the chapter names from ChapterData and lets the user jump to one by typing. The
 * auto-complete box suggests names from the same array, and the search button scrolls the list to
 * the first name that contains the typed text. Tapping a row opens ContentPage with that row's
 * index. The options menu replaces this screen with the joz index.
 */
package com.ralvivik.quran.pages;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvivik.quran.R;

import java.util.ArrayList;

import utils.ChapterData;
import utils.adapter.SurehListAdapter;

public class IndexPageByChapterName extends Activity implements
		AdapterView.OnItemClickListener, android.view.View.OnClickListener {
	private ListView indexList;
	private TextView titleView;

	private ImageButton searchButton;
	private AutoCompleteTextView searchText;

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.search:

			// Stays 0 when nothing matches, so a failed search scrolls to the top. Empty search
			// text also ends at the top, because contains("") is true for index 0.
			int position = 0;
			// Persian yeh is mapped to Arabic yeh so typed text can match the spelling used in
			// chapterNames.
			String surehName = searchText.getText().toString()
					.replace("ی", "ي");
			// This linear scan keeps the first match, so a fragment shared by several names
			// selects the earliest of them in chapterNames.
			for (int i = 0; i < ChapterData.chapterNames.length; i++) {
				String str = ChapterData.chapterNames[i];
				if (str.contains(surehName)) {
					position = i;
					break;
				}
			}

			// An index into chapterNames is used as a list row, so the list must show those names in
			// the same order.
			indexList.setSelection(position);
			break;

		default:
			break;
		}

	}

	private void initViews() {
		this.indexList = (ListView) this.findViewById(R.id.index_listview);
		indexList.requestFocus();
		this.titleView = (TextView) this.findViewById(R.id.textview_title);
		this.titleView.setText("فهرست");

		searchButton = (ImageButton) findViewById(R.id.search);

		searchButton.setOnClickListener(this);

		// Copies the array into a list for SurehListAdapter in chapterNames order, so row i shows
		// chapterNames[i].
		ArrayList<String> al = new ArrayList<String>();

		for (int i = 0; i < ChapterData.chapterNames.length; i++) {

			al.add(ChapterData.chapterNames[i]);
		}

		SurehListAdapter adapter = new SurehListAdapter(this, al);

		this.indexList.setAdapter(adapter);
		this.indexList.setOnItemClickListener(this);
		searchText.setFocusable(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quran_index_page);
		searchText = (AutoCompleteTextView) findViewById(R.id.autoText);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line, ChapterData.chapterNames);

		// initViews must run after searchText is found, because its last line calls setFocusable
		// on it and would otherwise throw a NullPointerException.
		initViews();

		// With a threshold of 1, suggestions appear after the first typed character.
		searchText.setThreshold(1);

		searchText.setAdapter(adapter);
	
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		menu.add(0, 1, 0,
				"نمايش به صورت جزء به جزء");

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, ContentPage.class);
		// The row index is 0-based, and showByType is true here. The joz list instead sends false
		// together with a selectedItem start position.
		intent.putExtra("position", position);
		intent.putExtra("showByType", true);
		startActivity(intent);
	}

	@Override
	public void onLowMemory() {
		System.gc();
		super.onLowMemory();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only one item is added to the menu, so any selection lands here. The activity is
		// finished after starting the joz index, so the two index screens do not pile up on the
		// back stack.
		Intent intent = new Intent(this, IndexPageByJozNumber.class);
		startActivity(intent);
		finish();
		return super.onOptionsItemSelected(item);
	}

}
