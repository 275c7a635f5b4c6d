/*
 * Shows one chapter's verses in a list, plays per-verse audio, and opens notes, marks,
 * translation, interpretation, search and SMS pages from its menus. Verses are parsed from bundled
 * assets by getVerses or loadVerses and cached as VerseList entries in PendingQueues.verseCache,
 * keyed by chapter. Reading starts from the play button or context item 3. Either one sets the
 * static playing and readingActive flags and starts a thread running ContentPageLoader. readSound
 * returns a verse's bytes as a stream, and writeTempAndPlay copies such a stream to a temp file
 * and hands it to playRepeated, which polls playing and paused to stop or hold the clip. A wake
 * lock follows the activity's visible life, and saveState stores the chapter and the last row seen
 * before other pages open or on leaving.
 */
package com.ralvivik.quran.pages;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvivik.quran.MyActivity;
import com.ralvivik.quran.R;

import app.model.VerseList;
import utils.ByteReader;
import utils.ChapterData;
import utils.PendingQueues;
import utils.StreamReader;
import utils.adapter.MasterContentAdapter;
import utils.database.QuranDao;
import utils.page.DividerPage;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;

/**
 * Acts as its own click listener for the reading bar. onItemLongClick opens the verse context menu
 * through activity.
 */
public class ContentPage extends MyActivity implements View.OnClickListener, AdapterView.OnItemLongClickListener {
	/**Instance of the current Activity for per class usage*/
	static ContentPage instance;
	
	/**
	 * Filled by getVerses and loadVerses. The verse cache stores a copy, so a later load that clears
	 * this list leaves the cached verses whole.
	 */
	private final LinkedList verses = new LinkedList();
	
	/**the currently loaded chapter*/
	static int chapterNum = 1;
	
	/**
	 * True while a reading session runs. Both menus switch their items on it, and the play button
	 * and context item 3 toggle it.
	 */
	static boolean readingActive = false;
	
	/**
	 * Bytes of the verse last read by readSound. Being static, it is shared by every instance and
	 * replaced on each read.
	 */
	public static byte audioData[];
	
	/**
	 * Set and cleared by the pause button in onClick. playRepeated polls it from the play thread,
	 * hence volatile.
	 */
	private volatile boolean paused = false;
	/**
	 * Taken from the intent, default true. When false, position is used as a row of jozPositions
	 * instead of a chapter index.
	 */
	boolean showByType;
	/**
	 * Cleared on the UI thread or by stopPlaying to make playRepeated stop its clip and return.
	 * writeTempAndPlay also skips playback when it is false.
	 */
	static volatile boolean playing;
	/**
	 * Verse texts indexed by the context menu's row id. The SMS action reads entries[i], so it
	 * must hold an entry at every id that can reach that action.
	 */
	String[] entries = null;
	
	/**@param num chapter number to pad
	@return number padded with leading zeros to three digits*/
	public static String padNumber(int num) {
		// Prepends '0' until the text is three characters long, so 7 gives "007" and 42 gives
		// "042".
		StringBuffer source = new StringBuffer(String.valueOf(num));
		int length = source.length();
		while (length != 3) {
			source.insert(0, '0');
			length = source.length();
		}
		
		return source.toString();
	}
	
	/**
	 * Verse that the note editor saves to. Context item 1 sets it one higher than the row id in
	 * chapter 1, and equal to it elsewhere.
	 */
	protected int notePosition;
	
	/**
	 * Row from which reading starts. It is set just before the play thread begins.
	 */
	int lastPosition;
	
	/**
	 * position comes from the intent and picks the chapter in onCreate. selectedItem is read from
	 * the intent as well.
	 */
	int position, selectedItem;
	
	/**
	 * Top visible row, refreshed on every user interaction and stored by saveState as the
	 * last-read place.
	 */
	private int firstVisible;
	
	private Thread playThread;
	
	private PowerManager powerManager;

	private PowerManager.WakeLock wakeLock;

	/**
	 * Reading toggle. Its background shows sound_on while reading and sound_ready otherwise.
	 */
	View playPauseView;
	
	private TextView repeatText;
	
	EditText noteEdit;
	
