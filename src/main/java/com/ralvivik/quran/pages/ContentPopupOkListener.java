/*
 * Handles the OK button of ContentPage's verse popup and holds the page and the field it reads.
 * Only Integer.parseInt is guarded, so any parsed number, including 0 or a negative one, reaches
 * ContentPage.selectVerse unchecked.
 */
package com.ralvivik.quran.pages;

import android.view.View;
import android.widget.EditText;

import com.ralvivik.quran.R;

/**
 * Goes to the typed verse and hides the popup; a text that is not a number only hides it.
 */
final class ContentPopupOkListener implements View.OnClickListener {
  final ContentPage page;

  ContentPopupOkListener(ContentPage page, EditText input) {
    this.page = page;
    this.input = input;
  }

  public final void onClick(View view) {
    try {
      ContentPage.selectVerse(this.page, Integer.parseInt(this.input.getText().toString()));
    } catch (NumberFormatException e) {
    }

    this.page.findViewById(R.id.layout_popup_window).setVisibility(View.GONE);
  }

  private final EditText input;
}
