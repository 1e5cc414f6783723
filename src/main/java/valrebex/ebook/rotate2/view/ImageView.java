package valrebex.ebook.rotate2.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import valrebex.ebook.rotate2.model.Image;
import valrebex.ebook.rotate2.util.SystemInfo;

/**
 * Draws an Image at its model's size, moved by the drag offsets. In free style the model holds
 * the bitmap's natural size and the picture pans in both axes.
 */
public class ImageView extends View {
	private Image mImage;
	private SystemInfo mSystemInfo;
	private boolean mFreeStyle = false;
	private int mOffsetX = 0;
	private int mOffsetY = 0;
	/**
	 * The picture scaled to the screen's width with its aspect ratio kept, {width, height}. Null
	 * until the view is first drawn.
	 */
	private int[] mFitSize;
	private Paint mPaint = new Paint();

	public ImageView(Context context, Image image) {
		super(context);
		mImage = image;
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getMetrics(displayMetrics);
		mSystemInfo = new SystemInfo();
		mSystemInfo.setmScreenWidth(displayMetrics.widthPixels);
		mSystemInfo.setmScreenHeight(displayMetrics.heightPixels);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap bitmap = mImage.getmImage();
		if (mFitSize == null) {
			mFitSize = new int[] { mSystemInfo.getmScreenWidth(),
					bitmap.getHeight() * mSystemInfo.getmScreenWidth() / bitmap.getWidth() };
		}
		int left = mImage.getmX() + mOffsetX;
		int top = mImage.getmY() + mOffsetY;
		mPaint.setAlpha(mImage.getmAlpha());
		canvas.drawBitmap(bitmap, null,
				new Rect(left, top, left + mImage.getmWidth(), top + mImage.getmHeight()), mPaint);
	}

	public Image getmImage() {
		return mImage;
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
