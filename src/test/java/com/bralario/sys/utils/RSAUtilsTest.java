package com.bralario.sys.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Key;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * RSAUtils against the backend's private key (stubs/backend): both directions, in 117/128-byte
 * blocks, and MD5.
 */
@RunWith(RobolectricTestRunner.class)
public class RSAUtilsTest {
    /**
     * The Chinese text checks that UTF-8 bytes survive the round trip. At 99 UTF-8 bytes it fits
     * in a single 117-byte block.
     */
    private static final String LONG_TEXT = "{DishName:\"部队火锅\",DishNum:\"2\",DishPrice:\"68.00\",Remark:\"不要辣，多放年糕，谢谢\"}";

    /**
     * Encrypts in 117-byte blocks and decrypts in 128-byte blocks, matching a 1024-bit key (128
     * bytes less 11 bytes of PKCS#1 padding gives 117). Each block's output is appended in order,
     * so 99 plaintext bytes become one 128-byte ciphertext block. Empty data gives empty output
     * because the loop never runs.
     */
    private static byte[] withPrivateKey(int mode, byte[] data, int block) throws Exception {
        // The MIME decoder skips line breaks inside the key file, and trim drops the trailing
        // newline. The path is relative to the working directory the tests run from.
        byte[] der = Base64.getMimeDecoder().decode(new String(
                Files.readAllBytes(Paths.get("stubs/backend/private-key.b64")), StandardCharsets.US_ASCII).trim());
        Key key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
        // PKCS#1 v1.5 encryption adds random padding, so encrypting the same text twice gives
        // different bytes.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(mode, key);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (int i = 0; i < data.length; i += block) {
            // Math.min shortens the last block to whatever data is left.
            out.write(cipher.doFinal(data, i, Math.min(block, data.length - i)));
        }
        return out.toByteArray();
    }

    @Test
    public void whatTheAppEncryptsTheBackendDecrypts() throws Exception {
        String sent = RSAUtils.getStringToRSAString(LONG_TEXT);
        // Because the padding is random, two encryptions must differ; an equal result would mean
        // the helper returns a fixed string.
        assertNotEquals(RSAUtils.getStringToRSAString(LONG_TEXT), sent);
        // The app's output is standard Base64 of the concatenated 128-byte blocks, so it is
        // decoded before decrypting.
        byte[] plain = withPrivateKey(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(sent), 128);
        assertEquals(LONG_TEXT, new String(plain, StandardCharsets.UTF_8));
    }

    @Test
    public void whatTheBackendEncryptsTheAppDecrypts() throws Exception {
        byte[] cipher = withPrivateKey(Cipher.ENCRYPT_MODE, LONG_TEXT.getBytes(StandardCharsets.UTF_8), 117);
        assertEquals(LONG_TEXT, RSAUtils.getRSAStringToString(Base64.getEncoder().encodeToString(cipher)));
        // A value saved after decryption reads back as it is.
        assertEquals("500.00", RSAUtils.getRSAStringToString("500.00"));
    }

    @Test
    public void md5IsLowerCaseHexAndItsMiddleSixteen() {
        // The 16-character form is characters 8 to 23 of the 32-character digest: e99a18c4 |
        // 28cb38d5f2608536 | 78922e03.
        assertEquals("e99a18c428cb38d5f260853678922e03", RSAUtils.MD5String("abc123"));
        assertEquals("28cb38d5f2608536", RSAUtils.MD5String16("abc123"));
    }
}
