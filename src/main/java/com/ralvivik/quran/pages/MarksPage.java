/*
 * Lists the marked verses of one chapter and lets the user open, delete or add a mark.
 * onPostCreate wires the list and a popup of fixed size, then calls loadMarks, which reads the
 * chapter number from the intent and fills the list from QuranDao.getMarkedVerses. A row's verse
 * number is parsed back out of its label text by parseMarkNumber, so the label format written in
 * loadMarks and the parse offset must stay in step. Row clicks go to ContentPage, and long clicks
 * open a dialog whose buttons get listeners holding this page and the parsed verse.
 */
package com.ralvivik.quran.pages;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralvivik.quran.MyActivity;
import com.ralvivik.quran.R;

import java.util.LinkedList;

import utils.adapter.SimpleTextAdapter;
import utils.database.QuranDao;
import utils.page.DividerPage;

public class MarksPage extends MyActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    QuranDao marksSource;
    private ListView marksListView;
    /**
     * One label per entry of marks, in the same order; the row text is what parseMarkNumber reads
     * back.
     */
    private String[] markLabels;
    /**
     * Chapter number taken from the intent in loadMarks; onItemClick turns it into ContentPage's
     * 0-based position.
     */
    int chapterNum;
    private LinkedList marks;
    private PopupWindow popupWindow;


    // Reads the verse number from a list row's text; -1 for the empty entry
    private static int parseMarkNumber(View view) {
        // The row view is cast to TextView and its text to String, so the adapter must produce
        // plain text rows.
        String rowText = (String)((TextView) view).getText();
        String buffer = "";
        int verse;

        if (rowText.contains("خالي")) {
            verse = -1;
        } else { // -- else
            StringBuffer sb = new StringBuffer();
            // Starting at index 6 skips the six-character prefix "آيه : " that loadMarks writes,
            // so "آيه : 12" yields "12", which parses to 12.
            for (int i = 6; i < rowText.length(); i++) {
                sb.append(rowText.charAt(i));
            }
            buffer = sb.toString();
            verse = Integer.parseInt(buffer);
        } // -- else
        return verse;
    }

    @Override
    public void onBackPressed() {
        // The activity is finished explicitly and then the default back handling still runs.
        finish();
        super.onBackPressed();
    }

    @Override
    public void onLowMemory() {
        // Only asks the runtime to collect garbage before the platform's own low-memory handling.
        System.gc();
        super.onLowMemory();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setPageLayout(new DividerPage());
        super.onCreate(savedInstanceState);
        setPageTitle("نشانه ها");


        setContentView(R.layout.marks_layout);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate runs after onCreate has set the content view, so these lookups can find the
        // list and the popup controls.
        marksListView = (ListView) findViewById(R.id.listview_marks);
        marksListView.setOnItemClickListener(this);
        marksListView.setOnItemLongClickListener(this);
        Display display = getWindowManager().getDefaultDisplay();
        int displayWidth = display.getWidth();

        // The buttons and the text field come from the activity's own layout, not from popupView,
        // and the listeners below are bound to these instances.
        Button cancelButton = (Button) findViewById(R.id.button_cancel_popup);
        Button okButton = (Button) findViewById(R.id.button_ok_popup);
        EditText verseField = (EditText) findViewById(R.id.editText_popup);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.popup_mark_layout, null);
        popupView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_popup));
        // Each button takes half the screen width less 10 px; on a 720 px wide display each
        // becomes 350 px.
        okButton.setWidth((displayWidth / 2) - 10);
        cancelButton.setWidth((displayWidth / 2) - 10);
        // The popup spans the full display width, is 200 px tall and is focusable, so it can take
        // keyboard input.
        popupWindow = new PopupWindow(popupView, displayWidth, 200, true);
        // The OK listener gets the verse field so it can read the typed verse when pressed.
        okButton.setOnClickListener(new MarkPopupOkListener(this, verseField));
        cancelButton.setOnClickListener(new MarksPopupCloseListener(this));
        // Called last because loadMarks sets the adapter on marksListView, which must already be
        // assigned.
        loadMarks();
    }

    final void loadMarks() {
        Intent intent = getIntent();
        // Without the extra, chapter 1 is used.
        chapterNum = intent.getIntExtra("chapterNum", 1);

        marksSource = new QuranDao();

        marks = marksSource.getMarkedVerses(
                chapterNum);

        if (marks.size() != 0) {
            // Each mark becomes "آيه : " plus its value, the prefix that parseMarkNumber skips.
            markLabels = new String[marks.size()];

            for (int i = 0; i < markLabels.length; i++) {

                markLabels[i] = "آيه : " + marks.get(i);
            }
            SimpleTextAdapter adapter = new SimpleTextAdapter(this, markLabels, false);
            marksListView.setAdapter(adapter);
        } else {
            // With no marks the list still gets one row, whose text is an empty string.
            markLabels = new String[1];
            markLabels[0] = "";
            SimpleTextAdapter adapter = new SimpleTextAdapter(this, markLabels, false);
            marksListView.setAdapter(adapter);
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 1, 0, "درج نشانه");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                popupWindow.setAnimationStyle(R.style.PopupAnimation);
                // Menu item 1 from onCreateOptionsMenu shows the popup centred over the page
                // layout and reveals the popup layout.
                popupWindow.showAtLocation((View) findViewById(R.id.layout_marks), Gravity.CENTER, 0, 0);
                findViewById(R.id.layout_mark_popup).setVisibility(View.VISIBLE);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        int verse = parseMarkNumber(view);
        if (verse != -1) {
            Intent intent = new Intent(this, ContentPage.class);
            // ContentPage takes a 0-based chapter position and the verse plus one: chapter 2,
            // verse 7 gives position 1 and selectedItem 8.
            intent.putExtra("position", chapterNum - 1);
            intent.putExtra("selectedItem", verse + 1);
            // This page is finished before ContentPage starts, so going back from there does not
            // return here.
            finish();
            startActivity(intent);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView adapterView, View view, int i, long l) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        int verse = parseMarkNumber(view);
        if (verse != -1) {
            builder.setTitle("حذف نشانه!");
            // The negative-slot button gets a MarkDeleteListener for the parsed verse; the
            // positive slot gets a MarksDismissListener.
            AlertDialog.OnClickListener deleteListener = new MarkDeleteListener(this, verse);
            builder.setNegativeButton("تاييد", deleteListener);
            AlertDialog.OnClickListener dismissListener = new MarksDismissListener(this);

            builder.setPositiveButton("انصراف", dismissListener);
            builder.show();
        } // if( verse != -1 )
        // The long press is consumed, so releasing does not also run onItemClick.
        return true;
    }


}
