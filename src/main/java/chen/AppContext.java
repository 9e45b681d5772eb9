/*
 * Starts the application and keeps its settings. startApp builds the show canvas, loads the saved
 * colours and font, sizes the icons, then makes the browser the current screen and shows the
 * canvas. saveSetting packs the four ColorScheme colours and the font's face, style and size as
 * seven ints, 28 bytes, and startApp reads them back in that same order, so the two lists must
 * change together. The statics here are shared by every screen, and writeSetting reports failures
 * through show, so show must exist before anything is written.
 */
package chen;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import unnamed.BaseCanvas;
import unnamed.ColorScheme;
import unnamed.FileBrowser;
import unnamed.ScreenHolder;
import unnamed.ShowCanvas;

/**
 * The MIDlet: one canvas (show) draws the current screen, which starts as the file browser.
 */
public final class AppContext extends MIDlet {
	/**
	 * The record store whose first record keeps the colours and the font.
	 */
	public static final String SETTING = "setting";
	public static Display display;
	public static ShowCanvas show;
	public static FileBrowser browser;
	/**
	 * The browser's folder and file icons.
	 */
	public static Image[] icons = new Image[2];

	protected void startApp() {
		display = Display.getDisplay(this);
		// The canvas must come first: its constructor sets the screen size, the off-screen
		// graphics and the default font, which the saved font then replaces.
		show = new ShowCanvas();
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(readSetting()));
			ColorScheme.backgroundColor = in.readInt();
			ColorScheme.textColor = in.readInt();
			ColorScheme.clickColor = in.readInt();
			ColorScheme.borderColor = in.readInt();
			// The three arguments are read left to right as face, style and size, the order
			// saveSetting writes them.
			BaseCanvas.font = Font.getFont(in.readInt(), in.readInt(), in.readInt());
		} catch (Exception e) {
			// Nothing saved yet, or a record cut short in the editor: the rest stays as it is.
		}
		// The icons are sized only after the saved font is in place, so their height follows that
		// font.
		initicon();
		// The browser is made last, because its constructor captures the font and the icon array
		// that were just set up.
		browser = new FileBrowser();
		ScreenHolder.current = browser;
		display.setCurrent(show);
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}

	/**
	 * Makes the browser's icons for the font's height: blank placeholders until there is art.
	 */
	public static void initicon() {
		int size = BaseCanvas.font.getHeight();
		// The same array is filled in place, so a screen holding a reference to it, as the browser
		// does, sees the new images.
		icons[0] = Image.createImage(size, size);
		icons[1] = Image.createImage(size, size);
	}

	/**
	 * Keeps the four colours and the font's face, style and size in the settings record.
	 */
	public static void saveSetting() {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			out.writeInt(ColorScheme.backgroundColor);
			out.writeInt(ColorScheme.textColor);
			out.writeInt(ColorScheme.clickColor);
			out.writeInt(ColorScheme.borderColor);
			out.writeInt(BaseCanvas.font.getFace());
			out.writeInt(BaseCanvas.font.getStyle());
			out.writeInt(BaseCanvas.font.getSize());
		} catch (IOException e) {
		}
		writeSetting(bytes.toByteArray());
	}

	public static void writeSetting(byte[] data) {
		try {
			RecordStore store = RecordStore.openRecordStore(SETTING, true);
			// The settings always live in record 1: the first save adds it and every later save
			// overwrites it.
			if (store.getNumRecords() == 0) {
				store.addRecord(data, 0, data.length);
			} else {
				store.setRecord(1, data, 0, data.length);
			}
			store.closeRecordStore();
		} catch (Exception e) {
			show.showMessage(e.toString());
		}
	}

	/**
	 * The settings record; empty before the first save.
	 */
	public static byte[] readSetting() {
		try {
			RecordStore store = RecordStore.openRecordStore(SETTING, true);
			byte[] data = store.getNumRecords() == 0 ? new byte[0] : store.getRecord(1);
			store.closeRecordStore();
			return data;
		} catch (Exception e) {
			return new byte[0];
		}
	}
}
