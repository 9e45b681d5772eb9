/*
 * Presents a checklist menu for choosing the face, style and size of the shared current font, then
 * saves or discards on the soft keys. The constructor copies the three properties from currentFont
 * and keeps originalFont for discarding. select changes one property by the highlighted row, and
 * applyFont re-marks the check boxes, builds the new Font and hands it to the superclass. The left
 * soft key saves and returns to previousScreen; the right one restores originalFont.
 */
package unnamed;

import chen.AppContext;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class FontSettingsScreen extends ColorScheme {
	private int fontFace;
	private int fontStyle;
	private int fontSize;
	private AppScreen previousScreen;
	private Font originalFont;

	public FontSettingsScreen(AppScreen previousScreen) {
		super(new MenuItems("Cài đặt phông chữ", new String[] { "Font Selection",
				"monospace", "proportional", "system", "Ki\u00ea\u0309u Font", "Bold",
				"Nghiêng", "Gạch dưới", "Bình thường", "Cỡ chữ", "Lớn",
				"Trong", "Nhỏ" },new int[13]),null);
		this.previousScreen = previousScreen;
		this.defaultItem = 2;
		this.originalFont = currentFont;
		this.fontFace = currentFont.getFace();
		this.fontSize = currentFont.getSize();
		this.fontStyle = currentFont.getStyle();
		// Marks the rows for the starting font before the first paint.
		updateItems(false);
		applyFont();
	}

	public final void paint() {
		super.paint();
		// Labels the left soft key that saves.
		this.graphics.drawString("Lưu", 0, this.yPosition, Graphics.BOTTOM | Graphics.LEFT);
	}

	public final void keyPressed(int keyCode) {
		// left soft key: save and return
		if (keyCode==-6) {
            AppContext.browser.menu.reset();
            AppContext.saveSetting();
            ScreenHolder.current=previousScreen;
            AppContext.initicon();
            AppContext.browser.refresh();
            AppContext.show.repaint();
        }
		// right soft key: discard changes and return
		if (keyCode == -7) {
			ScreenHolder.current = this.previousScreen;
			this.currentFont = this.originalFont;
			super.applyFont();
			AppContext.show.repaint();
			return;
		} else if (keyCode == -5) {
			select();
			AppContext.show.repaint();
			return;
		}
		super.keyPressed(keyCode);
	}

	/**
	 * selectedIndex runs one above the checkedItems index: item 2 is monospace, checkedItems[1].
	 * Headings (1, 5, 10) change nothing.
	 */
	public final void select() {
		boolean valueChanged = true;
		switch (this.selectedIndex) {
		case 2:
			this.fontFace = Font.FACE_MONOSPACE;
			break;
		case 3:
			this.fontFace = Font.FACE_PROPORTIONAL;
			break;
		case 4:
			this.fontFace = Font.FACE_SYSTEM;
			break;
		case 6:
			// Bold, italic and underline toggle by XOR so they can combine; the plain row clears
			// them all.
			this.fontStyle = (this.fontStyle ^ Font.STYLE_BOLD);
			break;
		case 7: // di nghiêng
			this.fontStyle = (this.fontStyle ^ Font.STYLE_ITALIC);
			break;
		case 8:
			this.fontStyle = (this.fontStyle ^ Font.STYLE_UNDERLINED);
			break;
		case 9:
			this.fontStyle = Font.STYLE_PLAIN;
			break;
		case 11:
			this.fontSize = Font.SIZE_LARGE;
			break;
		case 12:
			this.fontSize = Font.SIZE_MEDIUM;
			break;
		case 13:
			this.fontSize = Font.SIZE_SMALL;
			break;
		default:
			valueChanged = false;
		}
		if (valueChanged) {
			applyFont();
		}
	}

	public final void applyFont() {
		// One face row and one size row are marked. Style rows 5 to 7 show each set bit, and row 8
		// is marked only when no bit is set.
		this.checkedItems[1] = (this.fontFace == Font.FACE_MONOSPACE);
		this.checkedItems[2] = (this.fontFace == Font.FACE_PROPORTIONAL);
		this.checkedItems[3] = (this.fontFace == Font.FACE_SYSTEM);

		this.checkedItems[5] = ((this.fontStyle & Font.STYLE_BOLD) > 0);
		this.checkedItems[6] = ((this.fontStyle & Font.STYLE_ITALIC) > 0);
		this.checkedItems[7] = ((this.fontStyle & Font.STYLE_UNDERLINED) > 0);
		this.checkedItems[8] = (this.fontStyle == Font.STYLE_PLAIN);

		this.checkedItems[10] = (this.fontSize == Font.SIZE_LARGE);
		this.checkedItems[11] =(this.fontSize == Font.SIZE_MEDIUM);
		this.checkedItems[12] = (this.fontSize == Font.SIZE_SMALL);

		// Builds the font from all three properties together, so each change is shown at once.
		this.currentFont = Font.getFont(this.fontFace, this.fontStyle,
				this.fontSize);
		super.applyFont();
	}
}
