/*
 * Bare activity whose onCreate only calls the base class and sets no view.
 */
package com.ralvivik.quran.pages;

import android.app.Activity;
import android.os.Bundle;

public class Membership extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
