package com.ralvivik.quran.pages;

import android.os.AsyncTask;

import java.util.LinkedList;

import utils.adapter.MasterContentAdapter;

final class ContentLoadTask extends AsyncTask {
  final ContentPage page;

  ContentLoadTask(ContentPage page) {
    this.page = page;
  }

  /**
   * Builds items off the UI thread with one slot more than the ayahs: row 0 holds the Bismillah,
   * and for sura 9 the last slot stays null.
   */
  protected final Object doInBackground(Object[] params) {
    int index;
    LinkedList ayahs;
    if(!this.page.showByType) {
      ayahs = this.page.loadVerses(this.page.position);
      // The sizing and filling match the other branch; only the ayah loader differs.
      this.page.entries = new String[ayahs.size() + 1];
      // every sura but the ninth starts with the Bismillah
      if(ContentPage.chapterNum != 9) {
        this.page.entries[0] = "بِسْمِ اَللَّهِ الرَّحْمَنِ اَلرَّحِيمِ";

        for(index = 1; index < this.page.entries.length; ++index) {
          this.page.entries[index] = (String)ayahs.get(index - 1);
        }
      } else {
        for(index = 0; index < this.page.entries.length - 1; ++index) {
          this.page.entries[index] = (String)ayahs.get(index);
        }
      }
    } else {
      ayahs = this.page.getVerses(this.page.position);
      this.page.entries = new String[ayahs.size() + 1];
      if(ContentPage.chapterNum != 9) {
        this.page.entries[0] = "بِسْمِ اَللَّهِ الرَّحْمَنِ اَلرَّحِيمِ";

        for(index = 1; index < this.page.entries.length; ++index) {
          this.page.entries[index] = (String)ayahs.get(index - 1);
        }
      } else {
        for(index = 0; index < this.page.entries.length - 1; ++index) {
          this.page.entries[index] = (String)ayahs.get(index);
        }
      }
    }

    // The adapter gets selectedItem - 1, read before the search bump below, so it keeps the
    // unbumped value.
    this.page.adapter = new MasterContentAdapter(this.page, this.page.entries, true, this.page.selectedItem - 1);
    if(this.page.getIntent().getBooleanExtra("isFromSearch", false)) {
      // Coming from search, selectedItem advances by one only after the adapter is built.
      ++this.page.selectedItem;
    }

    this.page.refreshPage();
    return null;
  }

  protected final void onPostExecute(Object result) {
    // Registering changes the list view, so it runs here on the UI thread.
    this.page.registerForContextMenu(this.page.listView);
    this.page.progressDialog.dismiss();
    super.onPostExecute(result);
  }
}
