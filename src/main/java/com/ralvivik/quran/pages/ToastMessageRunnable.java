/*
 * Carries a message from the audio worker thread to the UI thread, where run shows it as a long
 * toast on the owner's page.
 */
package com.ralvivik.quran.pages;

import android.widget.Toast;

final class ToastMessageRunnable implements Runnable {
    final AudioPlaybackRunnable owner;
    private final String message;

    ToastMessageRunnable(AudioPlaybackRunnable owner, String message) {
        this.owner = owner;

        this.message = message;
    }

    @Override
    public final void run() {
        Toast.makeText(this.owner.page, this.message, Toast.LENGTH_LONG).show();
    }
}
