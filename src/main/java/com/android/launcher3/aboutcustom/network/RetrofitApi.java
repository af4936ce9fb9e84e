/*
 * Declares the Retrofit endpoints that RetrofitRequest turns into RxJava Observables. Three GET
 * calls share one YQL path under BASE_URL and differ only in their query parameters and in the
 * type the body is converted to. The fourth call takes its whole relative path from the caller and
 * is used against AD_URL. The interface keeps no state, and each caller gets it from a Retrofit
 * instance built for the matching base URL.
 */
package com.android.launcher3.aboutcustom.network;

import com.android.launcher3.aboutcustom.entity.YahooCity;
import com.android.launcher3.aboutcustom.entity.YahooWeather;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface RetrofitApi {

    /**
     * Retrofit requires a base URL that ends in a slash; relative paths such as AD_PATH resolve
     * against it.
     */
    String AD_URL = "https://raw.githubusercontent.com/";
    String AD_PATH="example-owner/example-repo/master/launcher12/ainads.zz";
    String BASE_URL = "https://query.yahooapis.com/";

    @GET("v1/public/yql")
    Observable<YahooWeather> queryWeatherInfo(@Query("q")
                                                       String sql, @Query("format")
                                                           String format, @Query("env")
                                                           String env);
    /**
     * The body is left as a raw ResponseBody, so the caller parses the JSON itself.
     */
    @GET("v1/public/yql")
    Observable<ResponseBody> queryCityList(@Query("q")
                                                      String sql, @Query("format")
                                                          String format);

    @GET("v1/public/yql")
    Observable<YahooCity> findCity(@Query("q")
                                           String sql, @Query("format")
                                           String format, @Query("env")
                                           String env);

    /**
     * getAds fills this path with AD_PATH, resolved against AD_URL. Its slashes go out as they
     * are, as folder separators.
     */
    @GET("{path}")
    Observable<ResponseBody> getAds(@Path(value = "path", encoded = true)
                                    String path);

}
