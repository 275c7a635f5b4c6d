package com.ralvivik.quran.pages;

import android.content.DialogInterface;

final class MarkDeleteListener implements DialogInterface.OnClickListener {
  final MarksPage page;

  MarkDeleteListener(MarksPage page, int position) {
    this.page = page;
    this.position = position;
  }

  public final void onClick(DialogInterface dialog, int which) {
    // sura comes first, as in AllMarksDeleteListener.
    this.page.marksSource.deleteMark(this.page.chapterNum, this.position);
    this.page.loadMarks();
  }

  private final int position;
}
