// Stand-in for the unserved ads library's Application base: a plain Application, no ads set up.
package com.amazic.ads.util;

import android.app.Application;

import java.util.List;

public abstract class AdsMultiDexApplication extends Application {
    public abstract String getOpenAppAdId();

    public abstract boolean enableAdsResume();

    public abstract List<String> getListTestDeviceId();

    public abstract Boolean buildDebug();
}
