/*
 * Draws a titled, scrolling list whose rows come from a MenuItems, and moves a one-based selection
 * through it with up and down. Left, right and fire go to decrease, increase and select, which
 * subclasses fill in. paint draws the background, the centred title, a border line one font height
 * down, the rows through buildItems, and the right soft-key label at yPosition. The static colours
 * are shared by all screens and by MenuBar, so changing one restyles everything at the next
 * repaint.
 */
package unnamed;

import chen.AppContext;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The four colours every screen draws with, and the scrolling list over a MenuItems that the
 * settings screens and the browser are built on. Rows count from 1: row r shows labels[r - 1].
 */
public abstract class ColorScheme extends BaseCanvas {
	public static int backgroundColor = 0xffffff;
	public static int textColor = 0x000000;
	public static int clickColor = 0x99ccff;
	public static int borderColor = 0x808080;

	private MenuItems menuItems;
	/**
	 * Indexed by MenuItems.icons; null for a list without icons.
	 */
	private Image[] icons;
	/**
	 * One flag a row, at index r - 1, drawn as a mark before the label.
	 */
	boolean[] checkedItems;
	/**
	 * The font the screen works on; applyFont makes it the one everything draws with.
	 */
	Font currentFont;
	int selectedIndex;
	/**
	 * The first row shown.
	 */
	int scrollTop;
	/**
	 * 2, as Item.LAYOUT_RIGHT, lines the labels up on the right edge; anything else on the left.
	 */
	int layoutMode;
	/**
	 * The row that updateItems(false) selects.
	 */
	int defaultItem;
	/**
	 * The bottom of the list, where the soft-key labels stand.
	 */
	int yPosition;

	public ColorScheme(MenuItems menuItems, Image[] icons) {
		this.menuItems = menuItems;
		this.icons = icons;
		// The font and the screen height are captured at construction, so a screen made before a
		// font change keeps the old ones until they are set again.
		currentFont = font;
		yPosition = height;
	}

	public MenuItems getMenuItems() {
		return menuItems;
	}

	/**
	 * Makes a flag for each row; without keepSelection, or when the selected row is gone, selects
	 * defaultItem from the top.
	 */
	public void updateItems(boolean keepSelection) {
		// The flags are always made anew, so every mark is cleared, and from then on each row
		// leaves room for the mark even when it is unchecked.
		checkedItems = new boolean[menuItems.count];
		// A kept selection beyond the new count, say row 5 in a folder that now holds 3 entries,
		// falls back to defaultItem with the view at the top.
		if (!keepSelection || selectedIndex > menuItems.count) {
			selectedIndex = defaultItem;
			scrollTop = 1;
		}
	}

	public void applyFont() {
		font = currentFont;
	}

	public void render() {
		paint();
	}

	public void paint() {
		graphics.setColor(backgroundColor);
		graphics.fillRect(0, 0, width, height);
		graphics.setColor(textColor);
		graphics.drawString(menuItems.title, width / 2, 0, Graphics.TOP | Graphics.HCENTER);
		graphics.setColor(borderColor);
		graphics.drawLine(0, font.getHeight(), width, font.getHeight());
		buildItems();
		graphics.drawString("Tr\u1edf l\u1ea1i", width, yPosition, Graphics.BOTTOM | Graphics.RIGHT);
	}

	/**
	 * Scrolls the selected row into view and draws the rows between the title and the soft-key
	 * line, leaving the text colour set.
	 */
	public void buildItems() {
		int rowHeight = font.getHeight();
		// Two rows go to the title and the soft-key line: with yPosition 320 and a 16-pixel font,
		// 320 / 16 - 2 = 18 list rows fit.
		int rows = yPosition / rowHeight - 2;
		// Scrolls only as far as needed: selecting row 20 with scrollTop 1 and 18 rows gives
		// scrollTop 20 - 18 + 1 = 3, which shows rows 3 to 20.
		if (selectedIndex < scrollTop) {
			scrollTop = selectedIndex;
		} else if (selectedIndex >= scrollTop + rows) {
			scrollTop = selectedIndex - rows + 1;
		}
		for (int r = scrollTop; r <= menuItems.count && r < scrollTop + rows; ++r) {
			int x = 2;
			int y = (r - scrollTop + 1) * rowHeight + 1;
			if (r == selectedIndex) {
				graphics.setColor(clickColor);
				graphics.fillRect(0, y, width, rowHeight);
			}
			graphics.setColor(textColor);
			if (icons != null) {
				graphics.drawImage(icons[menuItems.icons[r - 1]], x, y, Graphics.TOP | Graphics.LEFT);
				x += rowHeight + 2;
			}
			if (checkedItems != null) {
				if (checkedItems[r - 1]) {
					graphics.fillRect(x, y + rowHeight / 3, rowHeight / 3, rowHeight / 3);
				}
				x += rowHeight / 2;
			}
			if (layoutMode == 2) {
				graphics.drawString(menuItems.labels[r - 1], width - 2, y, Graphics.TOP | Graphics.RIGHT);
			} else {
				graphics.drawString(menuItems.labels[r - 1], x, y, Graphics.TOP | Graphics.LEFT);
			}
		}
		graphics.setColor(textColor);
	}

	public void select() {
	}

	void increase() {
	}

	void decrease() {
	}

	public void keyPressed(int keyCode) {
		switch (keyCode) {
		case -1:
			// Up and down stop at the first and last rows instead of wrapping; with no rows, down
			// does nothing.
			if (selectedIndex > 1) {
				--selectedIndex;
			}
			break;
		case -2:
			if (selectedIndex < menuItems.count) {
				++selectedIndex;
			}
			break;
		case -3:
			decrease();
			break;
		case -4:
			increase();
			break;
		case -5:
			select();
		}
		// Every key ends in a repaint, including keys that no case handles.
		AppContext.show.repaint();
	}
}
