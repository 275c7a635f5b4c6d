/*
 * Shows four search choices in a list and opens SearchPageContent for the chosen one. The row
 * index is passed as the "search_type" extra, so the order of searchOptionNames fixes which code
 * each choice sends.
 */
package com.ralvivik.quran.pages;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralvivik.quran.R;

import utils.adapter.SimpleTextAdapter;

public class SearchPage extends Activity implements AdapterView.OnItemClickListener {

    private ListView searchListView;
    /**
     * Index order is the search_type code: 0 for the first entry through 3 for the last.
     */
    private String[] searchOptionNames = {"متن قرآن", "ترجمه", "برداشت از آيات", "توضيحات"};

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Each case sends its own index as search_type; positions outside 0 to 3 do nothing.
        switch (i) {
            case 0:
                Intent quranTextSearch = new Intent(this, SearchPageContent.class);
                quranTextSearch.putExtra("search_type", i);
                startActivity(quranTextSearch);
                break;
            case 1:
                Intent translationSearch = new Intent(this, SearchPageContent.class);
                translationSearch.putExtra("search_type", i);
                startActivity(translationSearch);
                break;
            case 2:
                Intent interpretationSearch = new Intent(this, SearchPageContent.class);
                interpretationSearch.putExtra("search_type", i);
                startActivity(interpretationSearch);
                break;
            case 3:
                Intent explanationsSearch = new Intent(this, SearchPageContent.class);
                explanationsSearch.putExtra("search_type", i);
                startActivity(explanationsSearch);
                break;
        }
    }

    @Override
    public void onLowMemory() {
        System.gc();
        super.onLowMemory();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_page);
        // Requests a collection right after the layout is set; onPostCreate requests another after
        // the list is filled.
        System.gc();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        searchListView = (ListView) findViewById(R.id.listview_search_choise);
        // The adapter is set from the four names before the click listener is attached.
        SimpleTextAdapter adapter = new SimpleTextAdapter(this, searchOptionNames, false);
        searchListView.setAdapter(adapter);
        searchListView.setOnItemClickListener(this);

        //--
        System.gc();
    }
}
