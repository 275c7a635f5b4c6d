/*
 * Rebuilds page.items from page.results in result order, so row i describes results.get(i), and
 * swaps a new SimpleTextAdapter into page.listView; setting an adapter on a view means it has to
 * run on the UI thread.
 */
package com.ralvivik.quran.pages;

import utils.ChapterData;
import utils.adapter.SimpleTextAdapter;

/**
 * Each row reads "<surah name> : <text>". surahIndex is 0-based into ChapterData.chapterNames.
 */
final class BuildResultListRunnable implements Runnable {
    final SearchPageContent page;

    BuildResultListRunnable(SearchPageContent page) {
        this.page = page;
    }

    @Override
    public final void run() {
        this.page.items = new String[this.page.results.size()];
        for (int i = 0; i < this.page.items.length; i++) {
            this.page.items[i] = ChapterData.chapterNames[((SearchResult) this.page.results.get(i)).surahIndex] + " : " + ((SearchResult) this.page.results.get(i)).text;
        }
        this.page.adapter = new SimpleTextAdapter(this.page, this.page.items, false);
        this.page.listView.setAdapter(this.page.adapter);
    }
}
