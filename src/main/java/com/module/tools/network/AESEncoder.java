package com.module.tools.network;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The transport encoding of the app's protocol: AES/CBC/PKCS5Padding, Base64 text.
 * Key and IV are the two halves of SHA-256(project key + ":" + signature); request arguments use
 * signature 0, response data the signature the server sends beside it.
 */
public class AESEncoder {
    private static final String PROJECT_KEY = "com.ralrorex.happy/transport";

    public static String encryptArgs(String json) {
        return encrypt(0L, json);
    }

    public static String encrypt(long signature, String plain) {
        if (plain == null) {
            return null;
        }
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE, signature).doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Null or empty data comes back as it is; data that isn't this encoding under signature gives null. */
    public static String decrypt(long signature, String data) {
        if (data == null || data.isEmpty()) {
            return data;
        }
        try {
            byte[] in = Base64.getDecoder().decode(data.trim());
            return new String(cipher(Cipher.DECRYPT_MODE, signature).doFinal(in), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static Cipher cipher(int mode, long signature) throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-256")
                .digest((PROJECT_KEY + ":" + signature).getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(Arrays.copyOfRange(hash, 0, 16), "AES"),
                new IvParameterSpec(Arrays.copyOfRange(hash, 16, 32)));
        return cipher;
    }
}
