package com.ralvivik.quran.pages;

import android.view.View;
import android.widget.EditText;

import com.ralvivik.quran.R;

final class TranslationPopupConfirmListener implements View.OnClickListener {
  final TranslationPage page;

  TranslationPopupConfirmListener(TranslationPage page, EditText input) {
    this.page = page;
    this.input = input;
  }

  /**
   * Hides the popup whether or not the input parses.
   */
  public final void onClick(View view) {
    try {
      // the input is only checked to be a number
      Integer.parseInt(this.input.getText().toString());
    } catch (Exception e) {
      this.page.findViewById(R.id.layout_popup_window).setVisibility(View.GONE);
      return;
    }

    this.page.findViewById(R.id.layout_popup_window).setVisibility(View.GONE);
  }

  private final EditText input;
}
