/*
 * Custom view that draws a scrolling line graph of the last 100 samples. Callers queue raw
 * readings with addDataPoint. A Handler-driven task runs every 33 ms: it averages the queued
 * readings into one slot of a 100-entry ring buffer, or repeats the last value if none arrived,
 * then requests a redraw and notifies the frame listener. onDraw fills the area under the curve,
 * draws the line with a grey that darkens toward newer samples, and adds the max label, axes,
 * current value with unit and a marker on the newest point. The values array also serves as the
 * lock for the buffer, the pending queue and the range.
 */
package com.pixplicity.devchecklib.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.resources2.ColorRes;
import app.resources2.DimenRes;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.TimerTask;

public class GraphView extends View {

    public interface OnUpdateListener {
        void onGraphUpdated();
    }

    /**
     * Ring buffer. valueIndex is the next slot to overwrite, so the oldest entry sits at
     * valueIndex and the newest one slot before it.
     */
    private final float values[] = new float[100];

    /**
     * Set by onSizeChanged. Until layout both are zero, and onDraw then uses the canvas size
     * instead.
     */
    private int width, height;

    private Paint fillPaint, linePaint, labelPaint, backgroundPaint, valuePaint;

    /**
     * Measured during onDraw and read at the start of the next frame to place the graph's left
     * edge. The first frame is therefore laid out as if both labels had zero width.
     */
    private final Rect maxLabelBounds = new Rect(), minLabelBounds = new Rect();
    private Rect valueBounds;

    private Handler handler;

    private final Path graphPath = new Path();

    private Bitmap backgroundImage;
    private Paint bitmapPaint;

    private float unitTextSize = 10f;

    private float valueTextSize = 10.0f;

    private float initialMax = -1;

    private int valueIndex = 0;
    /**
     * Only pushValue and the two setters change the range: pushValue raises maxValue or lowers
     * minValue, and never narrows the range.
     */
    private float maxValue = 1, minValue = 0;
    private float lastValue = 0;
    private String unit = "";
    // Samples added between frames; averaged into values[] on each refresh
    private ArrayList pendingSamples = new ArrayList<Float>();
    private boolean firstDraw = true;

    private DecimalFormat valueFormat = new DecimalFormat("#");

    private OnUpdateListener frameListener;

    /**
     * noData stays true until the first addDataPoint. While noData is true or enabled is false,
     * neither the curve nor the marker is drawn.
     */
    private boolean noData = true, enabled = true;
    private boolean showBackgroundText = true;

    /**
     * Posted to the Handler as a Runnable, not scheduled on a Timer. It reposts itself every 33
     * ms, about 30 frames a second, even while disabled, so re-enabling resumes at once. Only
     * removeCallbacksAndMessages ends the loop.
     */
    private class RefreshTask extends TimerTask {
        @Override
        public void run() {
            if (enabled) {
                flushSamples();
                postInvalidate();
                if (frameListener != null) {
                    frameListener.onGraphUpdated();
                }
            }
            handler.postDelayed(this, 33);
        }
    }

    public GraphView(Context context, AttributeSet properties) {
        super(context, properties);
        init();
    }

    /**
     * Grey level for a line segment, counted in steps from the write position. The value is 255 -
     * i*255/100, capped at 164. Steps below 36 give light grey 164, step 50 gives 128, and step 99
     * gives 3, nearly black.
     */
    private int shadeForIndex(int i) {
        return Math.min(164, 255 - (i * 255 / 100));
    }

    private float pointY(int i, float height, float verticalRange) {
        float y;
        float margin = 25f + linePaint.getStrokeWidth();
        // Edit mode has no live data, so random heights from 0 to 31 give the layout preview a
        // curve to show.
        if (isInEditMode()) {
            y = (float) (Math.random() * 31);
        } else {
            y = maxValue - values[i];
        }
        // Maps a value between maxValue and maxValue - verticalRange onto margin..height. For
        // example, with height 225, stroke 0, max 100, range 100 and value 50: 50*200/100+25 = 125.
        return y * (height - margin) / verticalRange + margin;
    }

