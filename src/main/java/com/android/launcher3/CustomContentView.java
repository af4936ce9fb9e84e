/*
 * Runs a launcher side page that shows a clock and date, starred contacts, a strip of ad apps, one
 * native ad from either of two networks, and weather. Attaching to the window starts a one-second
 * clock timer and a ten-second location poll, and detaching stops them. The launcher's onShow and
 * onHide callbacks fill each section according to preference switches, and release the weather
 * request, the ad carousel and the held ads. Coordinates from getLocations feed setWeather, which
 * resolves a location id, fetches a forecast, caches it in preferences and renders it through
 * setForecast. The ad list and the contacts are queried on plain threads and posted back through
 * an Activity cast of the context, while expand and collapse toggles animate section heights.
 */
package com.android.launcher3;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.AlarmClock;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.launcher3.aboutcustom.AdmobUtil;
import com.android.launcher3.aboutcustom.CustomFormatUtils;
import com.android.launcher3.aboutcustom.SharePreferenceUtils;
import com.android.launcher3.aboutcustom.adapter.AdAppAdapter;
import com.android.launcher3.aboutcustom.adapter.ForecastRowAdapter;
import com.android.launcher3.aboutcustom.adapter.StarredContactAdapter;
import com.android.launcher3.aboutcustom.entity.AdBean;
import com.android.launcher3.aboutcustom.entity.AdmobTrack;
import com.android.launcher3.aboutcustom.entity.CustomContact;
import com.android.launcher3.aboutcustom.entity.YahooCity;
import com.android.launcher3.aboutcustom.entity.YahooWeather;
import com.android.launcher3.aboutcustom.network.RetrofitRequest;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * Implements OnClickListener so a single onClick switch handles every tappable view wired up in
 * initContent.
 */
public class CustomContentView extends LinearLayout implements View.OnClickListener {

    private static final String TAG = CustomContentView.class.getSimpleName();

    private View contentView;
    private ScrollView scrollContainer;


    private LinearLayout customQsbSearch;
    private TextView dateTime;
    private TextView dateDate;

    private LinearLayout contactContainer;

    private FrameLayout contactPart;
    private RecyclerView favouriteContacts;
    private TextView contactError;
    private TextView contactMore;

    private LinearLayout adContainer;
    private RecyclerView adPart;

    private RelativeLayout weatherContainer;
    private TextView currentTemperature;
    private TextView temperatureRange;
    private TextView location;
    private TextView weatherState;
    private TextView windSpeed;
    private ImageView weatherIcon;
    private RelativeLayout weatherPart;
    private RelativeLayout weatherContent;
    private TextView weatherMore;
    private LinearLayout forecastItem;
    private RecyclerView forecastList;

    private LocationManager mLocationManager;
    /**
     * The listener currently registered with mLocationManager, kept so the next poll or the detach
     * can remove it.
     */
    private LocationListener mLocationListener;

    /**
     * mTimeDisposable and mLocationDisposable live from attach to detach, while mWeatherDisposable
     * lives from a show to the next hide.
     */
    private Disposable mTimeDisposable;
    private Disposable mLocationDisposable;
    private Disposable mWeatherDisposable;

    private ForecastRowAdapter mForecastAdapter;

    private Context mContext;
    private StarredContactAdapter mContactAdapter;
    private AdAppAdapter adAdapter;

    /**
     * Replaced as a whole by the worker thread in setAdBanner and read by the carousel ticks on
     * the main thread.
     */
    private List<AdBean> ads;

    /**
     * The last coordinates received; setWeather treats a zero in either one as having no fix.
     */
    private double latitude;
    private double longitude;
    /**
     * The touch point of the previous event, used for the move delta in dispatchTouchEvent.
     */
    private int mLastX;
    private int mLastY;

    /**
     * Expanded state of the contacts and forecast sections, flipped by the more buttons in
     * onClick.
     */
    private boolean showMoreContact;
    private boolean showMoreWeather;
    /**
     * Extra height in pixels that a section grows by when expanded: 100 dp, rounded, computed in
     * initContent.
     */
    private int mHiddenHeight;

    /**
     * Preference keys for the section switches read in onShow.
     */
    public static final String SHOW_CONTACT = "show_contact";
    public static final String SHOW_WEATHER = "show_weather";
    /**
     * Holds the time in ms of the last weather response; with WEATHER_UPDATE_GAP at 60 000 ms,
     * refetches happen at most once a minute.
     */
    public static final String LAST_UPDATE_WEATHER = "last_update_weather";
    public static final int WEATHER_UPDATE_GAP = 60 * 1000;

    /**
     * Preference keys for the cached fix written in getLocations.
     */
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";

    /**
     * Keys for the cached weather payload, the location id used to fetch it, and the city name
     * last shown.
     */
    public static final String DEFAULT_WEATHER = "default_weather_info";
    public static final String DEFAULT_WOEID = "default_woied";
    public static final String DEFAULT_CITY = "default_city";

    /**
     * Matched, ignoring case, against each native config entry's ad field to pick the network.
     */
    public static final String FACEBOOK_NATIVE = "Facebook";
    public static final String GOOGLE_NATIVE = "Admob";

    /**
     * Views for the Google native ad, bound to the ad through nativeAdContainer.
     */
    private UnifiedNativeAdView nativeAdContainer;
    private LinearLayout nativeAdPart;
    private ImageView nativeAdImage;
    private TextView nativeAdTitle;
    private TextView nativeAdContent;
    private RelativeLayout nativeContentPart;


    /**
     * Views for the Facebook native ad, which share nativeAdPart with the Google container, and
     * only one of the two is visible at a time.
     */
    private LinearLayout fbNativePart;
    private ImageView fbNativeIcon;
    private TextView fbNativeTitle;
    private TextView fbNativeBody;
    private MediaView fbNativeMedia;
    private TextView fbNativeAction;
    private FrameLayout fbNativeLogoContainer;
    private View divLine;

