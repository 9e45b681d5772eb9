/*
 * Shows a byte buffer as an editable hex dump. setData turns each byte into two digit glyph codes
 * in hexData and one character glyph code in textData. render draws the digits left of splitX and
 * the characters right of it. keyPressed moves a cursor counted in hex digits (cursorPos) and
 * keeps cursorX/cursorY, rowIndex, columnIndex and topRow in step with it; edits write hexData and
 * textData together, and packHex turns hexData back into bytes for saving or for the parent
 * screen. A menu and an inline search box share the key handler through menuOpen and inputOpen,
 * and setData must run before render or any key that reads hexData.
 */
package unnamed;

import chen.AppContext;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public final class HexEditorCanvas extends BaseCanvas
implements CommandListener {
    /**
     * Glyph codes for digit values 0..15: values 0..9 map to 16..25 and 10..15 map to 65..70.
     * packHex and writeNibble reverse this by subtracting 16 from codes below 30 and 55 from the
     * rest, so 70 gives 15.
     */
    private byte[] hexChars = {16,17,18,19,20,21,22,23,24,25,65,66,67,68,69,70};
    /**
     * Two glyph codes per byte, high digit first, so byte n sits at 2n and 2n+1; capacity is
     * larger than the data, and byteCount marks the end.
     */
    private byte[] hexData;
    /**
     * One glyph code per byte: printable values are shifted down by 32, and every other value
     * becomes 14.
     */
    private byte[] textData;
    /**
     * Search pattern in the same digit glyph codes as hexData; inputLength counts the entries in
     * use, and it holds at most 50.
     */
    private byte[] inputBytes;
    private Image[] glyphs;
    private int cursorX;
    private int cursorY;
    /**
     * One-based digit column within the line, 1..16 while bytesPerLine is 8; odd values are high
     * digits.
     */
    private int columnIndex;
    private int rowIndex;
    /**
     * Index of the first data line drawn on screen.
     */
    private int topRow;
    /**
     * Index into hexData of the digit under the cursor; even values are high digits.
     */
    private int cursorPos;
    private boolean upperCase;
    private String fileName;
    private MenuBar menu;
    private boolean menuOpen;
    private boolean editEnabled;
    private boolean inputOpen;
    private int inputLength;
    private TextBox inputBox;
    private Command okCommand;
    private int visibleRows;
    private int totalLines;
    private int rowHeight;
    private int cursorWidth;
    private int visibleLines;
    private int byteCount;
    private int bytesPerLine;
    private int splitX;
    private AppScreen parentScreen;
    private boolean useRms;
    /**
     * True: number keys write single digits at the cursor. False: number keys open the TextBox,
     * and left/right move by whole bytes.
     */
    private boolean charMode;

    /**
     * Called just before control returns to parentScreen; afterwards this canvas holds no data and
     * needs a new setData.
     */
    private void clearData() {
        hexData = null;
        textData = null;
        inputBytes = null;
        glyphs = null;
        fileName = null;
        menu = null;
    }

    /**
     * The string argument is kept only as the file name used when saving. hexData is still null
     * here, so setData has to follow before the canvas is drawn.
     */
    public HexEditorCanvas(String data, AppScreen parent, boolean editable) {
        okCommand = new Command("Xác nhận", Command.OK, 1);
        inputBox = new TextBox("Nhập", "", 4096, TextField.ANY);
        inputBox.setCommandListener(this);
        inputBox.addCommand(okCommand);
        inputBox.addCommand(new Command("Trở lại", Command.ITEM, 1));
        parentScreen = parent;
        useRms = editable;
        rowHeight = 14;
        cursorWidth = 6;
        fileName = data;
        menu = new MenuBar();
        String[] menuItems = new String[]{"T\u00ecm ki\u0301 t\u01b0\u0323", "T\u00ecm byte", "T\u00ecm Ti\u1ebfp", "", "", "\u0110\u1ebfn cu\u1ed1i", "La\u0323i t\u01b0\u0300 \u0111\u00e2\u0300u", "T\u00ednh to\u00e1n", useRms ? "L\u01b0u RMS" : "L\u01b0u t\u1eadp tin"};
        menu.items = menuItems;
        // Width is measured from a fixed sample string plus 2 pixels, not from the longest item.
        menu.menuWidth = font.stringWidth("8. \u627e\u4e0b\u4e00\u4e2a") + 2;
        menu.itemCount = menu.items.length;
        menu.selectedIndex = 0;
        menuOpen = false;
        // Two row heights are left free at the bottom, where the hints and soft-key labels go; a
        // 320-pixel screen gives 320/14 - 2 = 20 rows.
        visibleRows = height / rowHeight - 2;
        bytesPerLine = 8;
        inputBytes = new byte[50];
        // The divider between hex and text columns; a 240-pixel screen gives 180 - 10 = 170.
        splitX = width * 3 / 4 - 10;
        glyphs = new Image[96];
        // Glyph strip: index = character code - 32; slot 95 is a narrow spacer
        try {
            int i;
            int glyphHeight = 14;
            int stripWidth = 564;
            int color = ColorScheme.textColor | 0xFF000000;
            Image stripImage = Image.createImage("/chen/h");
            int[] stripPixels = new int[stripWidth * glyphHeight];
            stripImage.getRGB(stripPixels, 0, stripWidth, 0, 0, stripWidth, glyphHeight);
            // Pixels that are exactly opaque white become transparent, and every other pixel takes
            // the opaque text colour. The glyphs therefore follow the current colour scheme.
            for (i = 0; i < stripPixels.length; ++i) {
                if (stripPixels[i] == -1) {
                    stripPixels[i] = stripPixels[i] & 0xFFFFFF;
                    continue;
                }
                stripPixels[i] = color;
            }
            Image src = Image.createRGBImage(stripPixels, stripWidth, glyphHeight, true);
            // 94 cells of 6 pixels make up the 564-pixel strip; cell i becomes glyphs[i + 1].
            for (i = 0; i < 94; ++i) {
                glyphs[i + 1] = Image.createImage(src, i * 6, 0, 6, glyphHeight, 0);
            }
            // A 3-pixel-wide spacer that render draws after each byte's two digits.
            glyphs[95] = Image.createImage(src, 38, 0, 3, glyphHeight, 0);
            glyphs[0] = Image.createImage(src, 38, 0, 6, glyphHeight, 0);
        }
        catch (Throwable e) {
            AppContext.show.showMessage(e.toString());
        }
        // Home position: pixel (5,1), digit column 1, first row; cursorPos keeps its default of 0.
        cursorX = 5;
        cursorY = 1;
        rowIndex = 0;
        columnIndex = 1;
        topRow = 0;
        charMode = true;
        inputLength = 0;
        editEnabled = true;
        AppContext.show.repaint();
    }

    // Converts the hex-digit buffer back into raw bytes
    private byte[] packHex() {
        // Each pair of digit codes becomes one byte, high digit shifted left by 4; codes 17 and 70
        // give (1 << 4) | 15 = 0x1F. Only the first byteCount pairs are read, so the spare
        // capacity is not saved.
        byte[] buffer = new byte[byteCount];
        int srcIdx = 0;
        int destIdx = 0;
        while (srcIdx < (byteCount << 1)) {
            buffer[destIdx++] = (byte)((hexData[srcIdx++] < 30 ? hexData[srcIdx - 1] - 16 : hexData[srcIdx - 1] - 55) << 4 | (hexData[srcIdx++] < 30 ? hexData[srcIdx - 1] - 16 : hexData[srcIdx - 1] - 55));
        }
        return buffer;
    }

    /**
     * A null array becomes one zero byte. A length of zero or less means the whole array, and the
     * result is capped at SettingsForm.maxReadMemory.
     */
    public final void setData(byte[] bytes, int offset, int length) {
        if (bytes == null) {
            bytes = new byte[]{0};
            length = 1;
        }
        if (length <= 0) {
            length = bytes.length;
        }
        if (length > SettingsForm.maxReadMemory) {
            length = SettingsForm.maxReadMemory;
        }
        byteCount = length;
        textData = null;
        hexData = null;
        // Addition binds tighter than the shift, so this is (length + 3096) * 2. That leaves room
        // for 3096 bytes typed past the end.
        hexData = new byte[length + 3096 << 1];
        textData = new byte[length + 3096];
        int idx = 0;
        for (int i = 0; i < length; ++i) {
            // Values 32..126 map to glyph codes 0..94; for example 'A' (65) becomes 33.
            textData[i] = (byte)(bytes[i] > 31 && bytes[i] < 127 ? bytes[i] - 32 : 14);
            // The mask undoes sign extension: (byte)0xAB is -85, and -85 >> 4 is -6; & 0xF gives
            // 10, which selects glyph code 65.
            hexData[idx++] = hexChars[bytes[i] >> 4 & 0xF];
            hexData[idx++] = hexChars[bytes[i] & 0xF];
        }
        // Rounds up to whole lines: 20 bytes at 8 per line give 2 + 1 = 3 lines.
        totalLines = length / bytesPerLine + (length % bytesPerLine == 0 ? 0 : 1);
        visibleLines = Math.min(totalLines, visibleRows);
        AppContext.show.repaint();
    }

    public final void render() {
        int line;
        graphics.setColor(ColorScheme.backgroundColor);
        graphics.fillRect(0, 0, width, height);
        graphics.setColor(ColorScheme.borderColor);
        graphics.drawRect(0, 0, splitX, height - 1);
        graphics.drawRect(splitX, 0, width - splitX - 1, height - 1);
        graphics.setColor(ColorScheme.clickColor);
        // In digit mode the block sits on the hex side at cursorX. Otherwise it sits on the text
        // side at splitX - 2 + columnIndex * 3, so column 3 gives splitX + 7.
        if (charMode) {
            graphics.fillRect(cursorX, cursorY, cursorWidth, rowHeight);
        } else {
            graphics.fillRect(splitX - 2 + columnIndex * 3, cursorY, cursorWidth, rowHeight);
        }
        graphics.setColor(ColorScheme.textColor);
        for (line = topRow; line < visibleLines + topRow; ++line) {
            byte[] offsetText = Integer.toString(line).getBytes();
            for (int i = offsetText.length - 1; i >= 0; --i) {
                // The line number is drawn right-aligned against the divider, one digit at a time
                // from the last.
                graphics.drawImage(glyphs[offsetText[i] - 32], splitX - 2 - (offsetText.length - i - 1) * 6, rowHeight * (line - topRow), Graphics.TOP | Graphics.RIGHT);
            }
            int posX = 0;
            // Stops at byteCount, so the last line may be partial.
            for (int i = 0; i < bytesPerLine && i + line * bytesPerLine < byteCount; ++i) {
                // Each byte takes 15 pixels: digits at posX 6 and 12, spacer at 3 + 15, and the
                // next byte at 21. This matches moveRight's 6 + 9 steps and searchBytes' factor of
                // 15.
                graphics.drawImage(glyphs[hexData[line * bytesPerLine + i << 1]], posX += 6, rowHeight * (line - topRow), Graphics.TOP | Graphics.LEFT);
                graphics.drawImage(glyphs[hexData[(line * bytesPerLine + i << 1) + 1]], posX += 6, rowHeight * (line - topRow), Graphics.TOP | Graphics.LEFT);
                graphics.drawImage(glyphs[95], 3 + (posX += 3), rowHeight * (line - topRow), Graphics.TOP | Graphics.LEFT);
                graphics.drawImage(glyphs[textData[line * bytesPerLine + i]], splitX + 3 + i * 6, rowHeight * (line - topRow), Graphics.TOP | Graphics.LEFT);
            }
        }
        graphics.setColor(ColorScheme.borderColor);
        for (line = 1; line <= visibleRows; ++line) {
            graphics.drawLine(0, line * rowHeight, width, line * rowHeight);
        }
        if (editEnabled || inputOpen) {
            graphics.setColor(ColorScheme.textColor);
            graphics.drawString(upperCase ? "# - Chuy\u00ea\u0309n \u0111\u00f4\u0309i" : "# - Th\u01b0", width / 2, height - 3, Graphics.BOTTOM | Graphics.HCENTER);
        }
        graphics.drawString("Trở lại", width, height, Graphics.BOTTOM | Graphics.RIGHT);
        graphics.drawString("Menu", 0, height, Graphics.BOTTOM | Graphics.LEFT);
        if (menuOpen) {
            // Items 3 and 4 are rebuilt on every paint so their labels show the current
            // editEnabled and charMode.
            menu.items[3] = "Bi\u00ean t\u1eadp" + (editEnabled ? "\u00a0Co\u0301" : "\u00a0Kh\u00f4ng");
            menu.items[4] = "Bi\u00ean t\u1eadp" + (charMode ? "Ki\u0301 t\u01b0\u0323" : "Byte");
            menu.paint(graphics);
        }
        if (inputOpen) {
            // The clip limits the following full-screen white fill to the input box.
            graphics.setClip(4, height / 2, width - 8, 18);
            graphics.setColor(0xFFFFFF);
            graphics.fillRect(0, 0, width, height);
            graphics.setColor(ColorScheme.borderColor);
            graphics.drawRect(4, height / 2, width - 8, 18);
            int inputPos = 0;
            for (line = 0; line < inputLength; ++line) {
                // Glyphs are laid left to right: each one is drawn at 5 plus the summed widths of
                // the glyphs before it.
                graphics.drawImage(glyphs[inputBytes[line]], 5 + (inputPos += glyphs[inputBytes[line]].getWidth()) - glyphs[inputBytes[line]].getWidth(), height / 2 + 2, Graphics.TOP | Graphics.LEFT);
            }
            graphics.setClip(0, 0, width, height);
        }
    }

    public final void keyRepeated(int keyCode) {
        // A held key repeats the same action as a press.
        this.keyPressed(keyCode);
    }

    public final void keyPressed(int keyCode) {
        int deletePos;
        switch (keyCode) {
            // With the search box open this drops the last pattern entry. Otherwise it removes one
            // byte: on a high digit (cursorPos 4) the byte before (1), and on a low digit
            // (cursorPos 5) the byte under the cursor (2). Both arrays shrink by one byte.
            case -8: {
                if (inputOpen && inputLength > 0) {
                    --inputLength;
                    if (inputBytes[inputLength] == 95) {
                        --inputLength;
                    }
                    break;
                }
                // Deletion needs editing on and the cursor inside the data, past its first digit.
                if (!editEnabled || cursorPos <= 0 || cursorPos >= byteCount << 1) break;
                byte[] tempHexData = new byte[hexData.length - 2];
                deletePos = cursorPos - (cursorPos % 2 == 0 ? 2 : 1);
                System.arraycopy(hexData, 0, tempHexData, 0, deletePos);
                System.arraycopy(hexData, deletePos + 2, tempHexData, deletePos, hexData.length - deletePos - 2);
                hexData = tempHexData;
                --byteCount;
                byte[] tempTextData = new byte[textData.length - 1];
                deletePos = cursorPos / 2 - 1 + cursorPos % 2;
                System.arraycopy(textData, 0, tempTextData, 0, deletePos);
                System.arraycopy(textData, deletePos + 1, tempTextData, deletePos, textData.length - deletePos - 1);
                textData = tempTextData;
                // Two steps left keep the cursor on the same digit of the shifted data.
                moveLeft();
                moveLeft();
                break;
            }
            // Back: this closes the menu first, then the search box, and only when neither is open
            // leaves for parentScreen.
            case -7: {
                if (!menuOpen && !inputOpen) {
                    clearData();
                    ScreenHolder.current = parentScreen;
                    break;
                }
                if (menuOpen) {
                    menuOpen = false;
                    break;
                }
                inputOpen = false;
                break;
            }
            // The Menu soft key toggles the menu; while the search box is open it instead searches
            // from the start of the data.
            case -6: {
                if (!inputOpen) {
                    menuOpen = !menuOpen;
                    break;
                }
                inputOpen = false;
                searchBytes(inputBytes, 0, inputLength, 0);
                break;
            }
            // Select: runs the highlighted menu item, or searches, or otherwise saves packHex() to
            // fileName with ".db" appended.
            case -5: {
                if (menuOpen) {
                    applyMenuAction();
                    break;
                }
                if (inputOpen) {
                    inputOpen = false;
                    searchBytes(inputBytes, 0, inputLength, 0);
                    break;
                }
                FileWriter.save(fileName + ".db", packHex(), 0, 0);
                break;
            }
            case -4: {
                // In byte mode two digit steps move one whole byte.
                moveRight();
                if (charMode) break;
                moveRight();
                break;
            }
            case -3: {
                moveLeft();
                if (charMode) break;
                moveLeft();
                break;
            }
            case -2: {
                if (menuOpen) {
                    menu.moveDown();
                    break;
                }
                // Moves within the visible rows first and scrolls only from the last row; it goes no
                // further than the position just past the data.
                if (cursorPos + (bytesPerLine << 1) > byteCount << 1) break;
                if (rowIndex < visibleRows - 1) {
                    cursorY += rowHeight;
                    ++rowIndex;
                    cursorPos += bytesPerLine << 1;
                    break;
                }
                // Scrolling stops at totalLines - visibleRows + 2; with 30 lines and 20 rows,
                // topRow stops at 12.
                if (topRow >= totalLines - visibleRows + 2) break;
                ++topRow;
                cursorPos += bytesPerLine << 1;
                break;
            }
            // Up moves only the row and cursorPos, so the cursor stays in the same column.
            case -1: {
                if (menuOpen) {
                    menu.moveUp();
                    break;
                }
                if (rowIndex > 0) {
                    cursorY -= rowHeight;
                    --rowIndex;
                    cursorPos -= bytesPerLine << 1;
                    break;
                }
                if (topRow <= 0) break;
                --topRow;
                cursorPos -= bytesPerLine << 1;
                break;
            }
            // Page up: topRow and cursorPos move by the same number of lines, so the cursor keeps
            // its screen row. From topRow 5 with 20 rows, cursorPos drops by 8 * 5 * 2 = 80.
            case 42: {
                if (topRow >= visibleRows) {
                    topRow -= visibleRows;
                    cursorPos -= bytesPerLine * visibleRows << 1;
                    break;
                }
                cursorPos -= bytesPerLine * topRow << 1;
                topRow = 0;
                break;
            }
            // While editing or searching, '#' switches the digit set; otherwise it pages down.
            case 35: {
                if (editEnabled || inputOpen) {
                    upperCase = !upperCase;
                    break;
                }
                if (topRow + visibleRows >= totalLines) break;
                topRow += visibleRows;
                cursorPos += bytesPerLine * visibleRows << 1;
                break;
            }
            case 51: {
                if (!editEnabled && !inputOpen) {
                    // The search starts at the next byte: cursorPos 7 rounds to 6, then adds 2,
                    // giving 8. With no break after this case, key 3 then runs the number-key
                    // branch below, which picks menu item 2 when the menu is open.
                    this.searchBytes(inputBytes, 0, inputLength, cursorPos - cursorPos % 2 + 2);
                }
            }
            case 48:
            case 49:
            case 50:
            case 52:
            case 53:
            case 54:
            case 55:
            case 56:
            case 57: {
                if (menuOpen) {
                    // Keys 1..9 select menu items 0..8 and run them at once; key 0 is excluded.
                    if (keyCode - 49 < menu.items.length && keyCode > 48) {
                        menu.selectedIndex = keyCode - 49;
                        applyMenuAction();
                    }
                } else if (inputOpen && inputLength < 23) {
                    // In letter mode keys 1-6 give codes 65-70 (A-F) and 0 and 7-9 stay digits; the
                    // '#' state picks the set.
                    if (upperCase) {
                        appendInput(keyCode - 32);
                    } else if (keyCode > 48 && keyCode < 55) {
                        appendInput(keyCode + 16);
                    } else {
                        appendInput(keyCode - 32);
                    }
                } else if (editEnabled) {
                    // In digit mode the key's digit code is written at the cursor; in byte mode
                    // the TextBox opens, and its OK overwrites text at the cursor.
                    if (charMode) {
                        if (upperCase) {
                            writeNibble(keyCode - 32);
                        } else if (keyCode > 48 && keyCode < 55) {
                            writeNibble(keyCode + 16);
                        } else {
                            writeNibble(keyCode - 32);
                        }
                    } else {
                        AppContext.display.setCurrent(inputBox);
                    }
                }
            }
        }
        // The canvas repaints after every key, handled or not.
        AppContext.show.repaint();
    }

    private void appendInput(int value) {
        inputBytes[inputLength++] = (byte)value;
    }

    private void writeNibble(int nibble) {
        try {
            hexData[cursorPos] = (byte)nibble;
            // Start of the byte pair that holds the digit just written.
            int nibblePos = cursorPos % 2 == 0 ? cursorPos : cursorPos - 1;
            int byteValue = (hexData[nibblePos] < 30 ? hexData[nibblePos] - 16 : hexData[nibblePos] - 55) << 4 | (hexData[nibblePos + 1] < 30 ? hexData[nibblePos + 1] - 16 : hexData[nibblePos + 1] - 55);
            textData[cursorPos / 2] = (byte)(byteValue > 31 && byteValue < 127 ? byteValue - 32 : 14);
            // At the last slot of hexData the digit is stored but the cursor does not advance.
            if (cursorPos == hexData.length - 1) {
                return;
            }
            // Writing past the data grows it. With byteCount 8, a digit at 16 makes byteCount 9,
            // and 9 % 8 == 1 adds a line; the next digit at 17 is no longer past (2 * 9 - 1 = 17).
            if (cursorPos > (byteCount << 1) - 1) {
                ++byteCount;
                if (byteCount % bytesPerLine == 1) {
                    visibleLines = Math.min(++totalLines, visibleRows);
                }
            }
            moveRight();
            return;
        }
        catch (Exception ignored) {
            return;
        }
    }

    private void moveLeft() {
        if (columnIndex > 1) {
            // Leaving a high digit crosses the 3-pixel spacer into the previous byte, which is a
            // 9-pixel step; within a byte the step is 6.
            if (columnIndex % 2 == 1) {
                cursorX -= 9;
            } else {
                cursorX -= 6;
            }
            --columnIndex;
            --cursorPos;
        } else if (rowIndex > 0) {
            // Wraps to the last digit of the row above: 5 + 7 * 15 + 6 = 116. At row 0, column 1,
            // nothing changes and the view does not scroll.
            columnIndex = 16;
            cursorX = 116;
            cursorY -= rowHeight;
            --rowIndex;
            --cursorPos;
        }
    }

    private void moveRight() {
        if (columnIndex < bytesPerLine << 1) {
            if (columnIndex % 2 == 0) {
                cursorX += 9;
            } else {
                cursorX += 6;
            }
            ++columnIndex;
        } else if (rowIndex + topRow < totalLines) {
            columnIndex = 1;
            cursorX = 5;
            // From the last visible row the view scrolls instead.
            if (rowIndex < visibleRows - 1) {
                cursorY += rowHeight;
                ++rowIndex;
            } else {
                ++topRow;
            }
        }
        // cursorPos advances by one in every case.
        ++cursorPos;
    }

    // Searches the hex-digit buffer for the pattern, stepping one byte (two digits) at a time
    private void searchBytes(byte[] pattern, int offset, int length, int startPos) {
        if (length <= 0) {
            return;
        }
        if (startPos > hexData.length - 2) {
            return;
        }
        boolean notFound = false;
        int i = startPos;
        // Matches are tried only at startPos plus even steps, so with an even start every hit
        // begins on a byte.
        while (i < hexData.length - 1) {
            notFound = false;
            for (int k = 0; k < length; ++k) {
                if (hexData[i + k] == pattern[k]) continue;
                notFound = true;
                break;
            }
            if (notFound) {
                i += 2;
                continue;
            }
            cursorPos = i;
            columnIndex = (cursorPos + 1) % (bytesPerLine << 1);
            int foundLine = cursorPos / (bytesPerLine << 1) + 1;
            if (foundLine > 2) {
                topRow = foundLine - 2;
            } else {
                topRow = 0;
            }
            rowIndex = foundLine - topRow - 1;
            cursorY = (cursorPos / (bytesPerLine << 1) - topRow) * rowHeight + 1;
            cursorX = 5 + (columnIndex - 1) / 2 * 15 + (columnIndex - 1) % 2 * 6;
            break;
        }
        // notFound keeps the last tried position's result, so a failure shows a message and
        // reopens the search box.
        if (notFound) {
            AppContext.show.showMessage("Th\u00f4ng tin", "Kh\u00f4ng t\u00ecm th\u1ea5y");
            inputOpen = true;
        }
    }

    private void applyMenuAction() {
        switch (menu.selectedIndex) {
            // The TextBox is opened with inputOpen set, so its OK runs the text search branch of
            // commandAction.
            case 0: {
                inputOpen = true;
                AppContext.display.setCurrent(inputBox);
                break;
            }
            case 1: {
                inputOpen = !inputOpen;
                break;
            }
            case 2: {
                searchBytes(inputBytes, 0, inputLength, cursorPos - cursorPos % 2 + 2);
                break;
            }
            case 3: {
                editEnabled = !editEnabled;
                break;
            }
            case 4: {
                charMode = !charMode;
                // Switching to byte mode while on a low digit steps back to the high digit, which
                // keeps byte-wise moves aligned.
                if (charMode || cursorPos % 2 == 0) break;
                moveLeft();
                break;
            }
            case 5: {
                // Jumps to the last digit. With 20 bytes: cursorPos 39, rowIndex 39 / 16 = 2,
                // columnIndex 40 % 16 = 8, and cursorX 5 + 3 * 15 + 6 = 56 (topRow 0 when 20 rows
                // fit).
                cursorPos = (byteCount << 1) - 1;
                topRow = totalLines + 2 > visibleRows ? cursorPos / (bytesPerLine * 2) - visibleRows + 2 : 0;
                rowIndex = topRow == 0 ? cursorPos / (bytesPerLine * 2) : visibleRows - 2;
                columnIndex = (byteCount << 1) % (bytesPerLine * 2);
                cursorY = rowIndex * rowHeight + 1;
                cursorX = 5 + (columnIndex - 1) / 2 * 15 + (columnIndex - 1) % 2 * 6;
                // When the data ends a full line, the column came out as 0, so it is reset to the
                // row's last digit at x 116.
                if (cursorPos % (bytesPerLine << 1) != (bytesPerLine << 1) - 1) break;
                cursorX = 116;
                columnIndex = 16;
                break;
            }
            case 6: {
                cursorX = 5;
                cursorY = 1;
                rowIndex = 0;
                columnIndex = 1;
                topRow = 0;
                cursorPos = 0;
                break;
            }
            case 7: {
                // The calculator screen's mainForm becomes the converter's return target for its
                // calculate command.
                new NumberBaseConverter(new CalculatorScreen().mainForm);
                break;
            }
            case 8: {
                if (useRms) {
                    ((DataReceiver)parentScreen).receive(packHex());
                    clearData();
                    ScreenHolder.current = parentScreen;
                    break;
                }
                FileWriter.save(fileName, packHex(), 0, 0);
            }
        }
        // Every menu action closes the menu.
        menuOpen = false;
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == okCommand) {
            try {
                byte[] textBytes;
                int textLength;
                int hexIdx;
                if (inputOpen) {
                    // UTF-8 bytes become digit codes, cut to 50 entries (25 bytes), and the search
                    // starts at cursorPos.
                    textBytes = inputBox.getString().getBytes("UTF-8");
                    textLength = textBytes.length;
                    byte[] tempHex = new byte[textLength << 1];
                    if (textLength > 0) {
                        hexIdx = 0;
                        for (int i = 0; i < textLength; ++i) {
                            tempHex[hexIdx++] = this.hexChars[textBytes[i] >> 4 & 0xF];
                            tempHex[hexIdx++] = this.hexChars[textBytes[i] & 0xF];
                        }
                        System.arraycopy(tempHex, 0, inputBytes, 0, inputLength = Math.min(textLength << 1, 50));
                        this.searchBytes(inputBytes, 0, inputLength, this.cursorPos);
                    }
                    inputOpen = false;
                } else {
                    // Overwrites from cursorPos with the typed text's bytes, growing byteCount for
                    // any byte written past the end.
                    textBytes = inputBox.getString().getBytes("UTF-8");
                    textLength = textBytes.length;
                    if (textLength > 0) {
                        hexIdx = cursorPos;
                        for (int i = 0; i < textLength; ++i) {
                            textData[hexIdx / 2] = (byte)(textBytes[i] > 31 && textBytes[i] < 127 ? textBytes[i] - 32 : 14);
                            hexData[hexIdx++] = hexChars[textBytes[i] >> 4 & 0xF];
                            hexData[hexIdx++] = hexChars[textBytes[i] & 0xF];
                            if (hexIdx >= byteCount << 1) {
                                ++byteCount;
                            }
                        }
                    }
                }
            }
            catch (Exception ignored) {}
        }
        // Both the OK and back commands return to the canvas with this editor current.
        ScreenHolder.current = this;
        AppContext.display.setCurrent(AppContext.show);
    }

    public final void pointerPressed(int x, int y) {
        // A tap inside the open menu is passed to the menu by y position, and the menu then
        // closes.
        if (menuOpen && menu != null && x < menu.menuWidth && y > height - menu.itemCount * font.getHeight()) {
            menu.handleClick(y);
            menuOpen = !menuOpen;
            AppContext.show.repaint();
            return;
        }
        // Taps on the bottom text row act as the Menu key on the left and the back key on the
        // right; both edges are measured with the width of "Menu".
        if (y > height - font.getHeight()) {
            if (x < font.stringWidth("Menu")) {
                this.keyPressed(-6);
            } else if (x > width - font.stringWidth("Menu")) {
                this.keyPressed(-7);
            }
        }
    }
}
