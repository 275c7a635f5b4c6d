package com.ralvivik.quran.pages;

final class ContentAdapterUpdater implements Runnable {
  final ContentPage page;

  ContentAdapterUpdater(ContentPage page) {
    this.page = page;
  }

  public final void run() {
    this.page.listView.setAdapter(this.page.adapter);
    // selectedItem counts from 1 and setSelection from 0; selectedItem 1 selects row 0.
    this.page.listView.setSelection(this.page.selectedItem - 1);
  }
}
