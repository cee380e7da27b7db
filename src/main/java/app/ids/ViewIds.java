/*
 * Collects the R.id values of the app's views as named constants, so code can refer to views
 * without naming R directly. A constant only finds a view in a layout that contains that id.
 * HomeTabFragment looks up progressBar, emptyScroll and addButton through findViewCached, which
 * returns null when its root view has no view with that id.
 */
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
    /**
     * HomeTabFragment shows this while topics are loading and hides it once they are shown or the
     * request fails.
     */
    public static final int progressBar = R.id.progressBar;
    /**
     * HomeTabFragment shows this when there is nothing to list or when loading fails.
     */
    public static final int emptyScroll = R.id.emptyScroll;
    /**
     * In HomeTabFragment, clicking this runs loadTopics, but the listener is only set when topic 1
     * is empty.
     */
    public static final int addButton = R.id.addButton;
    public static final int languageOption = R.id.languageOption;
    public static final int rateOption = R.id.rateOption;
    public static final int feedbackOption = R.id.feedbackOption;
    public static final int shareOption = R.id.shareOption;
    public static final int privacyOption = R.id.privacyOption;
    public static final int pickImageButton = R.id.pickImageButton;
    public static final int closeButton = R.id.closeButton;
    public static final int airBrushRadio = R.id.airBrushRadio;
    public static final int backgroundColorButton = R.id.backgroundColorButton;
    public static final int backgroundColorPreview = R.id.backgroundColorPreview;
    public static final int backgroundColorRadio = R.id.backgroundColorRadio;
    public static final int backgroundImageButton = R.id.backgroundImageButton;
    public static final int backgroundImagePreview = R.id.backgroundImagePreview;
    public static final int backgroundImageRadio = R.id.backgroundImageRadio;
    public static final int brushView = R.id.brushView;
    public static final int calligraphyRadio = R.id.calligraphyRadio;
    public static final int clearButton = R.id.clearButton;
    public static final int currentSizeText = R.id.currentSizeText;
    public static final int currentUtilityText = R.id.currentUtilityText;
    public static final int drawingView = R.id.drawingView;
    public static final int eraserRadio = R.id.eraserRadio;
    public static final int panelToggleArrow = R.id.panelToggleArrow;
    public static final int penRadio = R.id.penRadio;
    public static final int pencilRadio = R.id.pencilRadio;
    public static final int sizeSeekBar = R.id.sizeSeekBar;
    public static final int slidingPanel = R.id.slidingPanel;
    public static final int strokeColorButton = R.id.strokeColorButton;
    public static final int strokeColorIcon = R.id.strokeColorIcon;
    public static final int strokeColorPreview = R.id.strokeColorPreview;
}
