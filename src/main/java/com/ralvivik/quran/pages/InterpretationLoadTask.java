/*
 * Background task that loads the ayah text for the page's chapter and verse into shareText and
 * asks the page to update its view.
 */
package com.ralvivik.quran.pages;

import android.os.AsyncTask;

import com.ralvivik.quran.text.TextLoader;

final class InterpretationLoadTask extends AsyncTask {
  final InterpretationPage page;

  InterpretationLoadTask(InterpretationPage page) {
    this.page = page;
  }

  protected final Object doInBackground(Object[] params) {
    this.page.shareText = TextLoader.getAyahText(this.page.chapterNum, this.page.verseNumber);
    // Carriage returns become spaces, so a CRLF line end turns into a space and a newline.
    this.page.shareText = this.page.shareText.replace('\r', ' ');
    this.page.updateView();
    return null;
  }

  /**
   * The progress dialog can be null here, so it is checked before dismissing.
   */
  protected final void onPostExecute(Object result) {
    if (this.page.progressDialog != null) {
      this.page.progressDialog.dismiss();
    }

    super.onPostExecute(result);
  }
}
