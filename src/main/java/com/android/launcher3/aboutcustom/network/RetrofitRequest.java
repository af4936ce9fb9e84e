/*
 * Static helpers that build a YQL statement from the caller's arguments and return the matching
 * RetrofitApi call as an Observable. Each helper gets a client from RetrofitApiManager for the
 * base URL it needs and calls create again, so no state is kept between calls. The returned
 * Observable is cold, so nothing is sent until someone subscribes.
 */
package com.android.launcher3.aboutcustom.network;

import com.android.launcher3.aboutcustom.entity.YahooCity;
import com.android.launcher3.aboutcustom.entity.YahooWeather;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

public class RetrofitRequest {

    /*query weather from Yahoo*/
    public static Observable<YahooWeather> getWeatherForecast(String woeid) {
        RetrofitApi retrofitApi = RetrofitApiManager.provideClient(RetrofitApi.BASE_URL).create(RetrofitApi.class);
        // woeid is pasted in unquoted, so it must be a bare number string: "123" gives ... where
        // woeid = 123 and u = "c".
        String sql = "select * from weather.forecast where woeid = " + woeid + " and u = \"c\"";
        return retrofitApi.queryWeatherInfo(sql, "json", "store://datatables.org/alltableswithkeys");
    }

    /**
     * get city list based on Yahoo service.
     */
    public static Observable<ResponseBody> getCityList(String keyword) {
        RetrofitApi retrofitApi = RetrofitApiManager.provideClient(RetrofitApi.BASE_URL).create(RetrofitApi.class);
        // The keyword is quoted with a trailing *, so "Lon" gives text= "Lon*"; the filter keeps
        // only places whose placeTypeName is Town.
        String sql = "select * from geo.places where text= \"" + keyword + "*\" and placeTypeName=\"Town\"";
        return retrofitApi.queryCityList(sql, "json");
    }

    /**
     * get city based on Yahoo service.
     */
    public static Observable<YahooCity> findCity(double latitude, double longitude) {
        RetrofitApi retrofitApi = RetrofitApiManager.provideClient(RetrofitApi.BASE_URL).create(RetrofitApi.class);
        // Coordinates use Java's double-to-string form: 39.9 and 116.4 give text="(39.9,116.4)".
        // Only the woeid column is requested.
        String sql = "SELECT woeid FROM geo.places WHERE text=\"(" + latitude + "," + longitude + ")\"";
        return retrofitApi.findCity(sql, "json", "store://datatables.org/alltableswithkeys");
    }


    /****************advertisement information interface*********************/

    /**
     * requires advertise information from github
     */
    public static Observable<ResponseBody> getAdApps() {
        // The ad call is built through provideAdClient rather than provideClient, and its path is
        // the constant AD_PATH.
        RetrofitApi retrofitApi = RetrofitApiManager.provideAdClient(RetrofitApi.AD_URL).create(RetrofitApi.class);
        return retrofitApi.getAds(RetrofitApi.AD_PATH);

    }


}
