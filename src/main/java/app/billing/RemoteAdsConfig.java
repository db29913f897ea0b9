package app.billing;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.HashMap;

/**
 * Wraps the shared remote config instance and registers the defaults kept in code, so every getter
 * has a value even before remote values exist.
 */
public class RemoteAdsConfig {


    private FirebaseRemoteConfig remoteConfig;
    /**
     * The type in each trailing note must match the getter used for that key and the type of its
     * default in setup.
     */
    private static String bannerModeKey = "F_Para_BannerMode";//String
    private static String fullPlayerAdsIntervalKey = "F_Para_FullPlayerAdsInterval";//Long
    private static String audioInAdsKey = "F_Para_AudioInAds";//Boolean

    public RemoteAdsConfig() {
        setup();
    }

    /**
     * Configura objeto remoteConfig e define os valores padrão presentes
     * no código
     */
    private void setup() {
        //obtem remote config
        remoteConfig = FirebaseRemoteConfig.getInstance();

        //cria as configurações
        FirebaseRemoteConfigSettings  firebaseRemoteConfigSettings = new FirebaseRemoteConfigSettings.Builder().build();

        //aplica as configurações
        remoteConfig.setConfigSettings(firebaseRemoteConfigSettings);

        //cria mapa com defaults
        HashMap<String, Object> defaultValuesRemoteConfig = new HashMap<>();

        //tipo de banner padrão no Remote Config
        defaultValuesRemoteConfig.put(bannerModeKey, BannerMode.Adaptive.name());
        //intervalo de aparicao dos anuncios de interstetial na tela de reproducao
        defaultValuesRemoteConfig.put(fullPlayerAdsIntervalKey, 60);
        //flag que identifica se Ads sera disparado a partir do evento de reproducao de audio
        defaultValuesRemoteConfig.put(audioInAdsKey, false);


        //adiciona mapa ao configurador do remote Config
        remoteConfig.setDefaults(defaultValuesRemoteConfig);

        remoteConfig.fetchAndActivate();
    }

    /**
     * @return Se deve exibir anuncio na reproducao de audio
     */
    public boolean isAudioInAds() {
        return remoteConfig.getBoolean(audioInAdsKey);
    }

    /**
     * @return Intervalo para disparar o interstetial à partir da tela de reproducao
     */
    public int getFullPlayerAdsInterval() {
        // The remote value is read as a long and narrowed to int, so values outside the int range
        // wrap. The default is 60.
        return (int) remoteConfig.getLong(fullPlayerAdsIntervalKey);
    }

    /**
     * Retorna valor de modo de exibicao de banner
     */
    public BannerMode getBannerMode() {
        String mode = remoteConfig.getString(bannerModeKey);

        // Matching is exact and case-sensitive against the enum names. Any other string falls back
        // to Adaptive.
        if (mode.equals(BannerMode.Normal.name())) {
            return BannerMode.Normal;
        } else if (mode.equals(BannerMode.Smart.name())) {
            return BannerMode.Smart;
        } else if (mode.equals(BannerMode.Adaptive.name())) {
            return BannerMode.Adaptive;
        }

        return BannerMode.Adaptive;
    }


    /**
     * Constant names are compared as text with the remote value, so renaming one changes which
     * remote strings are recognized.
     */
    public enum BannerMode {Normal, Smart, Adaptive}


}