    /**
     * Starts the refresh loop, then builds every paint from dimension and colour resources.
     * setBackgroundImageColor runs last because it needs bitmapPaint and valuePaint's colour to
     * exist.
     */
    private void init() {
        valueIndex = 0;
        // A Handler built with no arguments uses the looper of the constructing thread, so
        // RefreshTask and its postInvalidate calls run there.
        handler = new Handler();
        handler.postDelayed(new RefreshTask(), 33);

        final Resources resources = getContext().getResources();
        final float labelTextSize = resources.getDimensionPixelSize(DimenRes.graphLabelTextSize);
        final float lineWidth = resources.getDimensionPixelSize(DimenRes.graphLineWidth);

        labelPaint = new Paint();
        labelPaint.setColor(ContextCompat.getColor(getContext(), ColorRes.graphLabel));
        labelPaint.setSubpixelText(true);
        labelPaint.setTextSize(labelTextSize);
        labelPaint.setTextAlign(Paint.Align.RIGHT);
        labelPaint.setStrokeWidth(lineWidth);
        labelPaint.setStrokeCap(Paint.Cap.ROUND);
        labelPaint.setAntiAlias(true);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(ContextCompat.getColor(getContext(), ColorRes.graphLine));
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setStrokeCap(Paint.Cap.ROUND);

        fillPaint = new Paint();
        fillPaint.setColor(ContextCompat.getColor(getContext(), ColorRes.graphFill));

        backgroundPaint = new Paint();
        backgroundPaint.setColor(ContextCompat.getColor(getContext(), ColorRes.graphBackground));

        valueTextSize =
                resources.getDimensionPixelSize(DimenRes.graphValueTextSize);
        unitTextSize =
                resources.getDimensionPixelSize(DimenRes.graphUnitTextSize);
        valuePaint = new Paint();
        valuePaint.setColor(ContextCompat.getColor(getContext(), ColorRes.graphValue));
        valuePaint.setAntiAlias(true);
        valuePaint.setTextAlign(Paint.Align.RIGHT);
        valuePaint.setSubpixelText(true);
        valuePaint.setTextSize(valueTextSize);

        bitmapPaint = new Paint();
        valueBounds = new Rect();
        setBackgroundImageColor(valuePaint.getColor());
    }

    /**
     * Writes one slot and advances the index modulo 100. With maxValue 100, pushing 120 raises the
     * maximum to 120. Because of the else, the same call cannot also lower minValue. The lock is
     * reentrant, so flushSamples can call this while holding it.
     */
    private void pushValue(float v) {
        synchronized (values) {
            lastValue = v;
            values[valueIndex] = v;
            valueIndex = (valueIndex + 1) % 100;

            if (v * 1.0f > maxValue)
                maxValue = v * 1.0f;
            else if (v < minValue)
                minValue = v;
        }
    }

    /**
     * Averages the queued readings: 3, 4 and 8 push 5. With nothing queued, the last value is
     * pushed again, so the graph keeps scrolling at a steady rate without input.
     */
    private void flushSamples() {
        synchronized (values) {
            // Take average of all pending values
            if (pendingSamples.size() > 0) {
                float sum = 0;
                int i = 0;
                for (Float sample : (ArrayList<Float>) pendingSamples) {
                    sum += sample;
                    i++;
                }
                pushValue(sum / i);
            } else {
                pushValue(lastValue);
            }
            pendingSamples.clear();
        }
    }

