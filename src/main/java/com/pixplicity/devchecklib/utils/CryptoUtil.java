/*
 * Derives a hex string from an Android ID. A fixed prefix is prepended, the text is encoded with
 * the platform default charset, and the bytes are hashed with SHA-256 5000 times in a row, each
 * round hashing the previous digest. The final digest is written as lowercase hex.
 */
package com.pixplicity.devchecklib.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class CryptoUtil {

    /**
     * A loopCount of zero or less returns the encoded bytes unhashed.
     */
    private static byte[] hashIterated(String key, int loopCount) {
        byte[] in = key.getBytes(Charset.defaultCharset());
        for (int i = 0; i < loopCount; i++) {
            in = sha256(in);
        }
        return in;
    }

    private static byte[] sha256(byte[] base) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(base);
            return digest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return new byte[0];
        }
    }

    public static String byteArrayToHex(byte[] a) {
        StringBuilder stringBuilder = new StringBuilder(a.length * 2);
        for (byte b : a)
            stringBuilder.append(String.format("%02x", b & 0xff));
        return stringBuilder.toString();
    }

    public static String getHash(String androidId) {
        String eId = "deadbeefcafebabe" + androidId;
        return CryptoUtil
                .byteArrayToHex(CryptoUtil.hashIterated(eId, 5000))
                .replaceAll("=", "")
                .replaceAll("\n", "");
    }

}
