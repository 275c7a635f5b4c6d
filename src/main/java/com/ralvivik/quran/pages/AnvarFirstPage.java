/*
 * Help page with a continue button, opened by SecondSplashThread when the data store is not
 * active. Pressing continue shows a dialog whose two buttons go to AnvarExitListener and
 * AnvarSendSmsListener. sendSms sends a text message, registers receivers for its sent and
 * delivered broadcasts, and shows the progress dialog dia, which onCreate must already have built.
 */
package com.ralvivik.quran.pages;

import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralvivik.quran.MyActivity;
import com.ralvivik.quran.R;

import utils.database.QuranDao;
import utils.style.RightJustifyDialog;
import utils.page.ScrollTextPage;
import utils.page.font.FontLoader;

public class AnvarFirstPage extends MyActivity implements View.OnClickListener {
	
	private TextView help;
	private Button con;
	QuranDao dataStore;
	/**
	 * Rebuilt on every press of the continue button.
	 */
	private RightJustifyDialog dialog;
	/**
	 * Static reference set to the most recently created page in onCreate.
	 */
	private static AnvarFirstPage instance;
	/**
	 * Progress dialog built in onCreate and shown by sendSms while the message is pending.
	 */
	ProgressDialog dia;

	// sends the text message with sent/delivered receivers and shows the progress dialog
	static void sendSms(AnvarFirstPage page, String phoneNumber, String message) {
		// Both broadcasts use request code 0 but different actions, so the two PendingIntents stay
		// distinct.
		PendingIntent sentIntent = PendingIntent.getBroadcast(page, 0, new Intent("SMS_SENT"), 0);
		PendingIntent deliveredIntent = PendingIntent.getBroadcast(page, 0, new Intent("SMS_DELIVERED"), 0);
		// Each call registers a new receiver pair on the page, matched to the two actions above.
		page.registerReceiver(new SmsSentReceiver(page), new IntentFilter("SMS_SENT"));
		page.registerReceiver(new SmsDeliveredReceiver(page), new IntentFilter("SMS_DELIVERED"));
		// The null service center argument makes SmsManager use the default one; the two
		// PendingIntents fire when the message is sent and when it is delivered.
		SmsManager.getDefault().sendTextMessage(phoneNumber, null, message, sentIntent, deliveredIntent);
		// This needs dia from onCreate; calling sendSms before onCreate has run would throw a
		// NullPointerException.
		page.dia.show();
	}

	@Override
	public void onClick(View v) {
		// A fresh dialog is made for each click, replacing the previous reference.
		dialog = new RightJustifyDialog(this);
		dialog.setTitle("\u0639\u0636\u0648\u06cc\u062a");
		dialog.setButton("\u0627\u0646\u0635\u0631\u0627\u0641", new AnvarExitListener(this));
		dialog.setButton2("\u062a\u0627\u06cc\u06cc\u062f", new AnvarSendSmsListener(this));
		dialog.show();
	}
	@Override
	public void onBackPressed() {
		// finish is called before the default back handling, which also finishes the page.
		finish();
		super.onBackPressed();
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This is set before super.onCreate so MyActivity attaches the scrolling layout and
		// setContentView inflates into it.
		setPageLayout(new ScrollTextPage());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_page);
		setPageTitle("\u0627\u0646\u0648\u0627\u0631 \u0648\u062d\u06cc");
		dia = new ProgressDialog(this);
		dia.setMessage("\u0644\u0637\u0641\u0627 \u06a9\u0645\u06cc \u0635\u0628\u0631 \u06a9\u0646\u06cc\u062f");
		dataStore = new QuranDao();
		instance = this;
	}
	
	@Override
	public void onLowMemory() {
		System.gc();
		super.onLowMemory();
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		help = (TextView)findViewById(R.id.textview_help);
		con = (Button)findViewById(R.id.btn_continue);
		// The continue button is forced visible before its listener is set.
		con.setVisibility(View.VISIBLE);
		con.setOnClickListener(this);
		help.setTextSize(25);
		help.setTypeface(FontLoader.getHelpTypeface(getBaseContext()));
		// The help text is fixed here rather than loaded from a resource.
		help.setText("\u062d\u0645\u062f \u0628\u064a \u0628\u062f\u0627\u064a\u062a \u0648 \u0628\u064a \u0646\u0647\u0627\u064a\u062a \u062e\u062f\u0627\u0648\u0646\u062f\u064a \u0631\u0627 \u06a9\u0647 \u0628\u0627\u0631 \u062f\u064a\u06af\u0631 \u0645\u0646\u062a \u0646\u0647\u0627\u062f \u062a\u0627 \u0628\u062a\u0648\u0627\u0646\u064a\u0645 \u062a\u0631\u062c\u0645\u0647\u200c\u0627\u064a \u0646\u0627\u0628 \u0627\u0632 \u0642\u0631\u0622\u0646 \u0645\u062c\u064a\u062f \u0631\u0627 \u062f\u0631 \u0627\u062e\u062a\u064a\u0627\u0631 \u0634\u064a\u0641\u062a\u06af\u0627\u0646 \u0627\u0647\u0644 \u0628\u064a\u062a \u0639\u0635\u0645\u062a \u0648 \u0637\u0647\u0627\u0631\u0627\u062a \u0639\u0644\u064a\u0645 \u0627\u0644\u0633\u0644\u0627\u0645 \u0642\u0631\u0627\u0631 \u062f\u0647\u064a\u0645 .\u0628\u0647 \u0627\u0645\u064a\u062f \u0622\u0646\u06a9\u0647 \u0627\u064a\u0646 \u0627\u062b\u0631 \u062f\u0631 \u0634\u0627\u062f\u064a \u0642\u0644\u0628 \u0642\u0631\u0622\u0646 \u0646\u0627\u0637\u0642\u060c \u0642\u0637\u0628 \u0639\u0627\u0644\u0645 \u0627\u0645\u06a9\u0627\u0646 \u062d\u0636\u0631\u062a \u0628\u0642\u064a\u0629 \u0627\u0644\u0644\u0647 \u0627\u0644\u0627\u0639\u0638\u0645 \u0627\u0631\u0648\u0627\u062d\u0646\u0627 \u0641\u062f\u0627 \u0645\u0648\u062b\u0631 \u0627\u0641\u062a\u062f.\u062a\u0647\u064a\u0647 \u06a9\u0646\u0646\u062f\u0647 \u0648 \u0635\u0627\u062d\u0628 \u0627\u0645\u062a\u064a\u0627\u0632 \u0627\u064a\u0646 \u0627\u062b\u0631: \u0628\u0647\u0632\u0627\u062f \u06a9\u0627\u0648\u0647 \u0641\u0631\u0648\u0634 \u0648 \u0627\u0633\u062a\u0641\u0627\u062f\u0647 \u0645\u0627\u062f\u064a \u0627\u064a\u0646 \u0627\u062b\u0631 \u0634\u0631\u0639\u0627 \u062d\u0631\u0627\u0645 \u0645\u064a \u0628\u0627\u0634\u062f \u0648 \u062f\u0631 \u0635\u0648\u0631\u062a \u0645\u0634\u0627\u0647\u062f\u0647 \u060c \u067e\u064a\u06af\u0631\u062f \u0642\u0627\u0646\u0648\u0646 \u062f\u0627\u0631\u062f.");
		super.onPostCreate(savedInstanceState);
	}
	
}
