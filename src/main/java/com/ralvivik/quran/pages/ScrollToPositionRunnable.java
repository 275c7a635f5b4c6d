/*
 * Runnable that calls setSelection on page.contentList with the stored position; in touch mode the
 * ListView scrolls to that row without selecting it.
 */
package com.ralvivik.quran.pages;

final class ScrollToPositionRunnable implements Runnable {
    final NewTranslationPage page;
    private final int position;

    ScrollToPositionRunnable(NewTranslationPage newTranslationPage, int position) {
        this.page = newTranslationPage;

        this.position = position;
    }

    @Override
    public final void run() {
        this.page.contentList.setSelection(this.position);
    }
}
