/*
 * Checks the editor's calculator and number-base converter through the emulated phone. Each test
 * starts on the converter form opened from an empty t.bin, types into its text fields and reads
 * the fields the form rewrites. The calculator cases cover operator precedence, left-to-right
 * subtraction, a number before a bracket multiplying, radians by default and degrees after its
 * settings. The converter cases cover the default decimal, binary and hex rows, custom bases, and
 * the range of 2 to 36.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import chen.AppContext;
import java.io.File;
import java.io.FileOutputStream;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import org.junit.Before;
import org.junit.Test;

public class CalculatorTest {
	/**
	 * Opens the number-base converter as a user does: a file in the editor, menu item 8.
	 */
	@Before
	public void openTheConverter() throws Exception {
		Phone.start();
		new FileOutputStream(new File(Phone.root, "t.bin")).close();
		// The first fire enters root1/, the only root, and the second opens t.bin, the only file
		// there; then comes menu item 8.
		Phone.keys(Phone.FIRE, Phone.FIRE, Phone.MENU, '8');
	}

	private static Form form() throws Exception {
		return (Form) Phone.current();
	}

	/**
	 * Types text into item i of the form on screen and returns what item j then shows.
	 */
	private static String type(int i, String text, int j) throws Exception {
		TextField field = (TextField) form().get(i);
		field.setString(text);
		// setString alone does not notify the form's listener, so the change is announced the way
		// a user's edit would be.
		field.notifyStateChanged();
		return ((TextField) form().get(j)).getString();
	}

	@Test
	public void calculatorFollowsTheFormulaInRadians() throws Exception {
		Phone.command("M\u00e1y t\u00ednh");
		assertEquals("14.0", type(0, "2+3*4", 1));
		assertEquals("9.0", type(0, "(1+2)*3", 1));
		// 8-3-2 is 3 and not 7, so subtraction groups from the left.
		assertEquals("3.0", type(0, "8-3-2", 1));
		assertEquals("14.0", type(0, "2(3+4)", 1));
		assertEquals("4.0", type(0, "sqrt(16)", 1));
		assertEquals(Math.sin(1), Double.parseDouble(type(0, "sin(0.5+0.5)", 1)), 1e-12);
		assertEquals("error", type(0, "2+", 1));
		assertEquals("0.0", type(0, "", 1));
	}

	@Test
	public void calculatorTakesDegreesAfterTheSettings() throws Exception {
		Phone.command("M\u00e1y t\u00ednh");
		Phone.command("Thi\u1ebft l\u1eadp");
		((ChoiceGroup) form().get(0)).setSelectedIndex(0, true);
		Phone.command("B\u1eaft \u0111\u1ea7u");
		assertEquals(0.5, Double.parseDouble(type(0, "sin(30)", 1)), 1e-12);
		assertEquals(0.5, Double.parseDouble(type(0, "cos(30+30)", 1)), 1e-12);
	}

	@Test
	public void converterRewritesTheOtherBases() throws Exception {
		assertEquals("11111111", type(0, "255", 1));
		assertEquals("FF", ((TextField) form().get(2)).getString());
		assertEquals("255", type(2, "FF", 0));
		assertEquals("11111111", ((TextField) form().get(1)).getString());
		Phone.command("Thi\u1ebft l\u1eadp");
		Phone.command("T\u0103ng l\u00ean");
		String[] bases = { "8", "36", "10", "2" };
		for (int i = 0; i < bases.length; ++i) {
			((TextField) form().get(i)).setString(bases[i]);
		}
		Phone.command("B\u1eaft \u0111\u1ea7u chuy\u1ec3n \u0111\u1ed5i");
		assertEquals(4, form().size());
		// In base 36 E is 14, so E7 is 14 * 36 + 7 = 511, which is 777 in octal and nine ones in
		// binary.
		assertEquals("E7", type(0, "777", 1));
		assertEquals("511", ((TextField) form().get(2)).getString());
		assertEquals("111111111", ((TextField) form().get(3)).getString());
	}

	@Test
	public void converterTakesBasesFrom2To36() throws Exception {
		// Each try in a new converter, opened from the editor's menu again.
		String[][] tries = { { "2", "36", "37" }, { "1", "36", "2" } };
		for (int t = 0; t < tries.length; ++t) {
			Phone.keys(Phone.MENU, '8');
			Phone.command("Thi\u1ebft l\u1eadp");
			for (int i = 0; i < 3; ++i) {
				((TextField) form().get(i)).setString(tries[t][i]);
			}
			Phone.command("B\u1eaft \u0111\u1ea7u chuy\u1ec3n \u0111\u1ed5i");
			assertEquals("Hex ph\u1ea3i > 1 va\u0300 < 37 ", ((Alert) Phone.current()).getString());
		}
		// Rows are added up to the ten that the settings form has.
		Phone.keys(Phone.MENU, '8');
		Phone.command("Thi\u1ebft l\u1eadp");
		for (int i = 0; i < 8; ++i) {
			Phone.command("T\u0103ng l\u00ean");
		}
		// The form starts with three rows, so eight increases would make eleven; staying at 10
		// shows the cap.
		assertEquals(10, form().size());
	}
}
