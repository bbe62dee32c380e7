/*
 * Robolectric tests of the home activity: they set it up, press its buttons by their text, and
 * check the activity each press starts. They also check the banner and the ad client on launch,
 * and the back key with the end ad on and off. The Practice press also builds the quiz in
 * PracticeBasic's static lists, and this test checks their shape.
 */
package com.km.learn.sign.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.dexati.adclient.Dexati;
import com.dexati.adclient.EndWall;
import com.google.android.gms.ads.AdView;
import com.km.learn.sign.R;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LearnABCTest {

	/** Clicks the home button with this text, as a user does. */
	static void press(Activity activity, String text) {
		// findViewsWithText matches text anywhere in a view, ignoring case, and only Button views
		// are clicked, so a label that also matches another button clicks both.
		ArrayList<View> found = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		for (View view : found)
			if (view instanceof Button)
				view.performClick();
	}

	@After
	public void endAdOff() {
		// endAd is static, so it is reset after each test to keep one test's setting from reaching
		// the next.
		Dexati.endAd = false;
	}

	@Test
	public void homeOpensWithBannerAndAdClient() {
		// Cleared first so the assertion proves that this launch called initialize, not an earlier
		// test.
		Dexati.initialized = false;
		LearnABC home = Robolectric.setupActivity(LearnABC.class);
		assertTrue(((AdView) home.findViewById(R.id.adView)).isLoading());
		assertTrue(Dexati.initialized);
	}

	@Test
	public void learnStartsTeachBasic() {
		LearnABC home = Robolectric.setupActivity(LearnABC.class);
		press(home, "Learn");
		assertEquals(TeachBasic.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void practiceBuildsTenQuestionsAndStartsPracticeBasic() {
		LearnABC home = Robolectric.setupActivity(LearnABC.class);
		press(home, "Practice");
		assertEquals(PracticeBasic.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		Resources res = home.getResources();
		// The quiz has 10 questions of 4 pictures each, so 40 photos.
		assertEquals(40, PracticeBasic.photoList.getCount());
		assertEquals(10, PracticeBasic.answers.size());
		for (int i = 0; i < 10; i++) {
			// The answer is a palm picture; its sound and letter image are of the same letter.
			String letter = res.getResourceEntryName(PracticeBasic.answers.get(i)).substring(1);
			assertEquals("p" + letter, res.getResourceEntryName(PracticeBasic.answers.get(i)));
			assertEquals(letter, res.getResourceEntryName(PracticeBasic.sounds.get(i)));
			assertEquals("a" + letter, res.getResourceEntryName(PracticeBasic.displayAnswers.get(i)));
			int right = 0;
			// Question i owns photos 4i to 4i + 3; question 2, for example, owns 8 to 11, and
			// exactly one of them is the answer.
			for (int j = 4 * i; j < 4 * i + 4; j++) {
				int id = PracticeBasic.photoList.get(j).getPhotoId();
				assertTrue(res.getResourceEntryName(id).startsWith("p"));
				if (PracticeBasic.answers.get(i) == id)
					right++;
			}
			assertEquals(1, right);
		}
	}

	@Test
	public void backOpensEndWallWhenEndAdIsOn() {
		Dexati.endAd = true;
		LearnABC home = Robolectric.setupActivity(LearnABC.class);
		// Returns true because the key is consumed: the end-ad screen is started and home finishes
		// in place of the usual back.
		assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(EndWall.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertTrue(home.isFinishing());
	}

	@Test
	public void backGoesOnAsUsualWhenEndAdIsOff() {
		LearnABC home = Robolectric.setupActivity(LearnABC.class);
		// Both down and up are sent, because the platform's default back handling acts on key up.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertNull(shadowOf(home).getNextStartedActivity());
		assertTrue(home.isFinishing());
	}

	@Test
	public void adButtonsOpenTheirStoreListings() {
		LearnABC home = Robolectric.setupActivity(LearnABC.class);
		String[] buttons = { "Caller", "Keyboard", "Cat", "Emoji", "Giraffe", "Frames" };
		String[] ids = { "com.mah.fullcaller", "com.mah.pink.keyboard", "com.km.life.realcat",
				"com.mah.emojicontacts", "com.km.life.realgiraffe", "com.km.frames.girly" };
		// getNextStartedActivity removes the intent it returns, so each pass reads only the intent
		// its own press started.
		for (int i = 0; i < 6; i++) {
			press(home, buttons[i]);
			Intent intent = shadowOf(home).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals("market://details?id=" + ids[i], intent.getDataString());
		}
		// The store buttons leave home open.
		assertFalse(home.isFinishing());
	}
}
