/*
 * Dialog button handler that only dismisses the dialog it is attached to, whatever button id is
 * passed.
 */
package com.ralvivik.quran;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener{
    final QuranRalvivikActivity activity;

    DismissListener(QuranRalvivikActivity activity){
        this.activity = activity;
    }
    public final void onClick(DialogInterface dialog, int id){
        dialog.dismiss();
    }

}
