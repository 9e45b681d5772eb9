/*
 * Shows a form whose formula field is re-evaluated on every edit, writing the value, or "error"
 * when either stack reports itself invalid, into the result field. A second form holds an
 * exclusive choice that sets radianMode when its start command is used. itemStateChanged calls
 * evaluate, which walks the text byte by byte: numbers go onto operandStack, operator and function
 * codes go onto operatorStack, and comparePrecedence decides when to reduce. Functions are applied
 * through applyRadianTrig or applyDegreeTrig. Both stacks are rebuilt on each evaluation and
 * checked for validity afterwards.
 */
package unnamed;

import chen.AppContext;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

public final class CalculatorScreen implements CommandListener,
		ItemStateListener {
	Form mainForm;

	private Form settingsForm;

	private ChoiceGroup angleModeGroup;

	private DoubleStack operandStack;

	private DoubleStack operatorStack;

	private Command backCommand = new Command("Tr\u01a1\u0309 v\u00ea\u0300", Command.EXIT, 1);

	private Command settingsCommand = new Command("Thiết lập", Command.SCREEN, 2);

	private Command startCommand = new Command("Bắt đầu", Command.OK, 1);

	private Command conversionCommand = new Command("Số hệ thống chuyển đổi",
			Command.BACK, 1);

	private TextField formulaField;

	private TextField resultField;

	/**
	 * Set from the settings choice only when the start command is pressed; index 1 means radians,
	 * so the true default agrees with the preselected second entry.
	 */
	private boolean radianMode = true;

	public CalculatorScreen() {
		this.mainForm = new Form("Máy tính");
		this.settingsForm = new Form("Thiết lập");
		this.formulaField = new TextField("Công thức tính:", null, 256,
				TextField.ANY);
		this.resultField = new TextField("Tính toán:", null, 256,
				TextField.ANY);
		this.mainForm.append(this.formulaField);
		this.mainForm.append(this.resultField);
		this.mainForm.addCommand(this.settingsCommand);
		this.mainForm.addCommand(this.conversionCommand);
		this.mainForm.setCommandListener(this);
		this.mainForm.setItemStateListener(this);
		this.angleModeGroup = new ChoiceGroup("Chế độ",
				ChoiceGroup.EXCLUSIVE);
		this.angleModeGroup.append("Góc nhìn", null);
		this.angleModeGroup.append("S\u00f4\u0301 radian", null);
		// Preselects the second entry so the form matches the radianMode default.
		this.angleModeGroup.setSelectedIndex(1, this.radianMode);
		this.settingsForm.append(this.angleModeGroup);
		this.settingsForm.addCommand(this.startCommand);
		this.settingsForm.addCommand(this.backCommand);
		this.settingsForm.setCommandListener(this);
	}

	public final void commandAction(Command command, Displayable displayable) {
		if (command == this.backCommand) {
			AppContext.display.setCurrent(AppContext.show);
			return;
		}
		if (command == this.settingsCommand) {
			AppContext.display.setCurrent(this.settingsForm);
			return;
		}
		if (command == this.startCommand) {
			// The choice is read only here, so leaving the settings form by any other route keeps
			// the earlier angle mode.
			this.radianMode = this.angleModeGroup.getSelectedIndex() == 1;
			AppContext.display.setCurrent(this.mainForm);
			return;
		}
		if (command == this.conversionCommand)
			AppContext.display.setCurrent(new NumberBaseConverter(this.mainForm).resultForm);
	}

	// -1: reduce the stack, 0: matching close token, 1: push the token
	private static int comparePrecedence(double stackItem, int token) {
		// The stack top is stored as a double and cast back to its byte code. Additive operators
		// yield to multiplicative ones, to '(' and to function tokens (codes below 5); any other
		// token forces a reduction. For example, top 43 with token 45 returns -1, so the pending
		// addition is done first.
		switch ((int) stackItem) {
		case 43:
		case 45:
			if (token == 42 || token == 47 || token == 40)
				return 1;
			return (token < 5) ? 1 : -1;
		case 42:
		case 47:
			if (token == 40)
				return 1;
			return (token < 5) ? 1 : -1;
		case 41:
			return -1;
		// Top '#' meeting token '#' means the input is finished; the result 0 makes the caller pop
		// the bottom marker.
		case 35:
			if (token == 35)
				return 0;
			return 1;
		}
		// Any other top, such as '(' or a function token, matches a closing parenthesis (41) and
		// accepts every other token.
		if (token == 41)
			return 0;
		return 1;
	}

	// the input is evaluated with an operand and an operator stack; '#' marks both ends
	private double evaluate() {
		// New stacks on each call, so itemStateChanged checks only this evaluation's state.
		this.operandStack = new DoubleStack();
		this.operatorStack = new DoubleStack();
		byte[] source;
		int sourceLength;
		// An empty formula returns 0 at once; otherwise the bytes are copied with one extra slot
		// for the end marker.
		if ((sourceLength = (source = this.formulaField.getString().getBytes()).length + 1) <= 1)
			return 0.0D;
		byte[] input = new byte[sourceLength];
		for (int j = 0; j < sourceLength - 1; j++)
			input[j] = source[j];
		// The trailing 35 matches the 35 pushed as the stack bottom, so the last token drains
		// every pending operator.
		input[sourceLength - 1] = 35;
		this.operatorStack.push(35.0D);
		int i = 0;
		while (i < sourceLength) {
			int numberLength = 0;
			int k;
			for (k = i; k < sourceLength
					&& ((input[k] > 47 && input[k] < 60) || input[k] == 46); k++)
				numberLength++;
			if (numberLength == 0) {
				// implicit multiplication before an opening parenthesis
				if (i > 0)
					if (input[i] == 40)
						if ((input[i - 1] < 90 && input[i - 1] > 47)
								|| input[i - 1] == 41)
							if (input[i + 1] != 41)
								this.operatorStack.push(42.0D);
				// Bytes above 96 form a word; the words mapped below become tokens 1 to 4, and any
				// other word leaves token 0.
				int opTokenLength = 0;
				for (k = i; k < sourceLength && input[k] > 96; k++)
					opTokenLength++;
				byte token = 0;
				if (opTokenLength == 0) {
					token = input[i];
				} else {
					if (input[i] == 115 && input[i + 1] == 105
							&& input[i + 2] == 110)
						token = 1;
					if (input[i] == 99 && input[i + 1] == 111
							&& input[i + 2] == 115)
						token = 2;
					if (input[i] == 116 && input[i + 1] == 97
							&& input[i + 2] == 110)
						token = 3;
					if (input[i] == 115 && input[i + 1] == 113
							&& input[i + 2] == 114 && input[i + 3] == 116)
						token = 4;
				}
				switch (comparePrecedence(this.operatorStack.peek(),
						token)) {
				// Each reduction pops two operands, with operand1 being the later one, so
				// subtraction and division take operand2 first. For example, "5-3#" computes
				// 5-3=2.
				case -1:
					while (comparePrecedence(
							this.operatorStack.peek(), token) == -1) {
						double operand1 = this.operandStack.pop();
						double operand2 = this.operandStack.pop();
						double value;
						switch ((int) this.operatorStack.pop()) {
						case 43:
							value = operand1 + operand2;
							break;
						case 45:
							value = operand2 - operand1;
							break;
						case 42:
							value = operand1 * operand2;
							break;
						case 47:
							value = operand2 / operand1;
							break;
						default:
							value = 0.0D;
							break;
						}
						this.operandStack.push(value);
					}
					// If the top is not a match, control falls through to case 1 and the token is
					// pushed. A match pops the top through a trig helper, which also applies a
					// function waiting before the parenthesis.
					if (comparePrecedence(this.operatorStack.peek(),
							token) == 0)
						if (!this.radianMode) {
							applyDegreeTrig();
							break;
						} else {
							applyRadianTrig();
							break;
						}
				case 1:
					this.operatorStack.push(token);
					break;
				case 0:
					if (!this.radianMode) {
						applyDegreeTrig();
						break;
					}
					applyRadianTrig();
					break;
				}
				// Skips the word and the byte after it: "sin(" advances four bytes, so the
				// function token itself stands in for the opening parenthesis. A single operator
				// advances one byte.
				i += opTokenLength + 1;
				continue;
			}
			// First scales divisor to the place value of the leading digit, then adds each digit
			// times a shrinking divisor. For "12.5", divisor reaches 10, giving 10+2+0.5.
			double number = 0.0D;
			double divisor = 1.0D;
			for (k = i; input[k + 1] != 46 && k < i + numberLength - 1; k++)
				divisor *= 10.0D;
			for (k = i; k < i + numberLength; k++) {
				if (input[k] != 46) {
					number += (input[k] - 48) * divisor;
					divisor /= 10.0D;
				}
			}
			i += numberLength;
			this.operandStack.push(number);
		}
		// The value left on top of the operand stack is the result.
		return this.operandStack.pop();
	}

	/**
	 * Pops the matched entry. '#' and '(' need no work; tokens 1 to 4 replace the top operand with
	 * its sine, cosine, tangent or square root, with angles taken as radians.
	 */
	private void applyRadianTrig() {
		switch ((int) this.operatorStack.pop()) {
		case 35:
		case 40:
			return;
		case 1:
			this.operandStack.push(Math.sin(this.operandStack.pop()));
			return;
		case 2:
			this.operandStack.push(Math.cos(this.operandStack.pop()));
			return;
		case 3:
			this.operandStack.push(Math.tan(this.operandStack.pop()));
			return;
		case 4:
			this.operandStack.push(Math.sqrt(this.operandStack.pop()));
			return;
		}
	}

	/**
	 * Same as applyRadianTrig, but converts the operand from degrees first; the square root is
	 * unchanged.
	 */
	private void applyDegreeTrig() {
		switch ((int) this.operatorStack.pop()) {
		case 35:
		case 40:
			return;
		case 1:
			this.operandStack.push(Math.sin(Math.toRadians(this.operandStack
					.pop())));
			return;
		case 2:
			this.operandStack.push(Math.cos(Math.toRadians(this.operandStack
					.pop())));
			return;
		case 3:
			this.operandStack.push(Math.tan(Math.toRadians(this.operandStack
					.pop())));
			return;
		case 4:
			this.operandStack.push(Math.sqrt(this.operandStack.pop()));
			return;
		}
	}

	public final void itemStateChanged(Item item) {
		if (item == this.formulaField) {
			// evaluate must run before the validity check, since it creates the stacks that
			// isValid inspects.
			this.resultField.setString("" + evaluate());
			if (!this.operandStack.isValid() || !this.operatorStack.isValid())
				this.resultField.setString("error");
		}
	}
}
