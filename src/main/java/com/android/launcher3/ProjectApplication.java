/*
 * Application entry point. It installs MultiDex in attachBaseContext, before other classes load,
 * and then in onCreate initializes the Umeng analytics SDK with the key, channel and push secret
 * from UmengCreator, with SDK logging turned off.
 */
package com.android.launcher3;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.android.launcher3.aboutcustom.UmengCreator;
import com.umeng.commonsdk.UMConfigure;

public class ProjectApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        UmengCreator.UmengTrack track = UmengCreator.create(getApplicationContext());
        UMConfigure.init(this, track.getAppKey(), track.getChannel(), UMConfigure.DEVICE_TYPE_PHONE, track.getPushSecret());
        UMConfigure.setLogEnabled(false);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
