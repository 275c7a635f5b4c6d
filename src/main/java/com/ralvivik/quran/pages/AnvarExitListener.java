/*
 * Dialog button handler that dismisses the dialog and then ends the whole process through
 * System.exit with status 1.
 */
package com.ralvivik.quran.pages;

import android.content.DialogInterface;

final class AnvarExitListener implements DialogInterface.OnClickListener {
  final AnvarFirstPage page;

  AnvarExitListener(AnvarFirstPage page) {
    this.page = page;
  }

  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    System.exit(1);
  }
}
