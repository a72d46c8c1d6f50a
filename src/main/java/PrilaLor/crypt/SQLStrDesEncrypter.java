package PrilaLor.crypt;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES encryption of the database passwords kept as the DBPASS line of the cfg files.
 * The result is Base64 text: printable, on one line, unchanged by a UTF-8 round trip.
 */
public class SQLStrDesEncrypter {

    private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";

    private final SecretKeySpec key;

    public SQLStrDesEncrypter() {
        this("PrilaSQL");
    }

    protected SQLStrDesEncrypter(String keyText) {
        // A DES key is 8 bytes: a shorter text makes Cipher.init fail, and a character outside
        // ASCII becomes a '?' byte.
        key = new SecretKeySpec(keyText.getBytes(StandardCharsets.US_ASCII), "DES");
    }

    public String encrypt(String text) throws GeneralSecurityException {
        // A Cipher keeps state and can't be shared between threads, so each call gets its own.
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    public String decrypt(String text) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key);
        // The MIME decoder skips line breaks and other characters outside the Base64 alphabet, so
        // a DBPASS value that was wrapped or ends in CR still decodes.
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
    }
}
