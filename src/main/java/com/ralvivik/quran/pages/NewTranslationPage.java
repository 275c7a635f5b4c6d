/*
 * Shows one chapter's translation in a list and plays per-verse audio from a chapter sound file.
 * onCreate reads the chapter extras, holds a screen wake lock, shows a progress dialog and starts
 * NewTranslationLoadTask to load the text. The play button and the context menu set isSoundOn and
 * isPlaying and start a thread running AudioPlaybackRunnable. getSound reads one verse's clip out
 * of the file, saveAndPlaySound writes it to a temporary file, and playSound plays that file with
 * MediaPlayer while polling isSoundOn so the UI thread can stop it. The static helpers post
 * runnables to the UI thread so they can be called from a background thread.
 */
package com.ralvivik.quran.pages;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvivik.quran.MyActivity;
import com.ralvivik.quran.R;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.model.Tag;
import utils.ByteReader;
import utils.ChapterData;
import utils.PendingQueues;
import utils.database.QuranDao;
import utils.page.DividerPage;

public class NewTranslationPage extends MyActivity implements View.OnClickListener, AdapterView.OnItemLongClickListener {
    ListView contentList;
    File tempFile;
    FileOutputStream tempOutput;
    int translationChapter;
    private DataInputStream audioDataStream;
    private InputStream filein;
    private byte[] byteArray;
    private PowerManager.WakeLock wakeLock;
    MediaPlayer mp;
    private Activity activity;
    int position;
    /**
     * Volatile because the UI thread clears it while the playback thread polls it inside
     * playSound.
     */
    public volatile boolean isSoundOn;
    /**
     * Verse to start playback from, set by the play button or the context menu before the playback
     * thread starts.
     */
    public int selectedVerse;
    private PowerManager pm;
    private TextView repeatTV;
    private Thread playThread;
    public String content;
    /**
     * Playback state for the UI: it picks the menu and context menu items and the play button's
     * toggle, but playSound does not read it.
     */
    boolean isPlaying;
    QuranDao dataAccess;
    /**
     * Verse texts indexed by the list row id, as used when building a message in
     * onContextItemSelected.
     */
    String[] chapter_text;
    public ImageButton btnPlay;
    ProgressDialog progressDialog;


