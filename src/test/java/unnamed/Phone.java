/*
 * A test harness around the emulator. start makes a fresh home directory with one file-system root
 * and points user.home at it, and restart launches the MIDlet headless and waits for startApp to
 * set AppContext.browser. keys, current and cursorRow all queue work with callSerially and then
 * wait for the queue to drain, so each call returns only after the app has handled it. command
 * reaches into the emulator's Displayable to fire a command as a user would.
 */
package unnamed;

import chen.AppContext;
import java.io.File;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import org.microemu.app.Headless;

/**
 * Runs the MIDlet in the emulator inside the test JVM, with a phone file system of its own, and
 * presses its keys and commands as a user does.
 */
final class Phone {
	/**
	 * These codes match the ones ColorScheme and FileBrowser switch on; HexEditorTest uses CLEAR
	 * as the editor's delete key.
	 */
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, MENU = -6, BACK = -7, CLEAR = -8;
	/**
	 * The phone's one file-system root, root1/.
	 */
	static File root;

	/**
	 * Starts the MIDlet on a new, empty phone.
	 */
	static void start() throws Exception {
		// The temporary file is created and deleted only to reserve a unique path for the home
		// directory.
		File home = File.createTempFile("phone", "");
		home.delete();
		root = new File(home, ".microemulator/filesystem/root1");
		root.mkdirs();
		System.setProperty("user.home", home.getPath());
		restart();
	}

	/**
	 * Starts the MIDlet again on the same phone, its files and record stores kept.
	 */
	static void restart() throws Exception {
		// Cleared first so that the wait below sees the browser of the new run and not the old
		// one.
		AppContext.browser = null;
		Headless.main(new String[] { "--rms", "file", "--appclassloader", "system", "--impl",
				"org.microemu.cldc.file.FileSystem", "chen.AppContext" });
		// Waits at most 100 * 50 ms, which is five seconds.
		for (int i = 0; i < 100 && AppContext.browser == null; ++i) {
			Thread.sleep(50);
		}
	}

	/**
	 * Presses the keys on the display's event thread, as the phone hands them to the canvas.
	 */
	static void keys(final int... keyCodes) throws Exception {
		AppContext.display.callSerially(new Runnable() {
			public void run() {
				for (int i = 0; i < keyCodes.length; ++i) {
					AppContext.show.keyPressed(keyCodes[i]);
				}
			}
		});
		current();
	}

	/**
	 * The displayable on screen, once the display has handled what is asked of it so far.
	 */
	static Displayable current() throws Exception {
		final CountDownLatch done = new CountDownLatch(1);
		AppContext.display.callSerially(new Runnable() {
			public void run() {
				// This runs after every call queued before it, so the latch opens once the earlier
				// keys have been handled.
				done.countDown();
			}
		});
		done.await(5, TimeUnit.SECONDS);
		return AppContext.display.getCurrent();
	}

	/**
	 * The screen row that the editor's cursor is drawn on: the screen drawn as the show canvas
	 * draws it, then the first pixel in the cursor's colour.
	 */
	static int cursorRow() throws Exception {
		final Image image = Image.createImage(BaseCanvas.width, BaseCanvas.height);
		AppContext.display.callSerially(new Runnable() {
			public void run() {
				Graphics shown = BaseCanvas.graphics;
				// Renders into a separate image by swapping the shared Graphics for this one call,
				// then restores it so the show canvas keeps drawing to its own buffer.
				BaseCanvas.graphics = image.getGraphics();
				ScreenHolder.current.render();
				BaseCanvas.graphics = shown;
			}
		});
		current();
		int[] pixels = new int[BaseCanvas.width * BaseCanvas.height];
		image.getRGB(pixels, 0, BaseCanvas.width, 0, 0, BaseCanvas.width, BaseCanvas.height);
		for (int i = 0; i < pixels.length; ++i) {
			// The mask drops the alpha byte that getRGB returns, leaving the 24-bit colour to
			// compare.
			if ((pixels[i] & 0xffffff) == ColorScheme.clickColor) {
				return i / BaseCanvas.width / 14;
			}
		}
		return -1;
	}

	/**
	 * Chooses the command with this label on the displayable on screen.
	 */
	static void command(String label) throws Exception {
		Displayable current = current();
		// getDeclaredMethod together with setAccessible lets these be called even when they are
		// not public.
		Method commands = Displayable.class.getDeclaredMethod("getCommands");
		Method listener = Displayable.class.getDeclaredMethod("getCommandListener");
		commands.setAccessible(true);
		listener.setAccessible(true);
		Vector all = (Vector) commands.invoke(current);
		for (int i = 0; i < all.size(); ++i) {
			Command command = (Command) all.elementAt(i);
			if (command.getLabel().equals(label)) {
				((CommandListener) listener.invoke(current)).commandAction(command, current);
				return;
			}
		}
		throw new AssertionError("no command " + label + " on " + current);
	}
}
