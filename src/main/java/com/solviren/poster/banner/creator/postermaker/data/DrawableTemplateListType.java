package com.solviren.poster.banner.creator.postermaker.data;

import com.solviren.poster.banner.creator.postermaker.model.template.DrawableTemplate;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

// Captures the generic list type for Gson deserialization.
public final class DrawableTemplateListType extends TypeToken<ArrayList<DrawableTemplate>> {
    /**
     * The constructor is package-private, so only code in this package creates the token.
     */
    DrawableTemplateListType() {
    }
}