    private AdChoicesView adChoicesView;

    /**
     * The ads currently held, kept so that onHide can destroy them.
     */
    private NativeAd mFacebookNative;
    private UnifiedNativeAd mUnifiedAd;


    private Disposable mIntervalDisposable;
    /**
     * True between onShow and onHide; the ad carousel starts only while it is set.
     */
    private boolean mShown;
    /**
     * The index that the carousel will scroll to on its next tick.
     */
    private int adPosition = 0;
    /**
     * Heights measured at the first draw after attach; the expand and collapse animations use them
     * as the collapsed sizes.
     */
    private int mInitContactHeight;
    public float visibleProgress = 0f;
    private int mInitWeatherHeight;

    /**
     * Hooks that the launcher calls as the page is shown, hidden and scrolled; getCallBack hands
     * them out.
     */
    private Launcher.CustomContentCallbacks mCallbacks = new Launcher.CustomContentCallbacks() {
        @Override
        public void onShow(boolean waitUntilResume) {
            // Given the fallbacks passed here, contacts start hidden and weather starts shown
            // while their preferences are unset.
            contactContainer.setVisibility(SharePreferenceUtils.getBoolean(mContext, CustomContentView.SHOW_CONTACT, false) ? VISIBLE : GONE);
            weatherContainer.setVisibility(SharePreferenceUtils.getBoolean(mContext, CustomContentView.SHOW_WEATHER, true) ? VISIBLE : GONE);
            // Set before setAdBanner, because its UI-thread step starts the carousel only while
            // mShown is true.
            mShown = true;
            setAdBanner();
            if (SharePreferenceUtils.getBoolean(mContext, CustomContentView.SHOW_CONTACT, false)) setContacts();
            if (SharePreferenceUtils.getBoolean(mContext, CustomContentView.SHOW_WEATHER, true)) setWeather();
            // When waitUntilResume is true, no native ad loads here; loadNativeAds is public so
            // the caller can run it later.
            if (!waitUntilResume) {
                loadNativeAds();

            }

        }

        @Override
        public void onHide() {
            // Stops the weather request and the carousel and destroys both held ads; the clock and
            // the location poll keep running until detach.
            mShown = false;
            if (mWeatherDisposable != null) {
                mWeatherDisposable.dispose();
                mWeatherDisposable = null;
            }

            if (mIntervalDisposable != null) {
                mIntervalDisposable.dispose();
                mIntervalDisposable = null;
            }

            if (mUnifiedAd != null) mUnifiedAd.destroy();

            if (mFacebookNative != null) mFacebookNative.destroy();

        }

        @Override
        public void onScrollProgressChanged(float progress) {
            visibleProgress = progress;
        }

        @Override
        public boolean isScrollingAllowed() {
            return true;
        }
    };

    public Launcher.CustomContentCallbacks getCallBack() {
        return mCallbacks;
    }

    public CustomContentView(Context context) {
        this(context, null);
    }

