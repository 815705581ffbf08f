// Stand-in for the printer SDK's EscCommand: builds the ESC/POS bytes of a receipt.
package com.norlavex.fms_uae_delivery.command;

import java.nio.charset.StandardCharsets;
import java.util.Vector;

public class EscCommand {

    public enum ENABLE { OFF, ON }

    public enum FONT { FONTA, FONTB }

    public enum JUSTIFICATION { LEFT, CENTER }

    private static final byte ESC = 0x1B;

    private final Vector<Byte> command = new Vector<>();

    /** Starts with ESC @ (initialise printer). */
    public EscCommand() {
        add(ESC, (byte) '@');
    }

    public void addText(String text) {
        add(text.getBytes(StandardCharsets.ISO_8859_1));
    }

    /** LF */
    public void addPrintAndLineFeed() {
        add((byte) 0x0A);
    }

    /** ESC d n */
    public void addPrintAndFeedLines(byte n) {
        add(ESC, (byte) 'd', n);
    }

    /** ESC a n: 0 left, 1 centre */
    public void addSelectJustification(JUSTIFICATION justification) {
        add(ESC, (byte) 'a', (byte) justification.ordinal());
    }

    /** ESC ! n: bit 0 font B, bit 3 emphasized, bit 4 double height, bit 5 double width, bit 7 underline */
    public void addSelectPrintModes(FONT font, ENABLE emphasized, ENABLE doubleHeight, ENABLE doubleWidth, ENABLE underline) {
        int n = font.ordinal() | emphasized.ordinal() << 3 | doubleHeight.ordinal() << 4
                | doubleWidth.ordinal() << 5 | underline.ordinal() << 7;
        add(ESC, (byte) '!', (byte) n);
    }

    public Vector<Byte> getCommand() {
        return command;
    }

    private void add(byte... bytes) {
        for (byte b : bytes) {
            command.add(b);
        }
    }
}
