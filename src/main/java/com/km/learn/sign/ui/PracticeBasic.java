/*
 * Runs the practice quiz one page at a time from the static lists that LearnABC fills; each page
 * shows four tiles, plays that page's sound and shows its side image. GetPhotoListTask copies the
 * page's four Photo entries out of photoList, and LoadPhotosTask decodes and frames their bitmaps,
 * adds each one to the grid and then plays the sound. A tap on the tile whose id matches the
 * page's answer plays applause; when it ends, a slide animation runs, and the animation's end
 * clears the grid and loads the next page, while a wrong tap vibrates. mCurrentPage is 1-based and
 * indexes answers, sounds and displayAnswers as mCurrentPage - 1.
 */
package com.km.learn.sign.ui;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ViewAnimator;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.km.learn.sign.R;
import com.km.sign.util.GridLayout;
import com.km.sign.util.ImageUtilities;
import com.km.sign.util.Photo;
import com.km.sign.util.PhotoList;
import com.km.sign.util.UserTask;

import java.util.List;
import java.util.Random;

public class PracticeBasic extends Activity implements View.OnClickListener,
		Animation.AnimationListener {
	/**
	 * Bundle keys for the current page and page count, written in onSaveInstanceState and read
	 * back in initialize.
	 */
	private static final String STATE_PAGE_COUNT = "com.google.android.photostream.state_pagecount";
	private static final String STATE_PAGE = "com.google.android.photostream.state_page";

	static final String ACTION = "com.google.android.photostream.FLICKR_STREAM";
	/**
	 * Intent extra carrying a notification id for clearNotification to cancel; -1 means none was
	 * passed.
	 */
	static final String EXTRA_NOTIFICATION = "com.google.android.photostream.extra_notify_id";

	private static final String TAG = "KM";

	public static String AlbumId;

	/**
	 * The pictures per question, as many as LearnABC puts into photoList for each.
	 */
	public static final int PHOTOS_COUNT_PER_PAGE = 4;
	/**
	 * 1-based page number: page p uses photoList entries (p-1)*4 to (p-1)*4+3.
	 */
	private int mCurrentPage = 1;
	private int mPageCount = 0;

	ImageView alphaView = null;

	public static String currentLesson;

	/**
	 * Set by LearnABC before launch and read for the whole run. They are null when the system
	 * restarted the process, and onCreate then closes back to LearnABC.
	 */
	static PhotoList photoList = null;
	static List<Integer> answers = null;
	static List<Integer> displayAnswers = null;
	static List<Integer> sounds = null;

	private ViewAnimator mSwitcher;
	private LayoutAnimationController mNextAnimation;
	private GridLayout mGrid;

	/**
	 * The task currently loading, or null; onDestroy cancels it while it is running.
	 */
	private UserTask<?, ?, ?> mTask;

	private LayoutInflater mInflater;
	AdView adView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (photoList == null) {
			finish();
			return;
		}
		mPageCount = photoList.getPageCount();

		clearNotification();

		// initialize restores the saved page and page count, so a recreated activity resumes on
		// the same page.
		if (!initialize(savedInstanceState)) {
			finish();
		} else {
			setContentView(R.layout.screen_practice);

            adView = this.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
			alphaView = findViewById(R.id.ansView);

			setupViews();
			loadPhotos();
		}
	}

	private void clearNotification() {
		int notificationId = getIntent().getIntExtra(EXTRA_NOTIFICATION, -1);
		// Cancels the notification only when the starting intent named one.
		if (notificationId != -1) {
			NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			nm.cancel(notificationId);
		}
	}

	/**
	 * Starts whatever activity resolves an intent with ACTION, rather than naming this class.
	 */
	static void show(Context context) {
		final Intent intent = new Intent(ACTION);
		context.startActivity(intent);
	}

	private boolean initialize(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			mCurrentPage = savedInstanceState.getInt(STATE_PAGE);
			mPageCount = savedInstanceState.getInt(STATE_PAGE_COUNT);
		}
		return true;
	}

	/**
	 * Sets up the various views used by this activity.
	 */
	private void setupViews() {
		mInflater = LayoutInflater.from(this);

		mNextAnimation = AnimationUtils.loadLayoutAnimation(this,
				R.anim.layout_slide_next);

		mSwitcher = findViewById(R.id.switcher_menu);

		mGrid = findViewById(R.id.grid_photos);
		mGrid.setClipToPadding(false);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putInt(STATE_PAGE, mCurrentPage);
		outState.putInt(STATE_PAGE_COUNT, mPageCount);
	}

	public void onClick(View view) {
		Log.v(TAG, "on Click view " + view.getId());
		onShowPhoto((Photo) view.getTag());
	}

	/**
	 * Before a configuration change, keeps each tile's bitmap and Photo tag so that loadPhotos can
	 * rebuild the grid without rerunning the tasks. Every grid child must be an ImageView holding
	 * a BitmapDrawable, as addPhoto creates.
	 */
	public Object onRetainNonConfigurationInstance() {
		final GridLayout grid = mGrid;
		final int count = grid.getChildCount();
		final LoadedPhoto[] list = new LoadedPhoto[count];

		for (int i = 0; i < count; i++) {
			final ImageView v = (ImageView) grid.getChildAt(i);
			list[i] = new LoadedPhoto(
					((BitmapDrawable) v.getDrawable()).getBitmap(),
					(Photo) v.getTag());
		} 

		return list;
	}

	private void loadPhotos() {
		final Object data = getLastNonConfigurationInstance();

		// Retained tiles are re-added directly; otherwise the page is built from scratch by
		// GetPhotoListTask and then LoadPhotosTask.
		if (data != null) {
			final LoadedPhoto[] photos = (LoadedPhoto[]) data;
			for (LoadedPhoto photo : photos) {
				addPhoto(photo);
			}
			// The new layout's letter image is empty; the page's letter is shown again.
			alphaView.setImageResource(displayAnswers.get(mCurrentPage - 1));
			// Takes the place of the showNext that LoadPhotosTask.onPostExecute performs on the
			// normal path.
			mSwitcher.showNext();
		} else {
			mTask = new GetPhotoListTask().execute(mCurrentPage);
		}
	}

	private void showPhotos(PhotoList photos) {
		mTask = new LoadPhotosTask(this).execute(photos);
	}

	private void onShowPhoto(Photo photo) {
		if (photo != null) {
			Log.d(TAG, "Photo Selected is " + photo);

			// answers is indexed from 0, so page 1 compares answers[0] with the tapped Photo's id,
			// the hand image resource that LearnABC chose.
			if (answers.get(mCurrentPage - 1).equals(photo.getPhotoId())) {
				// Correct Answer ....
				// The tile stops taking taps, so a second one starts no more applause.
				mGrid.findViewWithTag(photo).setOnClickListener(null);
				Log.d(TAG, "Correct Answer current PAge:" + mCurrentPage
						+ ", Total Page=" + photoList.getPageCount());

				// The next step waits for the applause to finish, and the player is released in
				// its own completion callback.
				MediaPlayer mp = MediaPlayer.create(this,
						R.raw.applause);
				mp.start();
				mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp2) {
						mp.release();
						// Finishes when mCurrentPage + 1 equals photoList's page count; otherwise
						// onNext runs, and it too finishes after the last answer's page.
						if (mCurrentPage + 1 == photoList.getPageCount())
							finish();
						else
							onNext();
					}
				});

			} else {
				// Incorrect Answer
				Log.d(TAG, "Incorrect Answer ");
				// Vibrates for 1000 ms; the tile stays clickable, so the user can try again.
				Vibrator mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				mVibrator.vibrate(1000); // Vibration only when wrong answers
			}
		}
	}

	private void onNext() {
		// With ten answers, page 10 finishes the activity instead of moving to page 11, which
		// would index past answers.
		if (mCurrentPage == answers.size()) {
			finish();
			return;
		}
		mCurrentPage++;
		animateAndLoadPhotos(mNextAnimation);

	}

	private void animateAndLoadPhotos(LayoutAnimationController animation) {
		// This showNext pairs with the one in LoadPhotosTask.onPostExecute that runs once the new
		// page has loaded.
		mSwitcher.showNext();

		// The listener makes onAnimationEnd run when the old tiles' layout animation completes;
		// invalidate starts it.
		mGrid.setLayoutAnimationListener(this);
		mGrid.setLayoutAnimation(animation);
		mGrid.invalidate();
	}

	public void onAnimationEnd(Animation animation) {
		// The listener and animation are cleared before the grid is emptied, so the slide and
		// callback do not repeat for the next page's tiles.
		mGrid.setLayoutAnimationListener(null);
		mGrid.setLayoutAnimation(null);
		mGrid.removeAllViews();

		loadPhotos();
	}

	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationRepeat(Animation animation) {
	}

	private static Animation createAnimationForChild(int position) {
		// Even positions slide in from 1.1 widths to the left and odd ones from the right: tiles 0
		// and 2 come from the left, 1 and 3 from the right, each over 300 ms.
		final boolean isLeft = (position & 1) == 0;

		final TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, isLeft ? -1.1f : 1.1f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setInterpolator(new AccelerateDecelerateInterpolator());
		animation.setFillAfter(false);
		animation.setDuration(300);

		return animation;
	}

	/**
	 * Only photos[0] is used; its Photo tag is what onClick passes on and what onShowPhoto's
	 * findViewWithTag locates.
	 */
	private void addPhoto(LoadedPhoto... photos) {
		final ImageView image = (ImageView) mInflater.inflate(
				R.layout.grid_item_photo, mGrid, false);
		image.setImageBitmap(photos[0].mBitmap);
		image.startAnimation(createAnimationForChild(mGrid.getChildCount()));
		image.setTag(photos[0].mPhoto);
		image.setOnClickListener(this);

		mGrid.addView(image);
	}

	private static class LoadedPhoto {
		Bitmap mBitmap;
		Photo mPhoto;

		LoadedPhoto(Bitmap bitmap, Photo photo) {
			mBitmap = bitmap;
			mPhoto = photo;
		}
	}

	private class GetPhotoListTask extends UserTask<Integer, Void, PhotoList> {
		public PhotoList doInBackground(Integer... params) {
			Log.v(TAG, "Params value passed=" + params[0]);
			// Reads mCurrentPage rather than params[0], which is only logged; for page 3,
			// startFrom is 8 and entries 8 to 11 are copied.
			int startFrom = (mCurrentPage - 1) * PHOTOS_COUNT_PER_PAGE;
			PhotoList list = new PhotoList();
			int end = startFrom + PHOTOS_COUNT_PER_PAGE;
			for (int i = startFrom; i < end; i++) {
				list.add(photoList.get(i));
			}
			return list;
		}

		public void onPostExecute(PhotoList result) {
			showPhotos(result);

			mTask = null;
		}
	}

	private class LoadPhotosTask extends
			UserTask<PhotoList, LoadedPhoto, PhotoList> {
		PracticeBasic basic;

		private final Random mRandom;

		private LoadPhotosTask(PracticeBasic activity) {
			basic = activity;
			mRandom = new Random();
		}

		public PhotoList doInBackground(PhotoList... params) {
			final PhotoList list = params[0];

			final int count = list.getCount();
			for (int i = 0; i < count; i++) {
				// Cancellation is checked before and after the slow load, so a cancel from
				// onDestroy stops the loop promptly.
				if (isCancelled())
					break;
				final Photo photo = list.get(i);
				Bitmap bitmap = photo.loadPhotoBitmap(PracticeBasic.this);
				if (isCancelled()) {
					break;
				}
				// A null bitmap is replaced by one of two not-found images, picked at random.
				if (bitmap == null) {
					final boolean isWide = mRandom.nextFloat() >= 0.5f;
					bitmap = BitmapFactory.decodeResource(getResources(),
							isWide ? R.drawable.not_found_small_1 : //
									R.drawable.not_found_small_2);
				}
				// Each tile is published as soon as it is ready, so tiles appear one by one. The
				// decoded bitmap is recycled right after, and only the rotateAndFrame result
				// reaches the grid.
				publishProgress(new LoadedPhoto(ImageUtilities
						.rotateAndFrame(bitmap), photo));
				bitmap.recycle();
			}

			return list;
		}

		public void onProgressUpdate(LoadedPhoto... values) {
			addPhoto(values);
		}

		public void onPostExecute(PhotoList result) {
			// mPageCount becomes the page count of this four-photo list, not of the whole quiz.
			mPageCount = result.getPageCount();

			mSwitcher.showNext();

			mTask = null;

			// Plays the page's letter sound and shows its side image; a failure in either is only
			// logged, and the tiles stay usable.
			try {
				// Play the Sound File...
				MediaPlayer mp = MediaPlayer.create(basic,
						sounds.get(mCurrentPage - 1));
				mp.start();
				mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp2) {
						mp.release();
					}
				});

				alphaView.setImageResource(displayAnswers.get(mCurrentPage - 1));

			} catch (Exception e) {
				Log.v(TAG, "Error Playing Sound", e);
			}
			Log.v(TAG, "onPostExecute Complete");
		}
	}

	@Override
	public void onPause() {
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
		// Null when onCreate closed at once, before the layout was set.
		if (adView != null)
			adView.destroy();
		// Cancels a load that is still running, so it stops adding tiles to an activity being
		// destroyed.
		if (mTask != null && mTask.getStatus() == UserTask.Status.RUNNING) {
			mTask.cancel(true);
		}

		super.onDestroy();
	}
}
