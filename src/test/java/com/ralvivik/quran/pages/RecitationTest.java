/*
 * Tests recitation on the content, translation list and translation text pages against a synthetic
 * sound file and the shadow media player. sound writes snd2.bin as length-prefixed records into a
 * temporary folder and points the settings at it. media records the temp file's length each time a
 * clip's data source is set, so the played list shows which records played and in what order. end
 * waits for a page's playThread to die while advancing the main looper, because playback runs on
 * that thread and posts UI changes back; other tests check that the wake lock follows the page's
 * visibility.
 */
package com.ralvivik.quran.pages;

import static android.os.Looper.getMainLooper;
import static com.ralvivik.quran.pages.VerseToolsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.PowerManager;
import android.view.View;
import android.widget.TextView;
import com.ralvivik.quran.*;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.*;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;
import java.util.function.*;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import androidx.test.platform.app.InstrumentationRegistry;
import org.robolectric.shadows.*;

public class RecitationTest extends AppRun {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	/**
	 * Temp file lengths in play order; 285 stands for record 283, which is verse 284.
	 */
	List<Long> played = new ArrayList<>();

	// record i holds i + 1 bytes, so the temp file of record i has i + 2
	void sound(int records, int language) throws Exception {
		// Each record takes 4 + (i + 1) bytes, which sums to n(n + 9) / 2: for 286 records, 286 *
		// 295 / 2 = 42185 bytes.
		ByteBuffer b = ByteBuffer.allocate(records * (records + 9) / 2).order(ByteOrder.LITTLE_ENDIAN);
		for (int i = 0; i < records; i++)
			b.putInt(i + 1).put(new byte[i + 1]);
		Files.write(new File(dir.getRoot(), "snd2.bin").toPath(), b.array());
		String d = dir.getRoot().getPath();
		// Both directory settings point at the temp folder; the language value passed here is what
		// lets one test make a page refuse translation.
		db.updateSettings(1, 2, 1, language, d, d);
	}

