/*
 * Shows the joz titles in the same layout as the chapter index, with its search bar hidden. A tap
 * opens ContentPage at that joz's start position. The options menu switches back to the
 * chapter-name index and finishes this screen.
 */
package com.ralvivik.quran.pages;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvivik.quran.R;

import java.util.ArrayList;

import utils.ChapterData;
import utils.adapter.SurehListAdapter;

public class IndexPageByJozNumber extends Activity implements
		AdapterView.OnItemClickListener {

	private TextView titleView;
	private ListView indexList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quran_index_page);
		// quran_index_page is shared with the chapter list; layoutAuto is hidden because this list
		// has no search.
		findViewById(R.id.layoutAuto).setVisibility(View.GONE);
		this.indexList = (ListView) this.findViewById(R.id.index_listview);
		this.titleView = (TextView) this.findViewById(R.id.textview_title);
		this.titleView.setText("انتخاب جزء");
		ArrayList<String> al = new ArrayList<String>();
		// Row i shows jozTitles[i], and onItemClick uses that same i into jozPositions, so both
		// arrays must stay aligned by index.
		for (int i = 0; i < ChapterData.jozTitles.length; i++)
			al.add(ChapterData.jozTitles[i]);

		SurehListAdapter adapter = new SurehListAdapter(this, al);
		this.indexList.setAdapter(adapter);
		this.indexList.setOnItemClickListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		menu.add(0, 1, 0, "نمايش سوره ها");

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, ContentPage.class);
		intent.putExtra("position", position);
		// false marks position as a joz index rather than a chapter index, unlike the chapter
		// list, which sends true.
		intent.putExtra("showByType", false);

		// start position of joz
		intent.putExtra("selectedItem", ChapterData.jozPositions[position][1]);

		startActivity(intent);

	}

	@Override
	public void onLowMemory() {
		System.gc();
		super.onLowMemory();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only one menu item exists, so any selection returns to the chapter list.
		Intent intent = new Intent(this, IndexPageByChapterName.class);
		startActivity(intent);
		finish();
		return super.onOptionsItemSelected(item);
	}
}
