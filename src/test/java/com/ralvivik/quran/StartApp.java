/*
 * Runs as a program. main hands this class to JUnitCore, prints the trace of each failure and
 * exits with 0 on success and 1 otherwise. Its empty uninstall keeps DATABASE between runs, so a
 * later start sees the state an earlier one left.
 */
package com.ralvivik.quran;

import java.io.File;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start: makes the app's data folder as the phone would, launches SplashPage1 under
 * Robolectric and prints each screen it reaches until the first that waits for the user.
 * Not a test: `mvn -q test-compile exec:exec` runs it.
 */
public class StartApp extends AppRun {
	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(StartApp.class);
		for (Failure failure : result.getFailures())
			System.out.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Override
	public void uninstall() {
		// the phone keeps its data between starts
	}

	@Test
	public void start() {
		DATABASE.getParentFile().mkdirs();
		launch(System.out);
	}
}
