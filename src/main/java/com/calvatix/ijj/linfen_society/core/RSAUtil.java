/*
 * Static RSA helpers: loadPublicKey reads an X.509 certificate file and returns its key, and
 * encrypt uses such a key to encrypt bytes.
 */
package com.calvatix.ijj.linfen_society.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.crypto.Cipher;

public class RSAUtil {

  /**
   * 从X.509证书文件中加载公钥
   *
   * @param file 证书文件
   * @return 公钥
   */
  public static PublicKey loadPublicKey(File file) throws CertificateException, FileNotFoundException {
    // Opened before the try, so a missing file throws FileNotFoundException with nothing to close;
    // errors on close are ignored.
    FileInputStream in = new FileInputStream(file);
    try {
      CertificateFactory cf = CertificateFactory.getInstance("X.509");
      X509Certificate cert = (X509Certificate)cf.generateCertificate(in);
      return cert.getPublicKey();
    } finally {
      try {
        in.close();
      } catch (IOException ignored) {
      }
    }
  }

  /**
   * 加密过程
   *
   * @param data 明文数据
   * @param publicKey 公钥
   * @return 密文
   * @throws Exception 加密过程中的异常信息
   */
  public static byte[] encrypt(byte[] data, PublicKey publicKey) throws Exception {
    // PKCS#1 v1.5 padding takes 11 bytes, so one call encrypts at most the key size in bytes minus
    // 11. With a 2048-bit key that is 256 - 11 = 245 bytes; longer input makes doFinal throw.
    Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
    cipher.init(Cipher.ENCRYPT_MODE, publicKey);
    return cipher.doFinal(data);
  }

  public static final byte[] partMarker = "#PART#".getBytes();

}
