/*
 * Keeps the one active screen in a static field; assigning it switches screens from the next
 * repaint.
 */
package unnamed;

public final class ScreenHolder {
	/**
	 * The screen the show canvas draws and hands keys to.
	 */
	public static AppScreen current;
}
