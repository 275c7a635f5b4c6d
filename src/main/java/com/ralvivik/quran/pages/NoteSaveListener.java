/*
 * Click handler that saves the note editor's text for the current chapter at the page's
 * notePosition, then hides the note layout.
 */
package com.ralvivik.quran.pages;

import android.view.View;

import com.ralvivik.quran.R;

final class NoteSaveListener implements View.OnClickListener {
  final ContentPage page;

  NoteSaveListener(ContentPage page) {
    this.page = page;
  }

  public final void onClick(View view) {
    String note = this.page.noteEdit.getText().toString();
    this.page.readingSettings.addNote(ContentPage.chapterNum, this.page.notePosition, note);
    this.page.findViewById(R.id.layout_note).setVisibility(View.GONE);
  }
}