    /**
     * Only queues the reading, under the shared lock. When more than 1000 readings pile up between
     * frames, the queue is emptied, including the new reading, rather than growing without limit.
     */
    public GraphView addDataPoint(float v) {
        synchronized (values) {
            pendingSamples.add(v);
            if (pendingSamples.size() > 1000) {
                pendingSamples.clear();
            }
            noData = false;
        }
        return this;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Uses label widths from the previous frame, because the labels are measured again further
        // down.
        int labelRight = Math.max(maxLabelBounds.width(), minLabelBounds.width());
        int graphStartX = labelRight + 10;

        int workingWidth = canvas.getWidth(), workingHeight = canvas.getHeight();
        if (width > 0 && height > 0) {
            workingWidth = width;
            workingHeight = height;
        }
        // The range always includes zero, because min(0, minValue) keeps a positive minimum from
        // raising the floor. With max 80 and min -20 the range is 100, and the zero line sits 80%
        // of the way down.
        float valueRange = maxValue - Math.min(0, minValue);
        float zeroLineY = workingHeight * maxValue / valueRange;
        float lineOffset = labelPaint.getStrokeWidth() * 0.5f;
        // Whole pixels per sample. With 350 free pixels, stride is 3, so the curve ends at 297 px
        // past the graph's left edge.
        int stride = (canvas.getWidth() - graphStartX) / 100;
        if (isInEditMode()) {
            // Gives the preview a write position in the middle so both line loops draw.
            valueIndex = 50;
        }

        String maxLabel = String.valueOf(Math.round(maxValue)) + unit;
        String minLabel = String.valueOf(Math.round(minValue)) + unit;

        labelPaint.getTextBounds(maxLabel, 0, maxLabel.length(), maxLabelBounds);
        labelPaint.getTextBounds(minLabel, 0, minLabel.length(), minLabelBounds);

        // minLabel is only measured, so that the label column is wide enough for either label.
        // Only the max label is drawn, near the top.
        canvas.drawText(maxLabel, labelRight, maxLabelBounds.height() + 5
                + 25f, labelPaint);

        canvas.drawRect(graphStartX, lineOffset, workingWidth,
                workingHeight - lineOffset, backgroundPaint);

        int i;

        // Draw the filled graph and the fading line
        if (!noData && enabled) {
            graphPath.reset();
            // The path starts at the bottom-left, follows all 100 slots in buffer order rather
            // than age order, and drops back to the bottom at slot 99, so close() encloses the
            // area under the curve.
            graphPath.moveTo(graphStartX, workingHeight);
            for (i = 0; i < 100; i++) {
                final float y = pointY(i, workingHeight, valueRange);
                graphPath.lineTo(stride * i + graphStartX, y);
            }
            graphPath.lineTo(stride * 99 + graphStartX, workingHeight);
            graphPath.close();
            canvas.drawPath(graphPath, fillPaint);

            if (showBackgroundText) {
                // The slot before valueIndex, wrapping to the last, is the one written most recently.
                String currentValue = valueFormat.format(values[(valueIndex + 99) % 100]);

                valuePaint.getTextBounds(currentValue, 0, currentValue.length(), valueBounds);
                final float valueHeight = valueBounds.height();

                // valuePaint switches to the unit size to measure and draw the unit, then goes
                // back to the value size for the number and the next frame.
                valuePaint.setTextSize(unitTextSize);
                valuePaint.getTextBounds(unit, 0, unit.length(), valueBounds);
                final float unitHeight = valueBounds.height();

                canvas.drawText(unit, workingWidth - graphStartX, workingHeight - valueHeight +
                        unitHeight, valuePaint);

                valuePaint.setTextSize(valueTextSize);
                // valueBounds still holds the unit's bounds here, so the number ends where the
                // unit starts.
                float unitWidth = valueBounds.width();
                canvas.drawText(currentValue, workingWidth - graphStartX - unitWidth,
                        workingHeight, valuePaint);
            }

            linePaint.setColor(Color.BLACK);
            // Segments from valueIndex+1 to 99 hold the older samples and are drawn lighter. They
            // are skipped on the first frame. The segment joining the newest slot to the oldest is
            // never drawn, which leaves a gap at the write position.
            if (!firstDraw) {
                for (i = valueIndex + 1; i < 100; i++) {
                    float lastY = pointY(i - 1, workingHeight, valueRange);
                    float y = pointY(i, workingHeight, valueRange);
                    int shade = shadeForIndex(i - valueIndex);
                    linePaint.setARGB(255, shade, shade, shade);
                    canvas.drawLine(stride * (i - 1) + graphStartX, lastY, stride * i + graphStartX,
                            y, linePaint);
                }
            }
            firstDraw = false;

            linePaint.setColor(Color.BLACK);
            // Segments up to valueIndex-1 hold the newer samples. The shade index 100 - valueIndex
            // + i continues the count from the first loop, so the newest segment gets the darkest
            // grey.
            for (i = 1; i < valueIndex; i++) {
                float lastY = pointY(i - 1, workingHeight, valueRange);
                float y = pointY(i, workingHeight, valueRange);
                int shade = shadeForIndex(100 - valueIndex + i);
                linePaint.setARGB(255, shade, shade, shade);
                canvas.drawLine(stride * (i - 1) + graphStartX, lastY, stride * i + graphStartX, y,
                        linePaint);
            }
        }

        if (backgroundImage != null) {
            canvas.drawBitmap(backgroundImage, graphStartX + 16, workingHeight - 16 -
                    backgroundImage.getHeight(), bitmapPaint);
        }

        // Draw axis lines
        canvas.drawLine(graphStartX, 2 * lineOffset, graphStartX,
                workingHeight - lineOffset, labelPaint);
        // Horizontal axis at zero, placed with the same maxValue/valueRange ratio that pointY
        // uses.
        canvas.drawLine(graphStartX, zeroLineY - lineOffset, workingWidth
                - lineOffset, zeroLineY - lineOffset, labelPaint);

        // Draw indicator
        if (valueIndex > 0 && !noData && enabled) {
            linePaint.setStyle(Paint.Style.FILL);
            linePaint.setColor(Color.BLACK);
            final float y = pointY(valueIndex - 1, workingHeight, valueRange);
            canvas.drawCircle(graphStartX + stride * (valueIndex - 1), y,
                    14, linePaint);
            linePaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(graphStartX + stride * (valueIndex - 1), y,
                    25, linePaint);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the refresh loop that onDetachedFromWindow stopped, keeping a single loop.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new RefreshTask(), 33);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the refresh loop, so a view that is gone no longer runs every 33 ms.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onSizeChanged(int currentWidth, int currentHeight, int oldWidth,
                                 int oldHeight) {
        super.onSizeChanged(currentWidth, currentHeight, oldWidth, oldHeight);

        // Stored so onDraw can prefer the laid-out size over the canvas size.
        height = currentHeight;
        width = currentWidth;
    }

    public GraphView setBackgroundImage(int resId) {
        // When decoding fails the field is null, and onDraw then skips the image.
        backgroundImage = BitmapFactory.decodeResource(getResources(), resId);
        return this;
    }

    public GraphView setBackgroundImageColor(int color) {
        // SRC_IN paints the colour over the bitmap's opaque pixels and keeps its alpha, giving a
        // single-colour silhouette.
        bitmapPaint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        return this;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setFrameListener(OnUpdateListener frameListener) {
        this.frameListener = frameListener;
    }

    /**
     * Sets the starting maximum. Incoming data still raises it through pushValue.
     */
    public GraphView setMaxValue(float value) {
        maxValue = value;
        return this;
    }

    public GraphView setMinValue(float value) {
        minValue = value;
        return this;
    }

    public void setShowBackgroundText(boolean show) {
        this.showBackgroundText = show;
    }

    public GraphView setTypeface(Typeface typeface) {
        valuePaint.setTypeface(typeface);
        labelPaint.setTypeface(typeface);
        return this;
    }

    /**
     * The unit is appended to the axis label and drawn beside the current value.
     */
    public GraphView setUnit(String unit) {
        this.unit = unit;
        return this;
    }
}
