// Stand-in for MPAndroidChart's YAxis: minimum and label count of a value axis.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    private float axisMinimum = Float.NaN;
    private int labelCount = 6;
    private boolean forceLabels;

    public void setAxisMinimum(float axisMinimum) {
        this.axisMinimum = axisMinimum;
    }

    /** NaN when not set. */
    public float getAxisMinimum() {
        return axisMinimum;
    }

    public void setLabelCount(int labelCount, boolean force) {
        // Not clamped to 2..25 here, unlike MPAndroidChart.
        this.labelCount = labelCount;
        this.forceLabels = force;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public boolean isForceLabels() {
        return forceLabels;
    }
}
