package app.ids;

import com.solviren.poster.banner.creator.postermaker.R;

/**
 * View ids looked up by name; each constant is the R.id of its view.
 */
public final class ViewIds {
    public static final int viewPager = R.id.viewPager;
    public static final int bottomNavigation = R.id.bottomNavigation;
    public static final int aboutIcon = R.id.aboutIcon;
    public static final int topStatusText = R.id.topStatusText;
    public static final int searchLayout = R.id.searchLayout;
    public static final int progressBar = R.id.progressBar;
    public static final int emptyScroll = R.id.emptyScroll;
    public static final int addButton = R.id.addButton;
    public static final int languageOption = R.id.languageOption;
    public static final int rateOption = R.id.rateOption;
    public static final int feedbackOption = R.id.feedbackOption;
    public static final int shareOption = R.id.shareOption;
    public static final int privacyOption = R.id.privacyOption;
    public static final int pickImageButton = R.id.pickImageButton;
    public static final int closeButton = R.id.closeButton;
}
