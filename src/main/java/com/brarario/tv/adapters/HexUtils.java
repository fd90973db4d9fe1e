/*
 * Turns a byte array into uppercase hexadecimal text, two characters per byte; a null array gives
 * null.
 */
package com.brarario.tv.adapters;

public class HexUtils {

    public static String toHex(byte[] bytes) {
        if (bytes == null)
            return null;
        final char[] HEX_ARRAY = "0123456789ABCDEF".toCharArray();
        char[] hexChars = new char[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++ ) {
            // Masking keeps negative bytes positive: -1 becomes 255, "FF".
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = HEX_ARRAY[v >>> 4];
            hexChars[j * 2 + 1] = HEX_ARRAY[v & 0x0F];
        }
        return new String(hexChars);
    }
}
