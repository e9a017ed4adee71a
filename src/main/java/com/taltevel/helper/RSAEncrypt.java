/*
 * Parses a Base64 X.509 RSA public key and encrypts bytes under PKCS#1 v1.5 padding; getPublicKey
 * stays null until loadPublicKey succeeds, and encrypt uses only its key argument.
 */
package com.taltevel.helper;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption with a Base64 X.509 public key, PKCS#1 padding.
 */
public class RSAEncrypt {
    private RSAPublicKey publicKey;

    public void loadPublicKey(String publicKeyStr) throws Exception {
        byte[] buffer = Base64.decode(publicKeyStr, Base64.DEFAULT);
        publicKey = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(buffer));
    }

    public RSAPublicKey getPublicKey() {
        return publicKey;
    }

    public byte[] encrypt(RSAPublicKey publicKey, byte[] plainTextData) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // One call takes at most the modulus size minus 11 bytes, e.g. 117 for a 1024-bit key;
        // longer input throws.
        return cipher.doFinal(plainTextData);
    }
}
