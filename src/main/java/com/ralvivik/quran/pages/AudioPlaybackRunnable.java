/*
 * Runs on a worker thread and, verse by verse, fetches audio with page.getSound, calls
 * postItemRefresh for that verse and hands the stream and saved volume to saveAndPlaySound.
 * page.isSoundOn is read before each verse and again before playback, so clearing it ends the loop
 * at the next check.
 */
package com.ralvivik.quran.pages;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import utils.ChapterData;

/**
 * Plays verses from page.selectedVerse to the chapter's end, showing each verse before its audio.
 */
final class AudioPlaybackRunnable implements Runnable {
    final NewTranslationPage page;

    AudioPlaybackRunnable(NewTranslationPage page) {
        this.page = page;
    }

    @Override
    public final void run() {
        // translationChapter is 1-based; the loop stops before verseCount, so the last verse
        // handled is verseCount - 1.
        int verseCount = ChapterData.verseCounts[page.translationChapter - 1];
        for (int verse = page.selectedVerse; verse < verseCount; verse++) {
            if (!page.isSoundOn) {
                page.mp.release();
                return;
            }
            ByteArrayInputStream in = page.getSound(verse);
            if (in == null) {
                // Missing audio ends playback: a long toast is posted to the UI thread and the
                // sound state is reset.
                page.runOnUiThread(new ToastMessageRunnable(this, "\u0641\u0627\u064a\u0644 \u0645\u0648\u0631\u062f \u0646\u0638\u0631 \u0628\u0631\u0627\u064a\n\u0628\u062e\u0634 \u0642\u0631\u0627\u0626\u062a \u064a\u0627\u0641\u062a \u0646\u0634\u062f"));
                NewTranslationPage.resetSound(page);
                return;
            }
            int vol;
            try {
                NewTranslationPage.postItemRefresh(page, verse);
                // Checked again after postItemRefresh. This exit returns without resetSound.
                if (!page.isSoundOn) {
                    return;
                }
                vol = page.dataAccess.getVolume();
                NewTranslationPage.saveAndPlaySound(page, in, vol);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        NewTranslationPage.resetSound(page);
    }
}
