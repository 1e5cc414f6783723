package valrebex.ebook.rotate2.util;

/**
 * Main creates one and calls nothing on it.
 */
public class Rotation {
}
