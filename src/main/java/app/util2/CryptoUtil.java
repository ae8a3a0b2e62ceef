/*
 * Provides AES and RSA helpers for strings and bytes. AES uses ECB mode with PKCS5 padding, takes
 * its key directly from the UTF-8 bytes of a key string, and carries ciphertext as Base64. The
 * Default variants supply a built-in key. RSA encryption uses PKCS1 padding and a Base64 X.509
 * public key chosen by WowChatSdk.secureMode.
 */
package app.util2;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

import app.wowchat.WowChatSdk;

public class CryptoUtil {

    /**
     * Chosen once, when this class initializes, so a later change to secureMode does not change
     * this constant.
     */
    public static final String PUBLIC_KEY = (WowChatSdk.secureMode ?
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCo2i1ugYgeHtE7M5k0IgBKFQ76CIWDt86qEaP/zXyvsoZXl/VC+aJz4Re+aGijwOK7B3HdDXOY1o9Ib6yjnwGvx7Ec8qkM3l8X5xB1X9bU9gsroKxlfS7LRDCiF0ngW9gPKHjFc8QCpaTcR0IA/iBq5uq+AEub+RdQH4UlfbdPUwIDAQAB" :
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC8yB3VZUZ4yUK010qY2O3vdwILATUYM78RB0CUcD4Zg/XVpfGnRrt3oXhjTqBbTFO+fj569Ea0oOUuOJNGB7V7JMxFDjA1UN1lRTrpQvuuO7gwwHM0hbYw69ynuiknk6q5zhAZKBOuAv2uxreWZhWsDTMi/exQDxvwOUTrqavP/wIDAQAB"
    );


    public static String aesDecryptDefault(String content){
        return aesDecrypt(content, "YOUR_AES_KEY_16B");
    }

    public static String aesDecrypt(String content, String cdkey) {

        try {
            // A null key returns the input unchanged. Any caught failure below does the same, for
            // example bad Base64, a wrong key length or bad padding. So the same string comes back
            // whenever decryption does not succeed.
            if (cdkey == null) {
                AppLogger.info(CryptoUtil.class.getSimpleName(), "Key为空null");
                return content;
            }
            // 1.构造秘密密钥
            byte[] raw = cdkey.getBytes("utf-8");
            // AES accepts only 16, 24 or 32 key bytes, so the key string's UTF-8 length must be
            // one of these. For example, a 16-character ASCII key gives AES-128, while 15
            // characters makes init throw.
            SecretKeySpec skey = new SecretKeySpec(raw, "AES");
            // 2.根据算法名称创建密码器
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // 5.初始化为解密模式，并传入密钥
            cipher.init(Cipher.DECRYPT_MODE, skey);

            //7.转换BAS64
            Base64 base64 = new Base64();
            // The input must be the Base64 text that aesEncrypt produces for the same key.
            byte[] c = base64.decode(content);
            byte[] ret = cipher.doFinal(c);
            return new String(ret, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * RSA 加密算法/模式/填充
     */
    private static String RSA_TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * 获取公钥
     *
     * @return
     */
    public static PublicKey getPublicKey() throws Exception {
        return parsePublicKey(PUBLIC_KEY);
    }

    /**
     * @param plain 待加密的数据
     * @param key   使用的key
     * @return 加密后的数据，失败时为null
     */
    public static byte[] rsaEncrypt(byte[] plain, PublicKey key) {
        // Returns null on any failure, including input that is too long. With PKCS1 padding, a key
        // of k bytes encrypts at most k minus 11 bytes per call, so a 128-byte modulus allows 117.
        try {
            //noinspection ALL
            Cipher cipher = Cipher.getInstance(RSA_TRANSFORMATION);
            // 用公钥加密
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return cipher.doFinal(plain);

        } catch (Exception ex) {
            // handle exception
            ex.printStackTrace();
            return null;
        }

    }


    public static String aesEncryptDefault(String content) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return aesEncrypt(content, "YOUR_AES_KEY_16B");
    }

    /**
     * 加密
     *
     * @param content 需要加密的内容
     * @return
     */
    public static String aesEncrypt(String content, String cdkey) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        // Unlike aesDecrypt, a null key yields null here. Other failures are not caught and
        // propagate as the declared checked exceptions.
        if (cdkey == null) {
            AppLogger.info(CryptoUtil.class.getSimpleName(), "Key为空null");
            return null;
        }
        // 1.构造秘密密钥
        byte[] raw = cdkey.getBytes("utf-8");
        SecretKeySpec skey = new SecretKeySpec(raw, "AES");
        // 2.根据算法名称创建密码器
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // 5.初始化为加密模式，并传入密钥
        cipher.init(Cipher.ENCRYPT_MODE, skey);
        //7.BAS64 格式化
        byte[] utf8 = cipher.doFinal(content.getBytes("utf-8"));
        Base64 base64 = new Base64();
        // Returns Base64 text, the form that aesDecrypt expects back.
        return base64.encodeToString(utf8);


    }


    /*
     * 得到公钥
     * @param key 密钥字符串（经过base64编码）
     * @throws Exception
     */
    public static PublicKey parsePublicKey(String key) throws Exception {
        // Decodes the Base64 text, wraps it as an X.509 key spec and asks the RSA KeyFactory for
        // the public key. The three caught failures are rethrown as plain Exceptions with short
        // messages, which drops the original exception.
        try {
            byte[] buffer = Base64.decodeBase64(key);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
            return (RSAPublicKey) keyFactory.generatePublic(keySpec);
        } catch (NoSuchAlgorithmException e) {
            throw new Exception("无此算法");
        } catch (InvalidKeySpecException e) {
            throw new Exception("公钥非法");
        } catch (NullPointerException e) {
            throw new Exception("公钥数据为空");
        }
    }
}
