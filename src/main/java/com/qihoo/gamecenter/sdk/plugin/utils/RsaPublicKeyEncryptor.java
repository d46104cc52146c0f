/*
 * Wraps an RSA public key given as X.509 SubjectPublicKeyInfo bytes and encrypts data with PKCS#1
 * v1.5 padding. The constructor accepts 162-byte encodings as they are and rejects any length
 * other than 140 or 162 with a RuntimeException.
 */
package com.qihoo.gamecenter.sdk.plugin.utils;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class RsaPublicKeyEncryptor {
    private static final byte[] EMPTY_PREFIX = new byte[]{};
    /**
     * Parsed once in the constructor and reused by every encrypt call.
     */
    private RSAPublicKey publicKey;

    public RsaPublicKeyEncryptor(byte[] publicKey) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // A 140-byte key gets the prefix prepended to form the 162-byte X.509 encoding
        if (publicKey.length == 140) {
            byte[] keyBuf = new byte[162];
            int i = 0;
            int j = 0;
            while (i < EMPTY_PREFIX.length) {
                keyBuf[i] = EMPTY_PREFIX[i];
                i++;
            }
            while (i < keyBuf.length) {
                keyBuf[i] = publicKey[j];
                i++;
                j++;
            }
            publicKey = keyBuf;
        } else if (publicKey.length != 162) {
            throw new RuntimeException("Invalid Buffer Length: " + publicKey.length + " of Public Key");
        }
        // KeyFactory parses the X.509 encoding, so malformed bytes raise InvalidKeySpecException
        // here rather than at encrypt time.
        this.publicKey = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(publicKey));
    }

    public final byte[] encrypt(byte[] data) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        RSAPublicKey key = this.publicKey;
        // A new Cipher is created on each call, so calls share no cipher state.
        Cipher rsa = Cipher.getInstance("RSA/None/PKCS1Padding");
        // Mode 1 is Cipher.ENCRYPT_MODE. With PKCS#1 padding the input may be at most the modulus
        // size minus 11 bytes, for example 117 bytes for a 1024-bit key; longer input makes
        // doFinal throw.
        rsa.init(1, key);
        return rsa.doFinal(data);
    }
}
