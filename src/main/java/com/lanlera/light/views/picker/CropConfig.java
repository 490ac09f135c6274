/*
 * Crop output size and aspect ratio with chainable setters; ImageUtils.cropImage copies all four
 * values into the crop intent. Defaults are a 1:1 aspect and output size 0.
 */
package com.lanlera.light.views.picker;

public class CropConfig {

    public int outputX = 0;
    public int outputY = 0;
    public int aspectX = 1;
    public int aspectY = 1;

    public CropConfig setOutputX(int outputX) {
        this.outputX = outputX;
        return this;
    }

    public CropConfig setOutputY(int outputY) {
        this.outputY = outputY;
        return this;
    }

    public CropConfig setAspectX(int aspectX) {
        this.aspectX = aspectX;
        return this;
    }

    public CropConfig setAspectY(int aspectY) {
        this.aspectY = aspectY;
        return this;
    }

}
