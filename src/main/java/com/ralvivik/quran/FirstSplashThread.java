/*
 * Timer for the first splash screen: after three seconds it opens SplashPage2 with a fade and
 * closes the first page.
 */
package com.ralvivik.quran;

import android.content.Intent;

final class FirstSplashThread extends Thread{
    final SplashPage1 page;
    FirstSplashThread(SplashPage1 page) {
        this.page = page;
    }


    public final void run() {
        try {
            sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            // This sits in finally, so the app still moves on when the sleep is interrupted.
            Intent i = new Intent(page, SplashPage2.class);
            page.startActivity(i);
            page.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            page.finish();
        }
    }
}
