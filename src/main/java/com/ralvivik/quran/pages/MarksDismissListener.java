/*
 * Dialog button handler on the marks page that only dismisses the dialog, changing no marks.
 */
package com.ralvivik.quran.pages;

import android.content.DialogInterface;

final class MarksDismissListener implements DialogInterface.OnClickListener {
  final MarksPage page;

  MarksDismissListener(MarksPage page) {
    this.page = page;
  }

  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
