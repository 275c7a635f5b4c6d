/*
 * Lists the saved marks and lets the user open or delete one. onPostCreate creates the QuranDao
 * and calls loadMarks, which builds one label per IntPair from the surah name and ayah number, or
 * a single empty row when there are none. A tap opens ContentPage at that ayah. A long press asks
 * for confirmation before AllMarksDeleteListener deletes the mark.
 */
package com.ralvivik.quran.pages;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralvivik.quran.MyActivity;
import com.ralvivik.quran.R;

import java.util.LinkedList;

import utils.ChapterData;
import utils.IntPair;
import utils.adapter.SimpleTextAdapter;
import utils.database.QuranDao;

public class AllMarksPage extends MyActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{
	
	QuranDao dataStore;
	private SimpleTextAdapter adapter;
	private ListView listView;
	/**
	 * Kept in the same order as the adapter rows, so a row position indexes it directly.
	 */
	private LinkedList marks;
	
	final void loadMarks(){
		marks = dataStore.getMarks();
		if (marks.size()!=0){
				String[] values = new String[marks.size()];
				for (int i = 0; i<values.length; ++i){
					// second is the surah counted from 1 and first is the ayah; a pair with first
					// 5 and second 2 gives the name at index 1 followed by " (5) ".
					values[i] = ChapterData.chapterNames[(((IntPair)marks.get(i)).second-1)] + " (" +(((IntPair)marks.get(i)).first) + ") ";
				}
				adapter = new SimpleTextAdapter(this, values, false);
			}else {
				// With no marks the list still gets one empty row, so the view is not blank.
				String[] values = new String[1];
                values[0] = "";
				adapter = new SimpleTextAdapter(this, values, false);
			}
		listView.setAdapter(adapter);
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_marks_layout);
        setPageTitle("\u0646\u0634\u0627\u0646\u0647 \u0647\u0627");
    }

    @Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		listView = (ListView) findViewById(R.id.listview_all_marks);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		dataStore = new QuranDao();
		loadMarks();
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View v, int pos,
			long id) {
		// the empty placeholder row has no mark behind it
		if (pos >= marks.size()) return;
		int suraNumber = ((IntPair)marks.get(pos)).second;
		int selectedAyah = ((IntPair)marks.get(pos)).first;
		Intent intent = new Intent(this, ContentPage.class);
		// Example: surah 2, ayah 5 gives position 1 and item 6; for surah 1 the item stays 5.
		int item = (suraNumber!=1) ? selectedAyah+1 : selectedAyah;
		int pageNumber = suraNumber-1;
		intent.putExtra("position", pageNumber);
		intent.putExtra("selectedItem", item);
		finish();
		startActivity(intent);
		
	}
	
	
	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View v,
			int pos, long id) {
		if (pos >= marks.size()) return false;
		final int surah = ((IntPair)marks.get(pos)).second;
		final int ayah = ((IntPair)marks.get(pos)).first;
		AlertDialog.Builder confirmDelM = new AlertDialog.Builder(this);
		confirmDelM.setTitle("\u062d\u0630\u0641 \u0646\u0634\u0627\u0646\u0647\u061f");
		// The positive button gets the cancel listener and the negative one the delete listener,
		// which receives ayah before surah.
		confirmDelM.setPositiveButton("\u0627\u0646\u0635\u0631\u0627\u0641", new CancelDialogListener(this));
		confirmDelM.setNegativeButton("\u062a\u0627\u064a\u064a\u062f", new AllMarksDeleteListener(this, ayah, surah));
		confirmDelM.show();
		// The long press is consumed, so releasing does not also run onItemClick.
		return true;
	}

    @Override
    public void onLowMemory() {
        System.gc();
        super.onLowMemory();
    }
	
}
