/*
 * Timer for the second splash screen: after three seconds it opens the main activity if the page's
 * dataStore reports active, otherwise AnvarFirstPage, then fades and closes the splash page.
 */
package com.ralvivik.quran;

import android.content.Intent;

import com.ralvivik.quran.pages.AnvarFirstPage;

final class SecondSplashThread extends Thread{
    final SplashPage2 page;
    SecondSplashThread(SplashPage2 page) {
        this.page = page;
    }

    public final void run() {
        try {
            sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            Intent i;
            // dataStore is set in SplashPage2.onCreate before this thread starts.
            if ( page.dataStore.isActive() )
                i = new Intent(page, QuranRalvivikActivity.class);
            else
                i = new Intent(page, AnvarFirstPage.class);
            page.startActivity(i);
            page.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            page.finish();
        }
    }
}
