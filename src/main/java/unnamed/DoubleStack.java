/*
 * A stack of doubles for evaluating formulas, boxed as Double in a Vector. On underflow it does
 * not throw: it returns 0 and clears valid for good, because nothing sets it back. A caller can
 * therefore run a whole evaluation and check isValid once at the end.
 */
package unnamed;

import java.util.Vector;

/**
 * A pop or peek on the empty stack gives 0 and leaves the stack invalid, which marks a formula
 * that is missing an operand or has an unmatched bracket.
 */
public final class DoubleStack {
	private Vector items = new Vector();
	private boolean valid = true;

	public void push(double value) {
		items.addElement(new Double(value));
	}

	public double pop() {
		double value = peek();
		// pop reads through peek, so an empty pop also marks the stack invalid, and this guard
		// keeps removeElementAt from failing.
		if (!items.isEmpty()) {
			items.removeElementAt(items.size() - 1);
		}
		return value;
	}

	public double peek() {
		if (items.isEmpty()) {
			valid = false;
			return 0.0D;
		}
		return ((Double) items.lastElement()).doubleValue();
	}

	public boolean isValid() {
		return valid;
	}
}
