/*
 * Symmetric decryption and encryption helpers built on javax.crypto, with the transformation name
 * and key salt held in constants. decrypt expects Base64 text whose first 16 bytes are the IV and
 * whose remaining bytes are ciphertext. It builds its key through deriveKey from the secret plus
 * keySalt. encrypt instead uses the key string's bytes directly, zero-pads the input itself and
 * takes the IV from a string, while toHex renders bytes as uppercase hex.
 */
package com.we.modoo.devicecheck;

import android.util.Base64;

import com.taurusx.ads.core.api.utils.LogUtil;
import com.we.modoo.crypt.StringDecryptor;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {
    public static final String cipherTransform = StringDecryptor.decrypt("");
    public static final String keySalt = StringDecryptor.decrypt("");

    public static String decrypt(String encrypted, String secret) throws Exception {

        String decrypted = null;

        try {

            // 解密密钥计算
            byte[] bytes = Base64.decode(encrypted, Base64.DEFAULT);
            // The key is the ASCII bytes of deriveKey's 32-char hex string, not the raw digest.
            byte[] raw = deriveKey(secret, keySalt);
            SecretKeySpec skeySpec = new SecretKeySpec(raw, cipherTransform);

            // 生成初始化向量
            IvParameterSpec iv = new IvParameterSpec(bytes, 0, 16);

            // 创建解密器
            Cipher cipher = Cipher.getInstance(cipherTransform);
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);

            // 解密
            byte[] original = cipher.doFinal(bytes, 16, bytes.length - 16);
            // trim strips leading and trailing chars up to U+0020, which includes NUL bytes such
            // as the zero padding encrypt appends.
            decrypted = new String(original, StringDecryptor.decrypt("")).trim();

        } catch (Exception e) {
            // 输出日志
            LogUtil.e(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            // Rethrown after logging, so a failed decryption reaches the caller as an exception
            // rather than a null result.
            throw e;
        }

        return decrypted;

    }

    public static String toHex(byte[] buf) {
        StringBuffer result = new StringBuffer(2 * buf.length);
        for (int i = 0; i < buf.length; i++) {
            // Masking with 0xFF maps negative bytes to 0-255, and single digits get a leading
            // zero; e.g. {0x0A, (byte)0xFF} becomes "0AFF".
            String hex = Integer.toHexString(buf[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            result.append(hex.toUpperCase());
        }
        return result.toString();
    }

    public static byte[] encrypt(byte[] strByte, String key, String ivString) {
        byte[] bb = null;
        try {
            Cipher encryptCipher = Cipher.getInstance(cipherTransform);
            int n = encryptCipher.getBlockSize();
            int len = strByte.length;
            // Zero-pad the input up to a whole number of blocks
            if (len % n != 0) {
                // Rounds up to a whole block: 20 bytes with a 16-byte block gives 20 + (16 - 4) =
                // 32, and the copy below leaves the 12 extra bytes zero.
                len = len + (n - len % n);
            }
            bb = new byte[len];
            System.arraycopy(strByte, 0, bb, 0, strByte.length);
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(StringDecryptor.decrypt("")), StringDecryptor.decrypt(""));
            IvParameterSpec iv = new IvParameterSpec(ivString.getBytes());
            encryptCipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
            return encryptCipher.doFinal(bb);
        } catch (Exception | Error e) {
            // Any failure here, such as a wrong key or IV length, is logged and reported as a null
            // return.
            LogUtil.e(null, StringDecryptor.decrypt("") + e);
            return null;
        }
    }

    public static byte[] deriveKey(String passphrase, String salt) {
        try {
            MessageDigest digest = MessageDigest.getInstance(StringDecryptor.decrypt(""));
            digest.update(passphrase.getBytes());
            digest.update(salt.getBytes());
            byte[] key = digest.digest();

            // Lowercase hex of the first 16 digest bytes
            StringBuilder hex = new StringBuilder();
            // Needs a digest of at least 16 bytes. Each byte becomes two lowercase hex chars, high
            // nibble first: 0x3C gives '3' then 'c', since 'W' + 12 is 'c'.
            for (int byteIndex = 0; byteIndex < 16; byteIndex++) {
                for (int i = 0; i < 2; i++) {
                    int value = 0;
                    if (i == 0)
                        value = ((key[byteIndex] >>> 4) & 0xF);
                    else
                        value = (key[byteIndex] & 0xF);
                    if (value <= 9)
                        hex.append((char)('0' + value));
                    else
                        hex.append((char)('W' + value)); // a-f
                }
            }
            return hex.toString().getBytes();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // Reached only when the digest algorithm is unavailable.
        return null;
    }

}
