/*
 * Loads an RSA public key from an X.509 certificate file and encrypts bytes with it using PKCS#1
 * v1.5 padding. The two methods share no state: a caller loads the key once with loadPublicKey and
 * passes it to encrypt.
 */
package com.calvatix.society.linfen_app.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.crypto.Cipher;

public class RsaUtils {
    /**
     * Encoded with the platform default charset, so its bytes depend on that charset.
     */
    public static final byte[] partSeparator = "#PART#".getBytes();

    //从公钥证书中读取公钥
    public static PublicKey loadPublicKey(File pubCertPath) throws CertificateException, FileNotFoundException {
        // The stream is closed after the certificate is read.
        InputStream caInput = new FileInputStream(pubCertPath);
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            X509Certificate pubCert = (X509Certificate) cf.generateCertificate(caInput);
            return pubCert.getPublicKey();
        } finally {
            // A failure on close is ignored, so it cannot replace the key being returned or the
            // certificate error being thrown.
            try {
                caInput.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static byte[] encrypt(byte[] src, PublicKey publicKey) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // With PKCS#1 padding, one call holds at most the key's modulus size minus 11 bytes, e.g.
        // 256 - 11 = 245 bytes for a 2048-bit key; longer input makes doFinal throw.
        return cipher.doFinal(src);
    }
}
