// Stand-in for MPAndroidChart's BarChart: a plain Canvas-drawn bar chart (single or grouped bars)
// with y labels, x labels from the axis formatter, value texts and a legend.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;
import java.util.Locale;

public class BarChart extends View {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dp;
    private BarData data;
    private boolean drawBarShadow;
    private boolean drawValueAboveBar = true;
    private boolean drawGridBackground;
    private boolean grouped;
    private float groupFrom, groupWidth;
    private int groupCount;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = getResources().getDisplayMetrics().density;
        paint.setTextSize(10 * dp);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setData(BarData data) {
        this.data = data;
        grouped = false;
        invalidate();
    }

    public BarData getData() {
        return data;
    }

    public BarData getBarData() {
        return data;
    }

    public void notifyDataSetChanged() {
        if (data != null) {
            data.notifyDataChanged();
        }
        invalidate();
    }

    public void setDrawBarShadow(boolean drawBarShadow) {
        this.drawBarShadow = drawBarShadow;
    }

    public void setDrawValueAboveBar(boolean drawValueAboveBar) {
        this.drawValueAboveBar = drawValueAboveBar;
    }

    public void setDrawGridBackground(boolean drawGridBackground) {
        this.drawGridBackground = drawGridBackground;
    }

    /** This chart has no touch zoom, so there is nothing to switch. */
    public void setPinchZoom(boolean enabled) {
    }

