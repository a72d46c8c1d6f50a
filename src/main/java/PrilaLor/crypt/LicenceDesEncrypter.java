package PrilaLor.crypt;

import java.security.GeneralSecurityException;

/**
 * DES encryption of the licence file (secure/AccessFile.acc). Throws no checked exception:
 * text that can't be decrypted, a missing file's "" included, gives "" and so no licence.
 */
public class LicenceDesEncrypter extends SQLStrDesEncrypter {

    public LicenceDesEncrypter() {
        super("PrilaLic");
    }

    public String encrypt(String text) {
        try {
            return super.encrypt(text);
        } catch (GeneralSecurityException e) {
            // Unchecked, so callers need no try block; this class never wraps its own text in one.
            throw new IllegalStateException(e);
        }
    }

    public String decrypt(String text) {
        try {
            return super.decrypt(text);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            // A malformed Base64 text throws IllegalArgumentException and a wrong key or padding a
            // GeneralSecurityException; either gives "", which means no licence.
            return "";
        }
    }
}
