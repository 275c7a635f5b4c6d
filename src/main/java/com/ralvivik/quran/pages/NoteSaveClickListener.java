/*
 * Save button of the note popup: parses the verse number, stores the note for the page's current
 * chapter through notesSource, hides the keyboard, reloads the note list, then hides the popup.
 */
package com.ralvivik.quran.pages;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ralvivik.quran.R;

final class NoteSaveClickListener implements View.OnClickListener {
    final NotesPage page;
    private final EditText noteField;
    private final EditText numberField;

    NoteSaveClickListener(NotesPage page, EditText numberField, EditText noteField) {
        this.page = page;

        this.numberField = numberField;
        this.noteField = noteField;
    }

    @Override
    public final void onClick(View v) {
        try {
            // Text such as "" or "12a" throws NumberFormatException, which leads to the catch
            // below.
            int verseNum = Integer.parseInt(numberField.getText().toString());
            page.notesSource.addNote(page.chapterNum, verseNum, noteField.getText().toString());
            ((InputMethodManager) page.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            page.loadNotes();
        }
        catch (Exception e) {
            // Any failure, from parsing through loadNotes, still closes the popup; the keyboard is
            // hidden only if the failure came after that step.
            page.findViewById(R.id.layout_note_popup).setVisibility(View.GONE);
            return;
        }
        page.findViewById(R.id.layout_note_popup).setVisibility(View.GONE);
    }
}
