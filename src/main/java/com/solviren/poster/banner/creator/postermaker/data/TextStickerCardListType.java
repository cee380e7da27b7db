package com.solviren.poster.banner.creator.postermaker.data;

import com.solviren.poster.banner.creator.postermaker.model.TextStickerCard;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

// Captures the generic list type for Gson deserialization.
public final class TextStickerCardListType extends TypeToken<ArrayList<TextStickerCard>> {
    /**
     * The constructor is package-private, so only code in this package creates the token.
     */
    TextStickerCardListType() {
    }
}
