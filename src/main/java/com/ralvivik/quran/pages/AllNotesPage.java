/*
 * Lists all saved notes and lets the user open or delete one. onPostCreate creates the QuranDao
 * and calls loadNotes, which turns each TaggedValue into a two-line label, or a single empty row
 * when there are none. A tap opens ContentPage at the note's ayah with showByType set. A long
 * press asks for confirmation before AllNotesDeleteListener deletes the note.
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
import utils.TaggedValue;
import utils.adapter.SimpleTextAdapter;
import utils.database.QuranDao;

public class AllNotesPage extends MyActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{
    QuranDao dataStore;
	private SimpleTextAdapter adapter;
	private ListView listView;
	/**
	 * Kept in the same order as the adapter rows, so a row position indexes it directly.
	 */
	private LinkedList notes;

	final void loadNotes(){
		notes = dataStore.getNotesAll();
		if (notes.size()!=0){
				String[] values = new String[notes.size()];
				for (int i = 0; i<values.length; ++i){
					// chapter holds the surah number, counted from 1, and number holds the ayah;
					// label goes on a second line.
					values[i] = ChapterData.chapterNames[(((TaggedValue)notes.get(i)).chapter-1)] + " (" + ((TaggedValue)notes.get(i)).number + ") \n" + (((TaggedValue)notes.get(i)).label);
				}
				adapter = new SimpleTextAdapter(this, values, false);
			}else {
				// With no notes the list still gets one empty row, so the view is not blank.
				String[] values = new String[1];
                values[0] = "";
				adapter = new SimpleTextAdapter(this, values, false);
			}
		listView.setAdapter(adapter);
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_notes_layout);
        setPageTitle("\u064a\u0627\u062f\u062f\u0627\u0634\u062a \u0647\u0627");
    }

    @Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		listView = (ListView) findViewById(R.id.listview_all_notes);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		dataStore = new QuranDao();
		loadNotes();
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View v, int pos,
			long id) {
		// the empty placeholder row has no note behind it
		if (pos >= notes.size()) return;
		final int surah = ((TaggedValue)notes.get(pos)).chapter;
		final int ayah = ((TaggedValue)notes.get(pos)).number;
		int pageNumber = surah-1;
		// Every surah after the first is offset by one row. Example: surah 3, ayah 7 gives
		// position 2 and item 8; surah 1, ayah 7 gives item 7.
		int item = (surah!=1) ? ayah+1 : ayah;
		Intent intent = new Intent(this, ContentPage.class);
		intent.putExtra("position", pageNumber);
		intent.putExtra("selectedItem", item);
		// Unlike the marks list, this also sets the showByType extra.
		intent.putExtra("showByType", true);
		// Finishing first keeps this list from staying under ContentPage on the back stack.
		finish();
		startActivity(intent);
	}


	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View v,
			int pos, long id) {
		if (pos >= notes.size()) return false;
        final int surah = ((TaggedValue)notes.get(pos)).chapter;
		final int ayah = ((TaggedValue)notes.get(pos)).number;
		AlertDialog.Builder confirmDel = new AlertDialog.Builder(this);
		confirmDel.setTitle("\u062d\u0630\u0641 \u064a\u0627\u062f\u062f\u0627\u0634\u062a\u061f");
		// The positive button gets AllNotesCancelListener and the negative one the delete
		// listener, which takes ayah before surah.
		confirmDel.setPositiveButton("\u0627\u0646\u0635\u0631\u0627\u0641", new AllNotesCancelListener(this));
		confirmDel.setNegativeButton("\u062a\u0627\u064a\u064a\u062f", new AllNotesDeleteListener(this, ayah, surah));
		confirmDel.show();
		// The long press is consumed, so releasing does not also run onItemClick.
		return true;
	}

    @Override
    public void onLowMemory() {
        System.gc();
        super.onLowMemory();
    }
}
