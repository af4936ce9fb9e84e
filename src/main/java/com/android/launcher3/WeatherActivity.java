/*
 * Shows the current weather and a daily forecast for one place. It first shows the channel saved
 * in preferences, then refreshes it over the network once the saved update time is old enough.
 * onCreate picks the place in one of two ways. A saved woeid goes straight to requestWeatherInfo.
 * Otherwise the saved latitude and longitude are turned into a woeid by a city lookup, which is
 * saved and then used for the weather request. Each successful reply is saved with its time and
 * passed to setWeather, which fills the views and hides the loading animation.
 */
package com.android.launcher3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.launcher3.aboutcustom.CustomFormatUtils;
import com.android.launcher3.aboutcustom.RxBus;
import com.android.launcher3.aboutcustom.SharePreferenceUtils;
import com.android.launcher3.aboutcustom.adapter.ForecastColumnAdapter;
import com.android.launcher3.aboutcustom.entity.YahooCity;
import com.android.launcher3.aboutcustom.entity.YahooWeather;
import com.android.launcher3.aboutcustom.network.RetrofitRequest;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Objects;

public class WeatherActivity extends AppCompatActivity {

    private static final String TAG = WeatherActivity.class.getSimpleName();

    private RelativeLayout weatherContainer;                 //天气布局
    private TextView cityName;                               //城市名称
    private TextView cityLocation;                           //城市位置
    private TextView weatherCondition;                       //天气状况文字
    private TextView date;                                   //日期
    private TextView minTemperature;                         //最小温度
    private TextView maxTemperature;                         //最大温度
    private TextView currentTemperature;                     //当前温度
    private ImageView weatherConditionImg;                   //天气状况图片
    private RelativeLayout todayCondition;                   //今日天气状况
    private RelativeLayout bottom;                           //底部
    private ImageView switchCity;                            //切换城市
    private RecyclerView dailyForecast;                      //天气预报列表
    private ForecastColumnAdapter mAdapter;                  //天气预报适配器
    private ImageView weatherLoading;                        //天气加载数据
    private AnimationDrawable loadingAnim;                   //图片帧动画
    /**
     * Condition code of the weather on screen, replaced by setWeather and sent to
     * WeatherActivity's city screen as the "code" extra so it can use the same background; it
     * keeps its initial value until a channel has been shown.
     */
    private String code = "32";                              //天气状况code

    /**
     * weatherDisposable holds the newest weather request and locationDisposable the
     * coordinate-to-city lookup; a CityEvent cancels the lookup, and onDestroy disposes both.
     */
    private Disposable weatherDisposable;
    private Disposable locationDisposable;