	private PopupWindow popupWindow;
	
	private ImageButton prevButton, nextButton, playPauseButton;
	
	private Intent marksIntent, notesIntent;
	
	/**
	 * Reused by readSound and reopened on each call.
	 */
	private InputStream fileStream = null;
	private DataInputStream dataStream = null;
	
	/**constructs the context menu*/
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		
		menu.setHeaderTitle("\u0627\u0646\u062a\u062e\u0627\u0628 \u06a9\u0646\u064a\u062f");
		
		// While reading, the only item is id 3, which onContextItemSelected treats as stop.
		// Otherwise ids 1 to 6 each match a case there.
		if(readingActive) {
			menu.add(0, 3, 0, "\u062a\u0648\u0642\u0641");
		} else {
			menu.add(0, 1, 0, "\u064a\u0627\u062f\u062f\u0627\u0634\u062a").setEnabled(true);
			menu.add(0, 2, 0, "\u0646\u0634\u0627\u0646\u0647 \u06af\u0630\u0627\u0631\u064a").setEnabled(true);
			menu.add(0, 3, 0, "\u0642\u0631\u0627\u0626\u062a");
			menu.add(0, 4, 0, "\u062a\u0631\u062c\u0645\u0647").setEnabled(true);
			menu.add(0, 5, 0, "\u0628\u0631\u062f\u0627\u0634\u062a \u0627\u0632 \u0622\u064a\u0627\u062a").setEnabled(true);
			menu.add(0, 6, 0, "\u0627\u0631\u0633\u0627\u0644 \u067e\u06cc\u0627\u0645");
		}
		
