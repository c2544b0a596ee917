/*
 * Draws a chart of per-column integer series onto a Canvas: shaded columns, a dashed value grid
 * labelled 0 to 240, a point and a joining line for each present value, and a popup caption for a
 * touched point. initializeData fills a renderer with systolic and diastolic values and date
 * labels taken from MeasureSample objects. setSize must run before render or touch, because it
 * derives the column width and line height that both use. All layout works in bottom-up
 * coordinates, which the private draw helpers flip into Canvas coordinates. touch stores the hit
 * point in fields that the next render reads.
 */
package com.bralatro.modules.data.graph;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.text.format.DateFormat;

import com.bralatro.R;
import com.bralatro.sqlcipher.model.MeasureSample;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MeasureGraphRenderer {

    int COLOR_TEXT = Color.BLACK;
    /**
     * Marks a missing sample in a series; such values get no circle and no joining line.
     */
    static public final int DEFAULT_VALUE = -1;

    /**
     * Number of grid bands, so NB_LINES + 1 dashed lines are drawn.
     */
    private static int NB_LINES = 12;

    /**
     * Columns reach this far past the plot area at both the top and the bottom.
     */
    private static int COLUMNS_OVERTAKING = 10;
    /**
     * Value units per grid band: with 12 bands the top line stands for 240.
     */
    private static int SCALE_HEIGHT_LINE = 20;
    private static int COLOR_DASH = Color.argb(255, 220, 220, 220);
    private static int COLOR_COLUMN_1 = Color.argb(255, 245, 245, 245);
    private static int COLOR_COLUMN_2 = Color.WHITE;
    private static int COLOR_COLUMN_EMPTY = Color.argb(255, 160, 160, 160);
    private static int INITIAL_TEXT_SIZE_VALUE = 80;

    float mWidth;
    float mHeight;

    List<GraphValues> mGraphValues = new ArrayList<GraphValues>();

    float mNbColumn = 7;
    float mLeftMargin = 50;
    float mRightMargin = 30;
    float mTopMargin = 30;
    float mBottomMargin = 105;

    /**
     * Derived in setSize and zero until it runs.
     */
    double mColumnWidth;
    double mLineHeight;

    float mRadiusPoint = 8;
    float mTextSizeScale = 20;
    float mTextSizeCaption = INITIAL_TEXT_SIZE_VALUE;

    String[] mBottomScaleNames;
    String[] mBottomScaleDates;
    String[] mBottomScaleYears;
    /**
     * Radius, in canvas pixels, within which touch accepts a point.
     */
    float mSensitivity = 15;
    Paint mPaint = new Paint();

    /**
     * Position and value of the touched point in bottom-up coordinates; DEFAULT_VALUE in
     * mTouchedValue means nothing is selected.
     */
    float mXTouched = -1;
    float mYTouched = -1;
    int mTouchedValue = DEFAULT_VALUE;
    String mTouchedName;

    private boolean mForceColumnSize = false;
    private int mForceColumnNumber;

    Context mContext;

    /**
     * Sizes are in canvas pixels; none of them affect the layout until setSize runs.
     */
    public MeasureGraphRenderer(Context context, int nbColumn, float leftMargin, float rightMargin,
                                float topMargin, float bottomMargin, float radiusPoint,
                                float textSizeScale, float sensitivity) {
        mNbColumn = nbColumn;
        mLeftMargin = leftMargin;
        mRightMargin = rightMargin;
        mTopMargin = topMargin;
        mBottomMargin = bottomMargin;
        mRadiusPoint = radiusPoint;
        mTextSizeScale = textSizeScale;
        mContext = context;
        mSensitivity = sensitivity;
    }

    public void setSize(int width, int height) {
        mWidth = width;
        mHeight = height;

        // Example: width 800 with margins 50 and 30 and 7 columns gives 720 / 7 ≈ 102.9 per
        // column. A forced count changes only this width; displayColumns and displayBottomScale
        // still loop over mNbColumn.
        mColumnWidth = (mWidth - mLeftMargin - mRightMargin) / (mForceColumnSize ? mForceColumnNumber : mNbColumn);
        // Example: height 600 with margins 30 and 105 leaves 465, so each of the 12 bands is 38.75
        // high.
        mLineHeight = (mHeight - mTopMargin - mBottomMargin) / NB_LINES;
    }

    /**
     * Takes effect only through the next setSize call.
     */
    public void forceColumnSize(int number) {
        mForceColumnSize = true;
        mForceColumnNumber = number;
    }

    public void setBottomScaleNames(String[] scaleNames) {
        mBottomScaleNames = scaleNames;
    }

    public void setBottomScaleDates(String[] scaleDates) {
        mBottomScaleDates = scaleDates;
    }

    public void setBottomScaleYears(String[] scaleYears) {
        mBottomScaleYears = scaleYears;
    }

    /**
     * Series are drawn and hit-tested in the order they were added.
     */
    public void addValues(GraphValues graphValues) {
        mGraphValues.add(graphValues);
    }

    public void touch(float xTouch, float yTouch) {

        // The graph is laid out from the bottom of the view
        yTouch = mHeight - yTouch;

        // Clears the previous selection, so a miss removes the popup on the next render.
        mXTouched = -1;
        mYTouched = -1;
        mTouchedValue = DEFAULT_VALUE;

        for (GraphValues graphValue : mGraphValues) {
            for (int i = 0; i < graphValue.mValues.length; i++) {
                int value = graphValue.mValues[i];

                float x = (float) (i * mColumnWidth + mLeftMargin + mColumnWidth / 2);
                // Same position formula as displayGraphs. For example, value 120 with a line
                // height of 38.75 gives 38.75 × 120 / 20 + 105 = 337.5 from the bottom.
                float y = (float) (mLineHeight * value / SCALE_HEIGHT_LINE + mBottomMargin);

                float dx = x - xTouch;
                float dy = y - yTouch;

                double distance = Math.sqrt(dx * dx + dy * dy);

                // The first point within the radius wins, and series are searched in insertion
                // order, so with initializeData systolic is checked before diastolic.
                if (distance < mSensitivity) {
                    mXTouched = x;
                    mYTouched = y;
                    mTouchedValue = value;
                    mTouchedName = graphValue.mName;
                    break;
                }
            }
            // -1 equals DEFAULT_VALUE, so this stops the outer loop once a point has been found.
            if (mTouchedValue != -1) {
                break;
            }
        }
    }

    /**
     * Layers are drawn back to front: background, columns, grid, graphs, then labels and the
     * caption popup on top.
     */
    public void render(Canvas canvas) {
        displayBackground(canvas);
        displayColumns(canvas);
        displayLinesLevels(canvas);
        displayGraphs(canvas);
        displayScaleLeft(canvas);
        displayBottomScale(canvas);
        displayTouchedPoint(canvas);
    }

    private void displayBackground(Canvas canvas) {
        // Every display method resets the shared Paint first, so one layer's style, path effect or
        // text size does not carry into the next.
        mPaint.reset();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);
        drawFilledRect(canvas, 0, 0, mWidth, mHeight);
    }

    private void displayColumns(Canvas canvas) {
        mPaint.reset();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);

        // Each series is indexed at every column up to mNbColumn, so each one needs at least
        // mNbColumn values.
        for (int i = 0; i < mNbColumn; i++) {

            boolean emptyColumn = true;
            for (GraphValues graphValue : mGraphValues) {
                if (graphValue.mValues[i] != DEFAULT_VALUE) {
                    emptyColumn = false;
                    break;
                }
            }
            // A column where every series is missing is filled darker grey; other columns
            // alternate light grey (even index) and white.
            if (emptyColumn) {
                mPaint.setColor(COLOR_COLUMN_EMPTY);
            } else if (i % 2 == 0) {
                mPaint.setColor(COLOR_COLUMN_1);
            } else {
                mPaint.setColor(COLOR_COLUMN_2);
            }
            drawFilledRect(canvas,
                    (float) (i * mColumnWidth + mLeftMargin),
                    mBottomMargin - COLUMNS_OVERTAKING,
                    (float) ((i + 1) * mColumnWidth + mLeftMargin),
                    mHeight - mTopMargin + COLUMNS_OVERTAKING);
        }
    }

    private void displayLinesLevels(Canvas canvas) {
        mPaint.reset();
        mPaint.setAntiAlias(true);
        mPaint.setColor(COLOR_DASH);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(1.0f);
        // Dashes are 5 pixels on and 8 off.
        mPaint.setPathEffect(new DashPathEffect(new float[] {5, 8}, 0));

        // The inclusive bound draws 13 lines, from the bottom margin up to mHeight - mTopMargin.
        for (int i = 0; i <= NB_LINES; i++) {
            drawLine(canvas,
                    mLeftMargin,
                    (float) (i * mLineHeight + mBottomMargin),
                    (float) (mColumnWidth * mNbColumn + mLeftMargin),
                    (float) (i * mLineHeight + mBottomMargin));

        }
    }

    private void displayGraphs(Canvas canvas) {
        mPaint.reset();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(3.0f);
        mPaint.setStyle(Paint.Style.FILL);

        for (GraphValues graphValue : mGraphValues) {

            mPaint.setColor(graphValue.mColor);

            for (int i = 0; i < graphValue.mValues.length; i++) {
                int value = graphValue.mValues[i];
                if (value != DEFAULT_VALUE) {

                    int nextValue = DEFAULT_VALUE;
                    int nextI = DEFAULT_VALUE;

                    // Scans forward past missing values so a gap is bridged: values 100, -1, 120
                    // give a line straight from column 0 to column 2.
                    int p = i + 1;
                    while (p < graphValue.mValues.length && nextValue == DEFAULT_VALUE) {
                        if (graphValue.mValues[p] != DEFAULT_VALUE) {
                            nextValue = graphValue.mValues[p];
                            nextI = p;
                        }
                        p++;
                    }

                    drawCircle(canvas,
                            (float) (i * mColumnWidth + mColumnWidth / 2 + mLeftMargin),
                            (float) (mLineHeight * value / SCALE_HEIGHT_LINE + mBottomMargin),
                            mRadiusPoint);

                    // The last present value has no successor and gets only a circle.
                    if (nextValue != DEFAULT_VALUE && nextI != DEFAULT_VALUE) {
                        drawLine(canvas,
                                (float) (i * mColumnWidth + mColumnWidth / 2 + mLeftMargin),
                                (float) (mLineHeight * value / SCALE_HEIGHT_LINE + mBottomMargin),
                                (float) (nextI * mColumnWidth + mColumnWidth/ 2 + mLeftMargin),
                                (float) (mLineHeight * nextValue / SCALE_HEIGHT_LINE + mBottomMargin)
                        );
                    }
                }
            }
        }
    }

    @SuppressLint("NewApi")
    private void displayScaleLeft(Canvas canvas) {
        mPaint.reset();
        mPaint.setAntiAlias(true);
        // setTextLocale exists only from API 17, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mPaint.setTextLocale(Locale.getDefault());
        }
        mPaint.setTextSize(mTextSizeScale);
        mPaint.setColor(COLOR_TEXT);
        mPaint.setStrokeWidth(2.0f);

        for (int i = 0; i <= NB_LINES; i++) {
            // Labels 0, 20, …, 240 sit left of the plot by twice the text size and slightly above
            // their lines.
            drawText(canvas, mLeftMargin - 2 * mTextSizeScale,
                    (float) (i * mLineHeight + mBottomMargin) - mTextSizeScale / 10,
                    i * SCALE_HEIGHT_LINE + "");
        }
    }

    @SuppressLint("NewApi")
    private void displayBottomScale(Canvas canvas) {
        mPaint.reset();
        mPaint.setAntiAlias(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mPaint.setTextLocale(Locale.getDefault());
        }
        mPaint.setTextSize(mTextSizeScale);
        mPaint.setColor(COLOR_TEXT);
        mPaint.setStrokeWidth(2.0f);

        for (int i = 0; i < mNbColumn; i++) {
            // Names are drawn 28 below the bottom margin and dates 48 below it, so each date sits
            // under its name; both arrays need at least mNbColumn entries.
            drawText(canvas, (float)(i * mColumnWidth + mLeftMargin + mColumnWidth / 2) - 20, mBottomMargin - 28, mBottomScaleNames[i]);
            drawText(canvas, (float)(i * mColumnWidth + mLeftMargin + mColumnWidth / 2) - 25, mBottomMargin - 48, mBottomScaleDates[i]);
        }
    }

    private void displayTouchedPoint(Canvas canvas) {
        mPaint.reset();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(3.0f);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(mTextSizeCaption);
        mPaint.setColor(Color.WHITE);

        if (mTouchedValue != DEFAULT_VALUE) {
            // Values under 200 (20 × 10) get the popup drawn above the point; higher values,
            // nearer the top of the grid, get it drawn below.
            if (mTouchedValue < SCALE_HEIGHT_LINE * (NB_LINES - 2)) {
                drawCaption(canvas, mXTouched, mYTouched, R.drawable.popup_top, true, mTouchedName, mTouchedValue + "");
            } else {
                drawCaption(canvas, mXTouched, mYTouched, R.drawable.popup_bottom, false, mTouchedName, mTouchedValue + "");
            }
        }
    }

    private void drawCaption(Canvas canvas, float x, float y, int resource, boolean top, String name, String value) {
        // The bitmap is decoded on every caption draw and recycled at the end; DENSITY_NONE keeps
        // it from being scaled to the canvas density.
        Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), resource);
        bmp.setDensity(Bitmap.DENSITY_NONE);

        mTextSizeCaption = INITIAL_TEXT_SIZE_VALUE;
        mPaint.setTextSize(mTextSizeCaption);

        Rect r = new Rect();
        mPaint.getTextBounds(mTouchedName, 0, mTouchedName.length(), r);

        // Text shrinks one unit at a time from 80 until the name's measured width (right plus left
        // bound) fits within the bitmap width less 20.
        while (r.right + r.left > bmp.getWidth() - 20) {
            mTextSizeCaption--;
            mPaint.setTextSize(mTextSizeCaption);
            mPaint.getTextBounds(mTouchedName, 0, mTouchedName.length(), r);
        }

        if (top) {
            // The bitmap spans from the point upward; the name baseline is the text size plus 34
            // above the point, and the value baseline is 31 above it.
            drawDrawable(canvas, x - bmp.getWidth() / 2, y, bmp);
            drawText(canvas, x -(r.right + r.left) / 2, y + mTextSizeCaption + 29 + 5, mTouchedName);
            Rect valueRect = new Rect();
            mPaint.getTextBounds("" + mTouchedValue, 0, ("" + mTouchedValue).length(), valueRect);
            drawText(canvas, x -(valueRect.right + valueRect.left) / 2, y + 31, mTouchedValue + "");
        } else {
            // Here the bitmap hangs below the point, with the name the text size plus 22 below it
            // and the value a further text size plus 5 lower.
            drawDrawable(canvas, x - bmp.getWidth() / 2, y - bmp.getHeight(), bmp);
            drawText(canvas, x -(r.right + r.left) / 2, y - 22 -mTextSizeCaption, mTouchedName);
            Rect valueRect = new Rect();
            mPaint.getTextBounds("" + mTouchedValue, 0, ("" + mTouchedValue).length(), valueRect);
            drawText(canvas, x -(valueRect.right + valueRect.left) / 2, y - 22 - mTextSizeCaption - 5 - mTextSizeCaption, mTouchedValue + "");
        }
        bmp.recycle();
    }

    private void drawDrawable(Canvas canvas, float x, float y, Bitmap bmp) {
        // y is where the bitmap's lower edge lands in graph coordinates; subtracting the height as
        // well gives Canvas its top edge.
        canvas.drawBitmap(
                bmp,
                x,
                mHeight - y - bmp.getHeight(),
                mPaint);
    }

    private void drawCircle(Canvas canvas, float x, float y, float radius) {
        // Each helper turns a bottom-up y into Canvas's top-down y by subtracting it from mHeight.
        canvas.drawCircle(x, mHeight - y, radius, mPaint);
    }

    private void drawText(Canvas canvas, float x, float y, String text) {
        canvas.drawText(text, x, mHeight - y, mPaint);
    }

    private void drawLine(Canvas canvas, float x, float y, float x2, float y2) {
        canvas.drawLine(
                x,
                mHeight - y,
                x2,
                mHeight - y2,
                mPaint);
    }

    private void drawFilledRect(Canvas canvas, float x, float y, float x2, float y2) {
        canvas.drawRect(
                x,
                mHeight - y,
                x2,
                mHeight - y2,
                mPaint);
    }

    /**
     * Builds two series, systolic then diastolic, with one value per sample in list order, plus
     * per-sample label arrays, and gives them all to the renderer. The renderer's column count is
     * left unchanged, and the column and bottom-scale drawing read mNbColumn entries, so the list
     * needs at least that many samples.
     */
    public static void initializeData(MeasureGraphRenderer renderer, List<MeasureSample> measureSamples, Context context) {

        Resources res = context.getResources();

        int samplesSize = measureSamples.size();

        GraphValues systolicGraphValue = new GraphValues();
        systolicGraphValue.mColor = Color.argb(255, 0, 163, 220);
        systolicGraphValue.mName = res.getString(R.string.global_systolic);
        int[] systolicValues = new int[samplesSize];

        GraphValues diastolicGraphValue = new GraphValues();
        diastolicGraphValue.mColor = Color.argb(255, 157, 201, 29);
        diastolicGraphValue.mName = res.getString(R.string.global_diastolic);
        int[] diastolicValues = new int[samplesSize];

        String[] bottomScaleNames = new String[samplesSize];
        String[] bottomScaleDates = new String[samplesSize];
        String[] bottomScaleYears = new String[samplesSize];

        String format = res.getString(R.string.measure_graph_date_formatter);

        int i = 0;

        for (MeasureSample measureSample : measureSamples) {
            systolicValues[i] = getGraphValue(measureSample.getSysValue());
            diastolicValues[i] = getGraphValue(measureSample.getDiaValue());
            // The date format resource must yield at least three space-separated parts, which
            // become the column name, date and year.
            String dateText = DateFormat.format(format, measureSample.getDate()).toString();
            String[] dateSplit = dateText.split(" ");
            // With this flag set, the first letter of the name is upper-cased.
            if (res.getBoolean(R.bool.is_version_france)) {
                bottomScaleNames[i] = dateSplit[0].substring(0,1).toUpperCase() + dateSplit[0].substring(1);
            } else {
                bottomScaleNames[i] = dateSplit[0];
            }

            bottomScaleDates[i] = dateSplit[1];
            bottomScaleYears[i] = dateSplit[2];
            i++;
        }

        systolicGraphValue.mValues = systolicValues;
        diastolicGraphValue.mValues = diastolicValues;

        renderer.setBottomScaleNames(bottomScaleNames);
        renderer.setBottomScaleDates(bottomScaleDates);
        renderer.setBottomScaleYears(bottomScaleYears);

        renderer.addValues(systolicGraphValue);
        renderer.addValues(diastolicGraphValue);
    }

    /**
     * Every value passes through unchanged, so a sample's -1 stays the missing marker.
     */
    private static int getGraphValue(int value) {
        int result = DEFAULT_VALUE;
        if (value != DEFAULT_VALUE) {
            result = value;
        }
        return result;
    }

    /**
     * One plotted series: its colour, the name shown in the touch popup, and one value per column
     * with DEFAULT_VALUE for a gap.
     */
    public static class GraphValues {
        public int mColor;
        public String mName;

        public int[] mValues;
    }
}
