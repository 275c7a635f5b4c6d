package com.ralvivik.quran.pages;

import android.content.DialogInterface;

final class AllNotesDeleteListener implements DialogInterface.OnClickListener {
  final AllNotesPage page;

  AllNotesDeleteListener(AllNotesPage page, int ayah, int sura) {
    this.page = page;
    this.ayah = ayah;
    this.sura = sura;
  }

  public final void onClick(DialogInterface dialog, int which) {
    // Deletes before reloading so the refreshed list omits the note; deleteNote takes the sura
    // first.
    this.page.dataStore.deleteNote(this.sura, this.ayah);
    dialog.dismiss();
    this.page.loadNotes();
  }

  private final int ayah;

  private final int sura;
}
