/*
 * Drives the app from startup through simulated key presses: two empty files are put in the root
 * directory, then the browser shows the single root, opens it to list both files, opens one in the
 * hex editor and returns to the root list after two back presses.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import chen.AppContext;
import java.io.FileOutputStream;
import org.junit.Test;

public class StartTest {
	@Test
	public void browserListsTheRootThenItsFiles() throws Exception {
		Phone.start();
		new FileOutputStream(new java.io.File(Phone.root, "a.txt")).close();
		new FileOutputStream(new java.io.File(Phone.root, "b.txt")).close();
		assertTrue(ScreenHolder.current == AppContext.browser);
		assertArrayEquals(new String[] { "root1/" }, AppContext.browser.getMenuItems().labels);
		Phone.keys(Phone.FIRE);
		assertEquals(2, AppContext.browser.getMenuItems().count);
		Phone.keys(Phone.DOWN);
		assertEquals(2, AppContext.browser.selectedIndex);
		Phone.keys(Phone.FIRE);
		assertTrue(ScreenHolder.current instanceof HexEditorCanvas);
		Phone.keys(Phone.BACK, Phone.BACK);
		assertArrayEquals(new String[] { "root1/" }, AppContext.browser.getMenuItems().labels);
	}
}
