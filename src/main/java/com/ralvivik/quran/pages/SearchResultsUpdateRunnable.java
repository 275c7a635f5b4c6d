/*
 * Same list rebuild as BuildResultListRunnable, reached through the SearchTaskRunnable that posts
 * it: each result becomes a row with its 0-based surahIndex looked up in chapterNames, the list
 * gets a new adapter, and the search progress dialog is closed, even when the list is empty.
 */
package com.ralvivik.quran.pages;

import utils.ChapterData;
import utils.adapter.SimpleTextAdapter;

final class SearchResultsUpdateRunnable implements Runnable {

    final SearchTaskRunnable owner;

    SearchResultsUpdateRunnable(SearchTaskRunnable searchTaskRunnable) {
        this.owner = searchTaskRunnable;
    }

    @Override
    public final void run() {
        owner.page.items = new String[owner.page.results.size()];
        for (int i = 0; i < owner.page.items.length; i++) {
            owner.page.items[i] = ChapterData.chapterNames[((SearchResult) owner.page.results.get(i)).surahIndex] + " : " + ((SearchResult) owner.page.results.get(i)).text;
        }
        owner.page.adapter = new SimpleTextAdapter(owner.page, owner.page.items, false);
        owner.page.listView.setAdapter(owner.page.adapter);
        owner.page.progressBar.cancel();
        owner.page.progressBar.dismiss();
    }
}
