package com.ralvivik.quran.pages;

import android.content.DialogInterface;

/**
 * Deletes the note on the given verse of the current chapter. The list is reloaded so row indexes
 * match the stored notes.
 */
final class NoteDeleteClickListener implements DialogInterface.OnClickListener {
    final NotesPage page;
    private final int verse;

    NoteDeleteClickListener(NotesPage page, int verse) {
        this.page = page;
        this.verse = verse;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        page.notesSource.deleteNote(page.chapterNum, verse);
        page.loadNotes();
    }
}
