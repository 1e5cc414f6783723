package valrebex.ebook.rotate2.view;

import android.content.Context;
import android.widget.ViewFlipper;

import java.io.Serializable;

/**
 * The book's pages. Serializable so that Main can keep it in its saved instance state.
 */
public class MyViewFlipper extends ViewFlipper implements Serializable {
	private static final long serialVersionUID = 1L;

	public MyViewFlipper(Context context) {
		super(context);
	}
}