		super.onCreateContextMenu(menu, v, menuInfo);
	}
	
	/**handles the actions of the verse context menu*/
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// The adapter row id serves as the verse index. For notes and marks, chapter 1 uses i+1
		// and other chapters use i, so row id 4 gives verse 5 in chapter 1 and verse 4 in chapter
		// 2.
		int i = (int) menuInfo.id;
		
		switch(item.getItemId()) {
		case 1:
			if(chapterNum == 1) {
				notePosition = i+1;
			} else {
				notePosition = i;
			}
			findViewById(R.id.layout_note).setVisibility(View.VISIBLE);
			break;
			
		case 2:
			if (chapterNum == 1) {
				i++;
			}
			
			// Only a result of 1 shows the confirmation toast. Other results pass silently.
			int result = readingSettings.addMark(chapterNum, i);
			
			if(result == 1) {
				Toast.makeText(this, "\u0622\u064a\u0647 " + i + "\u0628\u0647 \u0644\u064a\u0633\u062a \u0646\u0634\u0627\u0646\u0647 \u0647\u0627 \u0627\u0641\u0632\u0648\u062f\u0647 \u0634\u062f", Toast.LENGTH_LONG).show();
			}
			break;
			
		case 3:
			if(!readingActive) {
				// Reading starts only when isPersian is true. Otherwise the flags are reset and a
				// toast is shown.
				if(readingSettings.isPersian()) {
					playing = true;
					playPauseView.setBackgroundResource(R.drawable.sound_on);
					readingActive = true;
					
					lastPosition = i;
					// Chapters above 1, except chapter 9, start one row earlier. Row id 5 in
					// chapter 2 starts at 4, while chapters 1 and 9 keep 5.
					if (chapterNum > 1 && chapterNum != 9) {
						lastPosition--;
					}
					
					playThread = new Thread(new ContentPageLoader(this));
					playThread.start();
				} else {
					Toast.makeText(this, "\u0628\u062e\u0634 \u062a\u0631\u062c\u0645\u0647 \u063a\u064a\u0631 \u0641\u0639\u0627\u0644 \u0627\u0633\u062a!", Toast.LENGTH_LONG).show();
					playing = false;
					playPauseView.setBackgroundResource(R.drawable.sound_ready);
					readingActive = false;
				}
			} else {
				// Choosing item 3 during reading clears playing, which playRepeated polls in order
				// to stop.
				playing = false;
				playPauseView.setBackgroundResource(R.drawable.sound_ready);
				readingActive = false;
			}
			break;
			
		case 4:
			Intent translationPage = new Intent(this, NewTranslationPage.class);
			translationPage.putExtra("chapterNum_trans", chapterNum);
			// Every chapter after the first sends i-1, so row id 3 in chapter 2 is passed as 2.
			// Chapter 1 passes the row id as it is.
			if(chapterNum > 1) {
				--i;
			}
			translationPage.putExtra("position", i);
			
			// Saved before leaving so that the last-read row survives the switch.
			saveState();
			
			startActivity(translationPage);
			break;
			
		case 5:
			Intent interpretationPage = new Intent(this, InterpretationPage.class);
			interpretationPage.putExtra("selectedItem", i);
			interpretationPage.putExtra("chapterNum", chapterNum);
			saveState();
			startActivity(interpretationPage);
			break;
			
		case 6:
			String message;
			if (chapterNum == 1) {
				message = "\u0633\u0648\u0631\u0647 " + ChapterData.chapterNames[chapterNum-1] + "\n" + "\u0622\u06cc\u0647 " + (i+1) + "\n";
			} else {
				message = "\u0633\u0648\u0631\u0647 " + ChapterData.chapterNames[chapterNum-1] + "\n" + "\u0622\u06cc\u0647 " + i + "\n";
			}
			message += entries[i];
			// Trims from the end of the message as many characters as i-1 has digits, plus two.
			// For i = 12, "11" has two digits, so four characters are dropped.
			String removeNumbers = String.valueOf(i-1);
			removeNumbers = message.substring(0, message.length() -
					(removeNumbers.length() + 2));
			
			// The SMS composer is opened through an implicit intent, with the text carried as
			// sms_body.
			Intent sms = new Intent(Intent.ACTION_VIEW);
			sms.putExtra("sms_body", removeNumbers);
			sms.setType("vnd.android-dir/mms-sms");
			
			startActivity(sms);
			break;
			
		}
		return super.onContextItemSelected(item);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		setPageLayout(new DividerPage());
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.content_page);
		powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Tag");
		// Held while this page is in front: onPause lets it go, onResume takes it again and
		// onBackPressed releases it on leaving.
		wakeLock.acquire();
		
		// Shown before the verses load. onBackPressed dismisses it if it is still present.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("\u0644\u0637\u0641\u0627 \u06a9\u0645\u064a \u0635\u0628\u0631 \u06a9\u0646\u064a\u062f...");
		progressDialog.show();
		
		readingSettings = new QuranDao();
		listView = (ListView) findViewById(R.id.listview_content);
		
		position = getIntent().getIntExtra("position", 0);
		selectedItem = getIntent().getIntExtra("selectedItem", 0);
		
		// With showByType, the list position maps to chapter position + 1, so position 0 is
		// chapter 1. Otherwise jozPositions picks the chapter where that part starts. Either way
		// chapterNum must be at least 1 for the name lookup below.
		chapterNum = position + 1;
		
		showByType = getIntent().getBooleanExtra("showByType", true);
		
		if(!showByType) {
			chapterNum = ChapterData.jozPositions[position][0];
		} 
		
		setPageTitle(ChapterData.chapterNames[chapterNum-1]);
		
		// Set before the load task starts, since the task reads the intent through it.
		instance = this;
		new ContentLoadTask(this).execute("");
		// Kept so that onItemLongClick can open the context menu on this activity.
		activity = this;
	}
	
	ProgressDialog progressDialog;
	
	/**plays the temporary sound file for x-number of times
	@param times number of iterations
	@param volumeLevel volume level of playback*/
	final void playRepeated(int times, int volumeLevel) {

		// Blocks the calling thread, busy-polling playing and paused, until all repetitions end or
		// playing is cleared. The same file descriptor is handed to the player again after each
		// reset. The file is closed and the player released on every way out.
		mediaPlayer = new MediaPlayer();
		
		try (FileInputStream fis = new FileInputStream(tempFile)) {
			
			for (int i = 0; i < times; i++) {
				mediaPlayer.reset();
				
				// volumeLevel 1 gives 0.3, 2 gives 0.6, and any other value plays at full volume.
				if (volumeLevel == 1) {
					mediaPlayer.setVolume(0.3f, 0.3f);
				} else if (volumeLevel == 2) {
					mediaPlayer.setVolume(0.6f, 0.6f);
				} else {
					mediaPlayer.setVolume(1, 1);
				}
				
				mediaPlayer.setDataSource(fis.getFD());
				
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.prepare();
				mediaPlayer.start();
				
				// The inner loop spins on isPlaying, so each repetition ends when the player
				// finishes on its own.
				while (mediaPlayer.isPlaying()) {
					if(!playing) {
						
						mediaPlayer.stop();
						return;
					}
					
					// A pause holds the clip where it is until it is lifted or playing is cleared.
					if(paused) {
						mediaPlayer.pause();
						int currentPosition = mediaPlayer.getCurrentPosition();
						while(paused && playing) {
							
						}
						// Seeking back to the saved position resumes the clip where it was paused.
						mediaPlayer.seekTo(currentPosition);
						mediaPlayer.start();
					}
				}
				
				// A stop that comes after a clip ends skips the remaining repetitions.
				if(!playing) {
					mediaPlayer.stop();
					return;
				}
			}
			
			mediaPlayer.stop();
			
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			mediaPlayer.release();
		}
		
	}
	
	/**writes the given sound data to a temporary file and plays it while reading is active*/
	static void writeTempAndPlay(ContentPage page, ByteArrayInputStream stream, int times, int volumeLevel) {
		try {
			// The file sits in the app's own private "filez" directory.
			// Data is copied in chunks of 163804 bytes.
			page.tempFile = File.createTempFile("convertedFile", ".dat", page.getDir("filez", Context.MODE_PRIVATE));
			page.tempOutput = new FileOutputStream(page.tempFile);
			byte[] buffer = new byte[163804];
			while (true) {
				int read = stream.read(buffer);
				// At end of stream the file is closed before playback, so the player reads
				// complete data. If playing was cleared in the meantime, nothing is played.
				if (read == -1) {
					page.tempOutput.close();
					stream.close();
					if (!playing) {
						return;
					}
					page.playRepeated(times, volumeLevel);
					return;
				}
				page.tempOutput.write(buffer, 0, read);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The file serves this verse only; its stream is closed even after a failed write.
			if (page.tempOutput != null) {
				try {
					page.tempOutput.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Deletion happens only after playRepeated has returned, since playback runs
				// inside the try block.
				page.tempFile.delete();
			}
		}
	}
	
	/**
	 * Posts the selection to the UI thread, so this can be called from a background thread.
	 */
	static void updateSelection(ContentPage page, int verse) {
		page.runOnUiThread(new ContentSelectRunnable(page, verse));
	}
	
	/**scrolls the list to the given verse, or to the top if it lies beyond the chapter*/
	static void selectVerse(ContentPage page, int verse) {
		// Verse numbers start at 1 and rows at 0, so verse 5 selects row 4. In a chapter of 7
		// verses, verse 8 falls back to row 0.
		int target = verse > ChapterData.verseCounts[chapterNum - 1] ? 1 : verse;
		page.listView.setSelection(target - 1);
	}
	
	/**reads the sound data of a verse from the chapter's sound file*/
	final ByteArrayInputStream readSound(int verseNum) {
		ByteArrayInputStream result = null;
		
		try {
			// The file name joins snd with the chapter number, so chapter 2 reads snd2.bin in the
			// configured folder.
			final File sndFile = new File(readingSettings.getFilePath() + "/snd" + chapterNum + ".bin");
			fileStream = new FileInputStream(sndFile);
			dataStream = new DataInputStream(fileStream);
			int offset = 0;
			
			// The file is a run of records, each a little-endian 32-bit length followed by that
			// many bytes. The loop skips verseNum records, so verseNum 0 reads the first one.
			for (int i = 0; i < verseNum; i++) {
				offset = ByteReader.readInt32LE(dataStream);
				fileStream.skip(offset);
			}
			
			offset = ByteReader.readInt32LE(dataStream);
			
			// The buffer is sized at the record length plus one, and the stream wraps the whole
			// buffer.
			audioData = new byte[offset + 1];
			fileStream.read(audioData, 0, offset);
			
			result = new ByteArrayInputStream(audioData);
			
		} catch (Exception e) {
			// On any failure the result stays null.
			e.printStackTrace();
		} finally {
			// The file is opened anew for each verse, so it is closed after each.
			if (fileStream != null) {
				try {
					fileStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return result;
		
	}
	
	static void stopPlaying() {
		// Clears the flag that playRepeated polls, so a clip stops on the next pass of its loop.
		playing = false;
	}
	
	static void stopReading() {
		// Only clears the flag. The play button background is left as it is.
		readingActive = false;
	}
	
	ListView listView;
	
	MediaPlayer mediaPlayer;
	
    QuranDao readingSettings;
    
    /**Activity used to open the context menu*/
    private Activity activity;	
    
    public static int getChapterNum() {
    	return chapterNum;
    }
    
    public static ContentPage getInstance() {
    	return instance;
    }
    
    protected final void refreshPage() {
  		runOnUiThread(new ContentAdapterUpdater(this));
  	}
    
    /**Loads verses of the current chapter from the bundled asset*/
    public final LinkedList getVerses(int position) {
    	// Cleared before the cache check, so on a cache hit this page's own list stays empty while
    	// the cached copy is returned.
    	verses.clear();
    	
    	final int sizeLimit = 10;
    	
    	// Lookup uses the static chapterNum. The position argument only picks the asset file.
    	int cacheIndex = findCachedIndex(chapterNum);
    	
    	if(cacheIndex != -1) {
    		return ((VerseList) PendingQueues.verseCache.get(cacheIndex)).items;
    	}
    	
		InputStream verseStream;
		DataInputStream dataInputStream;
		try {
			// The asset name is position + 18, so position 0 opens /assets/c/18.c.
			verseStream = getClass().getResourceAsStream("/assets/c/" + (position + 18) + ".c");
			dataInputStream = new DataInputStream(verseStream);
			StringBuffer data = StreamReader.readMarkedString(dataInputStream);
				
				int length = data.length();
				// Parsing begins at offset 4, or at 9 in chapter 1 and 0 in chapter 9.
				int startPos = 4;
				
				if (chapterNum == 1) {
					startPos = 9;
				}
				
				if (chapterNum == 9) {
					startPos = 0;
				}
				
				// each verse ends with ']'; the letters a..f stand for a vowel sign followed by shadda
				for (int index = startPos; index < length; index += 2) {
					
					StringBuffer currentVerse = new StringBuffer();
					
					while (true) {
						if (index >= length) {
							index = 0;
							break;
						}
						char ch = data.charAt(index);
						if(ch == 'a') {
							currentVerse.append("\u064e\u0651");
						} else if(ch == 'b') {
							currentVerse.append("\u0650\u0651");
						} else if(ch == 'c') {
							currentVerse.append("\u064f\u0651");
						} else if(ch == 'd') {
							currentVerse.append("\u064b\u0651");
						} else if(ch == 'e') {
							currentVerse.append("\u064d\u0651");
						} else if(ch == 'f') {
							currentVerse.append("\u064c\u0651");
						} else if((ch != '[' || data.charAt(index + 1) != '[')
								&& (ch != '%' || data.charAt(index + 1) != '%')) {
							currentVerse.append(ch);
							if(ch == ']') {
								verses.add(currentVerse.toString());
								break;
							}
						}
						index++;
					}
				}
			
				dataInputStream.close();
				verseStream.close();
				
			} catch (IOException e) {
				e.printStackTrace();
			}
		
    	VerseList tempList = new VerseList();
		// The cache entry is keyed by the chapter number.
		tempList.index = chapterNum;
		// The cache entry holds a copy, since the next load on this page clears this list first.
		tempList.items = new LinkedList(verses);
		// The oldest entry is dropped only when more than ten are held. At eleven entries, one is
		// removed and one is added, so the count stays at eleven.
		if(PendingQueues.verseCache.size() > sizeLimit) {
			PendingQueues.verseCache.removeFirst();
		}
		PendingQueues.verseCache.add(tempList);
		
		return verses;
	}
    
    /**Loads verses of the chapter at the given page from the bundled asset*/
    public final LinkedList loadVerses(int position) {
    	verses.clear();
    	
    	final int sizeLimit = 10;
    	
    	InputStream verseStream;
        DataInputStream dataInputStream;
		try {
			// Sets the static chapterNum, to the chapter where part position starts, as a side
			// effect.
			chapterNum = ChapterData.jozPositions[position][0];
			
			int cacheIndex = findCachedIndex(chapterNum);
	    	
	    	if(cacheIndex != -1) {
	    		return ((VerseList) PendingQueues.verseCache.get(cacheIndex)).items;
	    	}
			
			// The asset name is chapterNum + 17, so chapter 2 opens /assets/c/19.c.
			verseStream = getClass().getResourceAsStream("/assets/c/" + (chapterNum + 17) + ".c");
			dataInputStream = new DataInputStream(verseStream);
			StringBuffer data = StreamReader.readMarkedString(dataInputStream);
				
				int length = data.length();
				// Same start offsets and verse parsing as in getVerses.
				int startPos = 4;
				
				if (chapterNum == 1) {
					startPos = 9;
				}
				
				if (chapterNum == 9) {
					startPos = 0;
				}
				
				// each verse ends with ']'; the letters a..f stand for a vowel sign followed by shadda
				for (int index = startPos; index < length; index += 2) {
					
					StringBuffer currentVerse = new StringBuffer();
					
					while (true) {
						if (index >= length) {
							index = 0;
							break;
						}
						char ch = data.charAt(index);
						if(ch == 'a') {
							currentVerse.append("\u064e\u0651");
						} else if(ch == 'b') {
							currentVerse.append("\u0650\u0651");
						} else if(ch == 'c') {
							currentVerse.append("\u064f\u0651");
						} else if(ch == 'd') {
							currentVerse.append("\u064b\u0651");
						} else if(ch == 'e') {
							currentVerse.append("\u064d\u0651");
						} else if(ch == 'f') {
							currentVerse.append("\u064c\u0651");
						} else if((ch != '[' || data.charAt(index + 1) != '[')
								&& (ch != '%' || data.charAt(index + 1) != '%')) {
							currentVerse.append(ch);
							if(ch == ']') {
								verses.add(currentVerse.toString());
								break;
							}
						}
						index++;
					}
				}
			
				dataInputStream.close();
				verseStream.close();
				
			} catch (IOException e) {
				e.printStackTrace();
			}
		
		VerseList tempList = new VerseList();
		tempList.index = chapterNum;
		// Copied for the cache, as in getVerses, so the next clear leaves the cached entry intact.
		tempList.items = new LinkedList(verses);
		
		if(PendingQueues.verseCache.size() > sizeLimit) {
			PendingQueues.verseCache.removeFirst();
		}
		PendingQueues.verseCache.add(tempList);
		
		
		return verses;
	}
    
    @Override
    public void onBackPressed() {
    	System.gc();
    	// If releasing the lock or stopping the player throws, state is saved and finish is called
    	// at once, and the steps below still run.
    	try {
    		wakeLock.release();
	    	// Playback is halted only when playing is set. mediaPlayer is stopped directly as well
	    	// as through the flag.
	    	if(playing) {
	    		playing = false;
	    		playPauseView.setBackgroundResource(R.drawable.sound_ready);
				readingActive = false;
	    		mediaPlayer.stop();
	    	}
    	} catch (Exception e) {
    		saveState();
    		finish();
    	}
    	if(progressDialog != null) {
    		progressDialog.dismiss();
    	}
    	saveState();
    	finish();
    	super.onBackPressed();
    }

	@Override
	protected void onPause() {
		// isHeld guards the release, because onBackPressed may already have let the lock go.
		if (wakeLock.isHeld()) {
			wakeLock.release();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Takes the lock again after onPause let it go.
		if (!wakeLock.isHeld()) {
			wakeLock.acquire();
		}
	}

	@Override
	public void onLowMemory() {
		System.gc();
		super.onLowMemory();
	}
	
	private void saveState() {
		// Stores the chapter together with the row last seen by onUserInteraction.
		readingSettings.updateLastRead(chapterNum, firstVisible);
	}
	
	MasterContentAdapter adapter;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch(item.getItemId()) {
			case 2:
				// Interpretation opens at the top visible row plus 2, so row 3 sends 5.
				int selected = listView.getFirstVisiblePosition() + 2;
				
				Intent interpretationPage = new Intent(this, InterpretationPage.class);
				interpretationPage.putExtra("selectedItem", selected);
				interpretationPage.putExtra("chapterNum", chapterNum);
				saveState();
				startActivity(interpretationPage);
			break;
			
			case 3:
				// This local shadows the field position, so sending the top row leaves the field
				// untouched.
				int position = listView.getFirstVisiblePosition();
				Intent translationPage = new Intent(this, NewTranslationPage.class);
				translationPage.putExtra("chapterNum_trans", chapterNum);
				translationPage.putExtra("position", position);
				saveState();
				startActivity(translationPage);
			break;
			
			case 4:
				// Search is opened without saving state first.
				Intent search = new Intent(this, SearchPageContent.class);
				search.putExtra("search_type", 0);
				search.putExtra("single", true);
				search.putExtra("chapterNum", chapterNum);
				startActivity(search);
			break;
			
			case 5:
				popupWindow.setAnimationStyle(R.style.PopupAnimation);
				popupWindow.showAtLocation((View) findViewById(R.id.layout_content_page), Gravity.CENTER, 0, 0);
				findViewById(R.id.layout_popup_window).setVisibility(View.VISIBLE);
			break;
			
			case 6:
				// Built once and reused, with chapterNum refreshed on each open.
				if(notesIntent == null) {
					notesIntent = new Intent(this, NotesPage.class);
				}
				
				notesIntent.putExtra("chapterNum", chapterNum);
				saveState();
				startActivity(notesIntent);
			break;
			
			case 7:
				if(marksIntent == null) {
					marksIntent = new Intent(this, MarksPage.class);
				}
				
				marksIntent.putExtra("chapterNum", chapterNum);
				saveState();
				startActivity(marksIntent);
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Ids 2 to 7 match the cases in onOptionsItemSelected. onPrepareOptionsMenu toggles the
		// first six items.
		menu.add(0, 2, 0, "\u0628\u0631\u062f\u0627\u0634\u062a \u0627\u0632 \u0622\u064a\u0627\u062a");
		menu.add(0, 3, 0, "\u062a\u0631\u062c\u0645\u0647");
		menu.add(0, 4, 0, "\u062c\u0633\u062a\u062c\u0648");
		menu.add(0, 5, 0, "\u0628\u0631\u0648 \u0628\u0647 \u0622\u064a\u0647...");
		menu.add(0, 6, 0, "\u064a\u0627\u062f\u062f\u0627\u0634\u062a \u0647\u0627");
		menu.add(0, 7, 0, "\u0646\u0634\u0627\u0646\u0647 \u0647\u0627");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onClick(View v) {
		
		switch(v.getId()) {
		case R.id.textview_repeat:
			// The repeat count cycles from 1 to 5: 5 becomes 0 and is then incremented, so 5 goes
			// to 1 and 3 goes to 4. The new value is stored.
			int number = Integer.parseInt(repeatText.getText().toString());
			number = number == 5 ? 0 : number;
			repeatText.setText(String.valueOf(++number));
			
			readingSettings.updateReadingFrequency(number);
		break;
		
		case R.id.btn_play_pause_reading:
			if(!readingActive) {
				if(readingSettings.isPersian()) {
					playing = true;
					playPauseView.setBackgroundResource(R.drawable.sound_on);
					readingActive = true;
					
					// Reading from the button starts at the top visible row, with none of the
					// chapter adjustments that context item 3 applies.
					lastPosition = listView.getFirstVisiblePosition();
					
					playThread = new Thread(new ContentPageLoader(this));
					playThread.start();
				} else {
					Toast.makeText(this, "\u0628\u062e\u0634 \u062a\u0631\u062c\u0645\u0647 \u063a\u064a\u0631 \u0641\u0639\u0627\u0644 \u0627\u0633\u062a!", Toast.LENGTH_LONG).show();
					playing = false;
					playPauseView.setBackgroundResource(R.drawable.sound_ready);
					readingActive = false;
				}
			} else {
				playing = false;
				playPauseView.setBackgroundResource(R.drawable.sound_ready);
				readingActive = false;
			}
		break;
		
		case R.id.imgBtnPlayPause:
    		// Only the paused flag changes here. playRepeated, running on the play thread, does
    		// the actual pausing.
    		if(!paused) {
    			
    			playPauseButton.setBackgroundResource(R.drawable.pause);
    			paused = true;
    		} else {
    			
    			paused = false;
    			playPauseButton.setBackgroundResource(R.drawable.play);
    		}
		break;
		}
		
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		
		// Runs after onCreate, so readingSettings already exists for getReadingFrequency.
		playPauseView = findViewById(R.id.btn_play_pause_reading);
		playPauseView.setOnClickListener(this);
		
		repeatText = (TextView) findViewById(R.id.textview_repeat);
		repeatText.setText(String.valueOf(readingSettings.getReadingFrequency()));
		
		repeatText.setOnClickListener(this);
		
		prevButton = (ImageButton) findViewById(R.id.imgBtnPrev);
		nextButton = (ImageButton) findViewById(R.id.imgBtnNext);
		playPauseButton = (ImageButton) findViewById(R.id.imgBtnPlayPause);
		
		prevButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		playPauseButton.setOnClickListener(this);
		
		// Each popup button takes half the screen width less 10 pixels, so a width of 480 gives
		// 230 each.
		int displayWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		
		Button cancelButton, okButton;
		EditText editText;
		
		cancelButton = (Button) findViewById(R.id.button_cancel_popup);
		okButton = (Button) findViewById(R.id.button_ok_popup);
		editText = (EditText) findViewById(R.id.editText_popup);
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(
				 Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.popup_window_layout, null);
		layout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_popup));
		okButton.setWidth((displayWidth / 2) - 10);
		cancelButton.setWidth((displayWidth / 2) - 10);
		
		// Full screen width and 200 pixels high. The true flag makes the popup focusable so it
		// takes key input.
		popupWindow = new PopupWindow(layout, displayWidth, 200, true);
		
		okButton.setOnClickListener(new ContentPopupOkListener(this, editText));
		cancelButton.setOnClickListener(new ContentPopupCloseListener(this));
		
		okNoteButton = (Button) findViewById(R.id.button_ok_note);
		cancelNoteButton = (Button) findViewById(R.id.button_cancel_note);
		noteEdit = (EditText) findViewById(R.id.editText_note);
		
		okNoteButton.setOnClickListener(new NoteSaveListener(this));
		cancelNoteButton.setOnClickListener(new NotePopupCloseListener(this));
	}
	
	
	/**finds the cached verse list of a chapter
	@param chapter the chapter to look for
	@return the index of the chapter in the cache, or -1 if it is not cached
	*/
	static int findCachedIndex(int chapter) {
		// Scans in cache order and returns the first entry whose index equals the chapter.
		for (int i = 0; i < PendingQueues.verseCache.size(); i++) {
			if(chapter == ((VerseList) PendingQueues.verseCache.get(i)).index) {
				return i;
			}
		}
		return -1;
	}

	private Button okNoteButton, cancelNoteButton;

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position,
			long id) {
		
		// Returning false leaves the long click unconsumed.
		activity.openContextMenu(view);
		
		return false;
	}
	
	@Override
	public void onUserInteraction() {
		
		// Records the top row on each touch or key press, so saveState stores the last place seen.
		firstVisible = listView.getFirstVisiblePosition();
		
		super.onUserInteraction();
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		
		
		// All six items are disabled while reading and enabled otherwise, so no other page can be
		// opened from the menu mid-reading.
		if(readingActive) {
			for (int i = 0; i < 6; i++) {
				menu.getItem(i).setEnabled(false);
			}
		} else {
			for (int i = 0; i < 6; i++) {
				menu.getItem(i).setEnabled(true);
			}
		}

		return super.onPrepareOptionsMenu(menu);
	}
	
	/**
	 * Set by writeTempAndPlay and played by playRepeated. A new file is made for each verse and
	 * deleted after it plays.
	 */
	File tempFile;
	
	FileOutputStream tempOutput;
}
