/* Stand-in for MPAndroidChart. */
package com.github.mikephil.charting.data;

import java.util.Arrays;
import java.util.List;

public class BarData {
    private final List<String> xVals;
    private final List<BarDataSet> dataSets;

    /**
     * Stores its arguments only; computes no value range, unlike the library.
     */
    public BarData(List<String> xVals, BarDataSet... dataSets) {
        this.xVals = xVals;
        this.dataSets = Arrays.asList(dataSets);
    }

    public List<String> getXVals() { return xVals; }

    public List<BarDataSet> getDataSets() { return dataSets; }
}