    /**
     * The steps run in a set order: window flags before setContentView, views found and the
     * adapter attached before any data can arrive, and cached weather shown before any request is
     * made.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On API 19 and 20 the status bar is made translucent through a window flag; from API 21
        // the layout extends under both system bars and their colors are made transparent, so the
        // background image fills the screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            //透明状态栏,API小于21的
            WindowManager.LayoutParams winParams = getWindow().getAttributes();
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            getWindow().setAttributes(winParams);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //除了content_frame其他的都移到状态栏
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            if (getSupportActionBar() != null)
                getSupportActionBar().hide();
        }
        // The layout must be set before the findViewById calls below, which return null for views
        // that aren't in the content view.
        setContentView(R.layout.activity_weather);

        weatherContainer = findViewById(R.id.weather_container);
        cityName = findViewById(R.id.city_name);
        cityLocation = findViewById(R.id.city_location);
        weatherCondition = findViewById(R.id.weather_condition);
        date = findViewById(R.id.date);
        minTemperature = findViewById(R.id.min_temperature);
        maxTemperature = findViewById(R.id.max_temperature);
        currentTemperature = findViewById(R.id.current_temperature);
        weatherConditionImg = findViewById(R.id.weather_condition_img);
        todayCondition = findViewById(R.id.today_condition);
        bottom = findViewById(R.id.bottom);
        switchCity = findViewById(R.id.switch_city);
        dailyForecast = findViewById(R.id.daily_forecast);
        weatherLoading = findViewById(R.id.weather_loading);

        mAdapter = new ForecastColumnAdapter(this);
        dailyForecast.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        dailyForecast.setAdapter(mAdapter);

        // The bottom area is raised by the height of the on-screen navigation bar, because the
        // layout flags above let content draw beneath that bar; a margin of 0 results when the
        // height can't be measured.
        RelativeLayout.LayoutParams blp = (RelativeLayout.LayoutParams) bottom.getLayoutParams();
        blp.bottomMargin = getVirtualBarHeight(this);
        blp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottom.setLayoutParams(blp);

        // The cast needs the loading image's drawable to be an AnimationDrawable; the animation
        // keeps running until onDestroy stops it, and only the view's visibility shows or hides
        // it.
        loadingAnim = (AnimationDrawable) weatherLoading.getDrawable();
        loadingAnim.start();

        // The weather is fetched again only if the last successful update is at least
        // WEATHER_UPDATE_GAP, 60000 ms, old. For example, reopening 45 s after an update shows
        // only the cached data.
        long lastWeatherUpdate = SharePreferenceUtils.getLong(this, CustomContentView.LAST_UPDATE_WEATHER, 0);
        boolean updateWeather = System.currentTimeMillis() - lastWeatherUpdate >= CustomContentView.WEATHER_UPDATE_GAP;
        // Cached data is shown at once when a saved weather string exists; requireNonNull throws
        // if getSavedChannel returns null for it.
        if (!TextUtils.isEmpty(SharePreferenceUtils.getString(this, CustomContentView.DEFAULT_WEATHER)))
            setWeather(Objects.requireNonNull(CustomFormatUtils.getSavedChannel(this)));
        //优先使用上次的woeid
        if (!TextUtils.isEmpty(SharePreferenceUtils.getString(this, CustomContentView.DEFAULT_WOEID))) {
            if (updateWeather) {
                requestWeatherInfo(SharePreferenceUtils.getString(this, CustomContentView.DEFAULT_WOEID));
            }
        } else {
            // The coordinates are stored as floats and widened to double; a value of exactly 0 for
            // either one counts as no known location, and only the fail_locate toast is shown.
            double latitude = SharePreferenceUtils.getFloat(this, CustomContentView.LATITUDE);
            double longitude = SharePreferenceUtils.getFloat(this, CustomContentView.LONGITUDE);
            if (latitude != 0 && longitude != 0) {
                if (updateWeather) {
                    // The woeid found for the coordinates is saved before the weather request, so
                    // later launches take the saved-woeid branch and skip this lookup.
                    locationDisposable = RetrofitRequest.findCity(latitude, longitude)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .map(new Function<YahooCity, YahooCity.QueryBean.ResultsBean.PlaceBean>() {
                                @Override
                                public YahooCity.QueryBean.ResultsBean.PlaceBean apply(YahooCity yahooCity) throws Exception {
                                    // A null anywhere in this chain makes the mapping throw, and
                                    // RxJava hands that exception to the error consumer below.
                                    return yahooCity.getQuery().getResults().getPlace();
                                }
                            })
                            .subscribe(new Consumer<YahooCity.QueryBean.ResultsBean.PlaceBean>() {
                                @Override
                                public void accept(YahooCity.QueryBean.ResultsBean.PlaceBean placeBean) throws Exception {
                                    SharePreferenceUtils.saveString(WeatherActivity.this, CustomContentView.DEFAULT_WOEID, placeBean.getWoeid());
                                    requestWeatherInfo(placeBean.getWoeid());
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    // A failed lookup is logged and hides the loading view, and
                                    // no weather request follows.
                                    weatherLoading.setVisibility(View.GONE);
                                    Log.e(TAG, "updateWeather: ", throwable);
                                }
                            });
                }
            } else {
                Toast.makeText(this, getResources().getString(R.string.fail_locate), Toast.LENGTH_SHORT).show();
            }
        }


        // Picking a city in WeatherCitiesActivity posts a CityEvent, which loads that city's
        // weather here, in place of a location lookup still running. The registration is removed
        // in onDestroy.
        RxBus.getDefault().register(this, WeatherCitiesActivity.CityEvent.class, new Consumer<WeatherCitiesActivity.CityEvent>() {
            @Override
            public void accept(WeatherCitiesActivity.CityEvent cityEvent) {
                // Disposing the lookup stops its subscriber from saving its own woeid and
                // requesting weather after the user has chosen a city.
                if (locationDisposable != null) locationDisposable.dispose();
                requestWeatherInfo(cityEvent.woeid);
            }
        });

        switchCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WeatherActivity.this, WeatherCitiesActivity.class);
                // The current condition code goes along so the city screen can pick its background
                // from it.
                intent.putExtra("code", code);
                startActivity(intent);
            }
        });
    }

    /**
     * Releases everything that could call back into this activity after it is gone: bus events,
     * both pending requests and the frame animation.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops CityEvents from reaching the views of a destroyed activity.
        RxBus.getDefault().unregister(this);
        if (weatherDisposable != null) {
            weatherDisposable.dispose();
            weatherDisposable = null;
        }

        if (locationDisposable != null) {
            locationDisposable.dispose();
            locationDisposable = null;
        }

        if (loadingAnim != null) {
            loadingAnim.stop();
            loadingAnim = null;
        }
    }

    /**
     * Each call disposes the request still running and replaces weatherDisposable with the new
     * one, so a late reply can't overwrite a newer city. The newest one is disposed in onDestroy.
     */
    private void requestWeatherInfo(String woeid) {
        if (weatherDisposable != null) weatherDisposable.dispose();
        // The loading view is shown for every request; setWeather or the error consumer hides it
        // again.
        weatherLoading.setVisibility(View.VISIBLE);
        // Only the network call and the mapping to the channel run on the io thread; observeOn
        // moves both consumers to the main thread, where views may be changed.
        weatherDisposable = RetrofitRequest.getWeatherForecast(woeid)
                .subscribeOn(Schedulers.io())
                .map(new Function<YahooWeather, YahooWeather.QueryBean.ResultsBean.ChannelBean>() {
                    @Override
                    public YahooWeather.QueryBean.ResultsBean.ChannelBean apply(YahooWeather yahooWeather) throws Exception {
                        return yahooWeather.getQuery().getResults().getChannel();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<YahooWeather.QueryBean.ResultsBean.ChannelBean>() {
                    @Override
                    public void accept(YahooWeather.QueryBean.ResultsBean.ChannelBean channel) throws Exception {
                        // The update time is saved only here, on success, so after a failed
                        // request the next onCreate requests again regardless of the gap.
                        SharePreferenceUtils.saveLong(WeatherActivity.this, CustomContentView.LAST_UPDATE_WEATHER, System.currentTimeMillis());
                        CustomFormatUtils.saveChannel(WeatherActivity.this, channel);
                        setWeather(channel);

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        weatherLoading.setVisibility(View.GONE);
                        Log.e(TAG, "weather detail error: ", throwable);
                    }
                });
    }

    /**
     * Fills every weather view from one channel; it is called with cached data from onCreate and
     * with each fresh reply.
     */
    @SuppressLint("SetTextI18n")
    private void setWeather(YahooWeather.QueryBean.ResultsBean.ChannelBean channel) {
        // With no channel or no forecast, the method returns without touching any view, so the
        // loading view stays as it was and the today and bottom areas stay hidden.
        if (channel == null || channel.getItem() == null || channel.getItem().getForecast() == null || channel.getItem().getForecast().isEmpty()) {
            return;
        }

        List<YahooWeather.QueryBean.ResultsBean.ChannelBean.ItemBean.ForecastBean> forecasts = channel.getItem().getForecast();
        // The first forecast entry is treated as today and removed from the list the adapter
        // receives; for example, a 10-entry forecast fills the today fields and 9 rows below.
        YahooWeather.QueryBean.ResultsBean.ChannelBean.ItemBean.ForecastBean today = channel.getItem().getForecast().get(0);
        forecasts.remove(0);

        cityName.setText(channel.getLocation().getCity());
        cityLocation.setText(channel.getLocation().getRegion() + "/" + channel.getLocation().getCountry());
        weatherCondition.setText(channel.getItem().getCondition().getText());
        // The date field shows the localized word for today above the formatted date of that first
        // forecast entry.
        date.setText(getResources().getString(R.string.today) + "\n" + CustomFormatUtils.formatDate(today.getDate()));
        minTemperature.setText(today.getLow() + "°");
        maxTemperature.setText(today.getHigh() + "°");
        currentTemperature.setText(channel.getItem().getCondition().getTemp() + "°");
        // The icon, the background bitmap and the saved code all come from the current condition,
        // not from today's forecast entry.
        weatherConditionImg.setImageResource(CustomFormatUtils.getWeatherPic(channel.getItem().getCondition().getCode()));
        weatherContainer.setBackground(new BitmapDrawable(getResources(), CustomFormatUtils.getWeatherBackground(this, channel.getItem().getCondition().getCode())));

        code = channel.getItem().getCondition().getCode();
        mAdapter.updateForecasts(forecasts);
        weatherLoading.setVisibility(View.GONE);

        // The today section and the bottom area become visible only once a channel has been shown.
        todayCondition.setVisibility(View.VISIBLE);
        bottom.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the height of the display area available to apps, which leaves out system decor such
     * as a navigation bar.
     */
    private int getHeight(Context context) {
        WindowManager windowManager = (WindowManager)context.getSystemService(WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * Returns the full physical display height, including the areas taken by system bars.
     */
    private int getRealHeight(Context context) {
        WindowManager windowManager = (WindowManager)context.getSystemService(WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getRealMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * Computes the navigation bar height as the real display height minus the usable height; for
     * example, 1920 real and 1794 usable gives 126 px. getRealMetrics is called through
     * reflection, and any exception is printed and leaves the result at 0. A result of 0 also
     * occurs when the two heights match.
     */
    private int getVirtualBarHeight(Context context) {
        int vh = 0;
        WindowManager windowManager = (WindowManager) context.getSystemService(WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        try {
            @SuppressWarnings("rawtypes")
            Class c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            vh = dm.heightPixels - display.getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vh;
    }

}
