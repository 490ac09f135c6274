/*
 * Receives an image path tagged with its source: camera, gallery or crop.
 */
package com.lanlera.light.views.picker;

public interface ResultListener {

    int SOURCE_CAMERA = 0x01;
    int SOURCE_GALLERY = 0x02;
    int SOURCE_CROP = 0x03;

    void onResult(int source, String filePath);

}
