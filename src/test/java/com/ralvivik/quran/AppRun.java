/*
 * Robolectric base for the tests and for StartApp. It stands in for the device: it starts each
 * Intent an activity records as a real activity, runs the main looper until a condition holds,
 * drains AsyncTasks, answers SMS sends and clicks dialogs. member chains these steps into a fresh
 * install that reaches QuranRalvivikActivity. DATABASE is deleted after each test, so every test
 * starts without a database unless it overrides uninstall.
 */
package com.ralvivik.quran;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.ContextMenu;
import android.widget.AdapterView;

import com.ralvivik.quran.pages.AnvarFirstPage;

import java.io.File;
import java.io.PrintStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Does the phone's part for the tests and the start: the data folder, starting each activity the
 * app asks for, and running what the app's threads post. Tests extend it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppRun {
	/**
	 * Deleting this file is what the tests treat as a fresh install; member also creates its
	 * parent folder.
	 */
	public static final File DATABASE = new File("/data/data/com.ralvivik.quran/databases/quranDB");

	/** A later start of the app finds no database that a test left behind. */
	@After
	public void uninstall() {
		DATABASE.delete();
	}

	/** Starts the activity that the intent names, as Android would. */
	public static Activity start(Intent intent) {
		try {
			// setup() runs create, start and resume, so the returned activity is already shown
			// with the Intent's extras.
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Starts the activity that the given one asked for last, or returns null. */
	public static Activity next(Activity from) {
		// getNextStartedActivity removes the Intent it returns, so asking again for the same start
		// gives null.
		Intent intent = shadowOf(from).getNextStartedActivity();
		return intent == null ? null : start(intent);
	}

	/** Starts the activity that the given one asked for last and lets its load tasks finish. */
	public static Activity opened(Activity from) {
		Activity page = next(from);
		finishTasks();
		return page;
	}

	/** Chooses a context menu item on the list row with this id, as a long press would. */
	public static void contextItem(Activity page, int item, int id) {
		page.onContextItemSelected(new RoboMenuItem(item) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				// Position and id are both the given id, so the activity sees the row at that
				// position.
				return new AdapterView.AdapterContextMenuInfo(null, id, id);
			}
		});
	}

	/** Runs what was posted to the UI thread until done holds, for at most 20 s. */
	public static void waitFor(BooleanSupplier done) {
		// The deadline is 20000 ms. Each round idles the main looper first, so a condition already
		// met by posted work passes without sleeping; the 20 ms sleep gives other threads time to
		// post.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits for the AsyncTasks started so far and runs what they posted. */
	public static void finishTasks() {
		CountDownLatch latch = new CountDownLatch(1);
		// SERIAL_EXECUTOR runs one item at a time in order, so this countDown runs only after
		// every task queued before it. Their onPostExecute calls go to the main looper, which
		// waitFor idles.
		AsyncTask.SERIAL_EXECUTOR.execute(latch::countDown);
		waitFor(() -> latch.getCount() == 0);
	}

	/** Launches SplashPage1 and returns the first page that waits for the user. */
	public static Activity launch(PrintStream log) {
		Activity page = Robolectric.buildActivity(SplashPage1.class).setup().get();
		while (true) {
			if (log != null)
				log.println(page.getClass().getSimpleName() + ": " + page.getTitle());
			if (!(page instanceof SplashPage1 || page instanceof SplashPage2))
				return page;
			Activity splash = page;
			// A splash page is followed only after it calls finish; then the activity it started
			// last is started in turn.
			waitFor(splash::isFinishing);
			page = next(splash);
		}
	}

	/** Delivers the result of the last text message sent, as the radio would. */
	public static void deliverSms(Activity page, int resultCode) throws Exception {
		// The sent PendingIntent is fired with resultCode, then the looper idles so the app's
		// receiver handles it before the caller goes on.
		shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getSentIntent().send(page, resultCode, null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks a button of the dialog shown last. */
	public static void clickDialog(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A fresh install becomes a member through the SMS result, which opens the main screen. */
	public static QuranRalvivikActivity member() throws Exception {
		DATABASE.getParentFile().mkdirs();
		DATABASE.delete();
		// On an empty database the cast expects launch to stop at AnvarFirstPage.
		AnvarFirstPage first = (AnvarFirstPage) launch(null);
		first.findViewById(R.id.btn_continue).performClick();
		clickDialog(DialogInterface.BUTTON_NEGATIVE);
		deliverSms(first, Activity.RESULT_OK);
		return (QuranRalvivikActivity) next(first);
	}
}
