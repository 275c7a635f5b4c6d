/*
 * Second launch screen: it creates the QuranDao that SecondSplashThread reads to choose the next
 * page, then starts that thread.
 */
package com.ralvivik.quran;

import android.app.Activity;
import android.os.Bundle;

import utils.database.QuranDao;

public class SplashPage2 extends Activity{
    QuranDao dataStore;
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_page2);
        dataStore = new QuranDao();
        Thread splashThread = new SecondSplashThread(this);
        splashThread.start();
    }

    @Override
    public void onLowMemory() {
        System.gc();
        super.onLowMemory();
    }
}
