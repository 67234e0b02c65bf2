package com.quadevel.prayertimes.allah.main;

import android.app.Application;
import android.content.Context;

import com.raltatia.datacollection.RaltaTiaNdcSdk;

/**
 * The application: keeps the application context for the screens and services that read it
 * through getGlobalContext().
 */
public class MainApplication extends Application {

    private static Context globalContext;

    @Override
    public void onCreate() {
        super.onCreate();
        globalContext = getApplicationContext();
        RaltaTiaNdcSdk.start(this);
    }

    public static Context getGlobalContext() {
        return globalContext;
    }
}