    public CustomContentView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, so each instance inflates and wires its layout once.
     */
    public CustomContentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContent(context);
    }


    private void initContent(Context context) {
        this.mContext = context;
        ads = new ArrayList<>();
        // With attachToRoot true, inflate returns the root, so contentView is this view and the
        // layout's root becomes its child.
        contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_custom_content, this, true);

        scrollContainer = contentView.findViewById(R.id.scroll_container);

        customQsbSearch = contentView.findViewById(R.id.custom_qsb_search);
        dateTime = contentView.findViewById(R.id.date_time);
        dateDate = contentView.findViewById(R.id.date_date);

        contactContainer = contentView.findViewById(R.id.contact_container);
        contactPart = contentView.findViewById(R.id.contact_part);
        favouriteContacts = contentView.findViewById(R.id.favourite_contracts);
        contactError = contentView.findViewById(R.id.contact_error);
        contactMore = contentView.findViewById(R.id.contact_more);

        adContainer = contentView.findViewById(R.id.ad_container);
        adPart = contentView.findViewById(R.id.ad_part);

        weatherContainer = contentView.findViewById(R.id.weather_container);
        currentTemperature = contentView.findViewById(R.id.current_temperature);
        temperatureRange = contentView.findViewById(R.id.temperature_range);
        location = contentView.findViewById(R.id.location);
        weatherState = contentView.findViewById(R.id.weather_state);
        windSpeed = contentView.findViewById(R.id.wind_speed);
        weatherIcon = contentView.findViewById(R.id.weather_icon);
        weatherPart = contentView.findViewById(R.id.weather_part);
        weatherContent = contentView.findViewById(R.id.weather_content);
        weatherMore = contentView.findViewById(R.id.weather_more);
        forecastItem = contentView.findViewById(R.id.forecast_item);
        forecastList = contentView.findViewById(R.id.forecast_list);

        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);

        nativeAdContainer = contentView.findViewById(R.id.native_container_view);
        nativeAdPart = contentView.findViewById(R.id.native_ad_part);
        nativeAdImage = contentView.findViewById(R.id.native_ad_image);
        nativeAdTitle = contentView.findViewById(R.id.native_ad_title);
        nativeAdContent = contentView.findViewById(R.id.native_ad_content);
        nativeContentPart = contentView.findViewById(R.id.native_content_part);
        // Makes the whole content part the call-to-action view for any ad bound to this container.
        nativeAdContainer.setCallToActionView(nativeContentPart);


        fbNativePart = contentView.findViewById(R.id.fb_native_part);
        fbNativeIcon = contentView.findViewById(R.id.fb_native_icon);
        fbNativeTitle = contentView.findViewById(R.id.fb_native_title);
        fbNativeBody = contentView.findViewById(R.id.fb_native_body);
        fbNativeMedia = contentView.findViewById(R.id.fb_native_media);
        fbNativeAction = contentView.findViewById(R.id.fb_native_action);
        fbNativeLogoContainer = contentView.findViewById(R.id.fb_native_logo_container);
        divLine = contentView.findViewById(R.id.div_line);


        funcEdit = findViewById(R.id.func_edit);

        // Example: at density 2.0, 100 * 2.0 + 0.5 = 200.5, which truncates to 200 px.
        float density = context.getResources().getDisplayMetrics().density;
        mHiddenHeight = (int) (100 * density + 0.5f);

        // Pads the top by the platform's status bar height so the content starts below the bar.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusHeight = context.getResources().getDimensionPixelSize(resourceId);
        contentView.setPadding(0, statusHeight, 0, 0);


        // Scrolling is turned off in all three lists, so each lays out its items inside the outer
        // ScrollView; the ad strip is a single horizontal row that moves only through
        // scrollToPosition in the carousel.
        adPart.setAdapter(adAdapter = new AdAppAdapter(mContext));
        adPart.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        favouriteContacts.setAdapter(mContactAdapter = new StarredContactAdapter(mContext));
        // Four columns: the 4 collapsed contacts fill one row and the 8 expanded contacts fill
        // two.
        favouriteContacts.setLayoutManager(new GridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });


        forecastList.setAdapter(mForecastAdapter = new ForecastRowAdapter(mContext));
        // Six columns match the six later days that setForecast keeps at most.
        forecastList.setLayoutManager(new GridLayoutManager(mContext, 6, GridLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }

        });


        // Each of these ids has a case in onClick.
        customQsbSearch.setOnClickListener(this);
        dateTime.setOnClickListener(this);
        dateDate.setOnClickListener(this);
        contactMore.setOnClickListener(this);
        weatherContent.setOnClickListener(this);
        weatherMore.setOnClickListener(this);
        funcEdit.setOnClickListener(this);
    }


    private TextView funcEdit;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The clock starts on each attach, and its timer is disposed on detach.
        setDate();
        // Polls for location at once and then every 10 s on the main thread; a tick may replace
        // the registered listener.
        mLocationDisposable = Observable.interval(0, 10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        getLocations();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e(TAG, "accept: ", throwable);
                    }
                });

        // Reads the section height once, at the first draw after attach, and then removes itself;
        // showMoreContacts and dismissMoreContacts animate from this value.
        contactPart.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                contactPart.getViewTreeObserver().removeOnPreDrawListener(this);
                mInitContactHeight = contactPart.getHeight();
                return true;
            }
        });

        // Does the same for the weather section, which the forecast animations use.
        weatherPart.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                weatherPart.getViewTreeObserver().removeOnPreDrawListener(this);
                mInitWeatherHeight = weatherPart.getHeight();
                return true;
            }
        });

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops what onAttachedToWindow started and unregisters the location listener, so no timer
        // or fix reaches a detached view.
        if (mTimeDisposable != null) {
            mTimeDisposable.dispose();
            mTimeDisposable = null;
        }
        if (mLocationDisposable != null) {
            mLocationDisposable.dispose();
            mLocationDisposable = null;
        }
        if (mLocationListener != null) {
            mLocationManager.removeUpdates(mLocationListener);
            mLocationListener = null;
        }
        // Released with the page; the next Facebook ad creates its own AdChoices view.
        if (adChoicesView != null) {
            adChoicesView = null;
        }
    }

    /**
     * Reads the native ad config and loads at most one native ad, picking the network at random,
     * weighted by each entry's quantity. A missing config or an empty list returns early and
     * leaves the native part as it was, while a total quantity of zero hides the part.
     */
    public void loadNativeAds() {
        AdmobTrack admobTrack = AdmobUtil.getAdmobTrack(mContext);
        if (admobTrack == null || admobTrack.getNativeX() == null || admobTrack.getNativeX().isEmpty())
            return;
        List<AdmobTrack.NativeBean> nativeBeans = admobTrack.getNativeX();
        int total = 0;
        int facebookQuantity = 0;
        int googleQuantity = 0;

        for (AdmobTrack.NativeBean e : nativeBeans) {
            // total sums the quantities of every entry. facebookQuantity and googleQuantity take the
            // quantity of the last entry whose name matches, ignoring case.
            total += e.getQuantity();

            if (TextUtils.equals(e.getAd().toLowerCase(), FACEBOOK_NATIVE.toLowerCase())) {
                facebookQuantity = e.getQuantity();
            }

            if (TextUtils.equals(e.getAd().toLowerCase(), GOOGLE_NATIVE.toLowerCase())) {
                googleQuantity = e.getQuantity();
            }


        }

        if (total == 0) {
            nativeAdPart.setVisibility(GONE);
            return;
        }

        // The pick is weighted by quantity: with Admob 3 and Facebook 2, total is 5 and random is
        // 0 to 4, so 0 to 2 loads Google and 3 to 4 loads Facebook. Quantities of other networks
        // count toward total, and a roll of googleQuantity + facebookQuantity or above loads
        // nothing.
        int random = new Random().nextInt(total);
        Log.e(TAG, "loadNativeAds: " + random);
        if (random < googleQuantity) {
            Log.e(TAG, "loadNativeAds: LoadGoogleNative");
            googleNativeAdLoad(admobTrack);
        } else if (random < googleQuantity + facebookQuantity) {
            Log.e(TAG, "loadNativeAds: LoadFacebookNative");
            facebookNativeAdLoad(admobTrack);
        }


    }

    /**
     * Loads a Facebook native ad using the last config entry named Facebook and binds it into the
     * Facebook views when it arrives. No load starts when no such entry exists or its quantity is
     * zero.
     */
    private void facebookNativeAdLoad(AdmobTrack admobTrack) {
        List<AdmobTrack.NativeBean> nativeBeans = admobTrack.getNativeX();
        AdmobTrack.NativeBean fbAd = null;

        for (AdmobTrack.NativeBean e : nativeBeans) {
            if (TextUtils.equals(e.getAd().toLowerCase(), FACEBOOK_NATIVE.toLowerCase())) {
                fbAd = e;
            }

        }

        if (fbAd != null && fbAd.getQuantity() == 0) {
            return;
        }

        if (fbAd == null) {
            return;
        }


        AdSettings.addTestDevice("0271289f-c6ca-418f-bf21-6980c28c3969");


        // Replacing mFacebookNative makes the load callback of any earlier ad fail the identity
        // check in onAdLoaded, so only the newest ad is shown.
        mFacebookNative = new NativeAd(mContext, fbAd.getId());
        mFacebookNative.loadAd();
        mFacebookNative.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                Log.e(TAG, "onMediaDownloaded: FBNative");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(TAG, "onError: FBNative: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {

                if (mFacebookNative != null && mFacebookNative == ad) {
                    // Clears any earlier view registration of this ad before the views are tagged
                    // and registered again.
                    mFacebookNative.unregisterView();


                    // Each loaded ad gets its own AdChoices view, bound to that ad.
                    adChoicesView = new AdChoicesView(mContext, mFacebookNative, true);

                    fbNativeLogoContainer.removeAllViews();
                    fbNativeLogoContainer.addView(adChoicesView);

                    // Tags each view with its ad component role.
                    NativeAdBase.NativeComponentTag.tagView(fbNativeIcon, NativeAdBase.NativeComponentTag.AD_ICON);
                    NativeAdBase.NativeComponentTag.tagView(fbNativeTitle, NativeAdBase.NativeComponentTag.AD_TITLE);
                    NativeAdBase.NativeComponentTag.tagView(fbNativeBody, NativeAdBase.NativeComponentTag.AD_BODY);
                    NativeAdBase.NativeComponentTag.tagView(fbNativeMedia, NativeAdBase.NativeComponentTag.AD_MEDIA);
                    NativeAdBase.NativeComponentTag.tagView(fbNativeAction, NativeAdBase.NativeComponentTag.AD_CALL_TO_ACTION);

                    // Advertiser name, body and button text fill the views, and the button and the
                    // divider line show only when the ad has a call to action.
                    fbNativeTitle.setText(mFacebookNative.getAdvertiserName());
                    fbNativeBody.setText(mFacebookNative.getAdBodyText());
                    fbNativeAction.setText(mFacebookNative.getAdCallToAction());
                    fbNativeAction.setVisibility(mFacebookNative.hasCallToAction() ? VISIBLE : GONE);

                    divLine.setVisibility(mFacebookNative.hasCallToAction() ? VISIBLE : GONE);


                    // The whole part, the icon and the button are clickable for the ad, and the
                    // media and icon views are passed as the ad's media and icon targets.
                    List<View> clickView = new ArrayList<>();
                    clickView.add(fbNativePart);
                    clickView.add(fbNativeIcon);
                    clickView.add(fbNativeAction);
                    mFacebookNative.registerViewForInteraction(fbNativePart, fbNativeMedia, fbNativeIcon, clickView);


                    // Hides the Google container so that only the Facebook layout shows inside the
                    // shared native part.
                    nativeAdContainer.setVisibility(GONE);
                    fbNativePart.setVisibility(VISIBLE);
                    nativeAdPart.setVisibility(VISIBLE);
                    Log.e(TAG, "onAdLoaded: FBNative");
                }


            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.e(TAG, "onAdClicked: FBNative");

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.e(TAG, "onLoggingImpression: FBNative");
            }
        });
    }

    /**
     * Loads a Google unified native ad using the last config entry named Admob, after initializing
     * the SDK with that entry's app id. No load starts when no such entry exists or its quantity
     * is zero. A click on a shown ad starts a fresh load with the same config.
     */
    private void googleNativeAdLoad(AdmobTrack admobTrack) {
        List<AdmobTrack.NativeBean> nativeBeans = admobTrack.getNativeX();
        AdmobTrack.NativeBean gNativeAd = null;
        for (AdmobTrack.NativeBean e : nativeBeans) {
            if (TextUtils.equals(e.getAd().toLowerCase(), GOOGLE_NATIVE.toLowerCase())) {
                gNativeAd = e;
            }
        }

        if (gNativeAd != null && gNativeAd.getQuantity() == 0) {
            return;
        }

        if (gNativeAd == null) {
            return;
        }

        Log.e(TAG, "googleNativeAdLoad: " + gNativeAd.getAppid());

        MobileAds.initialize(mContext, gNativeAd.getAppid());


        AdLoader adLoader = new AdLoader.Builder(mContext, gNativeAd.getId())
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        if (unifiedNativeAd != null) {

                            // Kept so that onHide can destroy it.
                            mUnifiedAd = unifiedNativeAd;

                            // Image, headline and body are set only when present, so a missing one
                            // leaves whatever the view showed before.
                            if (unifiedNativeAd.getImages() != null && !unifiedNativeAd.getImages().isEmpty() && unifiedNativeAd.getImages().get(0).getDrawable() != null) {
                                nativeAdImage.setImageDrawable(unifiedNativeAd.getImages().get(0).getDrawable());
                            }

                            if (!TextUtils.isEmpty(unifiedNativeAd.getHeadline())) {
                                nativeAdTitle.setText(unifiedNativeAd.getHeadline());
                            }

                            if (!TextUtils.isEmpty(unifiedNativeAd.getBody())) {
                                nativeAdContent.setText(unifiedNativeAd.getBody());
                            }

                            // Binds the ad to the container, whose call-to-action view was set in
                            // initContent.
                            nativeAdContainer.setNativeAd(unifiedNativeAd);


                            // Mirrors the Facebook branch: it hides the Facebook part and shows
                            // the Google container.
                            fbNativePart.setVisibility(GONE);

                            nativeAdContainer.setVisibility(VISIBLE);
                            nativeAdPart.setVisibility(VISIBLE);


                        }
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);

                        Log.e(TAG, "onAdFailedToLoad: GLNative: " + errorCode);
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        Log.e(TAG, "onAdClicked: GLNative");
                        // Each click loads a replacement ad into the same views.
                        googleNativeAdLoad(admobTrack);
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build();


        adLoader.loadAd(new AdRequest.Builder().addTestDevice("1C30DC489DDC1069006B15A1F027AC08").build());
    }

    /**
     * Keeps the launcher parent from taking over gestures inside this page, apart from a leftward
     * swipe.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts with the parent barred from intercepting it.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Hand the gesture back to the parent only on a clearly horizontal leftward swipe.
                int deltaX = x - mLastX;
                int deltaY = y - mLastY;
                // Example: moving from x=100, y=50 to x=90, y=52 gives deltaX -10, and 10 - 2 = 8
                // > 5, so the parent may intercept. A rightward or mostly vertical move leaves the
                // bar in place.
                if (deltaX < -5 && Math.abs(deltaX) - Math.abs(deltaY) > 5) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
                break;
        }
        // Updated on every event, including the down event, so each move is measured from the
        // previous point.
        mLastX = x;
        mLastY = y;
        return super.dispatchTouchEvent(ev);

    }

    /**
     * Loads the ad app list on a worker thread, then updates the strip on the UI thread. The cast
     * requires mContext to be an Activity. A non-empty list starts a carousel that advances every
     * 30 s, starting at once, if the page is still shown.
     */
    private void setAdBanner() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // ads is reassigned here on the worker thread, and a null result skips the UI
                // step, leaving the strip as it was.
                ads = CustomFormatUtils.getAdApps(mContext);
                if (ads != null) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adAdapter.update(ads);
                            adContainer.setVisibility(ads.isEmpty() ? GONE : VISIBLE);
                            // Example: if the list shrinks from 5 to 3 while adPosition is 4, the
                            // carousel restarts at 0 so the scroll stays in range.
                            if (adPosition >= ads.size()) adPosition = 0;
                            // A carousel from an earlier show is replaced, and none starts
                            // once the page has been hidden.
                            if (mIntervalDisposable != null) mIntervalDisposable.dispose();
                            if (!ads.isEmpty() && mShown) {
                                // Ticks at once and then every 30 s.
                                mIntervalDisposable = Observable.interval(0, 30, TimeUnit.SECONDS)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Consumer<Long>() {
                                            @Override
                                            public void accept(Long aLong) {
                                                adPart.scrollToPosition(adPosition);


                                                // Wraps around: with 3 ads the positions run 0, 1,
                                                // 2, 0 and on.
                                                if (adPosition == ads.size() - 1) {
                                                    adPosition = 0;
                                                } else {
                                                    adPosition++;
                                                }
                                            }
                                        }, new Consumer<Throwable>() {
                                            @Override
                                            public void accept(Throwable throwable) throws Exception {
                                                Log.e(TAG, "accept: ", throwable);
                                            }
                                        });
                            }

                        }
                    });


                }
            }
        }).start();


    }


    /**
     * Refreshes the time and date text at once and then every second on the main thread;
     * onDetachedFromWindow disposes the stored timer.
     */
    private void setDate() {
        mTimeDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        dateTime.setText(HHmm());
                        dateDate.setText(getDate());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e(TAG, "accept: ", throwable);
                    }
                });
    }

    /**
     * Builds the date line from the month name, the day of the month and the weekday name, ordered
     * by the language code of the resources' locale. Example: in English on the 5th, weekday W and
     * month M give "W,  M 5". Languages not listed here use that same English order.
     */
    public String getDate() {
        String language = mContext.getResources().getConfiguration().locale.getLanguage();
        String result = "";
        if (language.endsWith("zh")) {
            result = getMonth() + getDay() + "日  " + getWeek();
        } else if (language.endsWith("ja")) {
            result = getMonth() + getDay() + "日" + getWeek();
        } else if (language.endsWith("ko")) {
            result = getMonth() + " " + getDay() + "일  " + getWeek();
        } else if (language.endsWith("pt")) {
            result = getWeek() + ",  " + getDay() + " de " + getMonth();
        } else if (language.endsWith("es")) {
            result = getWeek() + "  " + getDay() + " de " + getMonth();
        } else if (language.endsWith("th")) {
            result = getWeek() + " " + getDay() + " " + getMonth();
        } else {
            result = getWeek() + ",  " + getMonth() + " " + getDay();

        }
        return result;
    }

    /**
     * Calendar.MONTH runs from 0 to 11 and indexes the months array directly; any exception, such
     * as one from a shorter array, returns an empty string.
     */
    public String getMonth() {
        String month = "";
        try {
            Calendar c = Calendar.getInstance();
            int m = c.get(Calendar.MONTH);
            String monthNames[] = mContext.getResources().getStringArray(R.array.months);
            month = monthNames[m];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return month;
    }

    /**
     * Returns the day as a plain decimal string with no padding, such as "5" rather than "05".
     */
    public String getDay() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.DAY_OF_MONTH) + "";
    }

    /**
     * DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so w runs from 0 to 6 and the weekdays
     * array is read starting at Sunday. An array whose length is not 7 gives an empty string.
     */
    public String getWeek() {
        Calendar c = Calendar.getInstance();
        int w = c.get(Calendar.DAY_OF_WEEK) - 1;
        String week = "";
        try {
            String weekNames[] = mContext.getResources().getStringArray(R.array.weekdays);
            if (w < 0)
                w = 0;
            if (weekNames.length == 7 && w >= 0 && w < 7)
                week = weekNames[w];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return week;
    }


    /**
     * Returns 12-hour time with a leading zero dropped: "09:05" becomes "9:05", while "12:30"
     * stays as it is.
     */
    public String hhmm() {
        String time = new SimpleDateFormat("hh:mm", Locale.getDefault()).format(new Date());
        try {
            char[] timeChar = time.toCharArray();
            if ("0".equals("" + timeChar[0])) {
                String tempTime = "";
                for (int i = 1; i < timeChar.length; i++) {
                    tempTime += timeChar[i];
                }
                time = tempTime;
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        return time;
    }

    /**
     * Returns 24-hour time with the leading zero kept, such as "09:05" or "21:05"; the clock line
     * shows this form.
     */
    public String HHmm() {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
    }


    /**
     * Needs READ_CONTACTS. It queries on a worker thread and posts to the UI. It shows up to 4
     * contacts, or up to 8 while expanded. The adapter gets its own list, because starredContacts
     * is cleared and refilled on the next query.
     */
    private void setContacts() {
        int permissionCheck = ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.READ_CONTACTS);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            // A permission granted since an earlier show replaces the error text with the grid.
            contactError.setVisibility(GONE);
            favouriteContacts.setVisibility(VISIBLE);
            new Thread(new Runnable() {
                @Override
                public void run() {

                    getFavouriteContacts();

                    // Example: 6 starred contacts show 4 collapsed and 6 expanded, while 10 show 4
                    // collapsed and 8 expanded.
                    int itemCount = 4;
                    if (showMoreContact) {
                        itemCount = starredContacts.size() >= 8 ? 8 : starredContacts.size();
                    } else {
                        itemCount = starredContacts.size() < 4 ? starredContacts.size() : 4;
                    }

                    List<CustomContact> shownContacts = new ArrayList<>();
                    for (int i = 0; i < itemCount; i++) {
                        shownContacts.add(starredContacts.get(i));
                    }

                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The more button appears only when more than 4 contacts exist.
                            contactMore.setVisibility(starredContacts.size() > 4 ? VISIBLE : GONE);
                            mContactAdapter.update(shownContacts);
                        }
                    });
                }
            }).start();


        } else {
            contactError.setText(mContext.getResources().getString(R.string.no_contact_permission));
            contactError.setVisibility(VISIBLE);
            // INVISIBLE keeps the grid's space, so the section keeps its height while the error
            // shows.
            favouriteContacts.setVisibility(INVISIBLE);
        }
    }

    /**
     * Filled by getFavouriteContacts on a worker thread and read by the expand and collapse
     * handlers on the main thread.
     */
    private List<CustomContact> starredContacts = new ArrayList<>();

    /**
     * Rebuilds starredContacts from the starred contacts. For each one it reads the id and display
     * name, loads the avatar, and collects every phone number through a second query by contact
     * id. No rows, or a null cursor, leave the list empty.
     */
    private void getFavouriteContacts() {

        starredContacts.clear();
        Uri uri = ContactsContract.Contacts.CONTENT_URI;
        String[] projection = new String[]{
                ContactsContract.CommonDataKinds.Phone._ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.STARRED,
        };
        // Matches rows whose STARRED value is '1'; the contact id is later joined into the phone
        // query as text.
        String selection = ContactsContract.CommonDataKinds.Phone.STARRED + "='" + 1 + "'";
        String[] selectionArgs = null;
        Cursor cursor = mContext.getContentResolver().query(uri, projection, selection, selectionArgs, null);

        while (cursor != null && cursor.moveToNext()) {
            CustomContact contact = new CustomContact();
            List<String> phoneNumbers = new ArrayList<>();
            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
            contact.setDisplayName(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)));
            contact.setContactAvatar(getContactAvatar(mContext, contactId, R.drawable.ic_contact));
            Cursor phone = mContext.getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                            + "=" + contactId, null, null);
            while (phone != null && phone.moveToNext()) {
                String phoneNumber = phone
                        .getString(phone
                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                phoneNumbers.add(phoneNumber);
            }
            // Each contact's phone cursor is closed before the next contact is read.
            if (phone != null) phone.close();
            contact.setPhoneNOs(phoneNumbers);
            starredContacts.add(contact);

        }

        if (cursor != null) cursor.close();


    }

    /**
     * Looks up the contact's photo data row and decodes its blob; with no row, or a null or empty
     * blob, it decodes the default resource instead.
     */
    private Bitmap getContactAvatar(Context context, String id, int defaultImageResId) {

        // Starts as an empty array, so a missing row falls through to the default image.
        byte[] data = new byte[0];
        Uri u = Uri.parse("content://com.android.contacts/data");
        String where = "contact_id = " + id + " AND mimetype ='vnd.android.cursor.item/photo'";
        Cursor contact = context.getContentResolver().query(u, null, where, null, null);
        if (contact != null && contact.moveToFirst()) {
            // Only the first matching row is read.
            data = contact.getBlob(contact.getColumnIndex("data15"));
        }
        if (contact != null) {
            contact.close();
        }
        if ((data == null) || (data.length == 0)) {
            return BitmapFactory.decodeResource(context.getResources(),
                    defaultImageResId);
        } else {
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        }

    }


    /**
     * Prefers the network provider over GPS and returns when neither is enabled or fine location
     * is not granted. A cached fix is stored in the fields and in preferences. Otherwise a
     * listener is registered that updates only the fields on each fix. It replaces the previous
     * poll's listener and is removed on detach.
     */
    private void getLocations() {
        String locationProvider = "";
        // Created on every poll but registered only when no cached fix exists; each fix it
        // receives updates the fields and not the preferences.
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {

            }

            @Override
            public void onProviderEnabled(String provider) {

            }

            @Override
            public void onProviderDisabled(String provider) {

            }
        };
        List<String> providers = mLocationManager.getProviders(true);

        if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            locationProvider = LocationManager.NETWORK_PROVIDER;
        } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
            locationProvider = LocationManager.GPS_PROVIDER;
        }

        if (TextUtils.isEmpty(locationProvider)) return;

        int permissionCheck = ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_FINE_LOCATION);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            Location location = mLocationManager.getLastKnownLocation(locationProvider);
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                // Stored as floats, so the saved coordinates carry fewer digits than the fields.
                SharePreferenceUtils.saveFloat(mContext, LATITUDE, (float) latitude);
                SharePreferenceUtils.saveFloat(mContext, LONGITUDE, (float) longitude);
            } else {
                if (mLocationListener != null) mLocationManager.removeUpdates(mLocationListener);
                mLocationListener = listener;
                // A minimum time and distance of zero request every update the provider delivers.
                mLocationManager.requestLocationUpdates(locationProvider, 0, 0, listener);
            }
        }
    }


    /**
     * Shows the cached forecast at once, then fetches a new one only when WEATHER_UPDATE_GAP has
     * passed since the last response. With a saved location id it fetches the forecast directly.
     * Without one, but with a fix, it first looks up the place for the coordinates, saves its id
     * and then fetches. With neither it shows a toast.
     */
    private void setWeather() {
        long lastTime = SharePreferenceUtils.getLong(mContext, LAST_UPDATE_WEATHER, 0L);
        // Example: a response 30 000 ms ago gives 30 000 < 60 000, so no fetch happens; a missing
        // timestamp reads as 0, which always allows a fetch.
        boolean now = System.currentTimeMillis() - lastTime >= WEATHER_UPDATE_GAP;

        if (!TextUtils.isEmpty(SharePreferenceUtils.getString(mContext, DEFAULT_WEATHER))) {
            YahooWeather.QueryBean.ResultsBean.ChannelBean channelBean = CustomFormatUtils.getSavedChannel(mContext);
            // requireNonNull throws if the saved payload cannot be turned back into a channel.
            setForecast(Objects.requireNonNull(channelBean));
        }


        if (!TextUtils.isEmpty(SharePreferenceUtils.getString(mContext, DEFAULT_WOEID))) {
            if (now) {
                // The request runs on an io thread and its result is applied on the main thread;
                // the stored handle lets onHide cancel it.
                mWeatherDisposable = RetrofitRequest.getWeatherForecast(SharePreferenceUtils.getString(mContext, DEFAULT_WOEID))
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
                            public void accept(YahooWeather.QueryBean.ResultsBean.ChannelBean channelBean) throws Exception {
                                // The timestamp is saved on every response, even one without a
                                // channel, which starts the next 60 s wait. Errors are only logged
                                // and leave the timestamp unchanged, so the next show tries again.
                                SharePreferenceUtils.saveLong(mContext, LAST_UPDATE_WEATHER, System.currentTimeMillis());
                                if (channelBean != null) {
                                    Log.e(TAG, "accept: " + channelBean);
                                    CustomFormatUtils.saveChannel(mContext, channelBean);
                                    setForecast(channelBean);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                Log.e(TAG, "get weather throwable: ");
                            }
                        });
            }
        } else if (latitude != 0 && longitude != 0) {
            if (now) {
                mWeatherDisposable = RetrofitRequest.findCity(latitude, longitude).subscribeOn(Schedulers.io())
                        .map(new Function<YahooCity, YahooCity.QueryBean.ResultsBean.PlaceBean>() {
                            @Override
                            public YahooCity.QueryBean.ResultsBean.PlaceBean apply(YahooCity yahooCity) throws Exception {
                                return yahooCity.getQuery().getResults().getPlace();
                            }
                        })
                        .concatMap(new Function<YahooCity.QueryBean.ResultsBean.PlaceBean, ObservableSource<YahooWeather>>() {
                            @Override
                            public ObservableSource<YahooWeather> apply(YahooCity.QueryBean.ResultsBean.PlaceBean placeBean) throws Exception {
                                // Saving the id here sends later calls down the direct branch
                                // above, which skips the place lookup.
                                SharePreferenceUtils.saveString(mContext, DEFAULT_WOEID, placeBean.getWoeid());
                                return RetrofitRequest.getWeatherForecast(SharePreferenceUtils.getString(mContext, DEFAULT_WOEID));
                            }
                        })
                        .map(new Function<YahooWeather, YahooWeather.QueryBean.ResultsBean.ChannelBean>() {
                            @Override
                            public YahooWeather.QueryBean.ResultsBean.ChannelBean apply(YahooWeather yahooWeather) throws Exception {
                                return yahooWeather.getQuery().getResults().getChannel();
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<YahooWeather.QueryBean.ResultsBean.ChannelBean>() {
                            @Override
                            public void accept(YahooWeather.QueryBean.ResultsBean.ChannelBean channelBean) throws Exception {
                                SharePreferenceUtils.saveLong(mContext, LAST_UPDATE_WEATHER, System.currentTimeMillis());
                                if (channelBean != null) {
                                    Log.e(TAG, "accept: " + channelBean);
                                    CustomFormatUtils.saveChannel(mContext, channelBean);
                                    setForecast(channelBean);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                Log.e(TAG, "get weather throwable: ");
                            }
                        });
            }
        } else {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.fail_locate), Toast.LENGTH_SHORT).show();
        }


    }


    /**
     * Fills the current conditions from the channel and passes up to six later days to the
     * forecast grid, saving the city under DEFAULT_CITY. Returns without changes when the forecast
     * list is missing or empty.
     */
    @SuppressLint("SetTextI18n")
    private void setForecast(YahooWeather.QueryBean.ResultsBean.ChannelBean channelBean) {
        if (channelBean == null || channelBean.getItem() == null || channelBean.getItem().getForecast() == null || channelBean.getItem().getForecast().isEmpty())
            return;

        // Entry 0 is taken as today and supplies the high/low range.
        YahooWeather.QueryBean.ResultsBean.ChannelBean.ItemBean.ForecastBean todayForecast = channelBean.getItem().getForecast().get(0);

        String city = channelBean.getLocation().getCity();
        SharePreferenceUtils.saveString(mContext, DEFAULT_CITY, city);

        currentTemperature.setText(channelBean.getItem().getCondition().getTemp() + "°");
        temperatureRange.setText(todayForecast.getHigh() + "°" + "/" + todayForecast.getLow() + "°");
        location.setText(city);
        weatherState.setText(channelBean.getItem().getCondition().getText());
        windSpeed.setText("Wind Speed: " + channelBean.getWind().getSpeed() + channelBean.getUnits().getSpeed());
        weatherIcon.setBackgroundResource(CustomFormatUtils.getWeatherPic(channelBean.getItem().getCondition().getCode()));

        List<YahooWeather.QueryBean.ResultsBean.ChannelBean.ItemBean.ForecastBean> forecastBeans = channelBean.getItem().getForecast();
        // Removes today from the channel's own list so the grid shows only later days. Example: 10
        // entries become 9 after the removal, and then the first 6 are kept.
        forecastBeans.remove(0);
        if (forecastBeans.size() >= 6) {
            forecastBeans = forecastBeans.subList(0, 6);
        }

        mForecastAdapter.updateForecasts(forecastBeans);


    }

    /**
     * Dispatches by view id for each view registered in initContent.
     */
    @Override
    @SuppressLint("SetTextI18n")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.custom_qsb_search:
                mContext.startActivity(new Intent(mContext, CustomSearchActivity.class));
                break;
            case R.id.date_time:
                try {
                    // Opens the alarm list; a missing handler is caught and only printed.
                    Intent intent = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } catch (ActivityNotFoundException ae) {
                    ae.printStackTrace();
                }


                break;
            case R.id.date_date:
                try {

                    // Launches the named package's main activity only if the package manager
                    // returns an intent for it; a null intent does nothing.
                    Intent intent = mContext.getPackageManager().getLaunchIntentForPackage("com.android.calendar");
                    if (intent != null) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }

                } catch (ActivityNotFoundException ae) {
                    ae.printStackTrace();
                }

                break;
            case R.id.contact_more:
                // Flips the state first, so the label then names the next action: less after
                // expanding, more after collapsing.
                showMoreContact = !showMoreContact;
                if (showMoreContact) {
                    contactMore.setText(mContext.getResources().getString(R.string.less));
                    showMoreContacts();
                } else {
                    contactMore.setText(mContext.getResources().getString(R.string.more));
                    dismissMoreContacts();
                }
                break;
            case R.id.weather_more:
                showMoreWeather = !showMoreWeather;
                if (showMoreWeather) {
                    weatherMore.setText(mContext.getResources().getString(R.string.less));
                    showForecast();
                } else {
                    weatherMore.setText(mContext.getResources().getString(R.string.more));
                    dismissForecast();
                }
                break;
            case R.id.weather_content:
                mContext.startActivity(new Intent(mContext, WeatherActivity.class));
                break;
            case R.id.func_edit:
                mContext.startActivity(new Intent(mContext, CustomFuncEditActivity.class));
                break;
            default:
                break;
        }

    }

    /**
     * Shows up to 8 contacts and grows the contact section from its first-draw height by
     * mHiddenHeight over 300 ms. When the animation ends it scrolls the page down by the same
     * amount to bring the added row into view.
     */
    private void showMoreContacts() {

        // The adapter gets a copy, because the next query clears and refills starredContacts on a
        // worker thread.
        mContactAdapter.update(new ArrayList<>(starredContacts.size() >= 8 ? starredContacts.subList(0, 8) : starredContacts));

        // Example: a 200 px section with an mHiddenHeight of 200 animates from 200 to 400 px.
        ValueAnimator va = ValueAnimator.ofInt(mInitContactHeight, mInitContactHeight + mHiddenHeight).setDuration(300);
        va.start();

        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                scrollContainer.smoothScrollBy(0, mHiddenHeight);
            }
        });

        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the height into the layout params and reapplies them so the
                // section lays out again.
                int h = (int) animation.getAnimatedValue();

                ViewGroup.LayoutParams lps = contactPart.getLayoutParams();
                lps.height = h;
                contactPart.setLayoutParams(lps);

            }
        });


    }

    /**
     * Returns to at most 4 contacts and shrinks the section from the expanded height to the
     * first-draw height; the page is not scrolled back.
     */
    private void dismissMoreContacts() {
        mContactAdapter.update(new ArrayList<>(starredContacts.size() >= 4 ? starredContacts.subList(0, 4) : starredContacts));

        ValueAnimator va = ValueAnimator.ofInt(mInitContactHeight + mHiddenHeight, mInitContactHeight).setDuration(300);
        va.start();
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int h = (int) animation.getAnimatedValue();

                ViewGroup.LayoutParams lps = contactPart.getLayoutParams();
                lps.height = h;
                contactPart.setLayoutParams(lps);

            }
        });


    }

    /**
     * Makes the forecast row visible before the weather section starts growing, so it lays out as
     * the height increases; the page then scrolls by the added height.
     */
    private void showForecast() {
        forecastItem.setVisibility(VISIBLE);
        ValueAnimator va = ValueAnimator.ofInt(mInitWeatherHeight, mInitWeatherHeight + mHiddenHeight).setDuration(300);
        va.start();

        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                scrollContainer.smoothScrollBy(0, mHiddenHeight);
            }
        });

        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int h = (int) animation.getAnimatedValue();

                ViewGroup.LayoutParams lps = weatherPart.getLayoutParams();
                lps.height = h;
                weatherPart.setLayoutParams(lps);
            }
        });


    }

    /**
     * Hides the forecast row only when the shrink ends, so it stays visible while the section
     * closes.
     */
    private void dismissForecast() {

        ValueAnimator va = ValueAnimator.ofInt(mInitWeatherHeight + mHiddenHeight, mInitWeatherHeight).setDuration(300);
        va.start();
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                forecastItem.setVisibility(GONE);
            }
        });
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int h = (int) animation.getAnimatedValue();

                ViewGroup.LayoutParams lps = weatherPart.getLayoutParams();
                lps.height = h;
                weatherPart.setLayoutParams(lps);

            }
        });


    }


}
