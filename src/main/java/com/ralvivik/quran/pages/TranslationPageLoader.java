package com.ralvivik.quran.pages;

import java.io.ByteArrayInputStream;

import utils.ChapterData;

final class TranslationPageLoader implements Runnable {
  final TranslationPage page;

  TranslationPageLoader(TranslationPage page) {
    this.page = page;
  }

  public final void run() {
    // Chapter numbers start at 1 and verseCounts at 0, so chapter 1 reads element 0.
    int ayahCount = ChapterData.verseCounts[this.page.chapterNum - 1];
    int index = this.page.startPosition;

    while (true) {
      if (index < ayahCount) {
        // Clearing playing stops playback between ayahs and releases the media player.
        if (!this.page.playing) {
          this.page.mediaPlayer.release();
          return;
        }

        ByteArrayInputStream stream = this.page.loadSoundChunk(index);
        // A missing audio file ends the whole run with a toast instead of skipping to the next
        // ayah.
        if (stream == null) {
          this.page.runOnUiThread(new TranslationPageLoadErrorToast(this, "فايل مورد نظر براي\nبخش قرائت يافت نشد"));
          TranslationPage.resetSound(this.page);
          return;
        }

        // playTempAudio released the last ayah's player, so this stop leaves none held.
        if (!this.page.playing) {
          return;
        }

        int volume = this.page.reader.getVolume();
        TranslationPage.saveAndPlay(this.page, stream, volume);

        ++index;
        continue;
      }

      TranslationPage.resetSound(this.page);
      return;
    }
  }
}
