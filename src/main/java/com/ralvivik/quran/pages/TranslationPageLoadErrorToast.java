package com.ralvivik.quran.pages;

import android.widget.Toast;

final class TranslationPageLoadErrorToast implements Runnable {
  final TranslationPageLoader loader;

  TranslationPageLoadErrorToast(TranslationPageLoader loader, String message) {
    this.loader = loader;
    this.message = message;
  }

  public final void run() {
    // Duration 1 is Toast.LENGTH_LONG; the page serves as the Context.
    Toast.makeText(this.loader.page, this.message, 1).show();
  }

  private final String message;
}
