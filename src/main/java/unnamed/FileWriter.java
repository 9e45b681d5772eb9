/*
 * Writes a byte range to a file URL, then has the browser list its folder again; any failure is
 * shown in an alert.
 */
package unnamed;

import chen.AppContext;
import java.io.OutputStream;
import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

public final class FileWriter {
	/**
	 * Writes length bytes of data from offset over the file at url, creating it; a length of 0 or
	 * less means the rest of the array. The browser then lists its folder again.
	 */
	public static void save(String url, byte[] data, int offset, int length) {
		// For example, data of 10 bytes with offset 4 and length 0 writes the last 6 bytes.
		if (length <= 0) {
			length = data.length - offset;
		}
		try {
			FileConnection file = (FileConnection) Connector.open(url);
			if (file.exists()) {
				// An existing file is first cut to zero length, so a shorter write leaves no old
				// bytes after it.
				file.truncate(0);
			} else {
				file.create();
			}
			OutputStream out = file.openOutputStream();
			out.write(data, offset, length);
			out.close();
			file.close();
			AppContext.browser.refresh();
		} catch (Exception e) {
			AppContext.show.showMessage(e.toString());
		}
	}
}
