/*
 * Click handler that hides the content page's popup window with View.GONE, so the hidden popup
 * also gives up its layout space.
 */
package com.ralvivik.quran.pages;

import android.view.View;

import com.ralvivik.quran.R;

final class ContentPopupCloseListener implements View.OnClickListener {
  final ContentPage page;

  ContentPopupCloseListener(ContentPage page) {
    this.page = page;
  }

  public final void onClick(View view) {
    this.page.findViewById(R.id.layout_popup_window).setVisibility(View.GONE);
  }
}
