/*
 * Reads four bytes as a little-endian 32-bit int, e.g. 0x10 0x00 0x01 0x00 gives 16 + 65536 =
 * 65552; the end of the stream throws EOFException.
 */
package utils;

import java.io.DataInputStream;
import java.io.IOException;

public final class ByteReader {
    public static int readInt32LE(DataInputStream input) throws IOException {
        int b0 = input.readUnsignedByte();
        int b1 = input.readUnsignedByte();
        int b2 = input.readUnsignedByte();
        int b3 = input.readUnsignedByte();
        return b0 + (b1 * 256) + ((b2 + (b3 * 256)) * 256 * 256);
    }
}
