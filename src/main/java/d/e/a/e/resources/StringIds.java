/*
 * Holds one fixed string identifier, set in the static initializer.
 */
package d.e.a.e.resources;

public final class StringIds {
    public static final int stringAppName;

    static {
        stringAppName = 2131755008;
    }
}
