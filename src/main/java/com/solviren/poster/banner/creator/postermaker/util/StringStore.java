/*
 * A single static, mutable list of strings, empty at start, shared across the app.
 */
package com.solviren.poster.banner.creator.postermaker.util;

import java.util.ArrayList;
import java.util.List;

public class StringStore {

    public static List<String> nativeLanguageAdIds = new ArrayList<>();

}