    /**
     * Puts the i-th entry of every set side by side in group i, which starts at
     * fromX + i * (sets * (barWidth + barSpace) + groupSpace); the entries' x values are rewritten.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        // MPAndroidChart throws unless the data holds at least two bar sets, but this stub groups
        // any number of sets, a single set included.
        float barWidth = data.getBarWidth();
        groupFrom = fromX;
        groupWidth = data.getDataSetCount() * (barWidth + barSpace) + groupSpace;
        groupCount = 0;
        for (int j = 0; j < data.getDataSetCount(); j++) {
            List<BarEntry> values = data.getDataSetByIndex(j).getValues();
            groupCount = Math.max(groupCount, values.size());
            for (int i = 0; i < values.size(); i++) {
                values.get(i).setX(fromX + i * groupWidth + groupSpace / 2
                        + j * (barWidth + barSpace) + (barSpace + barWidth) / 2);
            }
        }
        grouped = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data this stub draws nothing and returns, whereas MPAndroidChart's charts paint
        // a no-data message in the middle of the view.
        if (data == null || data.getMaxEntryCount() == 0) {
            return;
        }
        float xMin = grouped ? groupFrom : data.getXMin() - 0.5f;
        // When grouped, this stub itself spans the x range from groupFrom to the end of the last
        // group, whereas with MPAndroidChart the caller sets that range through the x axis minimum
        // and maximum.
        float xMax = grouped ? groupFrom + groupCount * groupWidth : data.getXMax() + 0.5f;
        if (!Float.isNaN(xAxis.getAxisMinValue())) {
            xMin = xAxis.getAxisMinValue();
        }
        float yMin = Float.isNaN(axisLeft.getAxisMinimum()) ? Math.min(0, data.getYMin()) : axisLeft.getAxisMinimum();
        float yMax = Math.max(data.getYMax(), yMin);
        yMax += (yMax - yMin) * 0.1f;
        if (yMax <= yMin) {
            yMax = yMin + 1;
        }
        if (xMax <= xMin) {
            xMax = xMin + 1;
        }

        float text = paint.getTextSize();
        float labelWidth = paint.measureText(format(yMax)) + 6 * dp;
        float left = axisLeft.isEnabled() ? labelWidth : 4 * dp;
        float right = getWidth() - (axisRight.isEnabled() ? labelWidth : 4 * dp);
        float top = text + 4 * dp;
        float bottom = getHeight() - 2 * text - (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? 1.5f * text : 0);
        float sx = (right - left) / (xMax - xMin);
        float sy = (bottom - top) / (yMax - yMin);

        if (drawGridBackground) {
            paint.setColor(0xFFF0F0F0);
            canvas.drawRect(left, top, right, bottom, paint);
        }

        // y labels and grid lines
        int count = Math.max(2, axisLeft.getLabelCount());
        float step = (yMax - yMin) / (count - 1);
        if (!axisLeft.isForceLabels() && step < axisLeft.getGranularity()) {
            step = axisLeft.getGranularity();
        }
        for (float v = yMin; v <= yMax + step / 1000; v += step) {
            float y = bottom - (v - yMin) * sy;
            paint.setColor(0xFFDDDDDD);
            canvas.drawLine(left, y, right, y, paint);
            paint.setColor(0xFF444444);
            String label = format(v);
            if (axisLeft.isEnabled()) {
                canvas.drawText(label, left - 3 * dp - paint.measureText(label), y + text / 3, paint);
            }
            if (axisRight.isEnabled()) {
                canvas.drawText(label, right + 3 * dp, y + text / 3, paint);
            }
        }

        // x labels and grid lines
        float granularity = xAxis.getGranularity() > 0 ? xAxis.getGranularity() : 1;
        while ((xMax - xMin) / granularity > 50) {
            granularity *= 2;
        }
        float first = xAxis.isCenterAxisLabels() ? xMin + granularity / 2
                : (float) Math.ceil(xMin / granularity) * granularity;
        float labelY = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? bottom + 1.2f * text : bottom - 3 * dp;
        for (int k = 0; first + k * granularity <= xMax; k++) {
            float v = first + k * granularity;
            float x = left + (v - xMin) * sx;
            if (xAxis.isDrawGridLines()) {
                paint.setColor(0xFFDDDDDD);
                canvas.drawLine(x, top, x, bottom, paint);
            }
            String label = xAxis.getValueFormatter() != null
                    ? xAxis.getValueFormatter().getFormattedValue(v, xAxis) : format(v);
            if (label != null) {
                paint.setColor(0xFF444444);
                canvas.drawText(label, x - paint.measureText(label) / 2, labelY, paint);
            }
        }

        // bars, shadows and values
        float half = data.getBarWidth() / 2;
        float base = bottom - (Math.max(0, yMin) - yMin) * sy;
        for (int j = 0; j < data.getDataSetCount(); j++) {
            IBarDataSet set = data.getDataSetByIndex(j);
            List<BarEntry> values = set.getValues();
            for (int i = 0; i < values.size(); i++) {
                BarEntry e = values.get(i);
                float x1 = Math.max(left, left + (e.getX() - half - xMin) * sx);
                float x2 = Math.min(right, left + (e.getX() + half - xMin) * sx);
                if (x2 <= x1) {
                    continue;
                }
                float y = bottom - (Math.max(e.getY(), yMin) - yMin) * sy;
                if (drawBarShadow) {
                    paint.setColor(0xFFE6E6E6);
                    canvas.drawRect(x1, top, x2, bottom, paint);
                }
                paint.setColor(set.getColor(i));
                canvas.drawRect(x1, Math.min(y, base), x2, Math.max(y, base), paint);
                String value = format(e.getY());
                paint.setColor(drawValueAboveBar ? 0xFF444444 : 0xFFFFFFFF);
                canvas.drawText(value, (x1 + x2 - paint.measureText(value)) / 2,
                        drawValueAboveBar ? y - 2 * dp : y + text + 2 * dp, paint);
            }
        }
        paint.setColor(0xFF888888);
        canvas.drawLine(left, bottom, right, bottom, paint);

        // legend: a colour square and the label of each set
        float x = left;
        float legendY = getHeight() - text / 2;
        for (int j = 0; j < data.getDataSetCount(); j++) {
            IBarDataSet set = data.getDataSetByIndex(j);
            paint.setColor(set.getColor(0));
            canvas.drawRect(x, legendY - text, x + text, legendY, paint);
            paint.setColor(0xFF444444);
            String label = set.getLabel() == null ? "" : set.getLabel();
            canvas.drawText(label, x + text + 4 * dp, legendY - 1 * dp, paint);
            x += text + 16 * dp + paint.measureText(label);
        }
    }

    private static String format(float v) {
        return v == (long) v ? String.valueOf((long) v) : String.format(Locale.US, "%.1f", v);
    }
}
