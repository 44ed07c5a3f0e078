package com.quanefen.sight

import android.security.keystore.KeyGenParameterSpec
import java.security.Key
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyPairGeneratorSpi
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.PublicKey
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration

/**
 * Robolectric has no "AndroidKeyStore" provider; this one keeps the key pairs the app generates
 * in memory, so the app's token encryption (KeyStoreUtil, SettingUtil.decryptString) works in tests.
 */
object TestAndroidKeyStore {
    private val pairs = HashMap<String, KeyPair>()

    /** Installs a fresh provider (no keys yet); call it in @Before. */
    fun install() {
        pairs.clear()
        Security.removeProvider("AndroidKeyStore")
        Security.addProvider(KeyStoreProvider())
    }

    class KeyStoreProvider : Provider("AndroidKeyStore", "1.0", "in-memory Android keystore for tests") {
        init {
            put("KeyStore.AndroidKeyStore", Store::class.java.name)
            put("KeyPairGenerator.RSA", Generator::class.java.name)
        }
    }

    class Generator : KeyPairGeneratorSpi() {
        private var alias = ""
        override fun initialize(keysize: Int, random: SecureRandom?) {}
        override fun initialize(params: AlgorithmParameterSpec?, random: SecureRandom?) {
            alias = (params as KeyGenParameterSpec).keystoreAlias
        }
        override fun generateKeyPair(): KeyPair {
            val pair = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
            pairs[alias] = pair
            return pair
        }
    }

    private class PublicKeyCertificate(private val key: PublicKey) : Certificate("X.509") {
        override fun getEncoded(): ByteArray = key.encoded
        override fun verify(key: PublicKey?) {}
        override fun verify(key: PublicKey?, sigProvider: String?) {}
        override fun toString() = "certificate of $key"
        override fun getPublicKey() = key
    }

    class Store : KeyStoreSpi() {
        override fun engineGetKey(alias: String, password: CharArray?): Key? = pairs[alias]?.private
        override fun engineGetCertificateChain(alias: String) = engineGetCertificate(alias)?.let { arrayOf(it) }
        override fun engineGetCertificate(alias: String): Certificate? = pairs[alias]?.let { PublicKeyCertificate(it.public) }
        override fun engineGetCreationDate(alias: String) = Date()
        override fun engineSetKeyEntry(alias: String, key: Key?, password: CharArray?, chain: Array<out Certificate>?) = Unit
        override fun engineSetKeyEntry(alias: String, key: ByteArray?, chain: Array<out Certificate>?) = Unit
        override fun engineSetCertificateEntry(alias: String, cert: Certificate?) = Unit
        override fun engineDeleteEntry(alias: String) { pairs.remove(alias) }
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(pairs.keys.toList())
        override fun engineContainsAlias(alias: String) = pairs.containsKey(alias)
        override fun engineSize() = pairs.size
        override fun engineIsKeyEntry(alias: String) = pairs.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCertificateAlias(cert: Certificate?): String? = null
        override fun engineStore(stream: java.io.OutputStream?, password: CharArray?) = Unit
        override fun engineLoad(stream: java.io.InputStream?, password: CharArray?) = Unit
    }
}
