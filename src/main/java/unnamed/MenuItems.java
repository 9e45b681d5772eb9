/*
 * A plain holder for a list's rows. count must equal labels.length, and icons, when used, needs
 * one entry per label, because buildItems indexes both by row - 1.
 */
package unnamed;

/**
 * The rows of a ColorScheme list: a title, one label a row and, for lists with icons, each row's
 * icon index.
 */
public final class MenuItems {
	String title;
	String[] labels;
	int count;
	int[] icons;

	/**
	 * Leaves labels null and count 0 until the owner fills them, as FileBrowser.list does.
	 */
	public MenuItems(String title) {
		this.title = title;
	}

	public MenuItems(String title, String[] labels, int[] icons) {
		this.title = title;
		this.labels = labels;
		this.icons = icons;
		this.count = labels.length;
	}
}
