/*
 * Converts lists of text and drawable templates and stickers to and from JSON strings, so each
 * list can be kept in one text column and read back. Template lists go through a default Gson,
 * while sticker lists go through ModelJsonConverter.gson(), whose adapters write Matrix and
 * TextPaint as number arrays. Each parse method must use the same Gson setup as its matching
 * toJson method to read back what was written.
 */
package com.solviren.poster.banner.creator.postermaker.data;

import com.solviren.poster.banner.creator.postermaker.model.DrawableStickerCard;
import com.solviren.poster.banner.creator.postermaker.model.TextStickerCard;
import com.solviren.poster.banner.creator.postermaker.model.template.DrawableTemplate;
import com.solviren.poster.banner.creator.postermaker.model.template.TextTemplate;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;

public final class CardListJsonConverter {
    public final static Companion Companion = new Companion();
    private static final CardListJsonConverter INSTANCE = new CardListJsonConverter();

    public static final CardListJsonConverter getInstance() {
        return INSTANCE;
    }

    public final static class Companion {
        private Companion() {
        }

        /**
         * Returns the same shared object as the static getInstance(), for callers that reach it
         * through Companion.
         */
        public final CardListJsonConverter getInstance() {
            return CardListJsonConverter.getInstance();
        }
    }

    public final String drawableTemplatesToJson(ArrayList<DrawableTemplate> drawableTemplateArrayList) {
        Gson gson = new Gson();
        return gson.toJson(drawableTemplateArrayList);
    }

    public final String drawableStickersToJson(ArrayList<DrawableStickerCard> stickerCardArrayList) {
        Gson gson = ModelJsonConverter.gson();
        return gson.toJson(stickerCardArrayList);
    }

    public final String textTemplatesToJson(ArrayList<TextTemplate> textTemplateArrayList) {
        Gson gson = new Gson();
        return gson.toJson(textTemplateArrayList);
    }

    public final String textStickersToJson(ArrayList<TextStickerCard> textStickerCardArrayList) {
        Gson gson = ModelJsonConverter.gson();
        return gson.toJson(textStickerCardArrayList);
    }

    public final ArrayList<DrawableTemplate> parseDrawableTemplates(String value) {
        // The TypeToken subclass keeps the element type that erasure would drop, so Gson builds
        // DrawableTemplate objects rather than maps; a null value yields null and malformed JSON
        // throws.
        Type type = new DrawableTemplateListType().getType();
        Gson gson = new Gson();
        return gson.fromJson(value, type);
    }

    public final ArrayList<DrawableStickerCard> parseDrawableStickers(String value) {
        // Uses the same adapter-equipped Gson as drawableStickersToJson, because Matrix and
        // TextPaint were written as number arrays.
        Type type = new DrawableStickerCardListType().getType();
        Gson gson = ModelJsonConverter.gson();
        return gson.fromJson(value, type);
    }

    public final ArrayList<TextTemplate> parseTextTemplates(String value) {
        Type type = new TextTemplateListType().getType();
        Gson gson = new Gson();
        return gson.fromJson(value, type);
    }

    public final ArrayList<TextStickerCard> parseTextStickers(String value) {
        Type type = new TextStickerCardListType().getType();
        Gson gson = ModelJsonConverter.gson();
        return gson.fromJson(value, type);
    }
}
