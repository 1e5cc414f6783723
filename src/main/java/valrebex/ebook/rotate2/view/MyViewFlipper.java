/*
 * A ViewFlipper built only through its context constructor.
 */
package valrebex.ebook.rotate2.view;

import android.content.Context;
import android.widget.ViewFlipper;

/**
 * The book's pages.
 */
public class MyViewFlipper extends ViewFlipper {
	public MyViewFlipper(Context context) {
		super(context);
	}
}
