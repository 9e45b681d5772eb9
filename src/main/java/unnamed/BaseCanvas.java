/*
 * Holds, as statics, the drawing state that all screens share: one Graphics on the off-screen
 * image, that image's width and height, and the current font.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Screens draw through these into the show canvas's off-screen image, which the canvas then puts
 * on the display; ShowCanvas sets them up at start.
 */
public abstract class BaseCanvas extends AppScreen {
	public static Graphics graphics;
	public static int width;
	public static int height;
	public static Font font;
}
