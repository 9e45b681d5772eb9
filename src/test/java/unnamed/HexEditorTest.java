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
		// '#' switches to digits; the two digits overwrite the first byte.
		Phone.keys(POUND, '7', '7', Phone.MENU, '9');
		assertArrayEquals(new byte[] { 0x77, 0x42, 0x43 }, Files.readAllBytes(file.toPath()));
		// From the second byte the clear key deletes the one before it; the file gets shorter.
		Phone.keys(Phone.CLEAR, Phone.MENU, '9');
		assertArrayEquals(new byte[] { 0x42, 0x43 }, Files.readAllBytes(file.toPath()));
		Phone.keys(Phone.FIRE);
		assertArrayEquals(new byte[] { 0x42, 0x43 }, Files.readAllBytes(new File(Phone.root, "t.bin.db").toPath()));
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
		assertEquals(0x50, Files.readAllBytes(file.toPath())[7]);
		assertEquals(0x55, Files.readAllBytes(file.toPath())[8]);
	}

	@Test
	public void searchMovesToTheBytesOrSaysNotFound() throws Exception {
		File file = open("ABCDEFGH".getBytes());
		// "Tim byte", then the digits 4 7 ('G'); fire searches and the cursor lands on it.
		Phone.keys(Phone.MENU, '2', POUND, '4', '7', Phone.FIRE, '0', '0', Phone.MENU, '9');
		assertArrayEquals("ABCDEF\0H".getBytes(), Files.readAllBytes(file.toPath()));
		Phone.keys(Phone.MENU, '2', '9', Phone.FIRE);
		assertEquals("Kh\u00f4ng t\u00ecm th\u1ea5y", ((Alert) Phone.current()).getString());
	}

	@Test
	public void theSettingsRecordIsEditedAndStoredBack() throws Exception {
		Phone.start();
		// The browser's menu: the third item opens the settings record, here still empty.
		Phone.keys(Phone.MENU, Phone.DOWN, Phone.DOWN, Phone.FIRE, POUND, '1', '2', Phone.MENU, '9');
		assertArrayEquals(new byte[] { 0x12 }, AppContext.readSetting());
		assertTrue(ScreenHolder.current == AppContext.browser);
	}
}