    // return sound buffer to an input stream
    final ByteArrayInputStream getSound(int verseNumber) {
        ByteArrayInputStream sound = null;
        try {
            int length;
            // The file name is built from the chapter number: chapter 3 opens "snd3.bin" under the
            // path from getTafsirPath.
            String sfile = "/snd" + translationChapter;

            String path = dataAccess.getTafsirPath();
            File sourceSoundFile = new File(path + sfile + ".bin"); // Open Input sound File.
            filein = new FileInputStream(sourceSoundFile); // Open Input File Stream

            // Read Reading Sound File from the beginning
            audioDataStream = new DataInputStream(filein);
            // The file is a run of records, each a length prefix read by ByteReader.readInt32LE
            // followed by that many bytes; for verseNumber 2, records 0 and 1 are skipped and
            // record 2 is read.
            for (int i = 0; i < verseNumber; i++) {
                length = ByteReader.readInt32LE(audioDataStream);
                filein.skip(length);
            }
            length = ByteReader.readInt32LE(audioDataStream);
            // The array is one byte longer than the record, and the returned stream covers the
            // whole array.
            byteArray = new byte[length + 1];
            filein.read(byteArray, 0, length);
            sound = new ByteArrayInputStream(byteArray);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The file is opened anew for each verse, so it is closed after each.
            if (filein != null) {
                try {
                    filein.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // sound is assigned only after a full read, so any exception leaves it null.
        return sound;
    }

    // Id to index !
    public static int findIndexById(int id) {
        int indexId = -1;
        // Linear search of the shared cache; returns the first index whose Tag id matches, so ids
        // 4, 9, 9 with id 9 give 1, and no match gives -1.
        for (int i = 0; i < PendingQueues.translationCache.size(); i++) {
            if (id == ((Tag) PendingQueues.translationCache.get(i)).id)
            {
                indexId = i;
                break;
            }
        }
        return indexId;
    }

    // Copies the sound stream into a temporary file, then plays it; the file is deleted afterwards
    static void saveAndPlaySound(NewTranslationPage page, ByteArrayInputStream stream, int volumeLevel) throws IOException {
        try {
            // getDir creates the private "filez" directory when missing; the temp file gets a
            // generated name there.
            page.tempFile = File.createTempFile("convertedFile", ".dat", page.getDir("filez", MODE_PRIVATE));
            page.tempOutput = new FileOutputStream(page.tempFile);
            // Copies in chunks of up to 163804 bytes until read returns -1.
            byte[] buffer = new byte[163804];
            while (true) {
                int read = stream.read(buffer);
                if (read == -1) {
                    page.tempOutput.close();
                    stream.close();
                    // Playback runs on the calling thread, so this method returns only after
                    // playSound finishes and then the finally block deletes the file.
                    page.playSound(volumeLevel);
                    return;
                }
                page.tempOutput.write(buffer, 0, read);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The file serves this verse only; its stream is closed even after a failed write.
            if (page.tempOutput != null) {
                // Runs after playback or after a failure: the stream is closed and the temporary
                // file removed; an IOException from this close propagates to the caller.
                page.tempOutput.close();
                page.tempFile.delete();
            }
        }
    }

    // Is number char or not
    protected static boolean isNumberChar(char c) {
        // Only ASCII digits and the opening parenthesis count: '7' and '(' give true, ')' and
        // letters give false.
        return c == '0' || c == '1' || c == '2' || c == '3' || c == '4' || c == '5' || c == '6' ||
                c == '7' || c == '8' || c == '9' || c == '(';
    }

    static void postItemRefresh(NewTranslationPage page, int index) {
        // Runs ScrollToPositionRunnable for the given index on the UI thread.
        page.runOnUiThread(new ScrollToPositionRunnable(page, index));
    }

    /**
     * With i and j both 0, the loop body runs exactly once. volumeLevel 1 gives 0.3, 2 gives 0.6,
     * and any other value gives full volume.
     */
    final void playSound(int volumeLevel) throws InterruptedException {

        // The file is closed and the player released on every way out.
        mp = new MediaPlayer();
        // try-with-resources closes the file even on the early return below.
        try (FileInputStream fis = new FileInputStream(tempFile)) {
            int i = 0;
            int j = 0;
            while (i <= j) {
                // reset lets the same player take a data source again on each pass of the loop.
                mp.reset();
                if (volumeLevel == 1)
                    mp.setVolume(0.3f, 0.3f);
                else if (volumeLevel == 2)
                    mp.setVolume(0.6f, 0.6f);
                else
                    mp.setVolume(1, 1);
                // The clip is read through the open file descriptor; the stream type is set before
                // prepare, as MediaPlayer requires.
                mp.setDataSource(fis.getFD());
                mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mp.prepare();
                mp.start();

                // Busy-waits while the clip plays; clearing isSoundOn stops the player and
                // returns, and the finally block still releases it.
                while (mp.isPlaying()) {
                    if (!isSoundOn) {
                        mp.stop();
                        return;
                    }
                }
                // A short pause after the clip ends before the loop counter advances.
                Thread.sleep(100);
                i += 1;
            }
            mp.stop();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The player is released on every exit, so mp must not be used after playSound
            // returns.
            mp.release();
        }
    }

    static void postPageRefresh(NewTranslationPage page) {
        // Static form of updateViews: posts NewTranslationViewSetup to the UI thread.
        page.runOnUiThread(new NewTranslationViewSetup(page));
    }

    static void stopPlaying(NewTranslationPage page) {
        // Clears only isPlaying; isSoundOn, the flag playSound polls, is left unchanged.
        page.isPlaying = false;
    }

    static void resetSound(NewTranslationPage page) {
        // Posts NewTranslationSoundResetTask to the UI thread for the given page.
        page.runOnUiThread(new NewTranslationSoundResetTask(page));
    }

    @Override
    public void onBackPressed() {
        System.gc();
        try {
            // Any exception here skips the remaining resets and finishes the activity instead; the
            // default back handling runs in either case.
            wakeLock.release();
            // Clearing isSoundOn makes a running playSound loop stop its clip.
            isSoundOn = false;
            btnPlay.setBackgroundResource(R.drawable.sound_ready);
            isPlaying = false;
        } catch (Exception e) {
            finish();
        }
        super.onBackPressed();
    }

     public final void updateViews() {
        runOnUiThread(new NewTranslationViewSetup(this));
    } // updateViews()

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_play_pause_reading:
                // Playback starts from the first visible row of the list.
                selectedVerse = contentList.getFirstVisiblePosition();
                if (!isPlaying) {
                    // Audio is started only when dataAccess.isPersian() is true; otherwise a toast
                    // is shown and the idle state is restored.
                    if (!dataAccess.isPersian()) {
                        Toast.makeText(NewTranslationPage.this, "بخش ترجمه غير فعال است!", Toast.LENGTH_LONG).show();
                        isSoundOn = false;
                        btnPlay.setBackgroundResource(R.drawable.sound_ready);
                        isPlaying = false;
                    } else {
                        isSoundOn = true;
                        btnPlay.setBackgroundResource(R.drawable.sound_on);
                        isPlaying = true;
                        playThread = new Thread(new AudioPlaybackRunnable(this));
                        playThread.start();
                    }
                } else {
                    // Pressing while playing only clears the flags; the playback thread stops on
                    // its next poll of isSoundOn.
                    isSoundOn = false;
                    btnPlay.setBackgroundResource(R.drawable.sound_ready);
                    isPlaying = false;
                }
                break;

            case R.id.textview_repeat:
                // The count cycles from 1 to 5: 3 becomes 4, and 5 wraps to 0 then becomes 1.
                int count = Integer.parseInt(repeatTV.getText().toString());
                if (count == 5)
                    count = 0;
                repeatTV.setText(String.valueOf(++count));
                // The new count is stored through dataAccess after being shown.
                dataAccess.updateReadingFrequency(count);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setPageLayout(new DividerPage());
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.content_page);


        Intent intent = getIntent();
        // 0-based position from the caller, defaulting to 0.
        position = intent.getIntExtra("position", 0);
        // The chapter is 1-based. It must be at least 1, since the title lookup indexes
        // chapterNames with translationChapter - 1.
        translationChapter = intent.getIntExtra("chapterNum_trans", 0);


        //--- play/pause button
        btnPlay = (ImageButton) findViewById(R.id.btn_play_pause_reading);
        btnPlay.setOnClickListener(this);

        //---
        contentList = (ListView) findViewById(R.id.listview_content);
        
        findViewById(R.id.textview_repeat).setVisibility(View.GONE);

        //--
        pm = (PowerManager) getSystemService(POWER_SERVICE);
        // The screen stays on while this page is in front: onPause lets the lock go, onResume takes
        // it again and onBackPressed releases it on leaving.
        wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Tag");
        // Acquired here without a timeout.
        wakeLock.acquire();

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("لطفا کمي صبر کنيد...");
        progressDialog.show();
        // dataAccess is created before the title lookup and before the load task starts.
        dataAccess = new QuranDao();
        // Set Sura Name
        setPageTitle(ChapterData.chapterNames[translationChapter - 1]);

        // async task to load text data
        new NewTranslationLoadTask(this).execute("");

    } // onCreate

    @Override
    protected void onPause() {
        // Releasing only when held avoids releasing an unheld lock when paused repeatedly.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Taken again only if not already held, so resuming never stacks a second hold.
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    @Override
    public void onLowMemory() {
        System.gc();
        super.onLowMemory();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 0, 0, "جستجو");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (isPlaying) {
            // The search item, the only item added in onCreateOptionsMenu, is disabled during
            // playback.
            menu.getItem(0).setEnabled(false);

        } else {
            menu.getItem(0).setEnabled(true);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 0:
                Intent i = new Intent(NewTranslationPage.this, SearchPageContent.class);
                i.putExtra("search_type", 1);
                // The chapter number comes from ContentPage.getChapterNum, not from
                // translationChapter; search type 1 matches the second option in SearchPage.
                i.putExtra("chapterNum", ContentPage.getChapterNum());
                startActivity(i);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the context menu for the pressed row, and returning false leaves the long press
        // unconsumed.
        activity.openContextMenu(view);
        return false;
    }

//--------------------- for context menu ----------------------------

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        menu.setHeaderTitle("انتخاب کنید");

        // Item 1 either plays or stops depending on isPlaying; item 2 is offered only while
        // nothing is playing.
        if (!isPlaying) {
            menu.add(0, 1, 0, "پخش ترجمه");
            menu.add(0, 2, 0, "ارسال پیام");
        } else {
            menu.add(0, 1, 0, "توقف");
        }
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // The adapter's row id stands for the verse number here.
        int verseNumber = (int) info.id;
        String message = "";

        switch (item.getItemId()) {
            case 1:
                if (!isPlaying) {
                    if (!dataAccess.isPersian()) {
                        Toast.makeText(NewTranslationPage.this, "بخش ترجمه غير فعال است!", Toast.LENGTH_LONG).show();
                        isSoundOn = false;
                        btnPlay.setBackgroundResource(R.drawable.sound_ready);
                        isPlaying = false;
                        return false;
                    } else {
                        isSoundOn = true;
                        btnPlay.setBackgroundResource(R.drawable.sound_on);
                        isPlaying = true;
                        selectedVerse = verseNumber;
                        // Chapter 1 uses the row id as is; later chapters shift it down by one, so
                        // row id 5 in chapter 2 gives selectedVerse 4.
                        if (translationChapter > 1)
                            selectedVerse--;
                        playThread = new Thread(new AudioPlaybackRunnable(this));
                        playThread.start();
                        // Returns true at once, without the superclass call, after starting the
                        // playback thread.
                        return true;
                    }
                } else {
                    isSoundOn = false;
                    btnPlay.setBackgroundResource(R.drawable.sound_ready);
                    isPlaying = false;
                }
                break;
            case 2:
                // The shown verse is the row id plus one for chapter 1 only: id 0 in chapter 1
                // shows verse 1.
                int verse = translationChapter == 1 ? verseNumber + 1 : verseNumber;
                String header = "سوره " + ChapterData.chapterNames[translationChapter - 1] + "\n";
                header += "آیه " + verse + "\n";
                message = header + chapter_text[verseNumber];
                String idDigits = String.valueOf(verseNumber);
                // Removes as many trailing characters as the id has digits plus two: id 12 removes
                // 4.
                message = message.substring(0, message.length() - (idDigits.length() + 2));

                // An ACTION_VIEW intent typed vnd.android-dir/mms-sms with an sms_body extra hands
                // the text to a messaging app.
                Intent mms = new Intent(Intent.ACTION_VIEW);
                mms.putExtra("sms_body", message);
                mms.setType("vnd.android-dir/mms-sms");
                startActivity(mms);
                break;
        }
        return super.onContextItemSelected(item);
    }

}
