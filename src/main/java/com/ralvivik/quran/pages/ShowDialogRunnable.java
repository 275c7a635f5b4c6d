/*
 * Runnable that shows the page's managed dialog with id 2 through showDialog, posted by
 * SearchTaskRunnable when nothing was found.
 */
package com.ralvivik.quran.pages;

final class ShowDialogRunnable implements Runnable {

    final SearchTaskRunnable owner;
    private final int dialogId;

    ShowDialogRunnable(SearchTaskRunnable owner) {
        this.owner = owner;
        this.dialogId = 2;
    }

    @Override
    public final void run() {
        owner.page.showDialog(dialogId);
    }
}
