package com.lorverix.musicplayer.main;

import android.app.Application;
import android.content.Context;

import app.events.SubscriberIndex;
import b.g.a.l0;

import com.lorverix.musicplayer.utils.AppUtils;
import com.facebook.ads.AudienceNetworkAds;

import java.net.Proxy;

/**
 * Process-wide setup; runs once per process, before any activity is created.
 */
public class Aplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        a.o.h.c(Aplication.this);

        AudienceNetworkAds.initialize(Aplication.this);

        Context context = getApplicationContext();
        com.liulishuo.filedownloader.services.c_2.a_2 downloadBuilder = new com.liulishuo.filedownloader.services.c_2.a_2();

        b.g.a.b1.c_2.a_2 build = new b.g.a.b1.c_2.a_2();
        build.a(6000);
        build.b(6000);
        build.a(Proxy.NO_PROXY);
        downloadBuilder.a(new b.g.a.b1.c_2.b_2(build));

        l0.a(context, downloadBuilder);

        // Any failure while registering the subscriber index is swallowed so startup still goes
        // on.
        try {

            org.greenrobot.eventbus.g eventBus = org.greenrobot.eventbus.f.c();
            eventBus.a(new SubscriberIndex());
            eventBus.e();

        } catch (Exception e) {
        }

        // Called only after the event-bus setup above has been attempted.
        AppUtils.initApp(Aplication.this,false);

    }

}
