/*
 * Splits the page's translation content into one string per list row and builds the list adapter
 * from them. It then registers the list for context menus and scrolls to the page's position.
 */
package com.ralvivik.quran.pages;

import utils.adapter.MasterContentAdapter;
import utils.ChapterData;

final class NewTranslationViewSetup implements Runnable {
  final NewTranslationPage page;

  NewTranslationViewSetup(NewTranslationPage page) {
    this.page = page;
  }

  public final void run() {
    // Chapters after the first get one row more than their ayah count, so a chapter 2 with 7 ayahs
    // would get 8 rows.
    int count = ChapterData.verseCounts[this.page.translationChapter - 1];
    if(this.page.translationChapter > 1) {
      ++count;
    }

    this.page.chapter_text = new String[count];
    StringBuffer buffer = new StringBuffer();
    int length = this.page.content.length();
    int index = 0;

    int item;
    for(item = 0; item < this.page.chapter_text.length; ++item) {
      // The buffer is cleared for each row, so once the content runs out, every later row is an
      // empty string.
      buffer.delete(0, buffer.length());

      // an item ends at a ')' whose preceding char passes isNumberChar
      boolean endOfItem;
      while(true) {
        endOfItem = false;
        if(index >= length) {
          break;
        }

        char current = this.page.content.charAt(index);
        ++index;
        // index was already advanced, so index - 2 is the char before the ')'.
        if(current == ')' && NewTranslationPage.isNumberChar(this.page.content.charAt(index - 2))) {
          endOfItem = true;
        }

        buffer.append(current);
        if(endOfItem) {
          break;
        }
      }

      this.page.chapter_text[item] = buffer.toString();
    }

    // The adapter gets position + 1. After chapter 1, the second setSelection overrides the first
    // and also uses position + 1, matching the extra first row.
    MasterContentAdapter adapter = new MasterContentAdapter(this.page, this.page.chapter_text, false, this.page.position + 1);
    this.page.contentList.setAdapter(adapter);
    this.page.registerForContextMenu(this.page.contentList);
    this.page.contentList.setSelection(this.page.position);
    if(this.page.translationChapter != 1) {
      this.page.contentList.setSelection(this.page.position + 1);
    }

  }
}
