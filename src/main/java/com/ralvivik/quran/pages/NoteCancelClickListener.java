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
        // The popup is hidden first. If nothing has focus, the keyboard call then throws with the
        // popup already gone.
        page.findViewById(R.id.layout_note_popup).setVisibility(View.GONE);

        ((InputMethodManager) page.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(page.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
