package com.lorverix.global.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * Utilitários para obter identificadores do dispositivo.
 */
public abstract class DeviceIdUtils {

    /**
     * Obtém o Android ID do dispositivo.
     * @param c Contexto da aplicação.
     * @return Android ID como String.
     */
    public static String getAndroidId(Context c) {
        // Since Android 8.0 this value differs per app signing key and per user.
        return Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
