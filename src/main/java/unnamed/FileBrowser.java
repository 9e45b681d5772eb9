/*
 * Lists the phone's file system and opens its files. path holds the folder shown; list fills the
 * shared MenuItems from the roots or from that folder and resets the selection. Keys move through
 * the list or, while menuOpen is set, drive the MenuBar. Opening a file reads it into a
 * HexEditorCanvas that becomes the current screen, with this browser as its receiver. The third
 * menu item does the same with the settings record, and receive writes the edited bytes back.
 */
package unnamed;

import chen.AppContext;
import java.util.Enumeration;
import java.util.Vector;
import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.Graphics;

/**
 * The main screen: the file-system roots, then a folder's entries (folders end in '/'). Fire
 * enters a folder or opens a file in the hex editor, the right soft key goes up a level and the
 * left soft key opens the menu. As the parent of the settings record's editor it stores the
 * edited record back.
 */
public final class FileBrowser extends ColorScheme implements DataReceiver {
	private static final String ROOTS = "file:///";
	MenuBar menu;
	private boolean menuOpen;
	/**
	 * The folder shown, as a URL ending in '/'.
	 */
	private String path = ROOTS;

	public FileBrowser() {
		super(new MenuItems(ROOTS), AppContext.icons);
		menu = new MenuBar();
		menu.items = new String[] { "C\u00e0i \u0111\u1eb7t ma\u0300u", "C\u00e0i \u0111\u1eb7t ph\u00f4ng ch\u1eef", "Bi\u00ean t\u1eadp RMS" };
		menu.reset();
		// Row 1 is selected whenever a folder is entered or left.
		defaultItem = 1;
		list(false);
	}

	/**
	 * Lists the folder again with the current font, keeping the selection.
	 */
	public void refresh() {
		list(true);
	}

	private void list(boolean keepSelection) {
		Vector names = new Vector();
		try {
			Enumeration entries;
			if (path.equals(ROOTS)) {
				entries = FileSystemRegistry.listRoots();
			} else {
				FileConnection folder = (FileConnection) Connector.open(path, Connector.READ);
				entries = folder.list();
				folder.close();
			}
			while (entries.hasMoreElements()) {
				names.addElement(entries.nextElement());
			}
		} catch (Exception e) {
			// On a failure the entries gathered so far are still listed, so a folder that cannot
			// be read shows as empty behind the alert.
			AppContext.show.showMessage(e.toString());
		}
		MenuItems items = getMenuItems();
		items.title = path;
		items.labels = new String[names.size()];
		names.copyInto(items.labels);
		items.count = items.labels.length;
		items.icons = new int[items.count];
		for (int i = 0; i < items.count; ++i) {
			// Folder entries, which end in '/', take icon 0 and files take icon 1, so
			// AppContext.icons must keep that order.
			items.icons[i] = items.labels[i].endsWith("/") ? 0 : 1;
		}
		updateItems(keepSelection);
	}

	public void paint() {
		super.paint();
		graphics.drawString("Menu", 0, yPosition, Graphics.BOTTOM | Graphics.LEFT);
		if (menuOpen) {
			menu.paint(graphics);
		}
	}

	public void select() {
		// With an empty list selectedIndex stays at 1, which is past a count of 0, so fire does
		// nothing.
		if (selectedIndex > getMenuItems().count) {
			return;
		}
		String name = getMenuItems().labels[selectedIndex - 1];
		if (name.endsWith("/")) {
			path += name;
			list(false);
			return;
		}
		try {
			FileConnection file = (FileConnection) Connector.open(path + name, Connector.READ);
			// The buffer is capped at SettingsForm.maxReadMemory, so for a 100000-byte file only
			// the first 65536 bytes are read and edited.
			byte[] data = new byte[(int) Math.min(file.fileSize(), SettingsForm.maxReadMemory)];
			file.openDataInputStream().readFully(data);
			file.close();
			edit(path + name, false, data);
		} catch (Exception e) {
			AppContext.show.showMessage(e.toString());
		}
	}

	private void edit(String name, boolean editable, byte[] data) {
		HexEditorCanvas editor = new HexEditorCanvas(name, this, editable);
		editor.setData(data, 0, 0);
		ScreenHolder.current = editor;
	}

	public void keyPressed(int keyCode) {
		// The left soft key toggles the menu in any state; every other key goes to the list only
		// while the menu is closed.
		if (keyCode == -6) {
			menuOpen = !menuOpen;
		} else if (!menuOpen) {
			if (keyCode == -7 && !path.equals(ROOTS)) {
				path = path.substring(0, path.lastIndexOf('/', path.length() - 2) + 1);
				list(false);
			}
			super.keyPressed(keyCode);
			return;
		} else if (keyCode == -1) {
			menu.moveUp();
		} else if (keyCode == -2) {
			menu.moveDown();
		} else if (keyCode == -7) {
			menuOpen = false;
		} else if (keyCode == -5) {
			menuOpen = false;
			openMenuItem();
		}
		AppContext.show.repaint();
	}

	private void openMenuItem() {
		// menu.selectedIndex counts from 0, in the order the labels were set in the constructor.
		switch (menu.selectedIndex) {
		case 0:
			new ColorSettingsScreen(this);
			break;
		case 1:
			ScreenHolder.current = new FontSettingsScreen(this);
			break;
		case 2:
			// A copy saved with fire lands in this folder as setting.db.
			edit(path + AppContext.SETTING, true, AppContext.readSetting());
		}
	}

	public void receive(byte[] data) {
		AppContext.writeSetting(data);
	}
}
