/*
 * A full-screen picture book that pages through a static ViewFlipper of PageView pages. onCreate
 * builds the page-turn animations and the gesture detector, and on first launch addAllView fills
 * the flipper with 28 one-image pages. Every touch on the flipper goes first to the
 * GestureDetector: horizontal flings change page, and portrait double taps switch the top view
 * between fit-to-screen and actual-size free style. When the detector does not handle the event,
 * drags pan that view within clamped bounds. The flipper, currentPage and isFirst are static, so
 * onRestoreInstanceState rebuilds the pages for the new activity and shows the saved page again.
 */
package valrebex.ebook.rotate2;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.GestureDetector.OnDoubleTapListener;
import android.view.GestureDetector.OnGestureListener;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import valrebex.ebook.rotate2.model.Image;
import valrebex.ebook.rotate2.util.Rotation;
import valrebex.ebook.rotate2.util.SystemInfo;
import valrebex.ebook.rotate2.view.CartoonAnimationView;
import valrebex.ebook.rotate2.view.ImageView;
import valrebex.ebook.rotate2.view.MovieView;
import valrebex.ebook.rotate2.view.MyViewFlipper;
import valrebex.ebook.rotate2.view.PageView;

public class Main extends Activity {
	private String LOG = this.getClass().getName();
	/**
	 * Static, so it survives the activity being recreated. It is replaced in onCreate on the first
	 * build, and in onRestoreInstanceState by a copy made for the new activity.
	 */
	private static MyViewFlipper bookView;
	/**
	 * Index of the displayed page. checkFling updates it as soon as a flip starts, wrapping at
	 * both ends: a forward flip from page 27 of 28 gives 0, and a backward flip from 0 gives 27.
	 */
	private static int currentPage = 0;
	/**
	 * Stays true until addAllView has built the pages once; while it is false, onCreate and
	 * addAllView skip building. onSaveInstanceState stores false, so a restored activity keeps it
	 * false.
	 */
	private static boolean isFirst = true;

	private Rotation rotation;

	/**
	 * Holds the screen width and height taken from the display metrics in onCreate. These give the
	 * page image size, the clamping bounds for drags and the portrait check for double taps.
	 */
	private SystemInfo systemInfo;

	private DisplayMetrics displayMetrics;
	/**
	 * Forward flips use the Up pair and backward flips use the Down pair. Each child animation
	 * lasts 1000 ms.
	 */
	private AnimationSet flipPageUpOut;
	private AnimationSet flipPageUpIn;
	private AnimationSet flipPageDownOut;
	private AnimationSet flipPageDownIn;
	private GestureDetector mGestureDetector;
	private Timer mTimer;
	/**
	 * Direction of the most recent flip: true for backward. The animation listener reads it when
	 * the incoming page's animation ends.
	 */
	private boolean back;
	/**
	 * True from the start of a page flip until an in-animation ends. While it is set, checkFling
	 * ignores further flings, so flips cannot overlap.
	 */
	private boolean mIsFling;
	private Bitmap tempBitmap;
	private int[] fitSize;
	/**
	 * What the gesture detector returned for the current touch event. When it is true, the drag
	 * code skips that event.
	 */
	private boolean mHasFling;
	/**
	 * Drag offsets are committed here only on ACTION_UP, so each new drag continues from where the
	 * last one stopped. The same pair is shared by every page. Leaving free style sets both to 0.
	 */
	private int lastOffsetX;
	private int lastOffsetY;
	/**
	 * Touch position at ACTION_DOWN. Each ACTION_MOVE measures its drag distance from this point.
	 */
	private float mStartX;
	private float mStartY;
	private AlertDialog.Builder languageBuilder;
	// 判断语言标识变量
	private int lang = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before any setContentView call, which happens later in addAllView or
		// onRestoreInstanceState.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		displayMetrics = new DisplayMetrics();
		// The metrics reflect the orientation at creation time, so the stored width and height
		// swap when the activity is recreated after a rotation.
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		systemInfo = new SystemInfo();
		systemInfo.setmScreenWidth(displayMetrics.widthPixels);
		systemInfo.setmScreenHeight(displayMetrics.heightPixels);

