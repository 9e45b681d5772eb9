/*
 * Draws and moves through a popup list whose selectedIndex counts from 0, while its labels are
 * numbered from 1. reset must run after items is set and again whenever the font changes, because
 * it fixes the itemCount and width that paint uses.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The popup menu over the left soft key: itemCount rows of the font's height, numbered from 1,
 * with its bottom at the screen's bottom.
 */
public final class MenuBar {
	String[] items;
	int itemCount;
	int menuWidth;
	int selectedIndex;

	public void paint(Graphics g) {
		int rowHeight = BaseCanvas.font.getHeight();
		// With 3 items, a 16-pixel font and a 320-pixel screen, the menu spans y 272 to 319.
		int top = BaseCanvas.height - itemCount * rowHeight;
		g.setColor(ColorScheme.backgroundColor);
		g.fillRect(0, top, menuWidth, itemCount * rowHeight);
		g.setColor(ColorScheme.clickColor);
		g.fillRect(0, top + selectedIndex * rowHeight, menuWidth, rowHeight);
		g.setColor(ColorScheme.borderColor);
		g.drawRect(0, top, menuWidth, itemCount * rowHeight - 1);
		g.setColor(ColorScheme.textColor);
		for (int i = 0; i < itemCount; ++i) {
			g.drawString((i + 1) + ". " + items[i], 1, top + i * rowHeight, Graphics.TOP | Graphics.LEFT);
		}
	}

	public void moveUp() {
		if (selectedIndex > 0) {
			--selectedIndex;
		}
	}

	public void moveDown() {
		if (selectedIndex < itemCount - 1) {
			++selectedIndex;
		}
	}

	public void handleClick(int y) {
		// Maps a tap to a row: y 290 on that menu gives (290 - 272) / 16 = 1, the second item.
		selectedIndex = (y - (BaseCanvas.height - itemCount * BaseCanvas.font.getHeight())) / BaseCanvas.font.getHeight();
	}

	/**
	 * Fits the menu to its items in the current font and selects the first.
	 */
	public void reset() {
		itemCount = items.length;
		selectedIndex = 0;
		menuWidth = 0;
		for (int i = 0; i < itemCount; ++i) {
			// Each label is measured with its number prefix, plus 2 pixels of margin.
			menuWidth = Math.max(menuWidth, BaseCanvas.font.stringWidth((i + 1) + ". " + items[i]) + 2);
		}
	}
}
