/*
 * Decodes the length-prefixed text and integers of the binary assets. A string is a four-byte
 * little-endian character count, then two-byte little-endian code units stored one above their
 * value. readString also swaps the pairs [ ] and « », and readMarkedString turns parentheses and
 * U+066A into text markers. readIntOrZero reads the same int layout but gives 0 instead of
 * throwing.
 */
package utils;

import java.io.DataInputStream;
import java.io.IOException;

public final class StreamReader {
    public static StringBuffer readString(DataInputStream input) throws IOException {
        int b0 = input.readUnsignedByte();
        int b1 = input.readUnsignedByte();
        int b2 = input.readUnsignedByte();
        int b3 = input.readUnsignedByte();
        int length = b0 + (b1 * 256) + ((b2 + (b3 * 256)) * 256 * 256);
        StringBuffer text = new StringBuffer();
        for (int index = 0; index < length; index++) {
            int c0 = input.readUnsignedByte();
            int c1 = input.readUnsignedByte();
            // For example, bytes 0x5C 0x00 give 92 - 1 = 91, which is '[', and the switch appends
            // it as ']'.
            char chunk = (char) ((c0 + (c1 * 256)) - 1);
            switch (chunk) {
                case '[':
                    chunk = ']';
                    break;
                case ']':
                    chunk = '[';
                    break;
                case '«':
                    chunk = '»';
                    break;
                case '»':
                    chunk = '«';
                    break;
            }
            text.append(chunk);
        }
        return text;
    }

    public static StringBuffer readMarkedString(DataInputStream input) throws IOException {
        int b0 = input.readUnsignedByte();
        int b1 = input.readUnsignedByte();
        int b2 = input.readUnsignedByte();
        int b3 = input.readUnsignedByte();
        int length = b0 + (b1 * 256) + ((b2 + (b3 * 256)) * 256 * 256);
        StringBuffer text = new StringBuffer();
        for (int index = 0; index < length; index++) {
            int c0 = input.readUnsignedByte();
            int c1 = input.readUnsignedByte();
            char chunk = (char) ((c0 + (c1 * 256)) - 1);
            switch (chunk) {
                case '(':
                    text.append(" [[");
                    break;
                case ')':
                    text.append("]]");
                    // The character after ')' is dropped but still counted in length, so 'x', ')',
                    // 'y', 'z' gives "x]]z"; a final ')' has nothing after it to drop.
                    if (index < length - 1) {
                        index++;
                        input.readShort();
                    }
                    break;
                case '\u066a':
                    text.append(" %% ");
                    break;
                default:
                    text.append(chunk);
                    break;
            }
        }
        return text;
    }

    /**
     * A stream that ends part way through keeps the bytes it consumed and still returns 0, so the
     * end of data looks the same as a stored zero.
     */
    public static int readIntOrZero(DataInputStream input) {
        int value = 0;
        try {
            int b0 = input.readUnsignedByte();
            int b1 = input.readUnsignedByte();
            int b2 = input.readUnsignedByte();
            int b3 = input.readUnsignedByte();
            value = b0 + (b1 * 256) + ((b2 + (b3 * 256)) * 256 * 256);
        } catch (Exception e) {
        }
        return value;
    }
}
