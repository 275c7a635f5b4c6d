/*
 * UI-thread step that finds the translation TextView, makes it scrollable with the loaded font and
 * a size from the stored setting, and shows page.text with the range from intent extras "fI" to
 * "lI" marked green and bold.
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

final class StyleTafsirRunnable implements Runnable {
    final TranslationPage page;

    StyleTafsirRunnable(TranslationPage translationPage) {
        this.page = translationPage;
    }

    @Override
    public final void run() {
        page.tafsirView = (TextView) this.page.findViewById(R.id.text_tafsir_tarjome);
        // translationText takes the reference in page.text, which must already hold the loaded
        // text when this runs.
        this.page.translationText = this.page.text;
        page.tafsirView.setMovementMethod(new ScrollingMovementMethod());
        page.tafsirView.setTypeface(FontLoader.getTypeface(this.page));
        // Font size setting 1 gives 25 sp; any other value gives 35 sp.
        if (this.page.reader.getFontSize() == 1) {
            page.tafsirView.setTextSize(25.0F);
        } else {
            page.tafsirView.setTextSize(35.0F);
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(this.page.translationText);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.GREEN);
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        // Missing extras default to 0, an empty span at the start, so nothing is marked.
        int firstIndex = this.page.getIntent().getIntExtra("fI", 0);
        int lastIndex = this.page.getIntent().getIntExtra("lI", 0);
        // firstIndex must not exceed lastIndex and both must lie within the text, or setSpan throws.
        builder.setSpan(colorSpan, firstIndex, lastIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(boldSpan, firstIndex, lastIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        page.tafsirView.setText(builder);
    }
}
