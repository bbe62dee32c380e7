/*
 * Home screen: it loads a banner ad, opens the lesson screen or store listings, and builds a
 * ten-question practice quiz. onPracticeClick picks a random letter for each question from three
 * index-aligned resource lists (hand image, side image, sound). It mixes the correct hand image in
 * with three others and passes the results to PracticeBasic through its static fields before
 * starting it. The ad view's pause, resume and destroy calls follow the activity lifecycle, and
 * the back key may open an end-wall screen instead of simply leaving.
 */
package com.km.learn.sign.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.dexati.adclient.Dexati;
import com.dexati.adclient.EndWall;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.km.learn.sign.R;
import com.km.sign.util.Photo;
import com.km.sign.util.PhotoList;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class LearnABC extends Activity {

	private static final String TAG = "KM";
	/**
	 * Assigned in onCreate; onPause, onResume and onDestroy call it without a null check, so they
	 * rely on onCreate having set it.
	 */
	AdView adView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.home);
		// The request uses default settings and is loaded as soon as the layout is in place.
		adView = this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		// The ad client is initialized with this activity; onKeyDown later reads its endAd flag.
		Dexati.initialize(this);

	}

	public void onLearnClick(View v) {
		// Starts the lesson screen and leaves this activity on the back stack.
		startActivity(new Intent(this, TeachBasic.class));
		Log.i(TAG, "onLearn Click");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean handled;
		// Only the back key with the ad client's endAd flag set is intercepted: the end-wall
		// screen opens and this activity finishes, so returning does not land here. Any other key,
		// or back with the flag clear, gets the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && Dexati.endAd) {
			startActivity(new Intent(this, EndWall.class));
			handled = true;
			finish();
		} else
			handled = super.onKeyDown(keyCode, event);

		return handled;
	}

	public void onPracticeClick(View v) {
		// all, side and allSounds are parallel: index 0 is the first letter in each and 25 the
		// last. One random index therefore picks a matching hand image, side image and sound.
		final List<Integer> all = new ArrayList<Integer>();

		final List<Integer> side = new ArrayList<Integer>();
		final List<Integer> allSounds = new ArrayList<Integer>();

		// ADD ALL PALM PICTURES to a list...
		all.add(R.drawable.pa);
		all.add(R.drawable.pb);
		all.add(R.drawable.pc);
		all.add(R.drawable.pd);
		all.add(R.drawable.pe);
		all.add(R.drawable.pf);
		all.add(R.drawable.pg);
		all.add(R.drawable.ph);
		all.add(R.drawable.pi);
		all.add(R.drawable.pj);
		all.add(R.drawable.pk);
		all.add(R.drawable.pl);
		all.add(R.drawable.pm);
		all.add(R.drawable.pn);
		all.add(R.drawable.po);
		all.add(R.drawable.pp);
		all.add(R.drawable.pq);
		all.add(R.drawable.pr);
		all.add(R.drawable.ps);
		all.add(R.drawable.pt);
		all.add(R.drawable.pu);
		all.add(R.drawable.pv);
		all.add(R.drawable.pw);
		all.add(R.drawable.px);
		all.add(R.drawable.py);
		all.add(R.drawable.pz);

		side.add(R.drawable.aa);
		side.add(R.drawable.ab);
		side.add(R.drawable.ac);
		side.add(R.drawable.ad);
		side.add(R.drawable.ae);
		side.add(R.drawable.af);
		side.add(R.drawable.ag);
		side.add(R.drawable.ah);
		side.add(R.drawable.ai);
		side.add(R.drawable.aj);
		side.add(R.drawable.ak);
		side.add(R.drawable.al);
		side.add(R.drawable.am);
		side.add(R.drawable.an);
		side.add(R.drawable.ao);
		side.add(R.drawable.ap);
		side.add(R.drawable.aq);
		side.add(R.drawable.ar);
		side.add(R.drawable.as);
		side.add(R.drawable.at);
		side.add(R.drawable.au);
		side.add(R.drawable.av);
		side.add(R.drawable.aw);
		side.add(R.drawable.ax);
		side.add(R.drawable.ay);
		side.add(R.drawable.az);

		allSounds.add(R.raw.a);
		allSounds.add(R.raw.b);
		allSounds.add(R.raw.c);
		allSounds.add(R.raw.d);
		allSounds.add(R.raw.e);
		allSounds.add(R.raw.f);
		allSounds.add(R.raw.g);
		allSounds.add(R.raw.h);
		allSounds.add(R.raw.i);
		allSounds.add(R.raw.j);
		allSounds.add(R.raw.k);
		allSounds.add(R.raw.l);
		allSounds.add(R.raw.m);
		allSounds.add(R.raw.n);
		allSounds.add(R.raw.o);
		allSounds.add(R.raw.p);
		allSounds.add(R.raw.q);
		allSounds.add(R.raw.r);
		allSounds.add(R.raw.s);
		allSounds.add(R.raw.t);
		allSounds.add(R.raw.u);
		allSounds.add(R.raw.v);
		allSounds.add(R.raw.w);
		allSounds.add(R.raw.x);
		allSounds.add(R.raw.y);
		allSounds.add(R.raw.z);

		// Per-question results, also index-aligned: entry k holds question k's correct hand image,
		// its sound and its side image.
		final List<Integer> answers = new ArrayList<Integer>();
		final List<Integer> displayAnswers = new ArrayList<Integer>();
		final List<Integer> sounds = new ArrayList<Integer>();

		PhotoList list = new PhotoList();
		try {
			// RANDOM # generator
			final Random generator = new Random();

			// Now generate the Practice for 10 questions, each having 4 ANSWERS
			// to select from...
			for (int i = 0; i < 10; i++) {

				// Example: curPos 2 gives realLine R.drawable.pc, and further down the sound
				// R.raw.c and the side image R.drawable.ac.
				int curPos = generator.nextInt(all.size());

				int realLine = all.get(curPos);

				List<Integer> randList = new ArrayList<Integer>();

				// Fills all four slots with images other than the answer, then overwrites one
				// random slot with the answer.
				for (int j = 0; j < PracticeBasic.PHOTOS_COUNT_PER_PAGE; j++)
					randList.add(getNonExistent(all, realLine, generator));

				// With val 1 the slots become [x, pc, y, z] for some other images x, y and z, so
				// the correct image appears exactly once and its position varies from question to
				// question.
				int val = generator.nextInt(randList.size());
				randList.remove(val);
				randList.add(val, realLine);
				answers.add(realLine); // get the same value
				sounds.add(allSounds.get(curPos));
				displayAnswers.add(side.get(curPos));

				// Tiles are appended in question order, so question k's four photos sit at
				// positions 4k to 4k+3 of list; PracticeBasic slices them the same way per page.
				for (int j = 0; j < PracticeBasic.PHOTOS_COUNT_PER_PAGE; j++) {
					Photo p = new Photo(randList.get(j).intValue());
					list.add(p);
				}

			}

			// Now we have 10  * 4 , i.e 40 photos
			// Pass them to the activity along with our answers & a sound on page
			PracticeBasic.photoList = list;
			// These fields must be set before startActivity, because PracticeBasic.onCreate reads
			// photoList at once and closes if it is null.
			PracticeBasic.answers = answers;
			PracticeBasic.sounds = sounds;
			PracticeBasic.displayAnswers = displayAnswers;

			startActivity(new Intent(this, PracticeBasic.class));
		} catch (Exception e) {
			// Any failure while building or launching is only logged, and no practice screen
			// opens.
			Log.i(TAG, "Error on Practice Start ", e);
		}
		Log.i(TAG, "onPracticeClick");
	}

	/**
	 * Draws from all until the value differs from exception, retrying by recursion; it returns
	 * only if all holds at least one entry unequal to exception. The comparison uses equals on the
	 * boxed values.
	 */
	private static Integer getNonExistent(List<Integer> all, Integer exception,
			Random generator) {
		Integer option = all.get(generator.nextInt(all.size()));

		if (option.equals(exception))
			option = getNonExistent(all, exception, generator);

		return option;
	}


    public void onAd1(View v) {
        // Each onAd method opens a store listing through a market URI, started in a new task.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mah.fullcaller"));
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    public void onAd2(View v) {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mah.pink.keyboard"));
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    public void onAd3(View v) {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.km.life.realcat"));
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    public void onAd4(View v) {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mah.emojicontacts"));
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    public void onAd5(View v) {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.km.life.realgiraffe"));
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    public void onAd6(View v) {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.km.frames.girly"));
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

	@Override
	public void onPause() {
		// The ad view is paused before and resumed after the activity's own calls, and destroyed
		// before super.onDestroy.
		adView.pause();
		super.onPause();
	}

	/** Called when returning to the activity */
	@Override
	public void onResume() {
		super.onResume();
		adView.resume();
	}

	/** Called before the activity is destroyed */
	@Override
	public void onDestroy() {
		adView.destroy();
		super.onDestroy();
	}

}
