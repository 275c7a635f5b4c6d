package com.ralvivik.quran.pages;

import android.content.DialogInterface;

final class AnvarSendSmsListener implements DialogInterface.OnClickListener {
  final AnvarFirstPage page;

  AnvarSendSmsListener(AnvarFirstPage page) {
    this.page = page;
  }

  public final void onClick(DialogInterface dialog, int which) {
    // Passes the fixed number and message to the page's sendSms.
    AnvarFirstPage.sendSms(this.page, "+15555550123", "انوار وحی");
  }
}
