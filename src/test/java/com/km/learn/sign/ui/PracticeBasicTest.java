/*
 * Robolectric tests of the practice quiz, each opened through home's Practice button so the static
 * quiz lists are built first. Every letter sound and the applause are registered as playable, and
 * a create listener records each MediaPlayer so the newest one can be taken as the sound playing
 * now. waitForPage polls the UI thread until a page's four tiles and sound are ready. The helpers
 * then tap tiles as a user does, finish the page change by hand, and check rotation, wrong
 * answers, notification clearing and restore in a new process.
 */
package com.km.learn.sign.ui;

import static com.km.learn.sign.ui.TeachBasicTest.playable;
import static com.km.learn.sign.ui.TeachBasicTest.shownId;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;

import com.km.learn.sign.R;
import com.km.sign.util.GridLayout;
import com.km.sign.util.Photo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PracticeBasicTest {
	/**
	 * Kept in creation order; playing reads only the last.
	 */
	private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
	private final List<DataSource> sounds = new ArrayList<DataSource>();
	private ActivityController<PracticeBasic> controller;
	private PracticeBasic practice;

	@Before
	public void openFromHomesPracticeButton() {
		LearnABC home = Robolectric.setupActivity(LearnABC.class);
		LearnABCTest.press(home, "Practice");
		// Letter sounds play long enough to be seen playing; applause ends after 100 ms.
		for (int sound : PracticeBasic.sounds)
			sounds.add(playable(sound, 60000));
		playable(R.raw.applause, 100);
		// Set before the activity is built so players made during onCreate are recorded too.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		controller = Robolectric.buildActivity(PracticeBasic.class, shadowOf(home).getNextStartedActivity()).setup();
		practice = controller.get();
	}

	/** Runs the UI thread until the page has loaded, then checks its pictures, letter and sound. */
	private GridLayout waitForPage(int page) throws InterruptedException {
		GridLayout grid = practice.findViewById(R.id.grid_photos);
		// Polls at most 400 times with 10 ms sleeps, about 4 seconds, idling the main looper each
		// time so posted work runs. page is 1-based: page 3 uses sound index 2 and photos 8 to 11.
		for (int i = 0; i < 400 && !(grid.getChildCount() == 4 && playing(sounds.get(page - 1))); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(playing(sounds.get(page - 1)));
		for (int j = 0; j < 4; j++)
			assertSame(PracticeBasic.photoList.get(4 * (page - 1) + j), grid.getChildAt(j).getTag());
		assertEquals((int) PracticeBasic.displayAnswers.get(page - 1),
				shownId(practice.findViewById(R.id.ansView)));
		return grid;
	}

	private boolean playing(DataSource sound) {
		// Only the newest player counts, so an older player still sounding the same letter does
		// not satisfy the check.
		MediaPlayer last = players.isEmpty() ? null : players.get(players.size() - 1);
		return last != null && sound.equals(shadowOf(last).getDataSource()) && last.isPlaying();
	}

	/** Taps the page's right picture, or a wrong one, as a user does. */
	private void tap(GridLayout grid, int page, boolean right) {
		for (int j = 0; j < 4; j++) {
			View tile = grid.getChildAt(j);
			// With right true this taps the first tile holding the answer, with right false the
			// first tile that does not.
			if (PracticeBasic.answers.get(page - 1).equals(((Photo) tile.getTag()).getPhotoId()) == right) {
				tile.performClick();
				return;
			}
		}
	}

	/** Taps the right picture, lets applause end, and ends the page-change animation. */
	private void answerRight(GridLayout grid, int page) {
		tap(grid, page, true);
		// Advances the clock 100 ms so the applause can end, then calls onAnimationEnd directly to
		// finish the page change; it is skipped once the activity is finishing after the last
		// page.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		if (!practice.isFinishing())
			practice.onAnimationEnd(null);
	}

	@Test
	public void rightAnswersGoThroughTenPagesThenClose() throws InterruptedException {
		for (int page = 1; page <= 10; page++) {
			assertFalse(practice.isFinishing());
			// A second tap during the applause must not skip a page.
			GridLayout grid = waitForPage(page);
			tap(grid, page, true);
			answerRight(grid, page);
		}
		assertTrue(practice.isFinishing());
	}

	@Test
	public void wrongAnswerVibratesAndStays() throws InterruptedException {
		GridLayout grid = waitForPage(1);
		// Counted before the wrong tap; an unchanged count afterwards shows that a wrong tap
		// starts no new sound.
		int created = players.size();
		tap(grid, 1, false);
		Vibrator vibrator = (Vibrator) practice.getSystemService(Context.VIBRATOR_SERVICE);
		assertTrue(shadowOf(vibrator).isVibrating());
		assertEquals(1000, shadowOf(vibrator).getMilliseconds());
		assertEquals(created, players.size());
		// The same page is still shown after the vibration.
		waitForPage(1);
	}

	@Test
	public void rotationKeepsPageAndPictures() throws InterruptedException {
		// Moving to page 2 first makes the restore keep a page other than the first one.
		answerRight(waitForPage(1), 1);
		GridLayout grid = waitForPage(2);
		List<Bitmap> bitmaps = new ArrayList<Bitmap>();
		for (int j = 0; j < 4; j++)
			bitmaps.add(((BitmapDrawable) ((ImageView) grid.getChildAt(j)).getDrawable()).getBitmap());

		practice = controller.recreate().get();
		grid = practice.findViewById(R.id.grid_photos);
		assertEquals((int) PracticeBasic.displayAnswers.get(1), shownId(practice.findViewById(R.id.ansView)));
		for (int j = 0; j < 4; j++) {
			// Page 2 owns photos 4 to 7, and assertSame requires the recreated activity to show
			// the very same Bitmap objects.
			assertSame(PracticeBasic.photoList.get(4 + j), grid.getChildAt(j).getTag());
			assertSame(bitmaps.get(j), ((BitmapDrawable) ((ImageView) grid.getChildAt(j)).getDrawable()).getBitmap());
		}
		answerRight(grid, 2);
		waitForPage(3);
	}

	@Test
	public void showOpensPracticeThroughItsActionAndClearsTheNotification() {
		PracticeBasic.show(practice);
		Intent intent = shadowOf(practice).getNextStartedActivity();
		// Resolving through the package manager checks that the started intent reaches
		// PracticeBasic.
		assertEquals(PracticeBasic.class.getName(),
				practice.getPackageManager().resolveActivity(intent, 0).activityInfo.name);

		NotificationManager notifications = (NotificationManager) practice.getSystemService(Context.NOTIFICATION_SERVICE);
		notifications.notify(7, new Notification());
		// Only create is run: the notification whose id is in the extra is cancelled already then.
		Robolectric.buildActivity(PracticeBasic.class, intent.putExtra(PracticeBasic.EXTRA_NOTIFICATION, 7)).create();
		assertEquals(0, shadowOf(notifications).size());
	}

	@Test
	public void restoredAfterTheProcessWasKilledGoesBackHome() {
		// A new process has none of the quiz lists that LearnABC set.
		PracticeBasic.photoList = null;
		// A non-null Bundle makes create act as a restore from saved state, with photoList null as
		// in a fresh process.
		ActivityController<PracticeBasic> restored = Robolectric.buildActivity(PracticeBasic.class).create(new Bundle());
		assertTrue(restored.get().isFinishing());
		restored.destroy();
	}
}
