/*
 * Edits four 24-bit RGB colours held by ColorScheme through a menu whose rows show each colour's
 * three byte components. The constructor snapshots the colours, and repeated keys or the increase
 * and decrease calls change the component under the selection through adjustColor. Key -6 saves
 * the settings and returns to the parent screen, while key -7 restores the snapshot and returns
 * without saving.
 */
package unnamed;

import chen.AppContext;
import javax.microedition.lcdui.Graphics;

public final class ColorSettingsScreen extends ColorScheme {
	private int originalBackground, originalText, originalClick, originalBorder, step;
	private AppScreen parent;

	public ColorSettingsScreen(AppScreen parent) {
		super(new MenuItems("C\u00e0i \u0111\u1eb7t ma\u0300u"), null);
		this.parent = parent;
		// Kept so that key -7 can undo every change made on this screen.
		originalBackground = backgroundColor;
		originalText = textColor;
		originalClick = clickColor;
		originalBorder = borderColor;
		layoutMode = 2;
		scrollTop = 1;
		selectedIndex = 1;
		ScreenHolder.current = this;
		buildItems();
	}

	public final void buildItems() {
		MenuItems menu = getMenuItems();
		String[] labels = {
				"Màu nền",
				"Đo\u0309" + (backgroundColor >> 16),
				"Xanh" + ((backgroundColor >> 8) & 0xff),
				"Xanh \u0111\u00e2\u0323m" + (backgroundColor & 0xff),
				"Màu chữ",
				"Đo\u0309" + (textColor >> 16),
				"Xanh" + ((textColor >> 8) & 0xff),
				"Xanh \u0111\u00e2\u0323m" + (textColor & 0xff),
				"Ma\u0300u Click",
				"Đo\u0309" + (clickColor >> 16),
				"Xanh" + ((clickColor >> 8) & 0xff),
				"Xanh \u0111\u00e2\u0323m" + (clickColor & 0xff),
				"Màu viền",
				"Đo\u0309" + (borderColor >> 16),
				"Xanh" + ((borderColor >> 8) & 0xff),
				"Xanh \u0111\u00e2\u0323m" + (borderColor & 0xff) };
		menu.labels = labels;
		menu.count = labels.length;
		super.buildItems();
		graphics.drawString("Lưu", 0, height, Graphics.BOTTOM | Graphics.LEFT);
	}

	/**
	 * Keys -4 and -3 set a step of plus or minus 10; any other repeated key reapplies whatever
	 * step was last set.
	 */
	public final void keyRepeated(int keyCode) {
		if (keyCode == -4) {
			step = 10;
		} else if (keyCode == -3) {
			step = -10;
		}
		adjustColor();
		AppContext.show.repaint();
	}

	// Adds step to the red, green or blue component of the colour belonging to the selected row.
	public final void adjustColor() {
		switch (selectedIndex) {
		case 2:
		case 3:
		case 4:
			// The shift picks the byte: row 2 gives 16, row 3 gives 8 and row 4 gives 0, so step
			// 10 on row 2 adds 0x0A0000; the mask keeps the result within 24 bits.
			backgroundColor += step << (32 - selectedIndex * 8);
			backgroundColor &= 0xffffff;
			break;
		case 6:
		case 7:
		case 8:
			// Same pattern with the base raised by 32 per colour group, so row 6 also shifts by
			// 16.
			textColor += step << (64 - selectedIndex * 8);
			textColor &= 0xffffff;
			break;
		case 10:
		case 11:
		case 12:
			clickColor += step << (96 - selectedIndex * 8);
			clickColor &= 0xffffff;
			break;
		case 14:
		case 15:
		case 16:
			borderColor += step << (128 - selectedIndex * 8);
			borderColor &= 0xffffff;
		}
	}

	final void increase() {
		step = 1;
		adjustColor();
	}

	final void decrease() {
		step = -1;
		adjustColor();
	}

	public final void select() {
	}

	public final void keyPressed(int keyCode) {
		if (keyCode == -6) {
			ScreenHolder.current = parent;
			AppContext.saveSetting();
			AppContext.show.repaint();
			return;
		}
		if (keyCode == -7) {
			backgroundColor = originalBackground;
			textColor = originalText;
			clickColor = originalClick;
			borderColor = originalBorder;
			ScreenHolder.current = parent;
			AppContext.show.repaint();
			return;
		}
		super.keyPressed(keyCode);
	}
}
