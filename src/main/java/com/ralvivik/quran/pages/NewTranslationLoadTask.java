/*
 * Background load for NewTranslationPage. doInBackground looks up the page's translationChapter in
 * the shared PendingQueues.translationCache through findIndexById. On a miss it reads the text
 * with TextLoader.loadAyahText and appends it as a Tag. It then stores the text in page.content
 * and calls updateViews, and onPostExecute closes the page's progressDialog afterwards. The cache
 * is a static list, so all page instances share it.
 */
package com.ralvivik.quran.pages;

import android.os.AsyncTask;

import app.model.Tag;
import com.ralvivik.quran.text.TextLoader;
import utils.PendingQueues;

/**
 * Loads a chapter's text off the UI thread. PendingQueues.translationCache serves as a small cache keyed
 * by chapter id.
 */
final class NewTranslationLoadTask extends AsyncTask {
    final NewTranslationPage page;

    NewTranslationLoadTask(NewTranslationPage page) {
        this.page = page;
    }

    @Override
    protected final Object doInBackground(Object... args) {
        // -1 means the chapter is not cached; any other value indexes translationCache directly.
        int index = NewTranslationPage.findIndexById(this.page.translationChapter);
        if (index != -1) {
            this.page.content = ((Tag) PendingQueues.translationCache.get(index)).text;
        } else {
            this.page.content = TextLoader.loadAyahText(this.page.translationChapter, 0);
            Tag file = new Tag();
            file.id = this.page.translationChapter;
            file.text = this.page.content;
            // The oldest entry is evicted once more than 10 are held, so the cache never exceeds
            // 11 entries.
            if (PendingQueues.translationCache.size() > 10) {
                // New Tags are appended at the end, so removeFirst drops the one loaded earliest.
                // A cache hit does not move its entry, so eviction follows load order, not use.
                PendingQueues.translationCache.removeFirst();
            }
            PendingQueues.translationCache.add(file);
        }
        // Carriage returns become spaces before display.
        this.page.content = this.page.content.replace('\r', ' ');
        // updateViews is called on the background thread.
        this.page.updateViews();
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        // progressDialog may be null, so it is dismissed only when present.
        if (this.page.progressDialog != null) {
            this.page.progressDialog.dismiss();
        }
        super.onPostExecute(result);
    }
}
