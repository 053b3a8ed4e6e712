// Stand-in for FastBle (com.clj.fastble): hex formatting of packets for logs.
package com.clj.fastble.utils;

public class HexUtil {

    public static String formatHexString(byte[] data) {
        return formatHexString(data, false);
    }

    public static String formatHexString(byte[] data, boolean addSpace) {
        if (data == null || data.length < 1) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            String hex = Integer.toHexString(b & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            sb.append(hex);
            if (addSpace) {
                sb.append(" ");
            }
        }
        return sb.toString().trim();
    }
}
