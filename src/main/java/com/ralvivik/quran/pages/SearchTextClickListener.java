/*
 * Search dialog OK handler: closes the dialog, stores the typed text in page.searchText,
 * normalises it and hands it to SearchPageContent.startSearch.
 */
package com.ralvivik.quran.pages;

import android.content.DialogInterface;
import android.widget.EditText;

import java.io.FileNotFoundException;

final class SearchTextClickListener implements DialogInterface.OnClickListener {
    final SearchPageContent page;
    private final EditText searchField;

    SearchTextClickListener(SearchPageContent page, EditText searchField) {
        this.page = page;
        this.searchField = searchField;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        page.searchText = searchField.getText().toString();
        try {
            // The search data uses the Arabic yeh instead of the Persian one.
            page.searchText = page.searchText.replace('\u06cc', '\u064a');
            // A FileNotFoundException from startSearch is only printed; the dialog is already gone
            // and searchText keeps the new value.
            SearchPageContent.startSearch(page, page.searchText);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }
}
