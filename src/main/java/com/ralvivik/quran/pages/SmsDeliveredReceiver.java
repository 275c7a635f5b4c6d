/*
 * Broadcast receiver that reports the SMS delivery outcome as a short toast, based on the result
 * code set by the sender.
 */
package com.ralvivik.quran.pages;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

final class SmsDeliveredReceiver extends BroadcastReceiver {
  final AnvarFirstPage page;

  SmsDeliveredReceiver(AnvarFirstPage page) {
    this.page = page;
  }

  public final void onReceive(Context context, Intent intent) {
    // -1 is Activity.RESULT_OK and 0 is RESULT_CANCELED; any other code shows nothing.
    switch (this.getResultCode()) {
      case -1:
        Toast.makeText(this.page.getBaseContext(), "SMS delivered", 0).show();
        return;
      case 0:
        Toast.makeText(this.page.getBaseContext(), "SMS not delivered", 0).show();
      default:
    }
  }
}
