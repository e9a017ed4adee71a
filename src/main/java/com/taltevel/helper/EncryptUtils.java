/*
 * Builds a signature string by RSA-encrypting the given text with a public key and Base64-encoding
 * the result without line breaks.
 */
package com.taltevel.helper;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

public class EncryptUtils {

    public static String getSign(String publicKey, String tempSign) {
        String sign = "";
        if(TextUtils.isEmpty(publicKey)){
            throw new IllegalArgumentException("publicKey is empty, please check ok_config.cfg !");
        }
        try {
            RSAEncrypt rsaEncrypt = new RSAEncrypt();
            rsaEncrypt.loadPublicKey(publicKey);
            byte element[];
            element = rsaEncrypt.encrypt(rsaEncrypt.getPublicKey(), tempSign.getBytes());
            sign = new String(Base64.encode(element, Base64.NO_WRAP));
        } catch (Exception e) {
            // Any failure in loading the key or encrypting leaves sign as the empty string, which
            // is then logged and returned.
            e.printStackTrace();
        }
        Log.i("LK_Platform", "sign:" + sign);
        return sign;
    }
}
