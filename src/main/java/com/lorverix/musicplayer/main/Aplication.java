/*
 * Sets up process-wide services when the application is created. It installs multidex, initialises
 * Audience Network ads and sets FileDownloader to a plain URL connection with 6-second timeouts
 * and no proxy. It then installs the default EventBus with a generated subscriber index and
 * finally calls AppUtils.initApp.
 */
package com.lorverix.musicplayer.main;

import android.app.Application;
import android.content.Context;

import app.events.SubscriberIndex;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.liulishuo.filedownloader.services.DownloadMgrInitialParams;

import com.lorverix.musicplayer.utils.AppUtils;
import com.facebook.ads.AudienceNetworkAds;

import java.net.Proxy;

public class Aplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        androidx.multidex.MultiDex.install(Aplication.this);

        AudienceNetworkAds.initialize(Aplication.this);

        Context context = getApplicationContext();
        DownloadMgrInitialParams.InitCustomMaker downloadBuilder = new DownloadMgrInitialParams.InitCustomMaker();

        FileDownloadUrlConnection.Configuration build = new FileDownloadUrlConnection.Configuration();
        // Both timeouts are in milliseconds, so 6000 means six seconds for connecting and for each
        // read.
        build.connectTimeout(6000);
        build.readTimeout(6000);
        build.proxy(Proxy.NO_PROXY);
        downloadBuilder.connectionCreator(new FileDownloadUrlConnection.Creator(build));

        FileDownloader.init(context, downloadBuilder);

        // Any failure while building the default bus is swallowed so startup continues;
        // installDefaultEventBus throws if a default bus already exists.
        try {

            org.greenrobot.eventbus.EventBusBuilder eventBus = org.greenrobot.eventbus.EventBus.builder();
            // The generated index lets EventBus find subscriber methods without scanning them by
            // reflection.
            eventBus.addIndex(new SubscriberIndex());
            eventBus.installDefaultEventBus();

        } catch (Exception e) {
        }

        AppUtils.initApp(Aplication.this,false);

    }

}
