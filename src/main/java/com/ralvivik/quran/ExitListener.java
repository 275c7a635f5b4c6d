/*
 * Dialog button handler that ends the app process: it asks for garbage collection, then exits the
 * JVM with status 1.
 */
package com.ralvivik.quran;

import android.content.DialogInterface;

final class ExitListener implements DialogInterface.OnClickListener{
    final QuranRalvivikActivity activity;

    ExitListener(QuranRalvivikActivity activity){
        this.activity = activity;
    }
    public final void onClick(DialogInterface dialog, int id){
        System.gc();
        System.exit(1);
    }


}
