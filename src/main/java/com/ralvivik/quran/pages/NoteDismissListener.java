/*
 * Dialog button handler that only closes its dialog; notes and the NotesPage it holds are left
 * untouched.
 */
package com.ralvivik.quran.pages;

import android.content.DialogInterface;

final class NoteDismissListener implements DialogInterface.OnClickListener {
    final NotesPage page;

    NoteDismissListener(NotesPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