		// On a recreated activity, the static flipper from the earlier instance is kept here;
		// onRestoreInstanceState then swaps it for one built with this activity.
		if (isFirst) {
			bookView = new MyViewFlipper(this);
		}

		rotation = new Rotation();

		Animation animation;
		// false means each child animation keeps its own interpolator rather than sharing one from
		// the set.
		flipPageUpOut = new AnimationSet(false);
		// Grows the outgoing page from 1x to 4x around the fixed pixel point given as the pivot,
		// while it fades to 0.1 alpha.
		animation = new ScaleAnimation(1.0F, 4.0F, 1.0F, 4.0F, 240.0F, 400.0F);
		animation.setDuration(1000);
		flipPageUpOut.addAnimation(animation);
		animation = new AlphaAnimation(1.0F, 0.1F);
		animation.setDuration(1000);
		flipPageUpOut.addAnimation(animation);

		flipPageUpIn = new AnimationSet(false);
		animation = new AlphaAnimation(0.1F, 1.0F);
		animation.setDuration(1000);
		flipPageUpIn.addAnimation(animation);
		// The listener goes only on the incoming animations, so mIsFling is cleared once per flip.
		flipPageUpIn.setAnimationListener(this.animationListener());

		flipPageDownOut = new AnimationSet(false);
		animation = new AlphaAnimation(1.0F, 0.1F);
		animation.setDuration(1000);
		flipPageDownOut.addAnimation(animation);

		flipPageDownIn = new AnimationSet(false);
		// The reverse of flipPageUpOut: shrinks from 4x back to 1x around the same pivot while
		// fading in.
		animation = new ScaleAnimation(4.0F, 1.0F, 4.0F, 1.0F, 240.0F, 400.0F);
		animation.setDuration(1000);
		flipPageDownIn.addAnimation(animation);
		animation = new AlphaAnimation(0.1F, 1.0F);
		animation.setDuration(1000);
		flipPageDownIn.addAnimation(animation);
		flipPageDownIn.setAnimationListener(this.animationListener());

		// The detector produces no effects of its own; the flipper's touch listener feeds it every
		// event.
		mGestureDetector = new GestureDetector(this.bookViewOnGestureListener());
		// Without this listener, double taps would not toggle free style.
		mGestureDetector.setOnDoubleTapListener(this
				.bookViewOnDoubleTapListener());

		// Set again on each creation, because a kept static flipper would otherwise still call a
		// listener from the earlier activity instance.
		bookView.setOnTouchListener(this.bookViewOnTouchListener());
		bookView.setDisplayedChild(currentPage);
		// Requests a garbage collection every 1000 ms, starting at once, on the timer's own
		// thread, until onDestroy cancels it.
		mTimer = new Timer();
		mTimer.schedule(new TimerTask() {
			public void run() {
				System.gc();
			}
		}, 0, 1000);

