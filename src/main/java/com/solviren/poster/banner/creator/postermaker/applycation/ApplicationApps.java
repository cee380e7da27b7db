/*
 * Starts AppsFlyer attribution when the process starts. It also supplies the settings the ad base
 * class asks for: the app-open ad unit id from string resources, resume ads on, no test device
 * list and a non-debug build.
 */
package com.solviren.poster.banner.creator.postermaker.applycation;

import com.amazic.ads.util.AdsMultiDexApplication;
import com.amazic.ads.util.AppOpenManager;
import com.appsflyer.AppsFlyerLib;
import com.solviren.poster.banner.creator.postermaker.R;
import com.solviren.poster.banner.creator.postermaker.activity.SplashActivity;

import java.util.List;

public class ApplicationApps extends AdsMultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        // init must run before start; the null second argument means no conversion listener is
        // registered.
        AppsFlyerLib.getInstance().init(getString(R.string.appsflyer), null, this);
        AppsFlyerLib.getInstance().start(this);
        AppOpenManager.getInstance().disableAppResumeWithActivity(SplashActivity.class);
    }

    @Override
    public String getOpenAppAdId() {
        return getResources().getString(R.string.Appopen_resume);
    }

    @Override
    public boolean enableAdsResume() {
        return true;
    }


    @Override
    public List<String> getListTestDeviceId() {
        return null;
    }

    @Override
    public Boolean buildDebug() {
        return false;
    }
}
