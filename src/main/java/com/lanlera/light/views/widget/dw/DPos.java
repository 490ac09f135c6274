/*
 * Selects which compound drawable slot setDrawable replaces.
 */
package com.lanlera.light.views.widget.dw;

public enum DPos {
    LEFT, TOP, RIGHT, BOTTOM;
}
