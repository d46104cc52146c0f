/*
 * Lazily builds one shared RsaPublicKeyEncryptor from a Base64-decoded key and encrypts byte
 * arrays with it, returning null whenever encryption throws.
 */
package com.qihoo.gamecenter.sdk.plugin.utils;

public final class RsaEncryptHelper {
    private static RsaPublicKeyEncryptor encryptor = null;

    public static byte[] encryptData(byte[] data) {
        // Construction failures are swallowed and leave encryptor null, so the next call tries
        // again.
        if (encryptor == null) {
            try {
                encryptor = new RsaPublicKeyEncryptor(Base64Util.decode("".getBytes("UTF-8"), 0));
            } catch (Exception e) {
            }
        }
        byte[] encrypted = null;
        try {
            encrypted = encryptor.encrypt(data);
        } catch (Exception e2) {
        }
        return encrypted;
    }
}
