/*
 * Activity for one chapter's translation: onCreate reads the chapter and start position from the
 * intent, shows a progress dialog and starts TranslationLoadTask, and showText posts
 * StyleTafsirRunnable to render the text. Pressing play starts a TranslationPageLoader on a new
 * thread; loadSoundChunk reads one verse record from the chapter's sound file, saveAndPlay stages
 * it in a temp file and playTempAudio plays it, blocking. Threads coordinate through the volatile
 * playing flag, which the UI thread clears to stop a clip, while soundOn mirrors the play button.
 */
package com.ralvivik.quran.pages;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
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

import utils.ByteReader;
import utils.ChapterData;
import utils.database.QuranDao;
import utils.page.ScrollTextPage;

/**
 * Shows a chapter's translation text with optional verse-by-verse audio. A full wake lock is held
 * while the page is in front, until back is pressed.
 */
public class TranslationPage extends MyActivity implements View.OnClickListener {

    /**
     * Shared by every loadSoundChunk call; each call opens it and its finally block closes it.
     */
    private InputStream inputStream;
    TextView tafsirView;
    private DataInputStream dataStream;
    String translationText;
    /**
     * Holds the last verse record read; the stream returned by loadSoundChunk reads from this
     * array.
     */
    private byte[] soundBuffer;
    private Thread playThread;
    private PowerManager powerManager;

    private TextView repeatView;
    private PowerManager.WakeLock wakeLock;
    int startPosition;
    /**
     * A new player is made for each clip in playTempAudio and released when that clip ends.
     */
    MediaPlayer mediaPlayer;
    /**
     * tempOutput and tempFile are set by saveAndPlay and read by playTempAudio, so both belong to
     * the verse being played.
     */
    FileOutputStream tempOutput;
    File tempFile;
    /**
     * Written in onClick and onBackPressed and read by onPrepareOptionsMenu; true while the play
     * button shows the sound_on image.
     */
    private boolean soundOn;
    /**
     * volatile because the UI thread clears it while the playback thread polls it in
     * playTempAudio; false ends the current clip.
     */
    public volatile boolean playing;
    public int position;
    public String text;
    public ImageButton playButton;
    QuranDao reader;
    ProgressDialog progressDialog;
    int chapterNum;

