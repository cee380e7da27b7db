/*
 * Builds a Gson that can save and restore android.graphics Matrix and TextPaint values, plus
 * helpers that turn a Matrix, TextPaint or Rectangle into JSON and a Matrix back from it. gson()
 * creates a fresh configured instance on each call; matrixFromJson, matrixToJson and the sticker
 * methods of CardListJsonConverter rely on it.
 */
package com.solviren.poster.banner.creator.postermaker.data;

import android.graphics.Matrix;
import android.text.TextPaint;

import com.solviren.poster.banner.creator.postermaker.model.Rectangle;
import android.graphics.Paint;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ModelJsonConverter {
    /**
     * A Gson that writes a Matrix as its nine values and a TextPaint as its size, colour, stroke
     * width, style, letter spacing and flags: their own fields are native handles that do not
     * survive a save.
     */
    public static Gson gson() {
        return new GsonBuilder()
                .registerTypeAdapter(Matrix.class, (JsonSerializer<Matrix>) (m, t, c) -> {
                    // A Matrix is written as its nine values in getValues order, so the identity
                    // becomes [1,0,0,0,1,0,0,0,1], and setValues reads them back in that order.
                    float[] v = new float[9];
                    m.getValues(v);
                    return c.serialize(v);
                })
                .registerTypeAdapter(Matrix.class, (JsonDeserializer<Matrix>) (j, t, c) -> {
                    Matrix m = new Matrix();
                    m.setValues(c.deserialize(j, float[].class));
                    return m;
                })
                .registerTypeAdapter(TextPaint.class, (JsonSerializer<TextPaint>) (p, t, c) -> c.serialize(new double[]{
                        p.getTextSize(), p.getColor(), p.getStrokeWidth(), p.getStyle().ordinal(), p.getLetterSpacing(), p.getFlags()}))
                .registerTypeAdapter(TextPaint.class, (JsonDeserializer<TextPaint>) (j, t, c) -> {
                    // Positions are fixed: 0 size, 1 colour, 2 stroke width, 3 style ordinal, 4
                    // letter spacing, 5 flags. A double holds any int exactly, so a colour of
                    // -16777216 is stored as -16777216.0 and casts back unchanged.
                    double[] v = c.deserialize(j, double[].class);
                    // Flags go to the constructor, and the setters below apply on top of them.
                    TextPaint p = new TextPaint((int) v[5]);
                    p.setTextSize((float) v[0]);
                    p.setColor((int) v[1]);
                    p.setStrokeWidth((float) v[2]);
                    // The style is stored by ordinal, so 1 maps to Paint.Style.STROKE.
                    p.setStyle(Paint.Style.values()[(int) v[3]]);
                    p.setLetterSpacing((float) v[4]);
                    return p;
                })
                .create();
    }

    public static Matrix matrixFromJson(String json) {
        Type type = new TypeToken<Matrix>() {
        }.getType();
        Gson gson = gson();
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
        Gson gson = gson();
        return gson.toJson(matrix);
    }
}
