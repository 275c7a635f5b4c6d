package com.ralvivik.quran.pages;

import android.content.DialogInterface;

/**
 * Deletes the note at noteIndex in the current chapter. The list is reloaded so row indexes match
 * the stored notes.
 */
final class NoteDeleteClickListener implements DialogInterface.OnClickListener {
    final NotesPage page;
    private final int noteIndex;

    NoteDeleteClickListener(NotesPage page, int noteIndex) {
        this.page = page;
        this.noteIndex = noteIndex;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        page.notesSource.deleteNote(page.chapterNum, noteIndex);
        page.loadNotes();
    }
}
