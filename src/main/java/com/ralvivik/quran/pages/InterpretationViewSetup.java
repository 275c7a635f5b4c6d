/*
 * Fills the interpretation text view. It takes the text from the intent extra or falls back to
 * shareText, and sets scrolling, typeface and size. It then colors and bolds the range given by
 * the fI and lI extras.
 */
package com.ralvivik.quran.pages;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.ralvivik.quran.R;

import utils.page.font.FontLoader;

final class InterpretationViewSetup implements Runnable {
  final InterpretationPage page;

  InterpretationViewSetup(InterpretationPage page) {
    this.page = page;
  }

  public final void run() {
    this.page.tafsirView = (TextView)this.page.findViewById(R.id.text_tafsir_tarjome);
    String previous = this.page.shareText;

    String content;
    try {
      // A missing extra gives null, whose length() throws, and the catch falls back to the earlier
      // shareText; a one-character extra also falls back.
      content = this.page.getIntent().getStringExtra("interpretationContent");
      if(content.length() > 1) {
        // Only an extra longer than one character replaces shareText, so shareText then matches
        // the shown text.
        this.page.shareText = content;
      } else {
        content = previous;
      }
    } catch (Exception e) {
      content = previous;
    }

    this.page.tafsirView.setMovementMethod(new ScrollingMovementMethod());
    this.page.tafsirView.setTypeface(FontLoader.getTafsirTypeface(this.page));
    // A font size setting of 1 gives 25sp text; any other value gives 35sp.
    if(this.page.tafsirStore.getFontSize() == 1) {
      this.page.tafsirView.setTextSize(25.0F);
    } else {
      this.page.tafsirView.setTextSize(35.0F);
    }

    // highlight the found range between "fI" and "lI"
    SpannableStringBuilder builder = new SpannableStringBuilder(content);
    // The green color and bold spans share one range, so the highlighted text is both colored and
    // bold.
    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.GREEN);
    StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
    int firstIndex = this.page.getIntent().getIntExtra("fI", 0);
    int lastIndex = this.page.getIntent().getIntExtra("lI", 0);
    // If both extras are absent, the range is 0..0 and nothing is highlighted. If lI exceeds the
    // text length, setSpan throws.
    builder.setSpan(colorSpan, firstIndex, lastIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    // INCLUSIVE_INCLUSIVE means text inserted at either edge of the range would take the highlight
    // too.
    builder.setSpan(boldSpan, firstIndex, lastIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    this.page.tafsirView.setText(builder);
  }
}
