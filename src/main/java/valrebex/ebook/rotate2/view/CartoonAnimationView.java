/*
 * Draws a CartoonAnimation's background bitmap into a rectangle whose top-left corner is the drag
 * offsets and whose size is the model's width and height. The constructor reads the display size
 * once into a SystemInfo. The first onDraw also derives a fit size from it, which callers read
 * through getmFitSize, while offsets and free style are only stored here for callers to set and
 * read.
 */
package valrebex.ebook.rotate2.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import valrebex.ebook.rotate2.model.CartoonAnimation;
import valrebex.ebook.rotate2.util.SystemInfo;

/**
 * Draws a CartoonAnimation's background picture the way ImageView draws its picture: at the
 * model's size, moved by the drag offsets.
 */
public class CartoonAnimationView extends View {
	private CartoonAnimation mCartoonAnimation;
	private SystemInfo mSystemInfo;
	private boolean mFreeStyle = false;
	private int mOffsetX = 0;
	private int mOffsetY = 0;
	/**
	 * The background scaled to the screen's width with its aspect ratio kept, {width, height}.
	 * Null until the view is first drawn.
	 */
	private int[] mFitSize;

	public CartoonAnimationView(Context context, CartoonAnimation cartoonAnimation) {
		super(context);
		mCartoonAnimation = cartoonAnimation;
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getMetrics(displayMetrics);
		mSystemInfo = new SystemInfo();
		mSystemInfo.setmScreenWidth(displayMetrics.widthPixels);
		mSystemInfo.setmScreenHeight(displayMetrics.heightPixels);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap bitmap = mCartoonAnimation.getmBGImage();
		// Computed once, on the first draw: the screen width, and the bitmap height scaled by
		// screen width over bitmap width, cut down by integer division, so a 960 x 1600 bitmap on
		// a 480-pixel-wide screen gives {480, 800}.
		if (mFitSize == null) {
			mFitSize = new int[] { mSystemInfo.getmScreenWidth(),
					bitmap.getHeight() * mSystemInfo.getmScreenWidth() / bitmap.getWidth() };
		}
		// A null source rectangle takes the whole bitmap and stretches it into the destination,
		// and a null paint draws it fully opaque.
		canvas.drawBitmap(bitmap, null, new Rect(mOffsetX, mOffsetY,
				mOffsetX + mCartoonAnimation.getmWidth(), mOffsetY + mCartoonAnimation.getmHeight()), null);
	}

	public CartoonAnimation getmCartoonAnimation() {
		return mCartoonAnimation;
	}

	public SystemInfo getmSystemInfo() {
		return mSystemInfo;
	}

	public boolean getmFreeStyle() {
		return mFreeStyle;
	}

	public void setmFreeStyle(boolean mFreeStyle) {
		this.mFreeStyle = mFreeStyle;
	}

	public int getmOffsetX() {
		return mOffsetX;
	}

	public void setmOffsetX(int mOffsetX) {
		this.mOffsetX = mOffsetX;
	}

	public int getmOffsetY() {
		return mOffsetY;
	}

	public void setmOffsetY(int mOffsetY) {
		this.mOffsetY = mOffsetY;
	}

	public int[] getmFitSize() {
		return mFitSize;
	}
}
