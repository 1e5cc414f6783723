/*
 * Tests Main through Robolectric. Each test launches the activity, takes the ViewFlipper that is
 * the first child of the content view, and dispatches synthetic MotionEvents to it on a fake
 * clock. Helpers play the page-turn animation and a first frame by hand, because the tests run no
 * frames of their own. The back-key test runs in a child JVM.
 */
package valrebex.ebook.rotate2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ViewAnimator;
import android.widget.ViewFlipper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import valrebex.ebook.rotate2.model.Image;
import valrebex.ebook.rotate2.view.ImageView;

/**
 * Drives Main as the app joins it: real MotionEvents dispatched to the flipper it set as
 * content.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainTest.RealViewAnimator.class)
public class MainTest {
	/**
	 * Robolectric's own ViewAnimator shadow neither wraps an index past either end nor starts the
	 * page animations; with no methods of its own this one lets the framework's code run.
	 */
	@Implements(ViewAnimator.class)
	public static class RealViewAnimator extends ShadowViewGroup {
	}

	/**
	 * The controller and flipper of the activity under test; show replaces both, so after a
	 * recreate they refer to the new instance.
	 */
	private ActivityController<Main> mController;
	private ViewFlipper mBook;
	/**
	 * A fake event clock advanced by every touch, and the time of the current gesture's down,
	 * which each event of that gesture carries.
	 */
	private long mTime;
	private long mDownTime;

	@Before
	public void resetMainStatics() throws Exception {
		// Main's static fields outlive a test within one run; resetting them also stands for a new process.
		Field isFirst = Main.class.getDeclaredField("isFirst");
		isFirst.setAccessible(true);
		isFirst.setBoolean(null, true);
		Field currentPage = Main.class.getDeclaredField("currentPage");
		currentPage.setAccessible(true);
		currentPage.setInt(null, 0);
		mTime = SystemClock.uptimeMillis();
	}

	private void launch() {
		show(Robolectric.buildActivity(Main.class).setup());
	}

	private void show(ActivityController<Main> controller) {
		mController = controller;
		mBook = (ViewFlipper) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
	}

	private void touch(int action, float x, float y) {
		// Events are 50 ms apart, so a double tap's second down comes 100 ms after its first.
		mTime += 50;
		if (action == MotionEvent.ACTION_DOWN) {
			mDownTime = mTime;
		}
		MotionEvent event = MotionEvent.obtain(mDownTime, mTime, action, x, y, 0);
		mBook.dispatchTouchEvent(event);
		event.recycle();
	}

	/** A swipe or drag from the middle of the screen; its one move goes the whole way. */
	private void swipe(float dx, float dy) {
		// The extra second keeps each gesture well apart in time from the one before it.
		mTime += 1000;
		touch(MotionEvent.ACTION_DOWN, 240, 400);
		touch(MotionEvent.ACTION_MOVE, 240 + dx, 400 + dy);
		touch(MotionEvent.ACTION_UP, 240 + dx, 400 + dy);
	}

	private void doubleTap() {
		mTime += 1000;
		touch(MotionEvent.ACTION_DOWN, 240, 400);
		touch(MotionEvent.ACTION_UP, 240, 400);
		touch(MotionEvent.ACTION_DOWN, 240, 400);
		touch(MotionEvent.ACTION_UP, 240, 400);
	}

	/** Plays the incoming page's animation to its end, as a device's frames would. */
	private void endTurn() {
		Animation in = mBook.getInAnimation();
		long now = SystemClock.uptimeMillis();
		// The first call makes now the animation's start time if it has none yet; the second, 1001
		// ms on, plays it to its end, so the flipper treats the turn as finished.
		in.getTransformation(now, new Transformation());
		in.getTransformation(now + 1001, new Transformation());
	}

	/** Plays the device's first frame of the shown page, which gives its view a fit size. */
	private void drawFrame() {
		View screen = mController.get().getWindow().getDecorView();
		// Drawing the decor view into an off-screen bitmap runs each view's onDraw, which gives
		// the shown ImageView its fit size.
		screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	private ImageView shownImage() {
		return (ImageView) ((ViewGroup) mBook.getCurrentView()).getChildAt(0);
	}

	private void assertOffsets(int x, int y) {
		assertEquals(x, shownImage().getmOffsetX());
		assertEquals(y, shownImage().getmOffsetY());
	}

	@Test
	public void startsFromTheLauncherFullScreenWithTwentyEightPictures() {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(Main.class.getName(), intent.getComponent().getClassName());
		show(Robolectric.buildActivity(Main.class, intent).setup());

		Window window = mController.get().getWindow();
		assertTrue(window.hasFeature(Window.FEATURE_NO_TITLE));
		assertTrue((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// Each of the 28 pages holds one ImageView with its own resource bitmap, sized 480 x 800
		// before any zoom.
		assertEquals(28, mBook.getChildCount());
		assertEquals(0, mBook.getDisplayedChild());
		for (int i = 0; i < 28; i++) {
			ViewGroup page = (ViewGroup) mBook.getChildAt(i);
			assertEquals(1, page.getChildCount());
			Image image = ((ImageView) page.getChildAt(0)).getmImage();
			assertTrue("page " + i, image.getmImage().sameAs(
					BitmapFactory.decodeResource(context.getResources(), 2130837504 + i)));
			assertEquals(480, image.getmWidth());
			assertEquals(800, image.getmHeight());
		}
	}

	@Test
	public void swipesTurnToTheNextAndPreviousPageAndWrapAtBothEnds() {
		launch();
		// A 200-pixel swipe left turns forward and a swipe right turns back. Back from page 0
		// wraps to 27, and forward from 27 wraps to 0. endTurn runs between swipes because a swipe
		// during a turn is ignored.
		swipe(-200, 0);
		assertEquals(1, mBook.getDisplayedChild());
		endTurn();
		swipe(200, 0);
		assertEquals(0, mBook.getDisplayedChild());
		endTurn();
		swipe(200, 0);
		assertEquals(27, mBook.getDisplayedChild());
		endTurn();
		swipe(-200, 0);
		assertEquals(0, mBook.getDisplayedChild());
	}

	@Test
	public void shortOrVerticalSwipesTurnNothing() {
		launch();
		// Horizontal swipes of 110 pixels, and a 130-pixel one with a 200-pixel vertical part, all
		// leave page 0 shown.
		swipe(-110, 0);
		swipe(110, 0);
		swipe(-130, 200);
		assertEquals(0, mBook.getDisplayedChild());
	}

	@Test
	public void swipeDuringTheTurnAnimationIsIgnoredUntilTheIncomingPageEnds() {
		launch();
		swipe(-200, 0);
		swipe(-200, 0);
		assertEquals(1, mBook.getDisplayedChild());
		endTurn();
		swipe(-200, 0);
		assertEquals(2, mBook.getDisplayedChild());
	}

	@Test
	public void doubleTapZoomsToTheBitmapSizeAndBackWithZeroOffsets() {
		launch();
		drawFrame();
		// The zoom sets the model to the bitmap's own 960 x 1600, a -100 drag each way moves both
		// offsets by exactly that, and zooming back restores 480 x 800 with zero offsets.
		doubleTap();
		assertTrue(shownImage().getmFreeStyle());
		assertEquals(960, shownImage().getmImage().getmWidth());
		assertEquals(1600, shownImage().getmImage().getmHeight());
		swipe(-100, -100);
		assertOffsets(-100, -100);

		doubleTap();
		assertFalse(shownImage().getmFreeStyle());
		assertEquals(480, shownImage().getmImage().getmWidth());
		assertEquals(800, shownImage().getmImage().getmHeight());
		assertOffsets(0, 0);
	}

	@Test
	@Config(qualifiers = "+land")
	public void doubleTapInLandscapeDoesNothing() {
		launch();
		doubleTap();
		assertFalse(shownImage().getmFreeStyle());
		assertEquals(800, shownImage().getmImage().getmWidth());
	}

	@Test
	public void swipeInFreeStyleTurnsNothing() {
		launch();
		doubleTap();
		swipe(-200, 0);
		assertEquals(0, mBook.getDisplayedChild());
	}

	@Test
	public void dragInFreeStyleIsClampedAtTheEdgesAndGoesOnFromWhereItStopped() {
		launch();
		doubleTap();
		swipe(-50, -50);
		// no fit size before the first frame: not dragged
		assertOffsets(0, 0);
		drawFrame();
		// Offsets clamp to fitted size minus bitmap size: 480 - 960 = -480 and 800 - 1600 = -800.
		// The next drag starts from there: -480 + 700 = 220 clamps to 0, while -800 + 300 = -500
		// stays.
		swipe(-600, -900);
		assertOffsets(-480, -800);
		swipe(700, 300);
		assertOffsets(0, -500);
	}

	@Test
	public void dragOutsideFreeStyleMovesNothingWhenTheFittedHeightIsWithinTheBitmap() {
		launch();
		drawFrame();
		swipe(0, -300);
		assertOffsets(0, 0);
	}

	@Test
	@Config(qualifiers = "w1000dp-h1000dp")
	public void dragOutsideFreeStyleScrollsVerticallyWithinTheFittedHeight() {
		launch();
		drawFrame();
		// The 960 x 1600 bitmap on a 1000-pixel-wide screen gives 1600 * 1000 / 960 = 1666.67, cut
		// to 1666.
		assertEquals(1666, shownImage().getmFitSize()[1]);
		// The horizontal part is dropped. Two drags of -400 reach -800, which clamps to 1000 -
		// 1666 = -666, and +1000 from there clamps back to 0.
		swipe(-30, -400);
		assertOffsets(0, -400);
		swipe(0, -400);
		assertOffsets(0, -666);
		swipe(0, 1000);
		assertOffsets(0, 0);
	}

	private static Set<Thread> timers() {
		Set<Thread> timers = new HashSet<Thread>();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// java.util.Timer names its threads "Timer-" and a number, so this picks out every
			// live timer thread.
			if (thread.getName().startsWith("Timer-")) {
				timers.add(thread);
			}
		}
		return timers;
	}

	@Test
	public void recreatedActivityShowsTheSamePageInARebuiltBookAndEndsTheOldTimer() throws Exception {
		// Timer threads that were already alive are removed, leaving only the one this launch
		// started.
		Set<Thread> others = timers();
		launch();
		Set<Thread> timers = timers();
		timers.removeAll(others);
		assertEquals(1, timers.size());
		swipe(-200, 0);
		endTurn();
		ViewFlipper before = mBook;
		// Recreation must build a new flipper that still shows page 1 and turns on to page 2, and
		// the first activity's timer thread must end within five seconds.
		show(mController.recreate());
		assertNotSame(before, mBook);
		assertEquals(28, mBook.getChildCount());
		assertEquals(1, mBook.getDisplayedChild());
		swipe(-200, 0);
		assertEquals(2, mBook.getDisplayedChild());
		Thread timer = timers.iterator().next();
		timer.join(5000);
		assertFalse(timer.isAlive());
	}

	@Test
	public void savedStateParcelledOutOfAnEndedProcessRestoresTheSamePage() throws Exception {
		launch();
		swipe(-200, 0);
		endTurn();
		Bundle state = new Bundle();
		mController.saveInstanceState(state);
		// Passing the bundle through a parcel, then resetting the statics, leaves the saved bundle
		// as the only carrier of the page, as after the process has ended.
		Parcel parcel = Parcel.obtain();
		state.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Bundle restored = parcel.readBundle(Main.class.getClassLoader());
		parcel.recycle();
		mController.pause().stop().destroy();
		resetMainStatics();
		show(Robolectric.buildActivity(Main.class).setup(restored));
		assertEquals(28, mBook.getChildCount());
		assertEquals(1, mBook.getDisplayedChild());
	}

	@Test
	public void backKeyEndsTheProcessWithStatusZero() throws Exception {
		// The child JVM keeps an ended process from ending this test run; its output goes to
		// target/back-key.log. JUnitCore exits 1 when fail runs, so a zero status means the back
		// key ended the child first.
		Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-Drobolectric.usePreinstrumentedJars=false", "-cp", System.getProperty("java.class.path"),
				JUnitCore.class.getName(), BackKey.class.getName())
				.redirectErrorStream(true).redirectOutput(new File("target/back-key.log")).start();
		assertTrue(process.waitFor(5, TimeUnit.MINUTES));
		assertEquals(0, process.exitValue());
	}

	/** Run in a child JVM only: it fails, and so exits 1, unless the back key ends the process. */
	@RunWith(RobolectricTestRunner.class)
	public static class BackKey {
		@Test
		public void pressBack() {
			Main main = Robolectric.buildActivity(Main.class).setup().get();
			main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			fail("the back key left the process running");
		}
	}
}
