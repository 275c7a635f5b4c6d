/*
 * Runs SearchPageContent.preloadResults on the AsyncTask background thread, then, back on the UI
 * thread in onPostExecute, dismisses page.loadingDialog, which therefore stays up until the
 * preload returns.
 */
package com.ralvivik.quran.pages;

import android.os.AsyncTask;

final class SearchPreloadTask extends AsyncTask {
    final SearchPageContent page;

    SearchPreloadTask(SearchPageContent page) {
        this.page = page;
    }

    @Override
    protected final Object doInBackground(Object... args) {
        SearchPageContent.preloadResults(this.page);
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        this.page.loadingDialog.dismiss();
        super.onPostExecute(result);
    }
}
