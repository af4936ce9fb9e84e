/*
 * Lets the user search for a city by name and pick one for the weather screen. Each edit of the
 * query box cancels the pending search, waits 500 ms and then requests matching places, so only a
 * pause in typing reaches the network. The reply JSON is parsed by hand into place beans through
 * parsePlace and shown in the adapter; otherwise the not-found text is shown. Tapping a place
 * saves its name and woeid as the defaults, posts a CityEvent with the woeid through RxBus and
 * closes the screen.
 */
package com.android.launcher3;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.launcher3.aboutcustom.CustomFormatUtils;
import com.android.launcher3.aboutcustom.RxBus;
import com.android.launcher3.aboutcustom.SharePreferenceUtils;
import com.android.launcher3.aboutcustom.adapter.WeatherCityAdapter;
import com.android.launcher3.aboutcustom.entity.YahooPlace;
import com.android.launcher3.aboutcustom.network.RetrofitRequest;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeatherCitiesActivity extends AppCompatActivity {

    private static final String TAG = "WeatherCitiesActivity";

    private RelativeLayout cityContainer;                  //天气城市布局
    private TextView cancelQuery;                          //取消查询
    private TextView notFound;                             //城市未找到
    private EditText queryContent;                         //查询内容
    private RecyclerView cityList;                         //城市查询结果集
    private ImageView cityLoading;                         //查询加载数据
    private AnimationDrawable loadingAnim;                 //图片帧动画
    private WeatherCityAdapter mCityAdapter;               //城市列表适配器

    /**
     * mEditDisposable is the 500 ms wait after an edit and mCityDisposable the city request that
     * wait starts; afterTextChanged and onDestroy dispose both.
     */
    private Disposable mEditDisposable;
    private Disposable mCityDisposable;

    /**
     * Raw body of the latest city reply, kept in a field so the error consumer can parse it again
     * after the success consumer throws a NullPointerException.
     */
    private String response;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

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
        setContentView(R.layout.activity_weather_cities);

        // Condition code that WeatherActivity sends as the "code" extra; it is used only to choose
        // the same background image.
        String code = getIntent().getStringExtra("code");
        cityContainer = findViewById(R.id.city_container);
        cancelQuery = findViewById(R.id.cancel_query);
        notFound = findViewById(R.id.not_found);
        queryContent = findViewById(R.id.query_content);
        cityList = findViewById(R.id.cities);
        cityLoading = findViewById(R.id.city_loading);

        mCityAdapter = new WeatherCityAdapter(this);
        cityList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        cityList.setAdapter(mCityAdapter);

        cityContainer.setBackground(new BitmapDrawable(getResources(), CustomFormatUtils.getWeatherBackground(this, code)));

        // The loading animation runs for the whole life of the screen; the searches show or hide
        // it only through the view's visibility.
        loadingAnim = (AnimationDrawable) cityLoading.getDrawable();
        loadingAnim.start();

        // The listeners are attached after the adapter exists, because handleClick sets the
        // adapter's item listener.
        handleQuery();
        handleClick();


    }

    /**
     * Cancel only closes the screen and saves nothing; tapping a place saves it and notifies
     * WeatherActivity before closing.
     */
    private void handleClick() {
        cancelQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mCityAdapter.setOnItemClickListener(new WeatherCityAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(int position, View view) {
                // The position indexes the adapter's current list, which updatePlaces replaces
                // with each search reply.
                YahooPlace.QueryBean.ResultsBean.PlaceBean place = mCityAdapter.getAdapterContent().get(position);
                // Saving DEFAULT_WOEID makes WeatherActivity's next onCreate use this place
                // instead of the coordinates, while the event switches a weather screen that is
                // already open.
                SharePreferenceUtils.saveString(WeatherCitiesActivity.this, CustomContentView.DEFAULT_CITY, place.getName());
                SharePreferenceUtils.saveString(WeatherCitiesActivity.this, CustomContentView.DEFAULT_WOEID, place.getWoeid());
                RxBus.getDefault().post(new CityEvent(place.getWoeid()));
                finish();
            }
        });
    }

    private void handleQuery() {
        queryContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Disposing the timer cancels a search that hasn't started yet; clearing the field
                // lets later checks and onDestroy skip it.
                if (mEditDisposable != null && !mEditDisposable.isDisposed()) {
                    mEditDisposable.dispose();
                    mEditDisposable = null;
                }
                // A reply for the old text would overwrite the list, so its request goes too.
                if (mCityDisposable != null) {
                    mCityDisposable.dispose();
                    mCityDisposable = null;
                }


                // Empty text starts no search and hides both the list and the loading view.
                if (!TextUtils.isEmpty(s)) {
                    cityLoading.setVisibility(View.VISIBLE);
                    cityList.setVisibility(View.VISIBLE);
                    // The request starts only after 500 ms without another edit; typing "par" and
                    // then "paris" within that time sends one request, for "paris". The timer
                    // fires on RxJava's computation thread, so observeOn moves the start of the
                    // request to the main thread.
                    mEditDisposable = Observable.timer(500, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Long>() {
                                @Override
                                public void accept(Long aLong) {
                                    // s is the live Editable, so its text is read when the timer
                                    // fires, not when this listener ran.
                                    mCityDisposable = RetrofitRequest.getCityList(s.toString())
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new Consumer<ResponseBody>() {
                                                @Override
                                                public void accept(ResponseBody responseBody) throws Exception {
                                                    // The body is read into a string before parsing,
                                                    // because an OkHttp ResponseBody can be read only
                                                    // once; the error consumer parses this saved string
                                                    // again.
                                                    response = responseBody.string();
                                                    // getJSONObject throws when the reply has no query
                                                    // object, while optJSONObject returns null for
                                                    // missing or non-object results, which leads to the
                                                    // not-found view.
                                                    JSONObject resObj = new JSONObject(response).getJSONObject("query").optJSONObject("results");
                                                    if (resObj != null && resObj.has("place")) {
                                                        // optJSONArray returns null when place is a single
                                                        // object rather than an array; placeArray.length()
                                                        // then throws a NullPointerException, and the error
                                                        // consumer below handles it by reading place as one
                                                        // object.
                                                        JSONArray placeArray = resObj.optJSONArray("place");
                                                        List<YahooPlace.QueryBean.ResultsBean.PlaceBean> places = new ArrayList<>();
                                                        for (int i = 0; i < placeArray.length(); i++) {
                                                            places.add(parsePlace(placeArray.getJSONObject(i)));
                                                        }
                                                        if (places.size() > 0) {
                                                            mCityAdapter.updatePlaces(places);
                                                            cityList.setVisibility(View.VISIBLE);
                                                            notFound.setVisibility(View.GONE);
                                                        } else {
                                                            notFound.setVisibility(View.VISIBLE);
                                                            cityList.setVisibility(View.GONE);
                                                        }
                                                    } else {
                                                        notFound.setVisibility(View.VISIBLE);
                                                        cityList.setVisibility(View.GONE);
                                                    }

                                                    cityLoading.setVisibility(View.GONE);
                                                }
                                            }, new Consumer<Throwable>() {
                                                @Override
                                                public void accept(Throwable throwable) throws Exception {
                                                    // Any other error, such as a network failure, is
                                                    // only logged, and the list keeps whatever it showed
                                                    // before.
                                                    if (throwable instanceof NullPointerException) {
                                                        // Parses the saved reply again, this time reading
                                                        // place as a single object that becomes a one-entry
                                                        // list.
                                                        JSONObject resObj = new JSONObject(response).getJSONObject("query").optJSONObject("results");
                                                        if (resObj != null && resObj.has("place")) {
                                                            JSONObject placeObj = resObj.optJSONObject("place");
                                                            List<YahooPlace.QueryBean.ResultsBean.PlaceBean> places = new ArrayList<>();
                                                            places.add(parsePlace(placeObj));
                                                            if (places.size() > 0) {
                                                                mCityAdapter.updatePlaces(places);
                                                                cityList.setVisibility(View.VISIBLE);
                                                                notFound.setVisibility(View.GONE);
                                                            } else {
                                                                notFound.setVisibility(View.VISIBLE);
                                                                cityList.setVisibility(View.GONE);
                                                            }
                                                        } else {
                                                            notFound.setVisibility(View.VISIBLE);
                                                            cityList.setVisibility(View.GONE);
                                                        }
                                                    } else {
                                                        Log.e(TAG, "cityList ERROR: ", throwable);
                                                    }
                                                    // The loading view is hidden on every outcome:
                                                    // success, error and completion.
                                                    cityLoading.setVisibility(View.GONE);
                                                }
                                            }, new Action() {
                                                @Override
                                                public void run() {
                                                    cityLoading.setVisibility(View.GONE);
                                                }
                                            });
                                }
                            });
                } else {
                    cityLoading.setVisibility(View.GONE);
                    cityList.setVisibility(View.GONE);
                }
            }
        });
    }

    @NonNull
    private YahooPlace.QueryBean.ResultsBean.PlaceBean parsePlace(JSONObject placeObj) {
        YahooPlace.QueryBean.ResultsBean.PlaceBean place = new YahooPlace.QueryBean.ResultsBean.PlaceBean();
        place.setName(placeObj.optString("name"));
        place.setWoeid(placeObj.optString("woeid"));
        YahooPlace.QueryBean.ResultsBean.PlaceBean.CountryBean country = new YahooPlace.QueryBean.ResultsBean.PlaceBean.CountryBean();
        // A place may have no country or admin1 object, e.g. a country has no admin1.
        JSONObject countryObj = placeObj.optJSONObject("country");
        country.setContent(countryObj == null ? "" : countryObj.optString("content"));
        place.setCountry(country);
        YahooPlace.QueryBean.ResultsBean.PlaceBean.Admin1Bean admin = new YahooPlace.QueryBean.ResultsBean.PlaceBean.Admin1Bean();
        JSONObject adminObj = placeObj.optJSONObject("admin1");
        admin.setContent(adminObj == null ? "" : adminObj.optString("content"));
        place.setAdmin1(admin);
        return place;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing both on exit keeps a late timer or reply from changing the views of a
        // destroyed screen.
        if (mEditDisposable != null) {
            mEditDisposable.dispose();
            mEditDisposable = null;
        }

        if (mCityDisposable != null) {
            mCityDisposable.dispose();
            mCityDisposable = null;
        }

        if (loadingAnim != null) {
            loadingAnim.stop();
            loadingAnim = null;
        }
    }

    /**
     * Event posted through RxBus when a place is picked; WeatherActivity registers for this class
     * and requests weather for its woeid.
     */
    class CityEvent {
        public String woeid;

        public CityEvent(String woeid) {
            this.woeid = woeid;
        }
    }
}
