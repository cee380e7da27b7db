/*
 * Mutable emboss settings that the setters change in place, with shininess and elevation written
 * straight into the direction array.
 */
package com.solviren.poster.banner.creator.postermaker.sticker;

/** The values of an EmbossMaskFilter: light direction x,y,z, ambient, specular and blur radius. */
public class EmbossParams {
    /**
     * Kept as passed in rather than copied, so setShininess and setElevation also change the
     * caller's array. The array needs at least three elements.
     */
    private final float[] direction;
    private float ambient, specular, blurRadius;

    public EmbossParams(float[] direction, float ambient, float specular, float blurRadius) {
        this.direction = direction;
        this.ambient = ambient;
        this.specular = specular;
        this.blurRadius = blurRadius;
    }

    public float[] getDirection() {
        return direction;
    }

    public float getAmbient() {
        return ambient;
    }

    public float getSpecular() {
        return specular;
    }

    public float getBlurRadius() {
        return blurRadius;
    }

    public void setAmbient(float ambient) {
        this.ambient = ambient;
    }

    public void setSpecular(float specular) {
        this.specular = specular;
    }

    /** Light x and y. */
    public void setShininess(float shininess) {
        direction[0] = shininess;
        direction[1] = shininess;
    }

    /** Light z. */
    public void setElevation(float elevation) {
        direction[2] = elevation;
    }

    public void setRadius(float radius) {
        this.blurRadius = radius;
    }

    /** Scales ambient and specular together. */
    public void setIntensity(float intensity) {
        // Ambient is capped at 1 but specular is not: ambient 0.5, specular 8 and intensity 3 give
        // 1 and 24.
        this.ambient = Math.min(1f, ambient * intensity);
        this.specular = specular * intensity;
    }
}
