// Stand-in for the unserved ads library's app-open ad manager: no app-open ad is ever shown.
package com.amazic.ads.util;

public class AppOpenManager {
    private static final AppOpenManager instance = new AppOpenManager();

    public static AppOpenManager getInstance() {
        return instance;
    }

    public void disableAppResumeWithActivity(Class<?> activity) {
    }

    public void enableAppResumeWithActivity(Class<?> activity) {
    }

    public void enableAppResume() {
    }
}
