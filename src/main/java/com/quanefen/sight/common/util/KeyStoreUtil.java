/*
 * Encrypts a string with the public half of an RSA key pair held in the Android Keystore under a
 * fixed alias, and returns the ciphertext as Base64 text. The key pair is generated on the first
 * call that finds the alias missing, and later calls reuse it.
 */
package com.quanefen.sight.common.util;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PublicKey;
import java.util.Calendar;
import java.util.Date;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

public final class KeyStoreUtil {

  private static final String KEY_STORE_NAME = "XIV-Companion";

  /**
   * Every exception is swallowed, so any failure returns the empty string set at the start rather
   * than throwing.
   */
  public static String encryptWithKeyStore(String token) {
    KeyStore keyStore = null;
    String rawText = "";
    try {
      keyStore = KeyStore.getInstance("AndroidKeyStore");
      // An AndroidKeyStore instance has to be loaded, with a null parameter, before aliases or
      // certificates can be read.
      keyStore.load(null);
      if (!keyStore.containsAlias(KEY_STORE_NAME)) {
        createRsaKey();
      }

      Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
      // The public key comes from the self-signed certificate that createRsaKey stores with the
      // pair.
      PublicKey pubKey = keyStore.getCertificate(KEY_STORE_NAME).getPublicKey();
      cipher.init(Cipher.ENCRYPT_MODE, pubKey);
      // getBytes uses the platform default charset.
      byte[] input = token.getBytes();
      byte[] cipherText = cipher.doFinal(input);

      // Base64.DEFAULT inserts line breaks into longer output and ends it with a newline.
      rawText = Base64.encodeToString(cipherText, Base64.DEFAULT);
    } catch (Exception ignored) {}

    return rawText;
  }

  /**
   * The certificate is valid from now for 30 years. ECB and PKCS1 padding match the
   * "RSA/ECB/PKCS1Padding" cipher used for encryption. Failures are swallowed, so a missing key
   * only shows up later as an empty result from encryptWithKeyStore.
   */
  public static void createRsaKey() {
    Calendar start = Calendar.getInstance();
    Date startTime = start.getTime();
    start.add(Calendar.YEAR, 30);
    Date endTime = start.getTime();

    try {
      KeyGenParameterSpec spec = new KeyGenParameterSpec.Builder(KEY_STORE_NAME,
              KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
              .setCertificateSubject(new X500Principal("CN=" + KEY_STORE_NAME))
              .setCertificateSerialNumber(BigInteger.ONE)
              .setCertificateNotBefore(startTime)
              .setCertificateNotAfter(endTime)
              .setBlockModes(KeyProperties.BLOCK_MODE_ECB)
              .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
              .setRandomizedEncryptionRequired(false)
              .build();

      KeyPairGenerator kpg = KeyPairGenerator.getInstance(
              KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore");
      kpg.initialize(spec);
      kpg.generateKeyPair();
    } catch (Exception ignored) {}

  }
}
