/*
 * Search worker: depending on page.mode it walks all 114 chapters, passing each selected chapter
 * to a SearchPageContent search method and advancing page.progressBar per chapter. When the walk
 * ends it posts dialog 2 if page.results is empty, and then, unless page.cancelled is set, posts
 * SearchResultsUpdateRunnable to show the list.
 */
package com.ralvivik.quran.pages;

import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

final class SearchTaskRunnable implements Runnable {
    int surahCount;
    final SearchPageContent page;
    private final String path;

    SearchTaskRunnable(SearchPageContent page, String path) {
        this.page = page;
        this.path = path;
        // surahCount bounds every loop; chapter indexes j run 0 to 113, while progress is shown as
        // j + 1, from 1 to 114.
        surahCount = 114;
    }

    @Override
    public final void run() {
      InputStream inputStream;
        try {
            DataInputStream dataInputStream;
            switch (page.mode) {
                case 0:
                    // With the "single" extra set, no maximum is set and the loop stops after the
                    // first chapter it searches.
                    if (!page.getIntent().getBooleanExtra("single", false)) {
                        page.progressBar.setMax(surahCount);
                    }
                    for (int j = 0; j < surahCount; j++) {
                        page.progressBar.setProgress(j + 1);
                        // surahFilter -2 searches every chapter; any other value searches only the
                        // chapter with that 0-based index.
                        if (j == page.surahFilter || page.surahFilter == -2) {
                            // The resource name is offset from the chapter index: j = 0 opens
                            // /assets/c/18.c.
                            inputStream = getClass().getResourceAsStream("/assets/c/" + (j + 18) + ".c");
                            dataInputStream = new DataInputStream(inputStream);
                            SearchPageContent.searchStream(page, path, dataInputStream, j, false);
                            if (page.getIntent().getBooleanExtra("single",
                                    false)) {
                                break;
                            }
                        }
                    }
                    break;
                case 1:
                    page.progressBar.setMax(surahCount);
                    for (int j = 0; j < surahCount; j++) {
                        page.progressBar.setProgress(j + 1);
                        if (j == page.surahFilter || page.surahFilter == -2) {
                            try {
                                // Translation data uses 1-based padded names from
                                // ContentPage.padNumber; if this lookup throws, the same path is
                                // tried through SearchPageContent's instance.
                                inputStream = ContentPage.getInstance().getClass().getResourceAsStream("/assets/tr/a/" + ContentPage.padNumber(j + 1) + ".bin");
                            } catch (Exception e) {
                                inputStream = SearchPageContent.getInstance().getClass().getResourceAsStream("/assets/tr/a/" + ContentPage.padNumber(j + 1) + ".bin");
                            }
                            dataInputStream = new DataInputStream(inputStream);
                            SearchPageContent.searchStream(page, path, dataInputStream, j, true);
                        }
                    }
                    page.progressBar.cancel();
                    break;
                case 2:
                    page.progressBar.setMax(surahCount);
                    for (int j = 0; j < surahCount; j++) {
                        page.progressBar.setProgress(j + 1);
                        // Mode 2 skips chapter index 64 and ignores surahFilter.
                        if (j != 64) {
                            SearchPageContent.searchTafsirSurah(page, path, j);
                        }
                    }
                    page.progressBar.cancel();
                    break;
                default:
                    break;
            }
            // With no hits, dialog 2 is shown; the list update below still runs unless the search
            // was cancelled.
            if (page.results.size() == 0) {
                page.progressBar.cancel();
                page.runOnUiThread(new ShowDialogRunnable(this));
            }
        } catch (FileNotFoundException e2) {
            e2.printStackTrace();
        }
        // A cancelled search interrupts page.searchThread and posts no list update.
        if (page.cancelled) {

            page.searchThread.interrupt();
        }
        if (!page.cancelled) {
            page.runOnUiThread(new SearchResultsUpdateRunnable(this));
        }
    }
}
