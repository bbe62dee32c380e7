/*
 * Steps through the letters A to Z on a full-screen layout with an ad banner, one letter every 3
 * seconds. A Timer fires the Updater task. Each tick hands its work to the UI thread, and that
 * work advances the Updater's three resource ids through getNextScreen. It then shows the sign
 * image and the letter image and plays the letter's sound clip. After Z the task cancels itself
 * and finishes the activity, and the activity's destroy step stops the ad and the timer.
 */
package com.km.learn.sign.ui;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.km.learn.sign.R;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class TeachBasic extends Activity {

	private static final String TAG = "KM";
	AdView adView = null;
	// Cancelled at destroy, so its thread ends whether the screen is left early or closes after Z.
	private Timer timing;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // requestWindowFeature must come before setContentView, or Android throws; that is why it
        // comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.teachbasic_screen);
        adView = this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        
        ImageView imgView = findViewById(R.id.photoImageView);

        ImageView alphaView = findViewById(R.id.alphaView);
        

        
        // create our timer for running the updater (animate images).  The
        // timer runs immediately and then every 3 seconds.
        timing = new Timer();
        // The activity itself is passed in so the task can create media players with it as context
        // and can finish it after the last letter.
        timing.schedule(new Updater(imgView,alphaView,this), new Date(), 3000);
	}


	 
	@Override
	public void onPause() {
	  adView.pause();
	  super.onPause();
	}
	
	
	@Override
	public void onResume() {
	  super.onResume();
	  adView.resume();
	}
	
	@Override
	public void onDestroy() {
	  adView.destroy();
	  timing.cancel();
	  super.onDestroy();
	}
	
	
	/**
	 * Holds the display state as resource ids and moves it one letter forward per tick. Because it
	 * is static, it reaches the activity only through the basic field.
	 */
	static class Updater extends TimerTask {
		 
		// resources currently shown and played; -100 means not started yet,
		// -1 means the last letter has been shown
		int currentImage = -100;
		/**
		 * Like currentImage, it stays at -100 until the first tick, and it keeps Z's value after
		 * the end.
		 */
		int currentLetter = -100;

		int currentSound = -100;

		final ImageView subject;
		final ImageView alphaView;
		
		TeachBasic basic;
		

		
		public Updater(ImageView subject,ImageView alphaView,TeachBasic basic) {
		  this.subject = subject;
		  this.alphaView = alphaView;
		  this.basic = basic;
		}

		/**
		 * Called on the Timer's background thread, where views must not be touched. The state
		 * change happens inside the posted runnable, so every read and write of the ids runs on
		 * the UI thread.
		 */
		public void run() {
		  // ask the view to run this in the UI thread
		  subject.post(new Runnable() {
		    public void run() {
		    	try {
		    	getNextScreen();
		    	
		    	// Tick 0 shows A and tick 25 shows Z. Tick 26, which comes 78 seconds in, finds Z
		    	// current, sets -1 and ends the lesson.
		    	if (currentImage == -1) {
		    		// Cancelling the task stops further ticks. finish() then leads to onDestroy,
		    		// which cancels the whole Timer.
		    		Updater.this.cancel();
		    		basic.finish();
		    	}
		    	else {
		    		subject.setImageResource(currentImage);
				  alphaView.setImageResource(currentLetter);

		    		// A new player is made for each letter. MediaPlayer.create returns null when
		    		// creation fails; the resulting exception is caught below and logged, and the
		    		// images already set stay on screen.
		    		final MediaPlayer mp = MediaPlayer.create(basic, currentSound);
		    		 mp.start();

		    		 // Each player releases itself once its clip ends, so players from earlier
		    		 // ticks do not pile up.
		    		 mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
		            
		             public void onCompletion(MediaPlayer player) {
		                 mp.release();
		             }
		         });
		    		 

		    	}
		    	}

		    	catch (Exception e) {
					   Log.w(TAG, "Error Playing ", e);

		    	}
			  
		    }
		  });
		}
	
		/**
		 * Finds the branch whose image id equals the current one and loads the next letter's sign
		 * image, letter image and sound. For example, -100 gives a/aa/a, then a gives b/ab/b. An
		 * id that matches no branch, such as -1, leaves all three fields as they were.
		 */
		final void getNextScreen() {
			if (currentImage == -100) {
				 currentImage =R.drawable.a;
				 currentLetter = R.drawable.aa;
				 currentSound = R.raw.a;
			}
			else if (currentImage ==R.drawable.a) {
				 currentImage =R.drawable.b;
				 currentLetter = R.drawable.ab;
				 currentSound = R.raw.b;
			}
			
			else if (currentImage == R.drawable.b) {
				 currentImage =R.drawable.c;
				 currentLetter = R.drawable.ac;
				 currentSound = R.raw.c;
				 
			}
			else if (currentImage ==R.drawable.c) {
				 currentImage =R.drawable.d;
				 currentLetter = R.drawable.ad;
				 currentSound = R.raw.d;
			}
			else if (currentImage ==R.drawable.d) {
				 currentImage =R.drawable.e;
				 currentLetter = R.drawable.ae;
				 currentSound = R.raw.e;
			}
			else if (currentImage ==R.drawable.e) {
				 currentImage =R.drawable.f;
				 currentLetter = R.drawable.af;
				 currentSound = R.raw.f;
			}
			else if (currentImage ==R.drawable.f) {
				 currentImage =R.drawable.g;
				 currentLetter = R.drawable.ag;
				 currentSound = R.raw.g;
			}
			else if (currentImage ==R.drawable.g) {
				 currentImage =R.drawable.h;
				 currentLetter = R.drawable.ah;
				 currentSound = R.raw.h;
			}
			else if (currentImage ==R.drawable.h) {
				 currentImage =R.drawable.i;
				 currentLetter =R.drawable.ai;
				 currentSound = R.raw.i;
			}
			else if (currentImage ==R.drawable.i) {
				 currentImage =R.drawable.j;
				 currentLetter =R.drawable.aj;
				 currentSound = R.raw.j;
			}
			else if (currentImage ==R.drawable.j) {
				 currentImage =R.drawable.k;
				 currentLetter =R.drawable.ak;
				 currentSound = R.raw.k;
			}
			else if (currentImage ==R.drawable.k) {
				 currentImage =R.drawable.l;
				 currentLetter =R.drawable.al;
				 currentSound = R.raw.l;
			}
			
			else if (currentImage ==R.drawable.l) {
				 currentImage =R.drawable.m;
				 currentLetter =R.drawable.am;
				 currentSound = R.raw.m;
			}
			
			else if (currentImage ==R.drawable.m) {
				 currentImage =R.drawable.n;
				 currentLetter =R.drawable.an;
				 currentSound = R.raw.n;
			}
			
			else if (currentImage ==R.drawable.n) {
				 currentImage =R.drawable.o;
				 currentLetter =R.drawable.ao;
				 currentSound = R.raw.o;
			}
			else if (currentImage ==R.drawable.o) {
				 currentImage =R.drawable.p;
				 currentLetter =R.drawable.ap;
				 currentSound = R.raw.p;
			}
			else if (currentImage ==R.drawable.p) {
				 currentImage =R.drawable.q;
				 currentLetter =R.drawable.aq;
				 currentSound = R.raw.q;
			}
			else if (currentImage ==R.drawable.q) {
				 currentImage =R.drawable.r;
				 currentLetter =R.drawable.ar;
				 currentSound = R.raw.r;
			}
			else if (currentImage ==R.drawable.r) {
				 currentImage =R.drawable.s;
				 currentLetter =R.drawable.as;
				 currentSound = R.raw.s;
			}
			else if (currentImage ==R.drawable.s) {
				 currentImage =R.drawable.t;
				 currentLetter =R.drawable.at;
				 currentSound = R.raw.t;
			}
			else if (currentImage ==R.drawable.t) {
				 currentImage =R.drawable.u;
				 currentLetter =R.drawable.au;
				 currentSound = R.raw.u;
			}
			else if (currentImage ==R.drawable.u) {
				 currentImage =R.drawable.v;
				 currentLetter =R.drawable.av;
				 currentSound = R.raw.v;
			}
			else if (currentImage ==R.drawable.v) {
				 currentImage =R.drawable.w;
				 currentLetter =R.drawable.aw;
				 currentSound = R.raw.w;
			}
			else if (currentImage ==R.drawable.w) {
				 currentImage =R.drawable.x;
				 currentLetter =R.drawable.ax;
				 currentSound = R.raw.x;
			}
			
			else if (currentImage ==R.drawable.x) {
				 currentImage =R.drawable.y;
				 currentLetter =R.drawable.ay;
				 currentSound = R.raw.y;
			}
			else if (currentImage ==R.drawable.y) {
				 currentImage =R.drawable.z;
				 currentLetter =R.drawable.az;
				 currentSound = R.raw.z;
			}
			else if (currentImage ==R.drawable.z) {
				 // Only the image id changes. run checks it first, so the letter and sound ids
				 // left over from Z are never used.
				 currentImage =-1;
			}
		}
		
	}
	
	
	
	
}
