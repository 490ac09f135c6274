/*
 * Holds the points, value unit and connected flag for a line chart, and derives the value step the
 * chart view uses to turn values into heights. getStep scans the points for the largest value,
 * rounds it up to a fixed tier with roundStep and divides by unit. Unconnected data always uses a
 * step of 50.
 */
package com.lanlera.light.views.widget.line;

import java.util.List;

public class LineChartData {

    public static class DataPoint {
        private String label;
        private float value;
        /**
         * While this value is false, the point is left out of the line and its dot is hidden.
         */
        private boolean highlighted;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public float getValue() {
            return value;
        }

        public void setValue(float value) {
            this.value = value;
        }

        public boolean isHighlighted() {
            return highlighted;
        }

        public void setHighlighted(boolean highlighted) {
            this.highlighted = highlighted;
        }

    }

    private List<DataPoint> points;
    /**
     * Number of steps the top tier is split into; the chart view also multiplies it by scaleY to
     * size its plotting height.
     */
    private int unit = 10;
    private boolean connected;
    private String label;

    /**
     * Example: a maximum of 730 rounds to the 1000 tier, so with unit 10 the step is 100 and the
     * tier top sits unit steps above the baseline. The division is integer.
     */
    public int getStep() {
        return isConnected() ? roundStep(findMaxValue()) / unit : 50;
    }

    /**
     * Starts from 0, so null or empty points, or all-negative values, yield 0, which roundStep
     * maps to its lowest tier of 50.
     */
    private float findMaxValue() {
        float value = 0;
        if (points != null && points.size() > 0) {
            for (int i = 0; i < points.size(); i++) {
                if (value < points.get(i).getValue()) {
                    value = points.get(i).getValue();
                }
            }
        }
        return value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public List<DataPoint> getPoints() {
        return points;
    }

    public void setPoints(List<DataPoint> points) {
        this.points = points;
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    /**
     * Returns the smallest tier not below maxValue, since every test is strictly greater: 1000
     * maps to 1000 while 1001 maps to 5000. Values of 50 or less give 50, and anything above
     * 5,000,000 gives 10,000,000.
     */
    private int roundStep(float maxValue) {
        return maxValue > 5000000
                ? 10000000
                : maxValue > 1000000
                        ? 5000000
                        : maxValue > 500000
                                ? 1000000
                                : maxValue > 100000
                                        ? 500000
                                        : maxValue > 50000
                                                ? 100000
                                                : maxValue > 10000
                                                        ? 50000
                                                        : maxValue > 5000
                                                                ? 10000
                                                                : maxValue > 1000
                                                                        ? 5000
                                                                        : maxValue > 500
                                                                                ? 1000
                                                                                : maxValue > 100
                                                                                        ? 500
                                                                                        : maxValue > 50
                                                                                                ? 100
                                                                                                : 50;
    }
}