    // The chapter's sound file holds one length-prefixed record per verse.
    ByteArrayInputStream loadSoundChunk(int currentVerse) {
        try {
            // The path is the tafsir directory plus "/snd" + chapterNum + ".bin"; chapter 2 reads
            // <dir>/snd2.bin.
            String fileName = "/snd" + chapterNum;
            String dir = reader.getTafsirPath();
            File soundFile = new File(dir + fileName + ".bin");
            inputStream = new FileInputStream(soundFile);
            dataStream = new DataInputStream(inputStream);
            // Each record is a length read with ByteReader.readInt32LE followed by that many
            // bytes; for currentVerse 2 the loop skips records 0 and 1, and the length read next
            // belongs to record 2. DataInputStream keeps no buffer, so lengths read through it and
            // skips on inputStream stay in step.
            for (int i = 0; i < currentVerse; i++) {
                int skipSize = ByteReader.readInt32LE(dataStream);
                inputStream.skip(skipSize);
            }
            int size = ByteReader.readInt32LE(dataStream);
            // The array has one byte more than the record, so the returned stream yields size + 1
            // bytes, the last one 0.
            soundBuffer = new byte[size + 1];
            inputStream.read(soundBuffer, 0, size);
            return new ByteArrayInputStream(soundBuffer);
        } catch (Exception e) {
            // A missing file or any other failure is printed and the method returns null.
            e.printStackTrace();
        } finally {
            // The file is opened anew for each verse, so it is closed after each.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    // Copies the verse audio to a temporary file so MediaPlayer can read it, then plays it.
    static void saveAndPlay(TranslationPage page, ByteArrayInputStream stream, int vol) {
        try {
            // Each call creates a new uniquely named file in the app-private "filez" directory,
            // deleted once the verse is done.
            page.tempFile = File.createTempFile("convertedFile", ".dat", page.getDir("filez", Context.MODE_PRIVATE));
            page.tempOutput = new FileOutputStream(page.tempFile);
            // ByteArrayInputStream returns all remaining bytes up to the buffer size per read, so
            // a clip smaller than the buffer is copied in one pass.
            byte[] buffer = new byte[163804];
            int read;
            while ((read = stream.read(buffer)) != -1) {
                page.tempOutput.write(buffer, 0, read);
            }
            page.tempOutput.close();
            stream.close();
            // playTempAudio blocks until the clip ends or is stopped, so the finally block deletes
            // the file only after playback.
            page.playTempAudio(vol);
        } catch (Exception e) {
            // This also catches InterruptedException from the sleep in playTempAudio.
            e.printStackTrace();
        } finally {
            // The file serves this verse only; its stream is closed even after a failed write.
            if (page.tempOutput != null) {
                try {
                    page.tempOutput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                page.tempFile.delete();
            }
        }
    }

    // Blocks until the clip has finished or playback was switched off.
    final void playTempAudio(int vol) throws InterruptedException {
        // The file is closed and the player released on every way out.
        mediaPlayer = new MediaPlayer();
        try (FileInputStream tempInput = new FileInputStream(tempFile)) {
            // The loop body runs exactly once.
            for (int i = 0; i <= 0; i++) {
                mediaPlayer.reset();
                // Volume setting 1 plays at 30%, 2 at 60%, any other value at full volume.
                if (vol == 1) {
                    mediaPlayer.setVolume(0.3f, 0.3f);
                } else if (vol == 2) {
                    mediaPlayer.setVolume(0.6f, 0.6f);
                } else {
                    mediaPlayer.setVolume(1, 1);
                }
                // The player reads from the open descriptor of the temp file, which the try block
                // keeps open until playback is over.
                mediaPlayer.setDataSource(tempInput.getFD());
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // prepare is synchronous, so start follows only once the file has been parsed; a
                // bad file throws IOException here.
                mediaPlayer.prepare();
                mediaPlayer.start();
                // Busy-polls so that clearing playing from another thread stops the clip at once.
                // The early return skips the sleep.
                while (mediaPlayer.isPlaying()) {
                    if (!playing) {
                        mediaPlayer.stop();
                        return;
                    }
                }
                // Reached only when the clip ends by itself; an interrupt here leaves the method
                // as InterruptedException.
                Thread.sleep(100);
            }
            mediaPlayer.stop();
        } catch (IllegalArgumentException e) {
            // Player errors are printed, not thrown, so saveAndPlay goes on to delete the temp
            // file.
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            mediaPlayer.release();
        }
    }

    static void resetSound(TranslationPage page) {
        // Posts TranslationSoundResetTask to the UI thread, so a worker thread may call this.
        page.runOnUiThread(new TranslationSoundResetTask(page));
    }

    static void showText(TranslationPage page) {
        // Posts StyleTafsirRunnable, which reads page.text, so text must be set before the post
        // runs.
        page.runOnUiThread(new StyleTafsirRunnable(page));
    }

    @Override
    public void onBackPressed() {
        System.gc();
        try {
            // release throws if the lock is not held; then the flags below are skipped and finish
            // is called, and super.onBackPressed runs either way.
            wakeLock.release();
            // Clearing playing makes playTempAudio stop the clip on its next poll.
            playing = false;
            playButton.setBackgroundResource(R.drawable.sound_ready);
            soundOn = false;
        } catch (Exception e) {
            finish();
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textview_repeat:
                // The repeat count cycles 1 to 5: "5" becomes 1 and "3" becomes 4.
                int currentCount = Integer.parseInt(repeatView.getText().toString());
                if (currentCount == 5) {
                    currentCount = 0;
                }
                currentCount++;
                repeatView.setText(String.valueOf(currentCount));
                reader.updateReadingFrequency(currentCount);
                break;
            case R.id.btn_play_pause_reading:
                if (!soundOn) {
                    // Playback starts only when reader.isPersian() is true; otherwise a long toast
                    // is shown and nothing changes.
                    if (!reader.isPersian()) {
                        Toast.makeText(this, "\u0628\u062e\u0634 \u062a\u0631\u062c\u0645\u0647 \u063a\u064a\u0631 \u0641\u0639\u0627\u0644 \u0627\u0633\u062a!", Toast.LENGTH_LONG).show();
                    } else {
                        // playing is set before the thread starts, so the new thread sees it true.
                        playing = true;
                        playButton.setBackgroundResource(R.drawable.sound_on);
                        soundOn = true;
                        playThread = new Thread(new TranslationPageLoader(this));
                        playThread.start();
                    }
                } else {
                    // Stopping only clears the flags; the playback thread sees playing false while
                    // polling and stops the clip.
                    playing = false;
                    playButton.setBackgroundResource(R.drawable.sound_ready);
                    soundOn = false;
                }
                break;

        }
    }

    @Override
    protected void onCreate(Bundle instancestate) {
        setPageLayout(new ScrollTextPage());
        super.onCreate(instancestate);
        setContentView(R.layout.translate_tafsir_page);
        // chapterNum is 1-based, since chapterNames is indexed with chapterNum - 1.
        chapterNum = getIntent().getIntExtra("chapterNum_trans", 0);
        System.gc();
        // A missing extra gives 0, and chapterNames[-1] throws; callers must pass a chapter from 1
        // up.
        setPageTitle(ChapterData.chapterNames[chapterNum - 1]);
        position = getIntent().getIntExtra("position", 0);
        startPosition = position;
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("\u0644\u0637\u0641\u0627 \u06a9\u0645\u064a \u0635\u0628\u0631 \u06a9\u0646\u064a\u062f...");
        progressDialog.show();
        new TranslationLoadTask(this).execute("");
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // This full wake lock is held while the page is in front: onPause lets it go, onResume
        // takes it again and onBackPressed releases it on leaving.
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Tag");
        wakeLock.acquire();
        findViewById(R.id.relativeLayout_reading).setVisibility(View.VISIBLE);
        // reader is assigned last; runnables that reach the UI thread through its queue, like
        // StyleTafsirRunnable posted by showText from another thread, run after onCreate returns
        // and see it set.
        reader = new QuranDao();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds an item with id 0; onOptionsItemSelected opens search for it and
        // onPrepareOptionsMenu disables it while sound is on.
        menu.add(0, 0, 0, "جستجو");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onPause() {
        // Checking isHeld avoids a second release after onBackPressed has already let the lock go.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first onResume after onCreate finds the lock held and skips acquiring; wake locks
        // are reference-counted by default, so acquiring twice would need two releases.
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
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 0:
                Intent i = new Intent(this, SearchPageContent.class);
                // Search type 1 and the chapter from ContentPage.getChapterNum() are passed, not
                // this page's chapterNum.
                i.putExtra("search_type", 1);
                i.putExtra("chapterNum", ContentPage.getChapterNum());
                startActivity(i);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        playButton = (ImageButton) findViewById(R.id.btn_play_pause_reading);
        playButton.setOnClickListener(this);
        repeatView = (TextView) findViewById(R.id.textview_repeat);
        repeatView.setOnClickListener(this);
        final Button cancelButton = (Button) findViewById(R.id.button_cancel_popup);
        final Button confirmbutton = (Button) findViewById(R.id.button_ok_popup);
        final EditText inputText = (EditText) findViewById(R.id.editText_popup);

         LayoutInflater layoutInflater
                 = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
         View popupView = layoutInflater.inflate(R.layout.popup_window_layout, null);

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_popup);
        popupView.setAnimation(animation);
        // Each popup button gets half the screen width less 10 pixels: a 720-pixel screen gives
        // 350.
        confirmbutton.setWidth(width/2 - 10);
        cancelButton.setWidth(width/2 - 10);
        confirmbutton.setOnClickListener(new TranslationPopupConfirmListener(this, inputText));
        cancelButton.setOnClickListener(new TranslationPopupCloseListener(this));
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // While sound is on, menu item 0, the search entry, is disabled.
        if(soundOn){
            menu.getItem(0).setEnabled(false);           
        }else{
            menu.getItem(0).setEnabled(true);
        }
        return super.onPrepareOptionsMenu(menu);
    }
}
