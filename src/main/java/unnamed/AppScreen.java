/*
 * The base of every screen: render draws, keyPressed reacts, a held key repeats the press, and
 * pointer presses are ignored unless a screen overrides them.
 */
package unnamed;

/**
 * A screen of the application: the show canvas draws the one in ScreenHolder.current and hands it
 * the keys and pointer presses.
 */
public abstract class AppScreen {
	public abstract void render();

	public abstract void keyPressed(int keyCode);

	public void keyRepeated(int keyCode) {
		keyPressed(keyCode);
	}

	public void pointerPressed(int x, int y) {
	}
}
