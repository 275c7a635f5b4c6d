/*
 * Runnable that ContentPageLoader posts through runOnUiThread to show its error message as a long
 * toast on the UI thread.
 */
package com.ralvivik.quran.pages;

import android.widget.Toast;

final class ContentPageLoadErrorToast implements Runnable {
  final ContentPageLoader loader;

  ContentPageLoadErrorToast(ContentPageLoader loader, String message) {
    this.loader = loader;
    this.message = message;
  }

  public final void run() {
    // The loader's page is the Context.
    Toast.makeText(this.loader.page, this.message, Toast.LENGTH_LONG).show();
  }

  private final String message;
}
