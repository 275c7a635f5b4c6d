/*
 * First launch screen. It checks that the app database opens; if not, it copies the database from
 * the assets and writes the default settings. It then starts FirstSplashThread to move on after a
 * delay, and getInstance returns the most recently created instance.
 */
package com.ralvivik.quran;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import java.io.IOException;

import utils.database.QuranDao;
import utils.database.QuranDatabaseHelper;

public class SplashPage1 extends Activity{
    private static SplashPage1 instance;
    public static SplashPage1 getInstance() {
        return instance;
    }
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_page);
        instance = this;
        try {
            // Opening and closing at once is only a probe; any exception, a missing file included,
            // takes the copy path.
            SQLiteDatabase.openDatabase("/data/data/com.ralvivik.quran/databases/quranDB", null, SQLiteDatabase.OPEN_READWRITE).close();
        } catch (Exception ex) {
            // database is missing: copy it from the assets and write the default settings
            QuranDatabaseHelper myDbHelper = new QuranDatabaseHelper(this);
            try {
                myDbHelper.copyDatabaseFromAssets();
            } catch (IOException ioe) {
                // A failed copy stops the app with an Error.
                throw new Error("Unable to create database");
            }
            QuranDao dao = new QuranDao();
            dao.insertDefaultSettings();
            dao.closeDatabase();
        }
        Thread splashThread = new FirstSplashThread(this);
        splashThread.start();
    }

    @Override
    public void onLowMemory() {
        System.gc();
        super.onLowMemory();
    }
}
