/*
 * Dialog button handler on the marks page that deletes the chosen verse's mark in the page's
 * current chapter and reloads the marks list.
 */
package com.ralvivik.quran.pages;

import android.content.DialogInterface;

final class MarkDeleteListener implements DialogInterface.OnClickListener {
  final MarksPage page;

  MarkDeleteListener(MarksPage page, int verse) {
    this.page = page;
    this.verse = verse;
  }

  public final void onClick(DialogInterface dialog, int which) {
    // sura comes first, as in AllMarksDeleteListener.
    this.page.marksSource.deleteMark(this.page.chapterNum, this.verse);
    this.page.loadMarks();
  }

  private final int verse;
}
