/*
 * Broadcast receiver for the SMS send result. Each failure code shows a short toast naming its
 * cause. Success shows a confirmation, activates the data store, dismisses the page's dialog and
 * opens the main activity.
 */
package com.ralvivik.quran.pages;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.ralvivik.quran.QuranRalvivikActivity;

final class SmsSentReceiver extends BroadcastReceiver {
  final AnvarFirstPage page;

  SmsSentReceiver(AnvarFirstPage page) {
    this.page = page;
  }

  public final void onReceive(Context context, Intent intent) {
    // Codes 1 to 4 match SmsManager's generic failure, radio off, null PDU and no service errors,
    // and -1 is Activity.RESULT_OK.
    switch (this.getResultCode()) {
      case 1:
        Toast.makeText(this.page.getBaseContext(), "Generic failure", 0).show();
        return;
      case 2:
        Toast.makeText(this.page.getBaseContext(), "Radio off", 0).show();
        return;
      case 3:
        Toast.makeText(this.page.getBaseContext(), "Null PDU", 0).show();
        return;
      case 4:
        Toast.makeText(this.page.getBaseContext(), "No service", 0).show();
        return;
      case -1:
        Toast.makeText(this.page.getBaseContext(), "پیام ارسال گردید", 0).show();
        this.page.dataStore.activate();
        this.page.dia.dismiss();
        Intent mainIntent;
        mainIntent = new Intent(this.page, QuranRalvivikActivity.class);
        this.page.startActivity(mainIntent);
      default:
    }
  }
}
