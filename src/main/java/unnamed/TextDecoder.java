package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class TextDecoder {
	private static byte[] gbkTable;

	// Decodes GBK bytes into charTable; the decoded end position is stored in the last slot of charTable.
	public static int decodeGbk(byte[] unsignedBytes, int start, int length, char[] charTable, int pos) {
		if (gbkTable == null) {
			try {
				InputStream in = TextDecoder.class.getResourceAsStream("/MrAn/GBK");
				// Two bytes for each of the 128 * 256 lead and trail pairs; the table is filled
				// before it is shared.
				byte[] table = new byte[0x10000];
				new DataInputStream(in).readFully(table);
				in.close();
				gbkTable = table;
			} catch (IOException e) {
			}
		}
		int end = start + length;
		while (start < end) {
			int lead;
			if (((lead = unsignedBytes[start++] & 0xff) & 0x80) == 0) {
				charTable[pos++] = (char) lead;
				continue;
			}
			// A lead byte with no trail byte is left undecoded, so the returned index points at
			// it.
			if (end <= start) {
				start--;
				break;
			}
			// Each table entry is a two-byte big-endian char, and lead bytes start at 0x80, so
			// subtracting 0x10000 makes lead 0x80 start at offset 0. For example, lead 0x81 with
			// trail 0x40 gives 0x10280 - 0x10000 = 0x280.
			final int index = ((lead << 9) | ((unsignedBytes[start++] & 0xff) << 1)) - 0x10000;
			charTable[pos++] = (char) ((gbkTable[index] & 0xff) << 8 | (gbkTable[index + 1] & 0xff));
		}
		// The last slot is reserved for this count, so decoded chars must stay below
		// charTable.length - 1.
		charTable[charTable.length - 1] = (char) pos;
		return start;

	}

	// Decodes UTF-8 bytes into charTable; the decoded end position is stored in the last slot of charTable.
	public static int decodeUtf8(byte[] unsignedBytes, int start, int length, char[] charTable, int pos) {
		int end = start + length;
		while (start < end) {
			int lead;
			if (((lead = unsignedBytes[start++] & 0xff) & 0x80) == 0) {
				charTable[pos++] = (char) lead;
				continue;
			}
			// A truncated sequence or a stray continuation byte (10xxxxxx) stops decoding there.
			if (start == end || (lead & 0x40) == 0) {
				start--;
				break;
			}
			if ((lead & 0x20) == 0) {
				charTable[pos++] = (char) (((lead & 0x1f) << 6) | (unsignedBytes[start++] & 0x3f));
				continue;
			}
			if (start == end - 1) {
				start--;
				break;
			}
			// A four-byte sequence is a code point above 0xFFFF, kept as a surrogate pair.
			if ((lead & 0x10) != 0) {
				if (start == end - 2) {
					start--;
					break;
				}
				int codePoint = ((lead & 0x7) << 18) | ((unsignedBytes[start++] & 0x3f) << 12)
						| ((unsignedBytes[start++] & 0x3f) << 6) | (unsignedBytes[start++] & 0x3f);
				charTable[pos++] = (char) (0xd7c0 + (codePoint >> 10));
				charTable[pos++] = (char) (0xdc00 | (codePoint & 0x3ff));
				continue;
			}
			charTable[pos++] = (char) (((lead & 0xf) << 12) | ((unsignedBytes[start++] & 0x3f) << 6)
					| (unsignedBytes[start++] & 0x3f));

		}
		charTable[charTable.length - 1] = (char) pos;
		return start;

	}

}
