package valrebex.ebook.rotate2.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * A picture loaded from a drawable resource, with the place, size and alpha it is drawn at.
 */
public class Image {
	private Bitmap mImage;
	private int mX;
	private int mY;
	private int mWidth;
	private int mHeight;
	private int mAlpha;

	/**
	 * The three ints after the alpha are passed by Main and read by nothing.
	 */
	public Image(Context context, int x, int y, int width, int height, int alpha, int unused1,
			int unused2, int unused3, int resId) {
		mImage = BitmapFactory.decodeResource(context.getResources(), resId);
		mX = x;
		mY = y;
		mWidth = width;
		mHeight = height;
		mAlpha = alpha;
	}

	public Bitmap getmImage() {
		return mImage;
	}

	public int getmX() {
		return mX;
	}

	public int getmY() {
		return mY;
	}

	public int getmWidth() {
		return mWidth;
	}

	public void setmWidth(int mWidth) {
		this.mWidth = mWidth;
	}

	public int getmHeight() {
		return mHeight;
	}

	public void setmHeight(int mHeight) {
		this.mHeight = mHeight;
	}

	public int getmAlpha() {
		return mAlpha;
	}
}
