/*
 * Runnable that scrolls the content page's list to a row fixed at construction, given as a 0-based
 * list position.
 */
package com.ralvivik.quran.pages;

final class ContentSelectRunnable implements Runnable {
  final ContentPage page;

  ContentSelectRunnable(ContentPage page, int position) {
    this.page = page;
    this.position = position;
  }

  public final void run() {
    this.page.listView.setSelection(this.position);
  }

  private final int position;
}
