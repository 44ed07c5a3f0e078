/*
 * Stand-in for the device's Android keystore, not the platform's: a JCA provider named "AndroidKeyStore"
 * that the host installs (Robolectric has none; tests call StartTestSupport.startProviders()). Key pairs
 * made through its KeyPairGenerator with a KeyGenParameterSpec are kept in memory under the spec's alias;
 * its KeyStore hands out the private key and a certificate holding the public key.
 */
package standin;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStoreSpi;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registers an RSA KeyPairGeneratorSpi and a KeyStoreSpi under the name AndroidKeyStore; both
 * share the static KEYS map, where generateKeyPair stores each pair under the alias given to
 * initialize and the store reads and deletes entries.
 */
public final class AndroidKeyStoreStandIn extends Provider {
    static final Map<String, KeyPair> KEYS = new ConcurrentHashMap<>();

    public AndroidKeyStoreStandIn() {
        super("AndroidKeyStore", "1.0", "stand-in for the device's Android keystore");
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyPairGenerator.RSA", RsaGenerator.class.getName());
    }

    /**
     * Adds the provider as the platform does at process start. Each test is a new process to the app, and
     * the JVM's provider list outlives it (a provider from another test's class loader keeps other keys).
     */
    public static void install() {
        Security.removeProvider("AndroidKeyStore");
        Security.addProvider(new AndroidKeyStoreStandIn());
    }

    public static final class RsaGenerator extends KeyPairGeneratorSpi {
        private String alias;
        private int keySize = 2048;

        @Override
        public void initialize(int keysize, SecureRandom random) {
            keySize = keysize;
        }

        @Override
        public void initialize(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
            if (!(params instanceof KeyGenParameterSpec)) throw new InvalidAlgorithmParameterException("KeyGenParameterSpec expected");
            KeyGenParameterSpec spec = (KeyGenParameterSpec) params;
            alias = spec.getKeystoreAlias();
            // Only the alias and key size are taken from the spec; purposes, paddings, digests and
            // user-authentication rules are ignored and the private key can be exported, whereas
            // the Android keystore enforces these and keeps private keys inside.
            if (spec.getKeySize() > 0) keySize = spec.getKeySize();
        }

        @Override
        public KeyPair generateKeyPair() {
            try {
                KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA");
                rsa.initialize(keySize);
                KeyPair pair = rsa.generateKeyPair();
                if (alias != null) KEYS.put(alias, pair);
                return pair;
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** A certificate that only carries the public key of a stored pair. */
    static final class KeyCertificate extends Certificate {
        private final PublicKey key;

        KeyCertificate(PublicKey key) {
            super("X.509");
            this.key = key;
        }

        @Override public byte[] getEncoded() { return key.getEncoded(); }
        /**
         * Accepts any key without checking a signature, unlike a real certificate.
         */
        @Override public void verify(PublicKey key) { }
        @Override public void verify(PublicKey key, String sigProvider) { }
        @Override public String toString() { return "KeyCertificate[" + key.getAlgorithm() + "]"; }
        @Override public PublicKey getPublicKey() { return key; }
    }

    public static final class Store extends KeyStoreSpi {
        @Override public Key engineGetKey(String alias, char[] password) {
            KeyPair pair = KEYS.get(alias);
            return pair == null ? null : pair.getPrivate();
        }
        @Override public Certificate[] engineGetCertificateChain(String alias) {
            Certificate c = engineGetCertificate(alias);
            return c == null ? null : new Certificate[]{c};
        }
        @Override public Certificate engineGetCertificate(String alias) {
            KeyPair pair = KEYS.get(alias);
            return pair == null ? null : new KeyCertificate(pair.getPublic());
        }
        @Override public Date engineGetCreationDate(String alias) { return KEYS.containsKey(alias) ? new Date() : null; }
        @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { throw new UnsupportedOperationException(); }
        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { throw new UnsupportedOperationException(); }
        @Override public void engineSetCertificateEntry(String alias, Certificate cert) { throw new UnsupportedOperationException(); }
        @Override public void engineDeleteEntry(String alias) { KEYS.remove(alias); }
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
        @Override public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
        @Override public int engineSize() { return KEYS.size(); }
        @Override public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
        @Override public boolean engineIsCertificateEntry(String alias) { return false; }
        @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
        @Override public void engineStore(OutputStream stream, char[] password) { }
        @Override public void engineLoad(InputStream stream, char[] password) { }
    }
}
