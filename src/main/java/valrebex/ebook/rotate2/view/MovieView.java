/*
 * Draws the movie with its top-left corner at the view's origin, showing whatever frame the
 * movie's current time selects each time the view is drawn.
 */
package valrebex.ebook.rotate2.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.view.View;

/**
 * Draws the current frame of a movie.
 */
public class MovieView extends View {
	private Movie mMovie;

	public MovieView(Context context, Movie movie) {
		super(context);
		mMovie = movie;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mMovie.draw(canvas, 0, 0);
	}

	public Movie getmMovie() {
		return mMovie;
	}
}
