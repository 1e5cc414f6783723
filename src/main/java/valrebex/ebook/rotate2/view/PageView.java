package valrebex.ebook.rotate2.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Vector;

/**
 * One page of the book: the given views, in order, each filling the page.
 */
public class PageView extends FrameLayout {
	public PageView(Context context, Vector<View> views) {
		super(context);
		for (View view : views) {
			addView(view);
		}
	}
}
