/*
 * Dialog button handler for the notes list page that only dismisses the dialog, leaving every note
 * unchanged.
 */
package com.ralvivik.quran.pages;

import android.content.DialogInterface;

final class AllNotesCancelListener implements DialogInterface.OnClickListener {
  final AllNotesPage page;

  AllNotesCancelListener(AllNotesPage page) {
    this.page = page;
  }

  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
