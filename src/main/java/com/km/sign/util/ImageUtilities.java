package com.km.sign.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

/**
 * Class containing some static utility methods for bitmap scaling
 * and decoration.
 */
public class ImageUtilities {
    private static final float PHOTO_BORDER_WIDTH = 3.0f;
    private static final int PHOTO_BORDER_COLOR = 0xffffffff;

    private static final float ROTATION_ANGLE_MIN = 2.5f;
    private static final float ROTATION_ANGLE_EXTRA = 5.5f;

    private static final Random sRandom = new Random();
    private static final Paint sPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private static final Paint sStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    static {
        sStrokePaint.setStrokeWidth(PHOTO_BORDER_WIDTH);
        sStrokePaint.setStyle(Paint.Style.STROKE);
        sStrokePaint.setColor(PHOTO_BORDER_COLOR);
    }

    /**
     * Creates a bitmap with a border frame, and rotates it by a random angle
     * between {@link #ROTATION_ANGLE_MIN} and
     * {@link #ROTATION_ANGLE_MIN} + {@link #ROTATION_ANGLE_EXTRA}.
     *
     * @param source The bitmap to decorate
     *
     * @return The source bitmap, with a border and rotated by a random angle.
     */
    public static Bitmap rotateAndFrame(Bitmap source) {
        // Each direction is equally likely.
        boolean clockwise = sRandom.nextFloat() >= 0.5f;

        // The magnitude is from 2.5 up to, but not including, 8 degrees.
        float extraAngle = sRandom.nextFloat() * ROTATION_ANGLE_EXTRA;
        float angle = ROTATION_ANGLE_MIN + extraAngle;
        angle *= clockwise ? 1.0f : -1.0f;

        final double radians = Math.toRadians(angle);
        // Absolute values keep the bounding box size positive whichever way the frame rotates.
        final double cosine = Math.abs(Math.cos(radians));
        final double sine = Math.abs(Math.sin(radians));

        final int w = source.getWidth();
        final int h = source.getHeight();

        // Size of the bitmap with the border on both sides, then the
        // bounding box of that frame once rotated
        final int strokedW = (int) (w + 2 * PHOTO_BORDER_WIDTH);
        final int strokedH = (int) (h + 2 * PHOTO_BORDER_WIDTH);
        // The bounding box of a rotated rectangle. For a 100x100 source at 5 degrees, the framed
        // square is 106x106. Then 106*0.087 + 106*0.996 = 114 (truncated), so the canvas is
        // 114x114.
        final int width = (int) (strokedH * sine + strokedW * cosine);
        final int height = (int) (strokedW * sine + strokedH * cosine);

        // Use deltas to draw the bitmap centered on the new canvas
        final float dx = (width - w) / 2.0f;
        final float dy = (height - h) / 2.0f;

        final Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas c = new Canvas(b);
        // The canvas is rotated about its centre before drawing. The bitmap and its frame are
        // drawn already tilted.
        c.rotate(angle, width / 2.0f, height / 2.0f);
        c.drawBitmap(source, dx, dy, sPaint);
        c.drawRect(dx, dy, dx + w, dy + h, sStrokePaint);
        return b;
    }

    /**
     * Creates a scaled bitmap (keeping the aspect ratio) that will fit in the specified
     * rectangle, and draws a border frame on it.
     *
     * @param source The bitmap to scale.
     * @param maxWidth The maximum desired width for the scaled bitmap.
     * @param maxHeight The maximum desired height for the scaled bitmap.
     *
     * @return The scaled bitmap.
     */
    static Bitmap scaleAndFrame(Bitmap source, int maxWidth, int maxHeight) {
        final int sw = source.getWidth();
        final int sh = source.getHeight();
        // The smaller ratio is used so that both dimensions fit. For example, 400x200 into 100x100
        // gives a scale of 0.25 and a result of 100x50.
        final float scale = Math.min( (float) maxWidth / sw,  (float) maxHeight / sh);
        final int w = (int) (sw * scale);
        final int h = (int) (sh * scale);

        final Bitmap b = Bitmap.createScaledBitmap(source, w, h, true);
        final Canvas c = new Canvas(b);
        // Anti-aliasing is turned off only for this straight frame and then restored. The shared
        // paint must stay anti-aliased for rotateAndFrame.
        sStrokePaint.setAntiAlias(false);
        c.drawRect(1.0f, 1.0f, w - 1.0f - 1.0f, h - 1.0f - 1.0f, sStrokePaint);
        sStrokePaint.setAntiAlias(true);
        return b;
    }
}
