/*
 * Click handler that hides the content page's note layout with View.GONE, without saving the text
 * typed there.
 */
package com.ralvivik.quran.pages;

import android.view.View;

import com.ralvivik.quran.R;

final class NotePopupCloseListener implements View.OnClickListener {
  final ContentPage page;

  NotePopupCloseListener(ContentPage page) {
    this.page = page;
  }

  public final void onClick(View view) {
    this.page.findViewById(R.id.layout_note).setVisibility(View.GONE);
  }
}
