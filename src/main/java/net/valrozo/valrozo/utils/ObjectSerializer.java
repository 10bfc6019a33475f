/*
 * serialize and deserialize undo each other: serialize writes the object with ObjectOutputStream
 * and encodeBytes turns the bytes into letters, and deserialize goes back through decodeBytes and
 * ObjectInputStream. Null becomes an empty string, and null or empty input gives null.
 */
package net.valrozo.valrozo.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Turns Serializable objects into Strings that SharedPreferences can hold, and back:
 * Java serialization, each byte written as two letters 'a'..'p'.
 */
public final class ObjectSerializer {

    public static String serialize(Serializable obj) throws IOException {
        if (obj == null) {
            return "";
        }
        ByteArrayOutputStream serialObj = new ByteArrayOutputStream();
        ObjectOutputStream objStream = new ObjectOutputStream(serialObj);
        objStream.writeObject(obj);
        // Closing before toByteArray flushes data that ObjectOutputStream still holds in its
        // buffer, which would otherwise be missing from the result.
        objStream.close();
        return encodeBytes(serialObj.toByteArray());
    }

    public static Object deserialize(String str) throws IOException {
        if (str == null || str.length() == 0) {
            return null;
        }
        ObjectInputStream objStream = new ObjectInputStream(new ByteArrayInputStream(decodeBytes(str)));
        try {
            return objStream.readObject();
        } catch (ClassNotFoundException e) {
            throw new IOException(e);
        } finally {
            objStream.close();
        }
    }

    private static String encodeBytes(byte[] bytes) {
        StringBuilder strBuf = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The mask is needed because >> keeps the sign: for b = -1, b >> 4 is still -1 and &
            // 0xF turns it into 15, so the byte becomes "pp", and 0x3C becomes "dm".
            strBuf.append((char) (((b >> 4) & 0xF) + 'a'));
            strBuf.append((char) ((b & 0xF) + 'a'));
        }
        return strBuf.toString();
    }

    private static byte[] decodeBytes(String str) {
        byte[] bytes = new byte[str.length() / 2];
        for (int i = 0; i < str.length(); i += 2) {
            // "pp" gives (15 << 4) + 15 = 255, which the cast turns back into -1. On an odd-length
            // string the last pair reads past the end and throws StringIndexOutOfBoundsException.
            bytes[i / 2] = (byte) (((str.charAt(i) - 'a') << 4) + (str.charAt(i + 1) - 'a'));
        }
        return bytes;
    }
}
