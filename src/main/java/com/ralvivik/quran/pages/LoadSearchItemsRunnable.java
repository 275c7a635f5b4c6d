/*
 * Fills page.entries from the PageDataReader singleton, copies each entry's text into page.items
 * at the same index, and installs a new SimpleTextAdapter over them on page.listView. Because the
 * adapter is set on a view, it has to run on the UI thread.
 */
package com.ralvivik.quran.pages;

import utils.PageDataReader;
import utils.SearchEntry;
import utils.adapter.SimpleTextAdapter;

final class LoadSearchItemsRunnable implements Runnable {
    final SearchPageContent page;

    LoadSearchItemsRunnable(SearchPageContent searchPageContent) {
        this.page = searchPageContent;
    }

    @Override
    public final void run() {
        this.page.entries = PageDataReader.getInstance().loadIndexEntries();
        this.page.items = new String[this.page.entries.size()];
        for (int i = 0; i < this.page.items.length; i++) {
            this.page.items[i] = ((SearchEntry) this.page.entries.get(i)).text;
        }
        this.page.adapter = new SimpleTextAdapter(this.page, this.page.items, false);
        this.page.listView.setAdapter(this.page.adapter);
    }
}
