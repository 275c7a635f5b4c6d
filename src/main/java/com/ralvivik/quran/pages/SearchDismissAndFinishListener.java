/*
 * Dialog button handler that closes the dialog first and then finishes the search activity, so
 * leaving the dialog also leaves the page.
 */
package com.ralvivik.quran.pages;

import android.content.DialogInterface;

final class SearchDismissAndFinishListener implements DialogInterface.OnClickListener {
    final SearchPageContent page;

    SearchDismissAndFinishListener(SearchPageContent page) {
        this.page = page;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        page.finish();
    }
}
