/*
 * Runnable that only restores the translation page's play button to the ready sound image.
 */
package com.ralvivik.quran.pages;

import com.ralvivik.quran.R;

final class TranslationSoundResetTask implements Runnable {
  final TranslationPage page;

  TranslationSoundResetTask(TranslationPage page) {
    this.page = page;
  }

  public final void run() {
    this.page.playButton.setBackgroundResource(R.drawable.sound_ready);
  }
}
