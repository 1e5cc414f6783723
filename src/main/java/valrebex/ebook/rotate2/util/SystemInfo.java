/*
 * Holds the display's width and height in pixels, which each view fills in from the window
 * manager's display metrics when it is constructed.
 */
package valrebex.ebook.rotate2.util;

/**
 * The screen's size in pixels.
 */
public class SystemInfo {
	private int mScreenWidth;
	private int mScreenHeight;

	public int getmScreenWidth() {
		return mScreenWidth;
	}

	public void setmScreenWidth(int mScreenWidth) {
		this.mScreenWidth = mScreenWidth;
	}

	public int getmScreenHeight() {
		return mScreenHeight;
	}

	public void setmScreenHeight(int mScreenHeight) {
		this.mScreenHeight = mScreenHeight;
	}
}
