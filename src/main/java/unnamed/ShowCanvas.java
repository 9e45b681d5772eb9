/*
 * Double-buffers every frame. The constructor makes one off-screen image of the full-screen size
 * and publishes its Graphics, its size and the default font through BaseCanvas. paint has
 * ScreenHolder.current render into that image and then copies it to the screen. Input goes
 * unchanged to whichever screen is current.
 */
package unnamed;

import chen.AppContext;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The one canvas of the application: it has the current screen draw into an off-screen image,
 * shows that image, and hands the screen its keys and pointer presses.
 */
public final class ShowCanvas extends Canvas {
	private Image buffer;

	public ShowCanvas() {
		// Full-screen mode is set before the size is read, so the buffer covers the whole screen.
		setFullScreenMode(true);
		BaseCanvas.width = getWidth();
		BaseCanvas.height = getHeight();
		buffer = Image.createImage(BaseCanvas.width, BaseCanvas.height);
		BaseCanvas.graphics = buffer.getGraphics();
		BaseCanvas.font = Font.getDefaultFont();
	}

	protected void paint(Graphics g) {
		// The font is set again on every paint, so a change to BaseCanvas.font shows at the next
		// repaint.
		BaseCanvas.graphics.setFont(BaseCanvas.font);
		ScreenHolder.current.render();
		g.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	protected void keyPressed(int keyCode) {
		ScreenHolder.current.keyPressed(keyCode);
	}

	protected void keyRepeated(int keyCode) {
		ScreenHolder.current.keyRepeated(keyCode);
	}

	protected void pointerPressed(int x, int y) {
		ScreenHolder.current.pointerPressed(x, y);
	}

	public void showMessage(String text) {
		showMessage(null, text);
	}

	/**
	 * Shows the text in an alert that returns to this canvas.
	 */
	public void showMessage(String title, String text) {
		AppContext.display.setCurrent(new Alert(title, text, null, AlertType.INFO), this);
	}
}
