/*
 * Runnable that puts a fixed wait text into page.messageDialog and shows it, reusing that one
 * dialog; it belongs on the UI thread.
 */
package com.ralvivik.quran.pages;

final class ShowSearchProgressRunnable implements Runnable {
    final SearchPageContent page;

    ShowSearchProgressRunnable(SearchPageContent searchPageContent) {
        this.page = searchPageContent;
    }

    @Override
    public final void run() {
        this.page.messageDialog.setMessage("لطفا کمی صبر کنید...\nدرحال اضافه کردن موارد یافت شده به لیست");
        this.page.messageDialog.show();
    }
}
