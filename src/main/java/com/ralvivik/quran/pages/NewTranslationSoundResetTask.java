package com.ralvivik.quran.pages;

import com.ralvivik.quran.R;

final class NewTranslationSoundResetTask implements Runnable {
  final NewTranslationPage page;

  NewTranslationSoundResetTask(NewTranslationPage page) {
    this.page = page;
  }

  public final void run() {
    // Marks the sound as off, then restores the ready sound image.
    this.page.isSoundOn = false;
    this.page.btnPlay.setBackgroundResource(R.drawable.sound_ready);
    NewTranslationPage.stopPlaying(this.page);
  }
}
