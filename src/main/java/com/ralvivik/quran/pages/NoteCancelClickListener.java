package com.ralvivik.quran.pages;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ralvivik.quran.R;

/**
 * Closes the note popup without saving and hides the soft keyboard.
 */
final class NoteCancelClickListener implements View.OnClickListener {
    final NotesPage page;

    NoteCancelClickListener(NotesPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        // The popup is hidden first. The keyboard is hidden through the tapped button's window,
        // which is there even when nothing has focus.
        page.findViewById(R.id.layout_note_popup).setVisibility(View.GONE);

        ((InputMethodManager) page.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
