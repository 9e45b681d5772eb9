/*
 * Stores each value as one char in a StringBuffer, so a value keeps only its low 16 bits; pop on
 * an empty stack throws, so callers check hasElements first.
 */
package unnamed;

/**
 * The digit characters of a number, pushed from the last and popped from the first.
 */
public final class ByteStack {
	private StringBuffer items = new StringBuffer();

	public void push(int value) {
		items.append((char) value);
	}

	public int pop() {
		int value = items.charAt(items.length() - 1);
		items.setLength(items.length() - 1);
		return value;
	}

	public boolean hasElements() {
		return items.length() > 0;
	}
}
