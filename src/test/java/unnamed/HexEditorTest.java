/*
 * Drives the hex editor with key presses and checks what it writes to disk or to the settings
 * record. open starts a new phone, writes t.bin and opens it with two fires. Each test then types
 * digits, moves the cursor and saves with menu item 9, comparing the file's bytes. The cases cover
 * editing and deleting, saving a copy, moving between rows of eight bytes, growing the file,
 * scrolling, searching, and storing the settings record.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import chen.AppContext;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import javax.microedition.lcdui.Alert;
import org.junit.Test;

public class HexEditorTest {
	private static final int POUND = '#';

	/**
	 * Starts the app on a phone whose root holds t.bin and opens that file in the editor.
	 */
	private static File open(byte[] content) throws Exception {
		Phone.start();
		File file = new File(Phone.root, "t.bin");
		FileOutputStream out = new FileOutputStream(file);
		out.write(content);
		out.close();
		Phone.keys(Phone.FIRE, Phone.FIRE);
		assertTrue(ScreenHolder.current instanceof HexEditorCanvas);
		return file;
	}

	@Test
	public void editDeleteAndSaveTheFileThenACopy() throws Exception {
		File file = open(new byte[] { 0x41, 0x42, 0x43 });
		// Down stays on the one row of data. In letter mode 0 is a digit and 1 is A; '#' switches to
		// digits.
		Phone.keys(Phone.DOWN, '0', '1', POUND, '7', '7', Phone.MENU, '9');
		// 0 then 1 in letter mode turn 0x41 into 0x0A, and 77 in digit mode replaces 0x42.
		assertArrayEquals(new byte[] { 0x0a, 0x77, 0x43 }, Files.readAllBytes(file.toPath()));
		// From the third byte the clear key deletes the one before it; the file gets shorter.
		Phone.keys(Phone.CLEAR, Phone.MENU, '9');
		assertArrayEquals(new byte[] { 0x0a, 0x43 }, Files.readAllBytes(file.toPath()));
		Phone.keys(Phone.FIRE);
		// Fire writes a copy beside the file, named by adding .db to its name.
		assertArrayEquals(new byte[] { 0x0a, 0x43 }, Files.readAllBytes(new File(Phone.root, "t.bin.db").toPath()));
		Phone.keys(Phone.BACK);
		assertTrue(ScreenHolder.current == AppContext.browser);
		assertTrue(Arrays.asList(AppContext.browser.getMenuItems().labels).contains("t.bin.db"));
	}

	@Test
	public void leftFromTheSecondRowGoesToTheEndOfTheFirst() throws Exception {
		byte[] content = new byte[16];
		Arrays.fill(content, (byte) 0x55);
		File file = open(content);
		Phone.keys(Phone.DOWN, Phone.LEFT, POUND, '0', Phone.MENU, '9');
		// Left from byte 8 lands on the second digit of byte 7, so one 0 turns 0x55 into 0x50, and
		// byte 8 stays 0x55.
		assertEquals(0x50, Files.readAllBytes(file.toPath())[7]);
		assertEquals(0x55, Files.readAllBytes(file.toPath())[8]);
	}

	@Test
	public void typingPastTheEndAddsRowsTheCursorReaches() throws Exception {
		File file = open("ABCDEFGH".getBytes());
		for (int i = 0; i < 16; ++i) {
			Phone.keys(Phone.RIGHT);
		}
		Phone.keys(POUND);
		for (int i = 0; i < 16; ++i) {
			Phone.keys('1');
		}
		assertEquals(2, Phone.cursorRow());
		Phone.keys(Phone.MENU, '9');
		// Sixteen rights pass the sixteen digits of the eight bytes; sixteen more digits then add
		// eight bytes, so the saved file holds 16.
		assertEquals(16, Files.readAllBytes(file.toPath()).length);
	}

	@Test
	public void scrollingKeepsTheCursorOnTheByteItShows() throws Exception {
		byte[] content = new byte[400];
		Arrays.fill(content, (byte) 0x55);
		File file = open(content);
		int lastRow = BaseCanvas.height / 14 - 3;
		for (int i = 0; i < lastRow; ++i) {
			Phone.keys(Phone.DOWN);
		}
		// Right from the end of the last visible row scrolls the view by one row.
		for (int i = 0; i < 16; ++i) {
			Phone.keys(Phone.RIGHT);
		}
		assertEquals(lastRow, Phone.cursorRow());
		// '*' scrolls back to the top; the digits go to the byte under the cursor.
		Phone.keys('*', POUND, '0', '0', Phone.MENU, '9');
		// After '*' the same screen row shows byte lastRow * 8 again, so that byte is written, and
		// lastRow * 8 + 8, which the cursor reached before, is not.
		assertEquals(0, Files.readAllBytes(file.toPath())[lastRow * 8]);
		assertEquals(0x55, Files.readAllBytes(file.toPath())[lastRow * 8 + 8]);
	}

	@Test
	public void searchMovesToTheBytesOrSaysNotFound() throws Exception {
		File file = open(new byte[] { 0x12, 0x34, 0x23, 0x41, 0x12, 0x34, 0x23, 0x41 });
		// "Tim byte", then the digits 2 3; fire searches and the cursor lands on the third byte.
		// One digit leaves it on that byte's second digit, and "Tim Tiep" goes on from the next
		// byte.
		Phone.keys(Phone.MENU, '2', POUND, '2', '3', Phone.FIRE, '0', Phone.MENU, '3', '0', '0', Phone.MENU, '9');
		// The first search finds 0x23 at index 2, which becomes 0x03; the next search goes on from
		// index 3, finds index 6, and 00 makes it 0x00.
		assertArrayEquals(new byte[] { 0x12, 0x34, 0x03, 0x41, 0x12, 0x34, 0x00, 0x41 }, Files.readAllBytes(file.toPath()));
		Phone.keys(Phone.MENU, '2', '9', Phone.FIRE);
		assertEquals("Kh\u00f4ng t\u00ecm th\u1ea5y", ((Alert) Phone.current()).getString());
	}

	@Test
	public void theSettingsRecordIsEditedAndStoredBack() throws Exception {
		Phone.start();
		// The browser's menu: the third item opens the settings record, here still empty.
		Phone.keys(Phone.MENU, Phone.DOWN, Phone.DOWN, Phone.FIRE, POUND, '1', '2', Phone.MENU, '9');
		// The single byte becomes the whole record, so at the next start the first readInt in
		// startApp would fail and the colours would stay as they are.
		assertArrayEquals(new byte[] { 0x12 }, AppContext.readSetting());
		assertTrue(ScreenHolder.current == AppContext.browser);
	}
}