	void media(Supplier<File> temp) {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> {
			// The file is read at the moment the player gets its source, so its length identifies
			// the record written for that verse; each clip reports 500 ms with no preparation
			// delay.
			played.add(temp.get().length());
			return new ShadowMediaPlayer.MediaInfo(500, 0);
		});
	}

	static void idleUntil(BooleanSupplier done) {
		// Advances the looper in 100 ms steps so posted completions run, and fails after 30
		// seconds of wall time instead of hanging.
		for (long stop = System.currentTimeMillis() + 30000; !done.getAsBoolean();) {
			assertTrue(System.currentTimeMillis() < stop);
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	static void end(Object page) throws Exception {
		// The field is read by name through reflection, so every page type passed in must declare
		// playThread; the last idle runs the UI updates posted as the thread ended.
		Field f = page.getClass().getDeclaredField("playThread");
		f.setAccessible(true);
		Thread t = (Thread) f.get(page);
		idleUntil(() -> !t.isAlive());
		shadowOf(getMainLooper()).idle();
	}

	static int image(View v) {
		// Icon state is read from the resource id the view's background was created from.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	// each verse's player is released and its temp file deleted once played
	static void released(Activity page, android.media.MediaPlayer player) {
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		assertEquals(0, page.getDir("filez", 0).list().length);
	}

	@Test
	public void recitesChosenVerseOnRecordsRepeatedAtVolume() throws Exception {
		ContentPage p = open(1);
		sound(286, 1);
		media(() -> p.tempFile);
		// Row 284 starts at record 283, and each of records 283 to 285 plays twice, through the
		// chapter's last verse.
		contextItem(p, 3, 284);
		assertEquals(R.drawable.sound_on, image(p.playPauseView));
		end(p);
		assertEquals("[285, 285, 286, 286, 287, 287]", played.toString());
		assertEquals(0.3f, shadowOf(p.mediaPlayer).getLeftVolume(), 0);
		assertEquals(286, p.listView.getSelectedItemPosition());
		assertEquals(R.drawable.sound_ready, image(p.playPauseView));
		released(p, p.mediaPlayer);
	}

	@Test
	public void playButtonPausesAndSecondPressStops() throws Exception {
		ContentPage p = open(1);
		sound(286, 1);
		media(() -> p.tempFile);
		// With row 200 selected, the play button's first clip is record 200, 202 bytes long.
		p.listView.setSelection(200);
		shadowOf(getMainLooper()).idle();
		View play = p.findViewById(R.id.btn_play_pause_reading), pause = p.findViewById(R.id.imgBtnPlayPause);
		play.performClick();
		pause.performClick();
		assertEquals(R.drawable.pause, image(pause));
		// the clock stands still, so the clip is held while it plays, not after it ends
		waitFor(() -> p.mediaPlayer != null && shadowOf(p.mediaPlayer).getState() == ShadowMediaPlayer.State.PAUSED);
		assertEquals("[202]", played.toString());
		// The second pause press stops instead of resuming, so no further clip is played.
		pause.performClick();
		play.performClick();
		end(p);
		assertEquals(R.drawable.play, image(pause));
		assertEquals(R.drawable.sound_ready, image(play));
		assertEquals("[202]", played.toString());
	}

	@Test
	public void stopReleasesPlayerAndKeepsWakeLockUntilLeaving() throws Exception {
		ContentPage p = open(1);
		sound(286, 1);
		media(() -> p.tempFile);
		List<Throwable> thrown = new ArrayList<>();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// Any exception thrown on the play thread is collected here; two play and stop rounds must
		// leave the list empty.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> thrown.add(e));
		View play = p.findViewById(R.id.btn_play_pause_reading);
		for (int i = 0; i < 2; i++) {
			play.performClick();
			idleUntil(() -> p.mediaPlayer != null && shadowOf(p.mediaPlayer).getState() == ShadowMediaPlayer.State.STARTED);
			play.performClick();
			end(p);
			assertEquals(ShadowMediaPlayer.State.END, shadowOf(p.mediaPlayer).getState());
			// Stopping keeps the wake lock; only leaving the page releases it.
			assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		}
		p.onBackPressed();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertTrue(p.isFinishing());
		Thread.setDefaultUncaughtExceptionHandler(before);
		assertEquals("[]", thrown.toString());
	}

	@Test
	public void repeatLabelCyclesAndMissingFileOrLanguageRefuse() throws Exception {
		ContentPage p = open(1);
		TextView r = p.findViewById(R.id.textview_repeat);
		String s = "";
		for (int i = 0; i < 5; i++) {
			r.performClick();
			// Each press advances the label and the stored frequency together, 2, 3, 4, 5, then
			// back to 1.
			s += r.getText() + "" + db.getReadingFrequency();
		}
		assertEquals("2233445511", s);
		// The folder holds no sound file yet, so each press must give exactly one toast and return
		// the icon to ready.
		db.updateSettings(1, 1, 1, 1, dir.getRoot().getPath(), "");
		View play = p.findViewById(R.id.btn_play_pause_reading);
		for (int i = 1, n = ShadowToast.shownToastCount(); i < 3; i++) {
			play.performClick();
			end(p);
			assertEquals(n + i, ShadowToast.shownToastCount());
			assertEquals("فايل مورد نظر براي\n بخش قرائت يافت نشد", ShadowToast.getTextOfLatestToast());
			assertEquals(R.drawable.sound_ready, image(play));
		}
		// With language 2 the press is refused at once with a toast, so no play thread needs to be
		// waited for.
		sound(1, 2);
		play.performClick();
		assertEquals("بخش ترجمه غير فعال است!", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.sound_ready, image(play));
	}

	@Test
	public void translationPlaysChosenVerseOnThenFromFirstVisibleUntilFileEnds() throws Exception {
		ContentPage p = open(1);
		contextItem(p, 4, 5);
		NewTranslationPage t = (NewTranslationPage) opened(p);
		sound(286, 1);
		media(() -> t.tempFile);
		// The translation list plays records 283 to 285 once each, ending with row 285 selected.
		contextItem(t, 1, 284);
		end(t);
		assertEquals("[285, 286, 287]", played.toString());
		assertEquals(285, t.contentList.getSelectedItemPosition());
		assertEquals(R.drawable.sound_ready, image(t.btnPlay));
		// A three-record file from row 1 plays records 1 and 2 (3 and 4 bytes) and then runs off
		// the end, which gives the missing-file toast.
		sound(3, 1);
		t.contentList.setSelection(1);
		shadowOf(getMainLooper()).idle();
		t.btnPlay.performClick();
		end(t);
		assertEquals("[285, 286, 287, 3, 4]", played.toString());
		assertEquals("فايل مورد نظر براي\nبخش قرائت يافت نشد", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.sound_ready, image(t.btnPlay));
		assertFalse(t.isPlaying);
		released(t, t.mp);
	}

	@Test
	public void translationTextPagePlaysFromAskedVerse() throws Exception {
		Activity m = member();
		sound(286, 1);
		// position 283 counts from zero, so playback starts at verse 284, record 283, 285 bytes.
		TranslationPage t = (TranslationPage) ready(start(new Intent(m, TranslationPage.class).putExtra("chapterNum_trans", 2).putExtra("position", 283)));
		media(() -> t.tempFile);
		t.playButton.performClick();
		end(t);
		assertEquals("[285, 286, 287]", played.toString());
		assertEquals(R.drawable.sound_ready, image(t.playButton));
		released(t, t.mediaPlayer);
		TextView r = t.findViewById(R.id.textview_repeat);
		for (int i = 0; i < 5; i++)
			r.performClick();
		// After five presses the label and the stored frequency both read 1.
		assertEquals("11", r.getText() + "" + db.getReadingFrequency());
	}

	static void awayAndBack(Activity page, PowerManager.WakeLock lock) {
		// Pausing releases the wake lock, resuming takes it again, and back releases it for good.
		Instrumentation phone = InstrumentationRegistry.getInstrumentation();
		phone.callActivityOnPause(page);
		assertFalse(lock.isHeld());
		phone.callActivityOnResume(page);
		assertTrue(lock.isHeld());
		page.onBackPressed();
		assertFalse(lock.isHeld());
	}

	@Test
	public void readingPagesLetTheWakeLockGoWhileAwayAndTakeItBack() throws Exception {
		ContentPage p = open(1);
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		// Items 4 and 5 open context-menu pages from row 5, and item 6 starts the translation text
		// page directly; each page's own lock is read after it opens, and the content page's lock,
		// taken first, is checked last.
		for (int item = 4; item < 7; item++) {
			if (item < 6)
				contextItem(p, item, 5);
			Activity a = item < 6 ? opened(p) : ready(start(new Intent(p, TranslationPage.class).putExtra("chapterNum_trans", 2)));
			awayAndBack(a, ShadowPowerManager.getLatestWakeLock());
		}
		awayAndBack(p, lock);
	}
}
