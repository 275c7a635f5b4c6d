/*
 * Handles OK in MarksPage's mark popup and reads page.chapterNum and page.marksSource directly.
 * Only a NumberFormatException is caught, so addMark receives any parsed int unchecked. loadMarks
 * runs only after addMark returns, and the popup is hidden on every path that does not throw.
 */
package com.ralvivik.quran.pages;

import android.view.View;
import android.widget.EditText;

import com.ralvivik.quran.R;

/**
 * Marks the typed verse of the page's chapter, then reloads the marks. A text that is not a
 * number only closes the popup.
 */
final class MarkPopupOkListener implements View.OnClickListener {
    final MarksPage page;
    private final EditText numberField;

    MarkPopupOkListener(MarksPage page, EditText numberField) {
        this.page = page;
        this.numberField = numberField;
    }

    @Override
    public final void onClick(View v) {
        try {
            int verseNum = Integer.parseInt(numberField.getText().toString());
            page.marksSource.addMark(page.chapterNum, verseNum);
            page.loadMarks();
        } catch (NumberFormatException e) {
        }
        page.findViewById(R.id.layout_mark_popup).setVisibility(View.GONE);
    }
}
