/*
 * Robolectric tests of the lesson activity, which shows each letter's sign picture and letter
 * image and plays its sound from a on to z, one step per timer tick. playable registers a raw
 * sound with the shadow media player, and waitFor polls the UI thread until a picture appears. The
 * tests cover the first screen, the full order driven by hand through Updater, a sound that cannot
 * play, and the timer thread's end when the activity is left early.
 */
package com.km.learn.sign.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;
import com.km.learn.sign.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class TeachBasicTest {

	/** Lets the host's media player play this raw sound for ms milliseconds. */
	static DataSource playable(int rawId, int ms) {
		// Only a data source with registered media info can be prepared by ShadowMediaPlayer; the
		// player must be given an equal source for that info to apply, as the check on
		// players.get(0) relies on.
		DataSource source = DataSource.toDataSource("android.resource://com.km.learn.sign/" + rawId);
		// Duration ms and no preparation delay.
		ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(ms, 0));
		return source;
	}

	/** Runs the UI thread until the view shows this drawable, for at most 4 seconds. */
	static void waitFor(ImageView view, int drawableId) throws InterruptedException {
		// Checks for null first, since shownId reads the drawable; at most 400 tries of 10 ms,
		// about 4 seconds.
		for (int i = 0; i < 400 && (view.getDrawable() == null || shownId(view) != drawableId); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(drawableId, shownId(view));
	}

	static int shownId(ImageView view) {
		// The resource id the drawable was loaded from, so it can be compared with R.drawable ids.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void opensFullScreenWithLetterAAndItsSound() throws InterruptedException {
		DataSource soundA = playable(R.raw.a, 1000);
		List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

		TeachBasic teach = Robolectric.setupActivity(TeachBasic.class);
		assertTrue((teach.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue(((AdView) teach.findViewById(R.id.adView)).isLoading());
		waitFor(teach.findViewById(R.id.photoImageView), R.drawable.a);
		assertEquals(R.drawable.aa, shownId(teach.findViewById(R.id.alphaView)));
		assertEquals(soundA, shadowOf(players.get(0)).getDataSource());
		assertTrue(players.get(0).isPlaying());
		teach.finish();
	}

	@Test
	public void showsAToZInOrderThenCloses() {
		TeachBasic teach = Robolectric.setupActivity(TeachBasic.class);
		// Built directly so the screens can be stepped one call at a time without waiting for the
		// timer.
		TeachBasic.Updater updater = new TeachBasic.Updater(teach.findViewById(R.id.photoImageView),
				teach.findViewById(R.id.alphaView), teach);
		Resources res = teach.getResources();
		for (char letter = 'a'; letter <= 'z'; letter++) {
			updater.getNextScreen();
			// For letter c the sign is "c", the letter image "ac" and the sound "c".
			assertEquals("" + letter, res.getResourceEntryName(updater.currentImage));
			assertEquals("a" + letter, res.getResourceEntryName(updater.currentLetter));
			assertEquals("" + letter, res.getResourceEntryName(updater.currentSound));
		}
		// After z, run finishes the activity once the main looper is idled.
		updater.run();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(teach.isFinishing());
	}

	@Test
	public void unplayableSoundStillShowsLetterAndNextTickComes() throws InterruptedException {
		// No media info is registered, so the host's player can't be made for any sound.
		TeachBasic teach = Robolectric.setupActivity(TeachBasic.class);
		ImageView sign = teach.findViewById(R.id.photoImageView);
		waitFor(sign, R.drawable.a);
		assertEquals(R.drawable.aa, shownId(teach.findViewById(R.id.alphaView)));
		// The tick after a failed sound still arrives and moves on to b.
		waitFor(sign, R.drawable.b);
		assertEquals(R.drawable.ab, shownId(teach.findViewById(R.id.alphaView)));
		teach.finish();
	}

	@Test
	public void leavingBeforeZStopsTheTimerThread() throws InterruptedException {
		// Threads are taken before and after setup, so only a new java.util.Timer thread, named
		// "Timer-" by default, is counted; exactly one is expected.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ActivityController<TeachBasic> teach = Robolectric.buildActivity(TeachBasic.class).setup();
		List<Thread> timers = new ArrayList<Thread>();
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (thread.getName().startsWith("Timer-") && !before.contains(thread))
				timers.add(thread);
		assertEquals(1, timers.size());
		teach.pause().stop().destroy();
		// Waits at most one second for the thread to end.
		timers.get(0).join(1000);
		assertFalse(timers.get(0).isAlive());
	}
}
