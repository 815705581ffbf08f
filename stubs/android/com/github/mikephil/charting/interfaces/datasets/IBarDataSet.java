// Stand-in for MPAndroidChart's IBarDataSet: what the BarChart stand-in reads from a set of bars.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public interface IBarDataSet {
    List<BarEntry> getValues();

    int getColor(int index);

    String getLabel();
}
