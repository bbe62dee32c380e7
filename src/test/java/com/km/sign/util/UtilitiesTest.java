/*
 * Robolectric tests of the photo helpers: the PhotoList cursor, which wraps both ways, its page
 * count, and the size of the bitmaps that ImageUtilities tilts, frames and scales.
 */
package com.km.sign.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

	/**
	 * Photo ids 0 to count - 1 name no real drawables; the tests only use object identity.
	 */
	private static PhotoList photos(int count) {
		PhotoList list = new PhotoList();
		for (int i = 0; i < count; i++)
			list.add(new Photo(i));
		return list;
	}

	@Test
	public void photoListWrapsBothWays() {
		PhotoList list = photos(3);
		// The cursor starts at index 0, so the first next gives 1; after 2 it wraps to 0, and
		// previous from 0 wraps to 2.
		assertSame(list.get(1), list.getNextPhoto());
		assertSame(list.get(2), list.getNextPhoto());
		assertSame(list.get(0), list.getNextPhoto());
		assertSame(list.get(2), list.getPreviousPhoto());
		assertSame(list.get(1), list.getPreviousPhoto());
	}

	@Test
	public void photoListPageCount() {
		assertEquals(1, photos(4).getPageCount());
		// A quiz's 40 photos give 11: PracticeBasic closes when page + 1 reaches it, after page 10.
		assertEquals(11, photos(40).getPageCount());
	}

	@Test
	public void rotateAndFrameBoundsTheTiltedFrame() {
		// Framed 206 x 106, tilted 2.5 up to 8 degrees, either way at random: enough tries see both.
		for (int i = 0; i < 20; i++) {
			Bitmap framed = ImageUtilities.rotateAndFrame(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
			// At 2.5 degrees a 206 x 106 frame bounds to about 206·cos + 106·sin ≈ 210.4 wide and
			// 206·sin + 106·cos ≈ 114.9 high; at 8 degrees about 218.8 by 133.6, giving these
			// ranges. The tilt direction does not change the size.
			assertTrue(framed.getWidth() + "", framed.getWidth() >= 210 && framed.getWidth() <= 218);
			assertTrue(framed.getHeight() + "", framed.getHeight() >= 114 && framed.getHeight() <= 133);
		}
	}

	@Test
	public void scaleAndFrameFitsKeepingAspect() {
		// The scale is min(100/400, 100/200) = 0.25, so 400 x 200 becomes 100 x 50.
		Bitmap scaled = ImageUtilities.scaleAndFrame(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888), 100, 100);
		assertEquals(100, scaled.getWidth());
		assertEquals(50, scaled.getHeight());
	}
}
