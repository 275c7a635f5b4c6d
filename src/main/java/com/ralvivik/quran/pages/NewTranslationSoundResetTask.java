package com.ralvivik.quran.pages;

import com.ralvivik.quran.R;

final class NewTranslationSoundResetTask implements Runnable {
  final NewTranslationPage page;

  NewTranslationSoundResetTask(NewTranslationPage page) {
    this.page = page;
  }

  public final void run() {
    // Marks loading as finished, then restores the ready sound image.
    this.page.loading = false;
    this.page.soundView.setBackgroundResource(R.drawable.sound_ready);
    NewTranslationPage.access$1200(this.page);
  }
}
