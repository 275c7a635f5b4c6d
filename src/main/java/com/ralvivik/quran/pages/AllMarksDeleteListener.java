package com.ralvivik.quran.pages;

import android.content.DialogInterface;

final class AllMarksDeleteListener implements DialogInterface.OnClickListener {
  final AllMarksPage page;

  AllMarksDeleteListener(AllMarksPage page, int ayah, int sura) {
    this.page = page;
    this.ayah = ayah;
    this.sura = sura;
  }

  public final void onClick(DialogInterface dialog, int which) {
    // Deletes before reloading so the refreshed list omits the mark; deleteMark takes the sura
    // first.
    this.page.dataStore.deleteMark(this.sura, this.ayah);
    dialog.dismiss();
    this.page.loadMarks();
  }

  private final int ayah;

  private final int sura;
}
