package com.ralvivik.quran.pages;

import android.view.View;

import com.ralvivik.quran.R;

final class NoteSaveListener implements View.OnClickListener {
  final ContentPage page;

  NoteSaveListener(ContentPage page) {
    this.page = page;
  }

  public final void onClick(View view) {
    // Saves the text as typed, even when empty, then hides the note panel.
    String note = this.page.noteInput.getText().toString();
    this.page.noteStore.saveNote(ContentPage.suraNumber, this.page.ayah, note);
    this.page.findViewById(R.id.layout_note).setVisibility(8);
  }
}
