/*
 * Encrypts and decrypts strings with DES in ECB mode with PKCS5 padding, giving and taking Base64
 * text. The protected constructor takes the key as ASCII text. The public constructor leaves the
 * key unset until the first encrypt or decrypt call. That call loads the key from a file, creating
 * the file with 8 random bytes when it is missing, so every later instance on that installation
 * reuses the same key.
 */
package PrilaLor.crypt;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyException;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES encryption of the database passwords kept as the DBPASS line of the cfg files.
 * The result is Base64 text: printable, on one line, unchanged by a UTF-8 round trip.
 * The key is this installation's own: secure/SQLStr.key under catalina.home, made on first use.
 */
public class SQLStrDesEncrypter {

    private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";

    /**
     * Null after the public constructor until Key() first runs; from then on it is cached for the
     * life of the instance.
     */
    private SecretKeySpec key;

    public SQLStrDesEncrypter() {
    }

    protected SQLStrDesEncrypter(String keyText) {
        // Each ASCII character becomes one key byte, so the text's length is the key's length in
        // bytes.
        key = new SecretKeySpec(keyText.getBytes(StandardCharsets.US_ASCII), "DES");
    }

    public String encrypt(String text) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, Key());
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    public String decrypt(String text) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, Key());
        // The MIME decoder skips line breaks and other non-Base64 characters, so text wrapped over
        // several lines still decodes.
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    private SecretKeySpec Key() throws KeyException {
        if (key == null) {
            key = InstallationKey();
        }
        return key;
    }

    /**
     * Synchronized on the class, so two threads' first uses can't each write a different new key
     * file.
     */
    private static synchronized SecretKeySpec InstallationKey() throws KeyException {
        File keyFile = new File(System.getProperty("catalina.home", "C:" + File.separator + "Tomcat"),
                "secure" + File.separator + "SQLStr.key");
        try {
            if (!keyFile.exists()) {
                byte[] newKey = new byte[8];
                new SecureRandom().nextBytes(newKey);
                keyFile.getParentFile().mkdirs();
                // Stored Base64-encoded: 8 bytes become 12 characters.
                Files.write(keyFile.toPath(), Base64.getEncoder().encode(newKey));
            }
            return new SecretKeySpec(Base64.getMimeDecoder().decode(Files.readAllBytes(keyFile.toPath())), "DES");
        } catch (IOException | IllegalArgumentException eKey) {
            throw new KeyException("The key " + keyFile + " can't be read", eKey);
        }
    }
}
