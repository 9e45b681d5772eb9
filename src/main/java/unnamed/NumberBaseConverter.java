/*
 * Converts one number among several bases at once. resultForm holds one field per entry in bases,
 * and itemStateChanged parses the edited field in its own base and rewrites every other field in
 * theirs. settingsForm offers up to ten numeric fields that choose the bases; the start command
 * checks each is 2..36, then rebuilds resultForm. Construction shows resultForm at once with bases
 * 10, 2 and 16; back returns to the main canvas, and calculate returns to the screen passed in.
 */
package unnamed;

import chen.AppContext;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

public final class NumberBaseConverter implements CommandListener, ItemStateListener {
    /**
     * Digit characters for values 10..35: 'A' through 'Z'.
     */
    private char[] hexLetters;
    private Form settingsForm;
    Form resultForm;
    private Command backCommand = new Command("Tr\u01a1\u0309 v\u00ea\u0300", Command.EXIT, 1);
    private Command setupCommand = new Command("Thi\u1ebft l\u1eadp", Command.SCREEN, 2);
    private Command startConvertCommand = new Command("B\u1eaft \u0111\u1ea7u chuy\u1ec3n \u0111\u1ed5i", Command.OK, 1);
    private Command addRowCommand = new Command("T\u0103ng l\u00ean", Command.SCREEN, 1);
    private Command calculateCommand = new Command("M\u00e1y t\u00ednh", Command.BACK, 1);
    private TextField[] resultFields;
    private TextField[] inputFields;
    /**
     * Count of base fields appended to settingsForm; it starts at 3 and rises by one per add-row
     * command.
     */
    private int visibleInputCount;
    private int[] bases;
    private Displayable previousScreen;
    /**
     * Scratch space for formatNumber, so results are limited to 256 characters.
     */
    private byte[] charBuffer = new byte[256];

    public NumberBaseConverter(Displayable previousScreen) {
        this.previousScreen = previousScreen;
        this.hexLetters = new char[26];
        for (int i = 0; i < 26; ++i) {
            this.hexLetters[i] = (char)(i + 65);
        }
        this.inputFields = new TextField[10];
        for (int i = 0; i < 10; ++i) {
            // Base fields take decimal digits only; at most 10 rows exist.
            this.inputFields[i] = new TextField("Hex:", null, 10, TextField.NUMERIC);
        }
        this.settingsForm = new Form("Thi\u1ebft l\u1eadp");
        this.resultForm = new Form("S\u1ed1 h\u1ec7 th\u1ed1ng chuy\u1ec3n \u0111\u1ed5i");
        this.bases = new int[]{10, 2, 16};
        this.resultFields = new TextField[3];
        this.settingsForm.addCommand(this.backCommand);
        this.settingsForm.addCommand(this.startConvertCommand);
        this.settingsForm.addCommand(this.addRowCommand);
        for (int i = 0; i < 3; ++i) {
            this.settingsForm.append(this.inputFields[i]);
        }
        this.visibleInputCount = 3;
        this.settingsForm.setCommandListener(this);
        this.buildResultForm();
    }

    /**
     * The new fields are appended without clearing, so callers rebuilding the form call deleteAll
     * first.
     */
    private void buildResultForm() {
        for (int i = 0; i < this.resultFields.length; ++i) {
            // Bases up to 10 get numeric fields; higher ones need ANY so letters can be typed.
            this.resultFields[i] = new TextField("" + this.bases[i] + "Hex:", null, 80, this.bases[i] < 11 ? TextField.NUMERIC : TextField.ANY);
            this.resultForm.append(this.resultFields[i]);
        }
        this.resultForm.setItemStateListener(this);
        this.resultForm.addCommand(this.setupCommand);
        this.resultForm.addCommand(this.calculateCommand);
        this.resultForm.setCommandListener(this);
        AppContext.display.setCurrent(this.resultForm);
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == this.backCommand) {
            AppContext.display.setCurrent(AppContext.show);
            return;
        }
        if (command == this.startConvertCommand) {
            this.resultForm.deleteAll();
            // A field that fails to parse leaves 0, which the range check then rejects.
            this.bases = new int[this.visibleInputCount];
            for (int i = 0; i < this.visibleInputCount; ++i) {
                try {
                    this.bases[i] = (int)NumberBaseConverter.parseField(this.inputFields[i], 10);
                }
                catch (Exception ignored) {}
                if (this.bases[i] >= 2 && this.bases[i] <= 36) continue;
                AppContext.show.showMessage("Hex ph\u1ea3i > 1 va\u0300 < 37 ");
                return;
            }
            this.resultFields = new TextField[this.visibleInputCount];
            this.buildResultForm();
            AppContext.display.setCurrent(this.resultForm);
            return;
        }
        if (command == this.setupCommand) {
            AppContext.display.setCurrent(this.settingsForm);
            return;
        }
        if (command == this.addRowCommand && this.visibleInputCount < this.inputFields.length) {
            this.settingsForm.append(this.inputFields[this.visibleInputCount]);
            ++this.visibleInputCount;
            return;
        }
        if (command == this.calculateCommand) {
            AppContext.display.setCurrent(this.previousScreen);
        }
    }

    private static long parseField(TextField field, int radix) {
        if (field.getString().length() > 0) {
            return Long.parseLong(field.getString(), radix);
        }
        return 0L;
    }

    /**
     * The sign is dropped, and zero gives an empty string. 255 in base 16 pushes 15 twice, and
     * popping gives "FF".
     */
    private String formatNumber(long value, int base) {
        ByteStack stack = new ByteStack();
        if (value < 0L) {
            value = -value;
        }
        while (value > 0L) {
            int digit = (int)(value % base);
            stack.push(digit < 10 ? digit + 48 : this.hexLetters[digit - 10]);
            value /= base;
        }
        int size = 0;
        while (stack.hasElements()) {
            this.charBuffer[size++] = (byte)stack.pop();
        }
        return new String(this.charBuffer, 0, size);
    }

    public final void itemStateChanged(Item item) {
        int index = -1;
        // Finds the position of the edited field in resultFields.
        do {
            ++index;
        } while (index < this.resultFields.length && this.resultFields[index] != item);
        long value = 0L;
        try {
            value = NumberBaseConverter.parseField(this.resultFields[index], this.bases[index]);
        }
        catch (Exception ignored) {}
        // Both loops skip the edited field itself, so the text being typed is not overwritten.
        for (int i = this.resultFields.length - 1; i > index; --i) {
            this.resultFields[i].setString(this.formatNumber(value, this.bases[i]));
        }
        for (int i = 0; i < index; ++i) {
            this.resultFields[i].setString(this.formatNumber(value, this.bases[i]));
        }
    }
}
