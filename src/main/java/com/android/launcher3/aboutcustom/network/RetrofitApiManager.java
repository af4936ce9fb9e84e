package com.android.launcher3.aboutcustom.network;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit clients of RetrofitApi: JSON through Gson, calls as RxJava 2 observables.
 */
public class RetrofitApiManager {

    /**
     * When this system property is set, e.g. to http://127.0.0.1:8080/, its URL replaces the
     * weather service's and the ad list host's base URL.
     */
    public static final String SERVICE_URL_PROPERTY = "launcher.service.url";

    public static Retrofit provideClient(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(SERVICE_URL_PROPERTY, baseUrl))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static Retrofit provideAdClient(String baseUrl) {
        return provideClient(baseUrl);
    }
}
