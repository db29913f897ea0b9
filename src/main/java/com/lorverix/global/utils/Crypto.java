package com.lorverix.global.utils;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;

/**
 * Entry point for the hidden key material. The key material is not part of this build, so every
 * request is refused with an exception, which the callers treat as an empty key.
 */
public abstract class Crypto {

    public static final class SecretKeys {
        private SecretKeys() {
        }
    }

    public static SecretKeys parseKeys(String keys) throws InvalidKeyException {
        throw new InvalidKeyException("Key material is not available");
    }

    public static String decryptToEncodedString(EncryptedPayload payload, SecretKeys keys)
            throws GeneralSecurityException {
        throw new GeneralSecurityException("Decryption is not available");
    }
}
