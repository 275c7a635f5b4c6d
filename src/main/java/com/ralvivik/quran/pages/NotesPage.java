/*
 * Lists the notes saved for one chapter and lets the user open, delete or add one. onPostCreate
 * wires the list and a fixed-size popup, then loadNotes reads the chapter number from the intent
 * and builds one label per note from QuranDao.getNotes. Each label starts with the verse number in
 * parentheses, and parseNoteNumber reads it back from there, so the label format and the parse
 * must stay in step. A row click opens ContentPage at that verse, a long click shows a dialog
 * whose buttons get listeners built with this page and the verse, and the options menu shows the
 * popup for a new note.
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

import utils.TaggedValue;
import utils.adapter.SimpleTextAdapter;
import utils.database.QuranDao;
import utils.page.DividerPage;

public class NotesPage extends MyActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private ListView notesListView;
    /**
     * Label text per entry of notes, same order; parseNoteNumber reads these back.
     */
    private String[] noteLabels;
    /**
     * Chapter from the intent, used for ContentPage's 0-based position.
     */
    int chapterNum;
    private LinkedList notes;
    private PopupWindow popupWindow;
    QuranDao notesSource;

    // Reads the verse number between the parentheses of a list row; -1 for the empty entry
    private static int parseNoteNumber(View view) {
        // Rows must be TextViews holding String text for these casts to work.
        String rowText = (String)((TextView) view).getText();
        String buffer = "";
        int verse;

        if (rowText.contains("خالي")) {
            verse = -1;
        } else { // -- else
            StringBuffer sb = new StringBuffer();
            // Starts after the seven-character prefix "آيه : (" and stops at ')' or the end, so
            // "آيه : (5)\n..." yields "5", which parses to 5.
            for (int i = 7; i < rowText.length() && rowText.charAt(i) != ')'; i++) {
                sb.append(rowText.charAt(i));
            }
            buffer = sb.toString();
            verse = Integer.parseInt(buffer);
        } // -- else
        return verse;
    }

    @Override
    public void onBackPressed() {
        // Finishes explicitly, then lets the default back handling run.
        finish();
        super.onBackPressed();
    }

    @Override
    public void onLowMemory() {
        // Only a collection hint before the platform handling.
        System.gc();
        super.onLowMemory();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setPageLayout(new DividerPage());
        super.onCreate(savedInstanceState);

        setContentView(R.layout.notes_layout);
        setPageTitle("يادداشت");

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate's setContentView, so these views are already in the layout.
        notesListView = (ListView) findViewById(R.id.listview_notes);
        notesListView.setOnItemClickListener(this);
        notesListView.setOnItemLongClickListener(this);
        Display display = getWindowManager().getDefaultDisplay();
        int displayWidth = display.getWidth();


        // The popup controls come from the activity layout, not from popupView; the save listener
        // gets both text fields.
        Button cancelButton = (Button) findViewById(R.id.button_cancel_popup);
        Button okButton = (Button) findViewById(R.id.button_ok_popup);
        EditText verseField = (EditText) findViewById(R.id.editText_popup);
        EditText noteField = (EditText) findViewById(R.id.editText_note_popup);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.popup_notes_layout, null);
        popupView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_popup));
        // Each button gets half the display width less 10 px: 720 px gives 350 px.
        okButton.setWidth((displayWidth / 2) - 10);
        cancelButton.setWidth((displayWidth / 2) - 10);
        // Full display width, 200 px tall and focusable so the note fields can take typing.
        popupWindow = new PopupWindow(popupView, displayWidth, 200, true);
        okButton.setOnClickListener(new NoteSaveClickListener(this, verseField, noteField));
        cancelButton.setOnClickListener(new NoteCancelClickListener(this));
        // Last, because loadNotes sets the adapter on notesListView.
        loadNotes();
    }

    final void loadNotes() {
        Intent intent = getIntent();
        // Chapter 1 when the extra is missing.
        chapterNum = intent.getIntExtra("chapterNum", 1);
        notesSource = new QuranDao();
        notes = notesSource.getNotes(chapterNum);

        // If there are any saved notes, show them here.
        if (notes.size() != 0) {
            noteLabels = new String[notes.size()];
            for (int i = 0; i < noteLabels.length; i++) {
                // Each note's number goes in parentheses on the first line, with its label on the
                // next: number 5 and label "x" give "آيه : (5)" then a newline and "x".
                noteLabels[i] = "آيه : (" + ((TaggedValue) notes.get(i)).number + ")\n" + ((TaggedValue) notes.get(i)).label;
            }
            SimpleTextAdapter adapter = new SimpleTextAdapter(this, noteLabels, false);
            notesListView.setAdapter(adapter);
        } else { // Otherwise show a single empty entry
            // An empty result still gives the list one row, with empty text.
            noteLabels = new String[1];
            noteLabels[0] = "";
            SimpleTextAdapter adapter = new SimpleTextAdapter(this, noteLabels, false);
            notesListView.setAdapter(adapter);
        }
    }


// ------ add note ------------------------------------------------------------------------------

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 1, 0, "يادداشت");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                popupWindow.setAnimationStyle(R.style.PopupAnimation);
                // Menu item 1 shows the popup centred over the notes layout and reveals its inner
                // layout.
                popupWindow.showAtLocation((View) findViewById(R.id.layout_note), Gravity.CENTER, 0, 0);
                findViewById(R.id.layout_note_popup).setVisibility(View.VISIBLE);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        int verse = parseNoteNumber(view);
        if (verse != -1) {
            Intent intent = new Intent(this, ContentPage.class);
            // ContentPage gets a 0-based chapter and the verse plus one: chapter 3, verse 5 gives
            // position 2 and selectedItem 6.
            intent.putExtra("position", chapterNum - 1);
            intent.putExtra("selectedItem", verse + 1);

            // Unlike MarksPage, this adds showByType set to true.
            intent.putExtra("showByType", true);

            // Finishing first keeps this page off the back stack behind ContentPage.
            finish();
            startActivity(intent);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView adapterView, View view, int i, long l) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        int verse = parseNoteNumber(view);
        if (verse != -1) {
            builder.setTitle("حذف نشانه!");
            // The negative-slot button gets a NoteDeleteClickListener for the parsed verse; the
            // positive slot gets a NoteDismissListener.
            AlertDialog.OnClickListener deleteListener = new NoteDeleteClickListener(this, verse);
            builder.setNegativeButton("تاييد", deleteListener);
            AlertDialog.OnClickListener dismissListener = new NoteDismissListener(this);
            builder.setPositiveButton("انصراف", dismissListener);
            builder.show();
        } // if( verse != -1 )
        // The long press is consumed, so releasing does not also run onItemClick.
        return true;
    }


}
