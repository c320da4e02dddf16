package com.evnevex.musicalbum;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DesCipherUtils {
    public static  String TRANSFORMATION = "DESede/CBC/PKCS5Padding";
    public static byte[] encrypt(String key, byte[] input, String keyIV) {
        byte[] result = null;
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "DESede");
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec,
                    new IvParameterSpec(IvGenerator.generate(cipher, keyIV)));
            result = cipher.doFinal(input);
        } catch (Exception e) {
        }
        return result;
    }
    public static byte[] decrypt(String key, byte[] input, String keyIV) {
        byte[] result = null;
        try {
            Key k = new SecretKeySpec(key.getBytes(), "DESede");
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, k, new IvParameterSpec(IvGenerator.generate(cipher, keyIV)));
            result = cipher.doFinal(input);
        } catch (Exception e) {
        }
        return result;
    }
    public static String encryptString(String key, String input, String subKey) {
        String result = null;
        try {
            byte[] encrypt = DesCipherUtils.encrypt(key, input.getBytes(), subKey);
            result = Base64Utils.encode(encrypt);
        } catch (Exception e) {
        }
        return result;
    }

    public static String decryptString(String key, String input, String subKey) {
        String result = null;
        try {
            byte[] decrypt = DesCipherUtils.decrypt(key, Base64Utils.decode(input), subKey);
            result = new String(decrypt);
        } catch (Exception e) {
        }
        return result;
    }
}
