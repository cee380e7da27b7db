/*
 * Holds three fixed layout identifiers, assigned once in the static initializer.
 */
package d.e.a.e.resources;

public final class LayoutIds {
    public static final int layoutMain;

    public static final int layoutDetail;

    public static final int layoutList;

    static {
        layoutMain = 2131427330;
        layoutDetail = 2131427353;
        layoutList = 2131427365;
    }
}
