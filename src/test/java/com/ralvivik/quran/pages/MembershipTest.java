/*
 * Drives a fresh install through first launch and membership activation, using the AppRun launch
 * helpers and the shared DATABASE file. The first test checks the splash order printed to a log
 * stream and the first settings row stored. The second follows the continue button, the dialog,
 * the SMS send and its result broadcasts, and expects activation only after a RESULT_OK send
 * result.
 */
package com.ralvivik.quran.pages;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.telephony.SmsManager;
import com.ralvivik.quran.AppRun;
import com.ralvivik.quran.QuranRalvivikActivity;
import com.ralvivik.quran.R;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import utils.database.QuranDao;

public class MembershipTest extends AppRun {
	@Test
	public void freshInstallShowsSplashesThenMembershipPage() {
		// Deleting the file makes launch take the first-install path, and mkdirs keeps the parent
		// directory there for the database the app then creates.
		DATABASE.getParentFile().mkdirs();
		DATABASE.delete();
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		Activity page = launch(new PrintStream(log));
		assertTrue(page instanceof AnvarFirstPage);
		// The (?s) flag lets each splash line's text span any characters, but the log must end
		// exactly with the first page's line and a newline.
		assertTrue(log.toString(), log.toString().matches("(?s)SplashPage1: .*\nSplashPage2: .*\nAnvarFirstPage: \u0627\u0646\u0648\u0627\u0631 \u0648\u062d\u06cc\n"));
		assertArrayEquals(new int[] {1, 1, 1, 3}, new QuranDao().getSettingsValues());
	}

	@Test
	public void onlySmsResultOkActivatesAndNextLaunchOpensMainScreen() throws Exception {
		DATABASE.getParentFile().mkdirs();
		DATABASE.delete();
		AnvarFirstPage first = (AnvarFirstPage) launch(null);
		first.findViewById(R.id.btn_continue).performClick();
		clickDialog(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("+15555550123", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog && first.dia.isShowing());
		assertFalse(new QuranDao().isActive());
		// A failed send result must show the error text as a toast, leave membership inactive and
		// start no next activity.
		deliverSms(first, SmsManager.RESULT_ERROR_GENERIC_FAILURE);
		assertEquals("Generic failure", ShadowToast.getTextOfLatestToast());
		assertFalse(new QuranDao().isActive());
		assertNull(shadowOf(first).getNextStartedActivity());
		deliverSms(first, Activity.RESULT_OK);
		assertTrue(new QuranDao().isActive());
		assertFalse(first.dia.isShowing());
		assertTrue(next(first) instanceof QuranRalvivikActivity);
		// The delivery report is a separate broadcast, so the main looper is idled to run its
		// receiver before its toast is checked.
		shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDeliveryIntent().send(first, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("SMS delivered", ShadowToast.getTextOfLatestToast());
		assertTrue(launch(null) instanceof QuranRalvivikActivity);
	}
}
