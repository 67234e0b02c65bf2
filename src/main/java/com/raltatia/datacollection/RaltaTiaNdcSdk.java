package com.raltatia.datacollection;

import android.content.Context;
import android.text.TextUtils;

import com.raltatia.datacollection.configurations.ConfigurationManager;
import com.raltatia.datacollection.routines.RoutineService;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

/**
 * The SDK's entry: keeps the application context every part reads, the one HTTP client they share,
 * and the call that starts the SDK from the application.
 */
public class RaltaTiaNdcSdk {

    public static Context appContext;

    private static OkHttpClient httpClient;

    /**
     * Sets the context, loads the configuration (the downloaded file first, else the bundled one)
     * and starts the background collection from it.
     */
    public static void start(Context context) {
        appContext = context.getApplicationContext();
        ConfigurationManager.getInstance().loadConfiguration();
        CollectionRoutines.startDataCollectionUsingSavedPref(appContext);
    }

    /**
     * Cancels the background collection's alarms, timers and monitors.
     */
    public static void stop() {
        RoutineService.stopRoutines();
    }

    /**
     * Built on first use. When the setting ndc_api_server names a server, every request the client
     * sends (configuration download, data upload) goes to that server, with its path and query.
     */
    public static synchronized OkHttpClient getHttpClient() {
        if (httpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            String server = appContext == null ? null : appContext.getString(R.string.ndc_api_server);
            final HttpUrl base = TextUtils.isEmpty(server) ? null : HttpUrl.parse(server);
            if (base != null) {
                builder.addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        HttpUrl url = request.url().newBuilder()
                                .scheme(base.scheme()).host(base.host()).port(base.port()).build();
                        return chain.proceed(request.newBuilder().url(url).build());
                    }
                });
            }
            httpClient = builder.build();
        }
        return httpClient;
    }
}
