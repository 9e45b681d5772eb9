package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.lang.reflect.Method;
import org.junit.Test;
import org.microemu.Injected;
import org.microemu.app.classloader.MIDletClassLoader;
import org.microemu.app.classloader.MIDletClassLoaderConfig;
import org.microemu.app.util.MIDletResourceLoader;

public class TextDecoderTest {
	private static String decoded(char[] chars) {
		return new String(chars, 0, chars[chars.length - 1]);
	}

	@Test
	public void gbkDecodesPairsAndLeavesALoneLeadByte() throws Exception {
		// TextDecoder as the phone runtime loads it, which gives it the app's resources.
		MIDletClassLoader loader = new MIDletClassLoader(getClass().getClassLoader());
		MIDletClassLoaderConfig config = new MIDletClassLoaderConfig();
		config.addAppClassPath(new File(TextDecoder.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath());
		loader.configure(config, true);
		loader.disableClassPreporcessing(Injected.class);
		MIDletResourceLoader.classLoader = loader;
		Method decodeGbk = loader.loadClass("unnamed.TextDecoder").getMethod("decodeGbk", byte[].class, int.class, int.class, char[].class, int.class);
		byte[] gbk = { (byte) 0xd6, (byte) 0xd0, (byte) 0xce, (byte) 0xc4, 0x61, 0x62, 0x63, (byte) 0xd6 };
		char[] chars = new char[8];
		assertEquals(7, decodeGbk.invoke(null, gbk, 0, 7, chars, 0));
		assertEquals("\u4e2d\u6587abc", decoded(chars));
		assertEquals(7, decodeGbk.invoke(null, gbk, 0, 8, chars, 0));
		assertEquals("\u4e2d\u6587abc", decoded(chars));
	}

	@Test
	public void utf8DecodesUpToThreeBytesAndStopsAtABrokenSequence() throws Exception {
		byte[] utf8 = "a\u00e9\u4e2d".getBytes("UTF-8");
		char[] chars = new char[8];
		assertEquals(6, TextDecoder.decodeUtf8(utf8, 0, 6, chars, 0));
		assertEquals("a\u00e9\u4e2d", decoded(chars));
		assertEquals(3, TextDecoder.decodeUtf8(utf8, 0, 5, chars, 0));
		assertEquals("a\u00e9", decoded(chars));
		assertEquals(1, TextDecoder.decodeUtf8(utf8, 0, 2, chars, 0));
		assertEquals(2, TextDecoder.decodeUtf8(utf8, 2, 4, chars, 0));
		assertEquals("", decoded(chars));
	}
}
