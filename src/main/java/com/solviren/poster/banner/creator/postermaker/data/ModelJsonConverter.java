package com.solviren.poster.banner.creator.postermaker.data;

import android.graphics.Matrix;
import android.text.TextPaint;

import com.solviren.poster.banner.creator.postermaker.model.Rectangle;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Static Gson helpers for drawing-model objects. Each call builds a fresh Gson, so no serializer
 * state is shared between calls.
 */
public class ModelJsonConverter {
    public static Matrix matrixFromJson(String json) {
        // The anonymous TypeToken subclass carries the Matrix type that Gson needs to rebuild the
        // object.
        Type type = new TypeToken<Matrix>() {
        }.getType();
        Gson gson = new Gson();
        return gson.fromJson(json, type);
    }

    public static String textPaintToJson(TextPaint paint) {
        Gson gson = new Gson();
        return gson.toJson(paint);
    }

    public static String rectangleToJson(Rectangle rectangle) {
        Gson gson = new Gson();
        return gson.toJson(rectangle);
    }

    public static String matrixToJson(Matrix matrix) {
        Gson gson = new Gson();
        return gson.toJson(matrix);
    }
}
