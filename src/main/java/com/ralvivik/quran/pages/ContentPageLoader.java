package com.ralvivik.quran.pages;

import java.io.ByteArrayInputStream;

import utils.ChapterData;

final class ContentPageLoader implements Runnable {
  final ContentPage page;

  ContentPageLoader(ContentPage page) {
    this.page = page;
  }

  private void onLoadFinished() {
    // Restores the sound button on the UI thread once playback ends or fails.
    this.page.runOnUiThread(new ContentSoundResetTask(this));
  }

  public final void run() {
    // chapterNum starts at 1, while verseCounts is indexed from 0.
    int ayahCount = ChapterData.verseCounts[ContentPage.chapterNum - 1];
    int index = this.page.lastPosition;

    while (true) {
      ByteArrayInputStream stream;
      int ayahNumber;
      if (index < ayahCount) {
        // A stop request between ayahs releases the media player and exits.
        if (!ContentPage.playing) {
          this.page.mediaPlayer.release();
          return;
        }

        stream = this.page.readSound(index);
        // A missing file ends the run after a toast and the sound reset, skipping the remaining
        // ayahs.
        if (stream == null) {
          this.page.runOnUiThread(new ContentPageLoadErrorToast(this, "فايل مورد نظر براي\n بخش قرائت يافت نشد"));
          this.onLoadFinished();
          return;
        }

        // after the first sura, index 0 is the Bismillah
        ayahNumber = index;
        if (ContentPage.chapterNum > 1) {
          ayahNumber = index + 1;
        }

        ContentPage.updateSelection(this.page, ayahNumber);
        // playRepeated released the last ayah's player, so this stop leaves none held.
        if (!ContentPage.playing) {
          return;
        }

        // Repeat count and volume are read for each ayah, so a change mid-run applies from the
        // next ayah.
        int times = this.page.readingSettings.getReadingFrequency();
        int volumeLevel = this.page.readingSettings.getVolume();
        ContentPage.writeTempAndPlay(this.page, stream, times, volumeLevel);

        ++index;
        continue;
      }

      this.onLoadFinished();
      return;
    }
  }
}
