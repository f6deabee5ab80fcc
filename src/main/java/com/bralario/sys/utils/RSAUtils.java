/*
 * Static helpers around one RSA public key, plus MD5. getPublicKey parses the Base64 key once and
 * caches it. doFinal runs a fresh PKCS#1 cipher over the input in fixed-size slices and
 * concatenates the outputs, and the encrypt and decrypt methods wrap that with UTF-8 and Base64. A
 * failed encryption throws, while a failed decryption returns its input unchanged.
 */
package com.bralario.sys.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 加解密（服务端公钥）与 MD5。
 * 加密：明文按 117 字节分段用公钥加密，密文拼接后 Base64；解密：Base64 解码后按 128 字节分段用公钥解密服务端用私钥加密的内容。
 */
public class RSAUtils {
    /**
     * 服务端 RSA 公钥（1024 位，X.509，Base64），设置项
     */
    public static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDkWnQz4ppo9czbEc5SbCpBclKUeX2R8HlsGFfHwN3pxzjpgNXBnA7/5/3NVLKiXSZx1gzOilCg+UiQiKBnxG/RnglbhwbcVgNAsIoEY7JQpW2f61yc2t53Y+nCVBHxe7dAk0s/dEdlteh0tA46aoorNCdG8YSAlCt1D4ABi4eS1QIDAQAB";

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    /**
     * A 1024-bit key takes at most 117 bytes per PKCS#1 v1.5 block (128 - 11). A 250-byte text is
     * therefore split into slices of 117, 117 and 16 bytes, each giving 128 bytes of ciphertext,
     * for 384 bytes in all.
     */
    private static final int ENCRYPT_BLOCK = 117;
    /**
     * Each ciphertext block of a 1024-bit key is 128 bytes, so decrypted input has to be a
     * multiple of 128 bytes.
     */
    private static final int DECRYPT_BLOCK = 128;
    private static PublicKey publicKey;

    /**
     * synchronized, so concurrent first calls parse the key only once and all see the cached
     * value.
     */
    private static synchronized PublicKey getPublicKey() throws Exception {
        if (publicKey == null) {
            byte[] encoded = Base64.decode(PUBLIC_KEY, Base64.NO_WRAP);
            publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
        }
        return publicKey;
    }

    private static byte[] doFinal(int mode, Key key, byte[] data, int block) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Each slice goes through doFinal on the same Cipher, which resets the cipher for the next
        // slice.
        for (int offset = 0; offset < data.length; offset += block) {
            out.write(cipher.doFinal(data, offset, Math.min(block, data.length - offset)));
        }
        return out.toByteArray();
    }

    /**
     * 公钥加密，返回 Base64 密文；null 按空串加密
     */
    public static String getStringToRSAString(String plain) {
        try {
            byte[] data = (plain == null ? "" : plain).getBytes(StandardCharsets.UTF_8);
            return Base64.encodeToString(doFinal(Cipher.ENCRYPT_MODE, getPublicKey(), data, ENCRYPT_BLOCK), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("RSA encrypt failed", e);
        }
    }

    /**
     * 公钥解密服务端私钥加密的 Base64 密文；不是密文（如已解密后保存的值）时原样返回
     */
    public static String getRSAStringToString(String cipherText) {
        if (TextUtils.isEmpty(cipherText)) {
            return cipherText;
        }
        try {
            byte[] data = Base64.decode(cipherText, Base64.NO_WRAP);
            return new String(doFinal(Cipher.DECRYPT_MODE, getPublicKey(), data, DECRYPT_BLOCK), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure, from bad Base64 to a padding error, returns the input exactly as given.
            return cipherText;
        }
    }

    /**
     * 32 位小写十六进制 MD5
     */
    public static String MD5String(String plain) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(plain.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into a value from 0 to 255, so that -1, for
                // example, prints as ff rather than a negative number.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 16 位 MD5（32 位结果的第 9 到 24 位）
     */
    public static String MD5String16(String plain) {
        // Characters 8 to 23 of the 32-character hex string, which are the middle 8 bytes of the
        // digest.
        return MD5String(plain).substring(8, 24);
    }
}
