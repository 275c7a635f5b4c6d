/*
 * Runnable that shows a short toast naming the chapter ChapterData.chapterNames[surahIndex];
 * surahIndex is 0-based, so 0 names the first chapter.
 */
package com.ralvivik.quran.pages;

import android.widget.Toast;

import utils.ChapterData;

final class SearchNotFoundToast implements Runnable {
    final SearchPageContent page;
    private final int surahIndex;

    SearchNotFoundToast(SearchPageContent page, int surahIndex) {
        this.page = page;
        this.surahIndex = surahIndex;
    }

    @Override
    public final void run() {
        Toast.makeText(page, "جستجو در سوره " + ChapterData.chapterNames[surahIndex], Toast.LENGTH_SHORT).show();
    }
}
