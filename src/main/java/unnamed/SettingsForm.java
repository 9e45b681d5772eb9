/*
 * Holds the file read limit as a public, changeable static.
 */
package unnamed;

public final class SettingsForm {
	/**
	 * The most bytes the hex editor loads from a file.
	 */
	public static int maxReadMemory = 65536;
}
