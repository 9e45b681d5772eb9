/*
 * Checks the colour and font settings screens reached from the browser's menu. Changes are dropped
 * with the right soft key, kept with the left, and survive a restart through the settings record.
 * The colour case also shows that each row changes one 8-bit component, carrying into the next and
 * masked to 24 bits, and that a held key steps by 10.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import chen.AppContext;
import javax.microedition.lcdui.Font;
import org.junit.Test;

public class SettingsTest {
	@Test
	public void coloursAreDiscardedOrSavedAndKeptAcrossStarts() throws Exception {
		Phone.start();
		ColorScheme.backgroundColor = 0xffffff;
		// The browser's menu, first item; row 2 is the background's red.
		Phone.keys(Phone.MENU, Phone.FIRE);
		assertTrue(ScreenHolder.current instanceof ColorSettingsScreen);
		// Left on row 2 lowers the background's red by one, and the right soft key then drops the
		// change.
		Phone.keys(Phone.DOWN, Phone.LEFT, Phone.BACK);
		assertEquals(0xffffff, ColorScheme.backgroundColor);
		assertTrue(ScreenHolder.current == AppContext.browser);
		Phone.keys(Phone.MENU, Phone.FIRE, Phone.DOWN, Phone.LEFT, Phone.MENU);
		// Red 0xff minus one is 0xfe, so 0xffffff becomes 0xfeffff once the left soft key saves
		// it.
		assertEquals(0xfeffff, ColorScheme.backgroundColor);
		assertTrue(ScreenHolder.current == AppContext.browser);
		// The colour is reset by hand so that only the saved record can bring 0xfeffff back at
		// restart.
		ColorScheme.backgroundColor = 0xffffff;
		Phone.restart();
		assertEquals(0xfeffff, ColorScheme.backgroundColor);
	}

	@Test
	public void eachRowChangesItsComponentWithCarryAndMask() throws Exception {
		Phone.start();
		ColorScheme.textColor = 0x0000ff;
		ColorScheme.clickColor = 0x000000;
		ColorScheme.borderColor = 0x808080;
		Phone.keys(Phone.MENU, Phone.FIRE);
		// Row 8, the text's blue: 255 + 1 carries into green.
		Phone.keys(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.RIGHT);
		assertEquals(0x000100, ColorScheme.textColor);
		// Row 6, the text's red: 255 + 1 leaves the colour and is masked off.
		ColorScheme.textColor = 0xff0000;
		Phone.keys(Phone.UP, Phone.UP, Phone.RIGHT);
		// 0xff0000 + 0x010000 is 0x1000000, and keeping 24 bits leaves 0.
		assertEquals(0x000000, ColorScheme.textColor);
		// Row 10, the click colour's red, held: steps of 10.
		Phone.keys(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN);
		AppContext.show.keyRepeated(Phone.RIGHT);
		// Ten steps of 0x010000 from black give 0x0a0000.
		assertEquals(0x0a0000, ColorScheme.clickColor);
		// Row 16, the border's blue.
		Phone.keys(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.LEFT);
		// 0x808080 minus one in the blue gives 0x80807f.
		assertEquals(0x80807f, ColorScheme.borderColor);
	}

	@Test
	public void fontIsDiscardedOrSavedAndKeptAcrossStarts() throws Exception {
		Phone.start();
		// The browser's menu, second item; row 2 is monospace, row 3 proportional.
		Phone.keys(Phone.MENU, Phone.DOWN, Phone.FIRE);
		assertTrue(ScreenHolder.current instanceof FontSettingsScreen);
		Phone.keys(Phone.DOWN, Phone.FIRE, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);
		assertEquals(Font.FACE_PROPORTIONAL, BaseCanvas.font.getFace());
		assertEquals(Font.STYLE_BOLD, BaseCanvas.font.getStyle());
		Phone.keys(Phone.MENU);
		assertTrue(ScreenHolder.current == AppContext.browser);
		// Saving the font resizes the browser's icons to the new font height.
		assertEquals(BaseCanvas.font.getHeight(), AppContext.icons[0].getHeight());
		// Row 4 is system, then the right soft key puts the saved font back.
		Phone.keys(Phone.MENU, Phone.DOWN, Phone.FIRE, Phone.DOWN, Phone.DOWN, Phone.FIRE);
		assertEquals(Font.FACE_SYSTEM, BaseCanvas.font.getFace());
		Phone.keys(Phone.BACK);
		assertEquals(Font.FACE_PROPORTIONAL, BaseCanvas.font.getFace());
		Phone.restart();
		assertEquals(Font.FACE_PROPORTIONAL, BaseCanvas.font.getFace());
		assertEquals(Font.STYLE_BOLD, BaseCanvas.font.getStyle());
	}
}
