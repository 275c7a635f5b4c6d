/*
 * Settings form. onCreate loads four stored values into spinners at row value - 1 and the two
 * sound folder paths into text views. Each folder button opens FileChooser, whose answer arrives
 * in onActivityResult. Save writes everything back with QuranDao.updateSettings and then finishes
 * the page.
 */
package com.ralvivik.quran.pages;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralvivik.quran.R;

import fileChooser.FileChooser;
import utils.database.QuranDao;

/**
 * Language, font size, repeat count, volume and the two sound folders. Each choice's row is its
 * stored value less one.
 */
public class SettingsPage extends Activity implements View.OnClickListener {
	private QuranDao dataStore;
	private Spinner language, fontSize, repeat, volume;
	private TextView filePath, filePathT;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_page);
		setTitle(R.string.menu_settings);
		dataStore = new QuranDao();
		// language, fontSize, readingFrequency and volume, in that order
		int[] values = dataStore.getSettingsValues();
		language = showChoice(R.id.spinner_language, values[0]);
		fontSize = showChoice(R.id.spinner_font_size, values[1]);
		repeat = showChoice(R.id.spinner_repeat, values[2]);
		volume = showChoice(R.id.spinner_volume, values[3]);
		filePath = (TextView) findViewById(R.id.textview_file_path);
		filePath.setText(dataStore.getFilePath());
		filePathT = (TextView) findViewById(R.id.textview_file_path_t);
		filePathT.setText(dataStore.getTafsirPath());
		findViewById(R.id.button_file_path).setOnClickListener(this);
		findViewById(R.id.button_file_path_t).setOnClickListener(this);
		findViewById(R.id.button_save).setOnClickListener(this);
	}

	private Spinner showChoice(int id, int value) {
		Spinner spinner = (Spinner) findViewById(id);
		// Stored values are 1-based: a stored volume of 3 selects row 2.
		spinner.setSelection(value - 1);
		return spinner;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_file_path:
		case R.id.button_file_path_t:
			// FileChooser hands the folder back with its "key" as the result code.
			Intent chooser = new Intent(this, FileChooser.class);
			// Both buttons use request code 0, so only the chooser's result code, 1 or 2, tells
			// onActivityResult which text view to fill.
			chooser.putExtra("key", v.getId() == R.id.button_file_path ? 1 : 2);
			startActivityForResult(chooser, 0);
			break;
		case R.id.button_save:
			// updateSettings takes fontSize, repeat, volume, language, which is not the order of
			// getSettingsValues. With rows 2, 1, 3 and 0 chosen for language, font size, repeat
			// and volume, getSettingsValues then returns 3, 2, 4, 1.
			dataStore.updateSettings(fontSize.getSelectedItemPosition() + 1, repeat.getSelectedItemPosition() + 1,
					volume.getSelectedItemPosition() + 1, language.getSelectedItemPosition() + 1,
					filePath.getText().toString(), filePathT.getText().toString());
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A chooser left without entering a folder hands back no path, which changes nothing.
		String path = data == null ? null : data.getStringExtra("path");
		if (path == null)
			return;
		// Any result code other than 1 or 2 is ignored, even when a path came back.
		if (resultCode == 1)
			filePath.setText(path);
		else if (resultCode == 2)
			filePathT.setText(path);
	}
}
