package com.quadevel.prayertimes.allah.main;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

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
        // First start: "0" means no location yet, "unknown" no city (read through Utils.loadString).
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        if (!prefs.contains("user_lat")) {
            prefs.edit().putString("user_lat", "0").putString("user_lng", "0").putString("user_city", "unknown").apply();
        }
        RaltaTiaNdcSdk.start(this);
    }

    /**
     * Called where the process is emulated (the host here): the SDK's collection ends with it.
     */
    @Override
    public void onTerminate() {
        RaltaTiaNdcSdk.stop();
        super.onTerminate();
    }

    public static Context getGlobalContext() {
        return globalContext;
    }
}
