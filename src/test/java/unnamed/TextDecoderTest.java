/*
 * Tests the GBK and UTF-8 decoders, which return the input index where decoding stopped and leave
 * an incomplete trailing sequence undecoded.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TextDecoderTest {
	/**
	 * Takes the decoded length from the array's last slot.
	 */
	private static String decoded(char[] chars) {
		return new String(chars, 0, chars[chars.length - 1]);
	}

	@Test
	public void gbkDecodesPairsAndLeavesALoneLeadByte() throws Exception {
		byte[] gbk = { (byte) 0xd6, (byte) 0xd0, (byte) 0xce, (byte) 0xc4, 0x61, 0x62, 0x63, (byte) 0xd6 };
		char[] chars = new char[8];
		assertEquals(7, TextDecoder.decodeGbk(gbk, 0, 7, chars, 0));
		assertEquals("\u4e2d\u6587abc", decoded(chars));
		assertEquals(7, TextDecoder.decodeGbk(gbk, 0, 8, chars, 0));
		assertEquals("\u4e2d\u6587abc", decoded(chars));
	}

	@Test
	public void utf8DecodesUpToFourBytesAndStopsAtABrokenSequence() throws Exception {
		byte[] utf8 = "a\u00e9\u4e2d\ud83d\ude00b".getBytes("UTF-8");
		char[] chars = new char[12];
		assertEquals(11, TextDecoder.decodeUtf8(utf8, 0, 11, chars, 0));
		assertEquals("a\u00e9\u4e2d\ud83d\ude00b", decoded(chars));
		// The bytes are a=1, é=2, 中=3 and the emoji 4, so a limit of 9 cuts the emoji and decoding
		// stops at 6.
		assertEquals(6, TextDecoder.decodeUtf8(utf8, 0, 9, chars, 0));
		assertEquals(3, TextDecoder.decodeUtf8(utf8, 0, 5, chars, 0));
		assertEquals("a\u00e9", decoded(chars));
		assertEquals(1, TextDecoder.decodeUtf8(utf8, 0, 2, chars, 0));
		// Index 2 is é's continuation byte, so nothing decodes.
		assertEquals(2, TextDecoder.decodeUtf8(utf8, 2, 4, chars, 0));
		assertEquals("", decoded(chars));
	}
}