		// Runs last, so the window feature and the listener are already in place when the content
		// view is set.
		addAllView();
	}

	private void addAllView() {
		if (isFirst) {
			// Builds 28 pages, indices 0 to 27. Page turning wraps using the flipper's child count
			// rather than this constant.
			for (int i = 0; i < 28; i++) {
				PageView pageOne;
				Vector<View> pageOneView = new Vector<View>();
				// Each image is sized to the full screen as measured in onCreate. When lang is not
				// 0, the page is still added, but with no views.
				if (lang == 0) {
					// page images are consecutive drawable resources starting at this id
					pageOneView
							.add(new ImageView(
									this,
									new Image(
											this,
											0,
											0,
											systemInfo.getmScreenWidth(),
											systemInfo.getmScreenHeight(),
											255,
											0,
											0,
											0,
											2130837504 + i
													)));
					
				}
				pageOne = new PageView(this, pageOneView);
				bookView.addView(pageOne);
			}
			// Cleared before setting the content, so later onCreate calls reuse these pages
			// instead of building new ones.
			isFirst = false;
			setContentView(bookView);
		}
	}

	public void addView(int ID, boolean isAddNew) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the periodic gc task. Each onCreate starts a new Timer, so each instance must
		// cancel its own.
		mTimer.cancel();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The key must match the one read in onRestoreInstanceState letter for letter.
		outState.putInt("currectPage", currentPage);
		outState.putBoolean("isFirst", false);

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// The framework calls this after onCreate, so the listener and page that onCreate set on
		// the old static flipper are replaced below.
		currentPage = savedInstanceState.getInt("currectPage");
		isFirst = savedInstanceState.getBoolean("isFirst");

		// A new flipper for this activity, filled from the one kept in bookView
		MyViewFlipper tempMyViewFlipper = new MyViewFlipper(this);
		// 进行深拷贝
		for (int i = 0; i < bookView.getChildCount(); i++) {
			PageView pageOne;
			// The child count decides the layout: three children are image, movie and cartoon; two
			// are image and cartoon; otherwise a single image. The casts depend on that order, and
			// a view of another type at those positions throws ClassCastException.
			if (((ViewGroup) bookView.getChildAt(i)).getChildCount() > 2) {
				Vector<View> pageOneView = new Vector<View>();
				pageOneView.add(new ImageView(this,
						((ImageView)((ViewGroup) bookView.getChildAt(i)).getChildAt(0)).getmImage()));
				pageOneView.add(new MovieView(this,
						((MovieView)((ViewGroup) bookView.getChildAt(i)).getChildAt(1)).getmMovie()));
				pageOneView.add(new CartoonAnimationView(this,
						((CartoonAnimationView)((ViewGroup) bookView.getChildAt(i)).getChildAt(2)).getmCartoonAnimation()));

				pageOne = new PageView(this, pageOneView);
				tempMyViewFlipper.addView(pageOne);
			} else if (((ViewGroup) bookView.getChildAt(i)).getChildCount() > 1) {
				Vector<View> pageOneView = new Vector<View>();
				pageOneView.add(new ImageView(this,
						((ImageView)((ViewGroup) bookView.getChildAt(i)).getChildAt(0)).getmImage()));
				pageOneView.add(new CartoonAnimationView(this,
						((CartoonAnimationView)((ViewGroup) bookView.getChildAt(i)).getChildAt(1)).getmCartoonAnimation()));

				pageOne = new PageView(this, pageOneView);
				tempMyViewFlipper.addView(pageOne);
			} else {
				Vector<View> pageOneView = new Vector<View>();
				pageOneView.add(new ImageView(this,
						((ImageView)((ViewGroup) bookView.getChildAt(i)).getChildAt(0)).getmImage()));
				pageOne = new PageView(this, pageOneView);
				tempMyViewFlipper.addView(pageOne);
			}
		}
		// Stored in the static field, so any later recreation starts from this flipper.
		bookView = tempMyViewFlipper;
		setContentView(bookView);
		// Listeners are not carried over from the old flipper, so the touch handling must be
		// attached again. The flip animations need no copying, because checkFling sets them before
		// each flip.
		bookView.setOnTouchListener(this.bookViewOnTouchListener());
		bookView.setDisplayedChild(currentPage);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and Home end the whole process. The static flipper, page and isFirst are then
		// rebuilt from their defaults on the next launch.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			System.exit(0);
		}
		return super.onKeyDown(keyCode, event);
	}

	private OnTouchListener bookViewOnTouchListener() {
		return new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// True when a callback here reports that it handled the event, such as a
				// page-turning fling or a portrait double tap.
				mHasFling = mGestureDetector.onTouchEvent(event); //将该Activity上的touch事件交给GestureDetector处理
				// The view that can be dragged is the last child: index 2 on a three-view page, 1
				// on a two-view page, 0 otherwise.
				int total = ((ViewGroup)bookView.getCurrentView()).getChildCount();
				if (total > 2) {
					if (!mHasFling) {
						View tempView = ((ViewGroup)bookView.getCurrentView()).getChildAt(2);
						if (tempView instanceof CartoonAnimationView) {
							// Nothing is dragged until the view has a fitted size.
							if (((CartoonAnimationView) tempView).getmFitSize() != null) {
								// In free style the view pans on both axes, within the size of its
								// background bitmap.
								if (((CartoonAnimationView) tempView).getmFreeStyle()) {
									if (event.getAction() == MotionEvent.ACTION_DOWN) {
										mStartX = event.getX();
										mStartY = event.getY();
									} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
										((CartoonAnimationView) tempView).setmOffsetX(lastOffsetX + (int) (event.getX() - mStartX));
										// Offsets are clamped to the range -(imageSize -
										// screenSize)..0. Example: a 960 px wide image on a 480 px
										// screen allows -480..0. Dragging 600 px left from 0 gives
										// -600, which is clamped to -480. A narrower image stays at 0.
										if (((CartoonAnimationView) tempView).getmOffsetX() > 0) {
											((CartoonAnimationView) tempView).setmOffsetX(0);
										} else if (Math.abs(((CartoonAnimationView) tempView).getmOffsetX()) > ((CartoonAnimationView) tempView)
												.getmCartoonAnimation().getmBGImage().getWidth()
												- ((CartoonAnimationView) tempView).getmSystemInfo().getmScreenWidth()) {
											((CartoonAnimationView) tempView).setmOffsetX(Math.min(0, (((CartoonAnimationView) tempView)
													.getmCartoonAnimation().getmBGImage().getWidth() - ((CartoonAnimationView) tempView)
													.getmSystemInfo().getmScreenWidth())
													* -1));
										}
										((CartoonAnimationView) tempView).setmOffsetY(lastOffsetY + (int) (event.getY() - mStartY));
										// Same clamp vertically. Example: a 1600 px tall bitmap on
										// an 800 px screen allows -800..0.
										if (((CartoonAnimationView) tempView).getmOffsetY() > 0) {
											((CartoonAnimationView) tempView).setmOffsetY(0);
										} else if (Math.abs(((CartoonAnimationView) tempView).getmOffsetY()) > ((CartoonAnimationView) tempView)
												.getmCartoonAnimation().getmBGImage().getHeight()
												- ((CartoonAnimationView) tempView).getmSystemInfo().getmScreenHeight()) {
											((CartoonAnimationView) tempView).setmOffsetY(Math.min(0, (((CartoonAnimationView) tempView)
													.getmCartoonAnimation().getmBGImage().getHeight() - ((CartoonAnimationView) tempView)
													.getmSystemInfo().getmScreenHeight())
													* -1));
										}
									} else if (event.getAction() == MotionEvent.ACTION_UP) {
										// Committed only when the finger lifts, so the next drag
										// starts from here rather than jumping back.
										lastOffsetX = ((CartoonAnimationView) tempView).getmOffsetX();
										lastOffsetY = ((CartoonAnimationView) tempView).getmOffsetY();
									}
									((CartoonAnimationView) tempView).postInvalidate();
								} else {
									// Outside free style, the view scrolls only vertically, and
									// only when the fitted height exceeds the bitmap height. The
									// range is -(fittedHeight - screenHeight)..0. Example: a
									// fitted height of 1200 on an 800 px screen allows -400..0.
									if (((CartoonAnimationView) tempView).getmFitSize()[1] > ((CartoonAnimationView) tempView)
											.getmCartoonAnimation().getmBGImage().getHeight()) {
										if (event.getAction() == MotionEvent.ACTION_DOWN) {
											mStartY = event.getY();
										} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
											((CartoonAnimationView) tempView).setmOffsetY(lastOffsetY + (int) (event.getY() - mStartY));
											if (((CartoonAnimationView) tempView).getmOffsetY() > 0) {
												((CartoonAnimationView) tempView).setmOffsetY(0);
											} else if (Math.abs(((CartoonAnimationView) tempView).getmOffsetY()) > ((CartoonAnimationView) tempView)
													.getmFitSize()[1]
													- ((CartoonAnimationView) tempView).getmSystemInfo().getmScreenHeight()) {
												((CartoonAnimationView) tempView).setmOffsetY((((CartoonAnimationView) tempView)
														.getmFitSize()[1] - ((CartoonAnimationView) tempView).getmSystemInfo()
														.getmScreenHeight())
														* -1);
											}
										} else if (event.getAction() == MotionEvent.ACTION_UP) {
											lastOffsetY = ((CartoonAnimationView) tempView).getmOffsetY();
										}
										((CartoonAnimationView) tempView).postInvalidate();
									}
								}
							}
						}
					}
				} else if (total > 1) {
					if (!mHasFling) {
						View tempView = ((ViewGroup)bookView.getCurrentView()).getChildAt(1);
						if (tempView instanceof CartoonAnimationView) {
							if (((CartoonAnimationView) tempView).getmFitSize() != null) {
								if (((CartoonAnimationView) tempView).getmFreeStyle()) {
									if (event.getAction() == MotionEvent.ACTION_DOWN) {
										mStartX = event.getX();
										mStartY = event.getY();
									} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
										((CartoonAnimationView) tempView).setmOffsetX(lastOffsetX + (int) (event.getX() - mStartX));
										if (((CartoonAnimationView) tempView).getmOffsetX() > 0) {
											((CartoonAnimationView) tempView).setmOffsetX(0);
										} else if (Math.abs(((CartoonAnimationView) tempView).getmOffsetX()) > ((CartoonAnimationView) tempView)
												.getmCartoonAnimation().getmBGImage().getWidth()
												- ((CartoonAnimationView) tempView).getmSystemInfo().getmScreenWidth()) {
											((CartoonAnimationView) tempView).setmOffsetX(Math.min(0, (((CartoonAnimationView) tempView)
													.getmCartoonAnimation().getmBGImage().getWidth() - ((CartoonAnimationView) tempView)
													.getmSystemInfo().getmScreenWidth())
													* -1));
										}
										((CartoonAnimationView) tempView).setmOffsetY(lastOffsetY + (int) (event.getY() - mStartY));
										if (((CartoonAnimationView) tempView).getmOffsetY() > 0) {
											((CartoonAnimationView) tempView).setmOffsetY(0);
										} else if (Math.abs(((CartoonAnimationView) tempView).getmOffsetY()) > ((CartoonAnimationView) tempView)
												.getmCartoonAnimation().getmBGImage().getHeight()
												- ((CartoonAnimationView) tempView).getmSystemInfo().getmScreenHeight()) {
											((CartoonAnimationView) tempView).setmOffsetY(Math.min(0, (((CartoonAnimationView) tempView)
													.getmCartoonAnimation().getmBGImage().getHeight() - ((CartoonAnimationView) tempView)
													.getmSystemInfo().getmScreenHeight())
													* -1));
										}
									} else if (event.getAction() == MotionEvent.ACTION_UP) {
										lastOffsetX = ((CartoonAnimationView) tempView).getmOffsetX();
										lastOffsetY = ((CartoonAnimationView) tempView).getmOffsetY();
									}
									((CartoonAnimationView) tempView).postInvalidate();
								} else {
									if (((CartoonAnimationView) tempView).getmFitSize()[1] > ((CartoonAnimationView) tempView)
											.getmCartoonAnimation().getmBGImage().getHeight()) {
										if (event.getAction() == MotionEvent.ACTION_DOWN) {
											mStartY = event.getY();
										} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
											((CartoonAnimationView) tempView).setmOffsetY(lastOffsetY + (int) (event.getY() - mStartY));
											if (((CartoonAnimationView) tempView).getmOffsetY() > 0) {
												((CartoonAnimationView) tempView).setmOffsetY(0);
											} else if (Math.abs(((CartoonAnimationView) tempView).getmOffsetY()) > ((CartoonAnimationView) tempView)
													.getmFitSize()[1]
													- ((CartoonAnimationView) tempView).getmSystemInfo().getmScreenHeight()) {
												((CartoonAnimationView) tempView).setmOffsetY((((CartoonAnimationView) tempView)
														.getmFitSize()[1] - ((CartoonAnimationView) tempView).getmSystemInfo()
														.getmScreenHeight())
														* -1);
											}
										} else if (event.getAction() == MotionEvent.ACTION_UP) {
											lastOffsetY = ((CartoonAnimationView) tempView).getmOffsetY();
										}
										((CartoonAnimationView) tempView).postInvalidate();
									}
								}
							}
						}
					}
				} else {
					// A single-view page pans its ImageView. The bounds come from the Image
					// model's bitmap instead of a cartoon background.
					if (!mHasFling) {
						View tempView = ((ViewGroup)bookView.getCurrentView()).getChildAt(0);
						if (tempView instanceof ImageView) {
							if (((ImageView) tempView).getmFitSize() != null) {
										if (((ImageView) tempView).getmFreeStyle()) {
									if (event.getAction() == MotionEvent.ACTION_DOWN) {
										mStartX = event.getX();
										mStartY = event.getY();
									} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
										((ImageView) tempView).setmOffsetX(lastOffsetX + (int) (event.getX() - mStartX));
										if (((ImageView) tempView).getmOffsetX() > 0) {
											((ImageView) tempView).setmOffsetX(0);
										} else if (Math.abs(((ImageView) tempView).getmOffsetX()) > ((ImageView) tempView)
												.getmImage().getmImage().getWidth()
												- ((ImageView) tempView).getmSystemInfo().getmScreenWidth()) {
											((ImageView) tempView).setmOffsetX(Math.min(0, (((ImageView) tempView).getmImage().getmImage()
													.getWidth() - ((ImageView) tempView).getmSystemInfo().getmScreenWidth())
													* -1));
										}
										((ImageView) tempView).setmOffsetY(lastOffsetY + (int) (event.getY() - mStartY));
										if (((ImageView) tempView).getmOffsetY() > 0) {
											((ImageView) tempView).setmOffsetY(0);
										} else if (Math.abs(((ImageView) tempView).getmOffsetY()) > ((ImageView) tempView).getmImage()
												.getmImage().getHeight()
												- ((ImageView) tempView).getmSystemInfo().getmScreenHeight()) {
											((ImageView) tempView).setmOffsetY(Math.min(0, (((ImageView) tempView).getmImage().getmImage()
													.getHeight() - ((ImageView) tempView).getmSystemInfo().getmScreenHeight())
													* -1));
										}
									} else if (event.getAction() == MotionEvent.ACTION_UP) {
										lastOffsetX = ((ImageView) tempView).getmOffsetX();
										lastOffsetY = ((ImageView) tempView).getmOffsetY();
									}
									((ImageView) tempView).postInvalidate();
								} else {

									if (((ImageView) tempView).getmFitSize()[1] > ((ImageView) tempView).getmImage()
											.getmImage().getHeight()) {
										if (event.getAction() == MotionEvent.ACTION_DOWN) {
											mStartY = event.getY();
										} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
											((ImageView) tempView).setmOffsetY(lastOffsetY
													+ (int) (event.getY() - mStartY));
											if (((ImageView) tempView).getmOffsetY() > 0) {
												((ImageView) tempView).setmOffsetY(0);
											} else if (Math.abs(((ImageView) tempView).getmOffsetY()) > ((ImageView) tempView)
													.getmFitSize()[1]
													- ((ImageView) tempView).getmSystemInfo().getmScreenHeight()) {
												((ImageView) tempView).setmOffsetY((((ImageView) tempView)
														.getmFitSize()[1] - ((ImageView) tempView).getmSystemInfo()
														.getmScreenHeight())
														* -1);
											}
										} else if (event.getAction() == MotionEvent.ACTION_UP) {
											lastOffsetY = ((ImageView) tempView).getmOffsetY();
										}
										((ImageView) tempView).postInvalidate();
									}
								}
							}
						}
					}

				}
				// Consuming every event keeps later events of the gesture coming to this listener,
				// and the flipper's own touch handling does not run.
				return true;
			}
		};
	}


	private OnGestureListener bookViewOnGestureListener() {
		return new OnGestureListener() {
			public boolean onDown(MotionEvent e) {
				// Returning false here does not stop the detector from tracking the gesture
				// through to a fling.
				return false;
			}

			public boolean onFling(MotionEvent e1, MotionEvent e2,
					float velocityX, float velocityY) {
				View tempView;
				// Chooses the same top view as the touch listener, so the flip and drag decisions
				// agree about which view is in free style.
				if (((ViewGroup)bookView.getCurrentView()).getChildCount() > 2) {
					tempView = ((ViewGroup)bookView.getCurrentView()).getChildAt(2);
				} else if (((ViewGroup)bookView.getCurrentView()).getChildCount() > 1) {
					tempView = ((ViewGroup)bookView.getCurrentView()).getChildAt(1);
				} else {
					tempView = ((ViewGroup)bookView.getCurrentView()).getChildAt(0);
				}
				// Only a view that is not in free style lets a fling turn the page; in free style
				// the same motion pans the view. A top view of any other type never turns the
				// page.
				if (tempView instanceof ImageView) {
					if (!((ImageView) tempView).getmFreeStyle()) {
						return checkFling(e1, e2);
					}
				} else if (tempView instanceof CartoonAnimationView) {
					if (!((CartoonAnimationView) tempView).getmFreeStyle()) {
						return checkFling(e1, e2);
					}
				}
				return false;
			}

			private boolean checkFling(MotionEvent e1, MotionEvent e2) {
				// A fling counts only when it is mostly horizontal, with its horizontal travel
				// larger than its vertical travel.
				if (Math.abs(e1.getY() - e2.getY()) < Math.abs(e1.getX()
						- e2.getX())) {
					// 使用animation之前先判断是否处于动画状态
					if (!mIsFling) {
						// The finger moved more than 120 px to the left. Example: down at x 400
						// and up at x 250 gives 150, which turns to the next page.
						if (e1.getX() - e2.getX() > 120) {
							mIsFling = true;
							bookView.setInAnimation(flipPageUpIn);
							bookView.setOutAnimation(flipPageUpOut);
							// ViewAnimator wraps an index past the last child to 0, which matches
							// the wraparound of currentPage below.
							bookView.setDisplayedChild(currentPage + 1);
							back = false;
							if (currentPage == 0
									|| currentPage == 8
									|| currentPage == 9
									|| currentPage == 10
									|| currentPage == 18
									|| currentPage == 21
									|| currentPage == 22) {
							}
							if (currentPage >= bookView.getChildCount() - 1) { // when the last page turn back to the first page
								currentPage = 0;
							} else {
								currentPage++;
							}
							// true reaches the touch listener as mHasFling, so the lifting event
							// of a flip does not also commit drag offsets.
							return true;
						} else if (e1.getX() - e2.getX() < -120) {
							mIsFling = true;
							bookView.setInAnimation(flipPageDownIn);
							bookView.setOutAnimation(flipPageDownOut);
							bookView.setDisplayedChild(currentPage - 1);
							back = true;
							if (currentPage == 0
									|| currentPage == 8
									|| currentPage == 9
									|| currentPage == 10
									|| currentPage == 18
									|| currentPage == 21
									|| currentPage == 22) {
							}
							// Going back from the first page gives the last index, 27 when there
							// are 28 pages.
							if (currentPage <= 0) { // from the first page wrap around to the last page
								currentPage = bookView.getChildCount() - 1;
							} else {
								currentPage--;
							}
							return true;
						}
					}
				}
				return false;
			}

			public void onLongPress(MotionEvent e) {
			}

			public boolean onScroll(MotionEvent e1, MotionEvent e2,
					float distanceX, float distanceY) {
				return false;
			}

			public void onShowPress(MotionEvent e) {
			}

			public boolean onSingleTapUp(MotionEvent e) {
				return false;
			}

		};
	}

	private OnDoubleTapListener bookViewOnDoubleTapListener() {
		return new OnDoubleTapListener() {
			public boolean onDoubleTap(MotionEvent e) {
				// Double taps act only when the screen measured in onCreate is portrait. In
				// landscape this returns false and nothing changes.
				if (systemInfo.getmScreenWidth() < systemInfo
						.getmScreenHeight()) {
					int total = ((ViewGroup)bookView.getCurrentView()).getChildCount();
					if (total > 2) {
						View tempView = ((ViewGroup)bookView.getCurrentView()).getChildAt(2);
						if (tempView instanceof CartoonAnimationView) {
							// Leaving free style resets the model to screen size and clears both
							// the view's offsets and the shared last offsets. Entering it sets the
							// model to the bitmap's own size, and panning starts from the offsets
							// already held.
							if (((CartoonAnimationView) tempView).getmFreeStyle()) {
								((CartoonAnimationView) tempView).getmCartoonAnimation().setmWidth(systemInfo.getmScreenWidth());
								((CartoonAnimationView) tempView).getmCartoonAnimation().setmHeight(systemInfo.getmScreenHeight());
								((CartoonAnimationView) tempView).setmOffsetX(0);
								((CartoonAnimationView) tempView).setmOffsetY(0);
								lastOffsetX = 0;
								lastOffsetY = 0;
								((CartoonAnimationView) tempView).setmFreeStyle(false);
								((CartoonAnimationView) tempView).postInvalidate();
							} else {
								((CartoonAnimationView) tempView).getmCartoonAnimation().setmWidth(((CartoonAnimationView) tempView)
										.getmCartoonAnimation().getmBGImage().getWidth());
								((CartoonAnimationView) tempView).getmCartoonAnimation().setmHeight(((CartoonAnimationView) tempView)
										.getmCartoonAnimation().getmBGImage().getHeight());
								((CartoonAnimationView) tempView).setmFreeStyle(true);
								((CartoonAnimationView) tempView).postInvalidate();
							}
						}
					} else if (total > 1) {
						View tempView = ((ViewGroup)bookView.getCurrentView()).getChildAt(1);
						if (tempView instanceof CartoonAnimationView) {
							if (((CartoonAnimationView) tempView).getmFreeStyle()) {
								((CartoonAnimationView) tempView).getmCartoonAnimation().setmWidth(systemInfo.getmScreenWidth());
								((CartoonAnimationView) tempView).getmCartoonAnimation().setmHeight(systemInfo.getmScreenHeight());
								((CartoonAnimationView) tempView).setmOffsetX(0);
								((CartoonAnimationView) tempView).setmOffsetY(0);
								lastOffsetX = 0;
								lastOffsetY = 0;
								((CartoonAnimationView) tempView).setmFreeStyle(false);
								((CartoonAnimationView) tempView).postInvalidate();
							} else {
								((CartoonAnimationView) tempView).getmCartoonAnimation().setmWidth(((CartoonAnimationView) tempView)
										.getmCartoonAnimation().getmBGImage().getWidth());
								((CartoonAnimationView) tempView).getmCartoonAnimation().setmHeight(((CartoonAnimationView) tempView)
										.getmCartoonAnimation().getmBGImage().getHeight());
								((CartoonAnimationView) tempView).setmFreeStyle(true);
								((CartoonAnimationView) tempView).postInvalidate();
							}
						}
					} else {
						View tempView = ((ViewGroup)bookView.getCurrentView()).getChildAt(0);
						if (tempView instanceof ImageView) {
							if (((ImageView) tempView).getmFreeStyle()) {
								((ImageView) tempView).getmImage().setmWidth(systemInfo.getmScreenWidth());
								((ImageView) tempView).getmImage().setmHeight(systemInfo.getmScreenHeight());
								((ImageView) tempView).setmOffsetX(0);
								((ImageView) tempView).setmOffsetY(0);
								lastOffsetX = 0;
								lastOffsetY = 0;
								((ImageView) tempView).setmFreeStyle(false);
								((ImageView) tempView).postInvalidate();
							} else {
								((ImageView) tempView).getmImage().setmWidth(
										((ImageView) tempView).getmImage()
												.getmImage().getWidth());
								((ImageView) tempView).getmImage().setmHeight(
										((ImageView) tempView).getmImage()
												.getmImage().getHeight());
								((ImageView) tempView).setmFreeStyle(true);
								((ImageView) tempView).postInvalidate();
							}
						}
					}
					// Reporting the tap as handled makes mHasFling true, so the drag code skips
					// this event.
					return true;
				} else {
					return false;
				}
			}

			public boolean onDoubleTapEvent(MotionEvent e) {
				return false;
			}

			public boolean onSingleTapConfirmed(MotionEvent e) {
				return false;
			}
		};
	}

	private AnimationListener animationListener() {
		return new AnimationListener() {
			public void onAnimationEnd(Animation animation) {
				// Re-enables page turning once the incoming page has finished animating.
				mIsFling = false;
				// currentPage already holds the new page here, since checkFling updated it when
				// the flip began.
				if (back) {
					if (currentPage == bookView.getChildCount()
							|| currentPage == 7 || currentPage == 8
							|| currentPage == 9 || currentPage == 17
							|| currentPage == 20 || currentPage == 21
							|| currentPage == 22) {
						if (currentPage == bookView.getChildCount()) {
						}
						if (currentPage == 22) {
						}
					}
				} else {
					if (currentPage == 1 || currentPage == 9
							|| currentPage == 10 || currentPage == 11
							|| currentPage == 19 || currentPage == 22
							|| currentPage == 23) {
						if (currentPage == 1) {
						}
						if (currentPage == 23) {
						}
					}
				}
			}

			public void onAnimationRepeat(Animation animation) {

			}

			public void onAnimationStart(Animation animation) {

			}
		};
	}

}
