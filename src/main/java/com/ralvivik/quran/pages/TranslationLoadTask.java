/*
 * Background task that loads the ayah text for the page's chapter and position into text and has
 * the page show it. Afterwards it dismisses any progress dialog.
 */
package com.ralvivik.quran.pages;

import android.os.AsyncTask;

import com.ralvivik.quran.text.TextLoader;

final class TranslationLoadTask extends AsyncTask {
  final TranslationPage page;

  TranslationLoadTask(TranslationPage page) {
    this.page = page;
  }

  protected final Object doInBackground(Object[] params) {
    this.page.text = TextLoader.loadAyahText(this.page.chapterNum, this.page.position);
    // Carriage returns become spaces before the text is shown.
    this.page.text = this.page.text.replace('\r', ' ');
    TranslationPage.showText(this.page);
    return null;
  }

  protected final void onPostExecute(Object result) {
    if (this.page.progressDialog != null) {
      this.page.progressDialog.dismiss();
    }

    super.onPostExecute(result);
  }
}
