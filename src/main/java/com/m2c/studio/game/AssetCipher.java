/*
 * Reads a text asset and reverses a char-by-char XOR on it, keyed by the lowercase hex MD5 of the
 * asset name. readAssetText loads the whole asset as UTF-8, md5Hex derives the repeating key, and
 * readDecryptedAsset combines them. A missing or empty asset yields null.
 */
package com.m2c.studio.game;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class AssetCipher {

    public static String readDecryptedAsset(Context context, String assetName) {
        String encrypted = readAssetText(context, assetName);
        // readAssetText returns an empty string when the asset cannot be opened or read, so both a
        // failed read and an empty file end here as null.
        if (encrypted == null || "".equals(encrypted)) {
            return null;
        }
        // The key comes from the asset's own name, so renaming an asset changes its key.
        String key = md5Hex(assetName);
        char[] buffer = encrypted.toCharArray();
        char[] keyChars = key.toCharArray();
        // XOR is applied per UTF-16 char and cycles through the key: with a 32-char key, char 32
        // reuses key char 0.
        for (int i = 0, position = 0; i < buffer.length; i++) {
            buffer[i] ^= keyChars[position++];
            if (position == keyChars.length) {
                position = 0;
            }
        }
        return String.valueOf(buffer);
    }

    private static String md5Hex(String value) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(value.getBytes("UTF-8"));
            byte[] digest = messageDigest.digest();
            StringBuilder result = new StringBuilder();
            for (byte item : digest) {
                // Masking with 0xFF maps signed bytes to 0-255, and the padding below keeps two
                // digits per byte, e.g. 0x0A becomes "0a", giving 32 chars for 16 digest bytes.
                String hexValue = Integer.toHexString(item & 0xFF);
                if (hexValue.length() == 1) {
                    result.append("0");
                }
                result.append(hexValue);
            }
            return result.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    private static String readAssetText(Context context, String assetName) {
        InputStream inputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int ch;
        try {
            inputStream = context.getAssets().open(assetName);
            while ((ch = inputStream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, ch);
            }
            return byteArrayOutputStream.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                byteArrayOutputStream.close();
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return "";
    }
}
