package com.km.sign.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * One picture of a practice question, held as the id of its drawable resource.
 */
public class Photo {
	/**
	 * Holds only a resource id; each loadPhotoBitmap call decodes a new bitmap from it.
	 */
	private final int mPhotoId;

	public Photo(int photoId) {
		mPhotoId = photoId;
	}

	public int getPhotoId() {
		return mPhotoId;
	}

	/**
	 * Decodes the picture, or returns null when it can't be decoded.
	 */
	public Bitmap loadPhotoBitmap(Context context) {
		return BitmapFactory.decodeResource(context.getResources(), mPhotoId);
	}
}
