/*
 * Click handler that hides the marks page's mark popup with View.GONE, freeing the popup's layout
 * space too.
 */
package com.ralvivik.quran.pages;

import android.view.View;

import com.ralvivik.quran.R;

final class MarksPopupCloseListener implements View.OnClickListener {
  final MarksPage page;

  MarksPopupCloseListener(MarksPage page) {
    this.page = page;
  }

  public final void onClick(View view) {
    this.page.findViewById(R.id.layout_mark_popup).setVisibility(View.GONE);
  }
}
