// Stand-in for MPAndroidChart's AxisBase: the settings shared by the x and y axes of the BarChart stand-in.
package com.github.mikephil.charting.components;

public abstract class AxisBase {

    private boolean enabled = true;
    private float granularity = 1f;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public float getGranularity() {
        return granularity;
    }
}
