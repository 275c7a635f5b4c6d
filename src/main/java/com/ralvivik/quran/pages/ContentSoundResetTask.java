/*
 * Runs on the UI thread once ContentPageLoader ends or fails: stops playback, restores the ready
 * sound image, then stops reading.
 */
package com.ralvivik.quran.pages;

import com.ralvivik.quran.R;

final class ContentSoundResetTask implements Runnable {
  final ContentPageLoader loader;

  ContentSoundResetTask(ContentPageLoader loader) {
    this.loader = loader;
  }

  public final void run() {
    ContentPage.stopPlaying();
    this.loader.page.playPauseView.setBackgroundResource(R.drawable.sound_ready);
    ContentPage.stopReading();
  }
}
