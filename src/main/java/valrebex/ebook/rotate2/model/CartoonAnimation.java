package valrebex.ebook.rotate2.model;

import android.graphics.Bitmap;

/**
 * The model of a CartoonAnimationView: its background picture and the size it is drawn at.
 */
public class CartoonAnimation {
	private Bitmap mBGImage;
	private int mWidth;
	private int mHeight;

	public Bitmap getmBGImage() {
		return mBGImage;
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
}
