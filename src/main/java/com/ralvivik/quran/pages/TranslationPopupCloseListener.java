package com.ralvivik.quran.pages;

import android.view.View;

import com.ralvivik.quran.R;

final class TranslationPopupCloseListener implements View.OnClickListener {
  final TranslationPage page;

  TranslationPopupCloseListener(TranslationPage page) {
    this.page = page;
  }

  public final void onClick(View view) {
    // Hides the popup with View.GONE, so it frees its layout space.
    this.page.findViewById(R.id.layout_popup_window).setVisibility(View.GONE);
  }
}
