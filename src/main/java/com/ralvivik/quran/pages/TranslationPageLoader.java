package com.ralvivik.quran.pages;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import utils.SuraInfo;

final class TranslationPageLoader implements Runnable {
  final TranslationPage page;

  private TranslationPageLoader(TranslationPage page) {
    this.page = page;
  }

  TranslationPageLoader(TranslationPage page, byte ignored) {
    this(page);
  }

  public final void run() {
    // Sura numbers start at 1 and ayahCounts at 0, so sura 1 reads element 0.
    int ayahCount = SuraInfo.ayahCounts[this.page.sura - 1];
    int index = this.page.firstIndex;

    while (true) {
      if (index < ayahCount) {
        // Clearing loading stops playback between ayahs and releases loadLock.
        if (!this.page.loading) {
          this.page.loadLock.release();
          return;
        }

        Object stream = TranslationPage.access$100(this.page, index);
        // A missing audio file ends the whole run with a toast instead of skipping to the next
        // ayah.
        if (stream == null) {
          this.page.runOnUiThread(new TranslationPageLoadErrorToast(this, "فايل مورد نظر براي\nبخش قرائت يافت نشد"));
          TranslationPage.access$700(this.page);
          return;
        }

        try {
          if (false) {
            throw new IOException();
          }

          if (!this.page.loading) {
            return;
          }

          int repeat = this.page.sourceReader.getPlaybackRepeat();
          TranslationPage.access$400(this.page, (ByteArrayInputStream)stream, repeat);
        } catch (IOException e) {
          e.printStackTrace();
        }

        ++index;
        continue;
      }

      TranslationPage.access$700(this.page);
      return;
    }
  }
}
