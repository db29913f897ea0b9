package com.lorverix.global.utils;

/**
 * Holds an encrypted text as it is stored in the app, before it is handed to Crypto.
 */
public class EncryptedPayload {
    private final String encoded;

    public EncryptedPayload(String encoded) {
        this.encoded = encoded;
    }

    @Override
    public String toString() {
        return encoded;
    }
}
