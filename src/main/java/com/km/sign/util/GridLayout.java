package com.km.sign.util;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The grid of a practice page; its layout sets two columns, so the four pictures stand 2 x 2.
 */
public class GridLayout extends android.widget.GridLayout {
	/**
	 * Only the two-argument constructor exists, the one layout inflation calls.
	 */
	public GridLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
