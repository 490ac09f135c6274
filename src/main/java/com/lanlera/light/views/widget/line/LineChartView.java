/*
 * Draws a scrollable line chart from a LineChartData. The constructor reads styled sizes and
 * colours and builds the paints, and setLineEntity stores the data and requests a redraw. Each
 * onDraw with data recomputes content size and origin, then paints background bands, the line,
 * grid, labels and value dots. Dragging scrolls at half the finger speed, and on release a
 * Scroller stepped in computeScroll pulls overscroll back.
 */
package com.lanlera.light.views.widget.line;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.lanlera.light.R;
import com.lanlera.light.tool.text.StringUtils;
import com.lanlera.light.tool.ui.ScreenUtils;

public class LineChartView extends View {
    private Paint linePaint;
    private Paint pointPaint;
    private Path linePath;
    private Paint valuePaint;
    private Paint backgroundPaint;
    private Paint xTextPaint;
    private Paint xBackgroundPaint;
    private Paint gridPaint;
    private Paint dividerPaint;
    private int lineColor;
    private int lineWidth;
    private int circleColor;
    private int circleRadius;
    private int textSize;
    private int textColor;
    private int backgroundColor;
    private int xTextColor;
    private int xTextSize;
    private int xBackgroundColor;
    private int gridWidth;
    private int gridColor;
    private int dividerColor;
    private LineChartData lineData;
    /**
     * Baseline origin in pixels: x of the first point and y of the zero line. onDraw raises
     * originY to the content height when needed and never lowers it.
     */
    private int originX;
    private int originY;
    /**
     * scaleX is the horizontal spacing between consecutive points and scaleY the pixel height of
     * one value step.
     */
    private int scaleX;
    private int scaleY;
    private Scroller scroller;
    private float lastTouchX;
    private float lastTouchY;
    /**
     * Set in each onDraw with data; before that it is 0, so the right scroll limit is the default
     * contentWidth.
     */
    private float visibleWidth;
    private int contentWidth = 800;
    private int contentHeight = 640;

    public LineChartView(Context context) {
        this(context, null);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Defaults given to getDimensionPixelOffset are raw pixels, so the 120 and 80 fallbacks
        // are not density-scaled, unlike the dp2px ones.
        TypedArray arr = getResources().obtainAttributes(attrs, R.styleable.LineChartView);
        originX = arr.getDimensionPixelOffset(R.styleable.LineChartView_x_start_point, 120);
        originY = arr.getDimensionPixelOffset(R.styleable.LineChartView_y_start_point, 120);
        scaleX = arr.getDimensionPixelOffset(R.styleable.LineChartView_x_scale, 80);
        scaleY = arr.getDimensionPixelOffset(R.styleable.LineChartView_y_scale, 80);
        lineWidth = arr.getDimensionPixelOffset(R.styleable.LineChartView_line_size, ScreenUtils.dp2px(2));
        lineColor = arr.getColor(R.styleable.LineChartView_line_color, Color.parseColor(""));
        circleColor = arr.getColor(R.styleable.LineChartView_circle_color, Color.parseColor(""));
        circleRadius = arr.getDimensionPixelOffset(R.styleable.LineChartView_circle_size, ScreenUtils.dp2px(3));
        textSize = arr.getDimensionPixelOffset(R.styleable.LineChartView_text_size, ScreenUtils.dp2px(12));
        textColor = arr.getColor(R.styleable.LineChartView_text_color, Color.parseColor(""));
        backgroundColor = arr.getColor(R.styleable.LineChartView_bg, Color.parseColor(""));
        xTextColor = arr.getColor(R.styleable.LineChartView_x_text_color, Color.parseColor(""));
        xTextSize = arr.getDimensionPixelOffset(R.styleable.LineChartView_x_text_size, ScreenUtils.dp2px(16));
        xBackgroundColor = arr.getColor(R.styleable.LineChartView_x_bg, Color.parseColor(""));
        gridColor = arr.getColor(R.styleable.LineChartView_grid_color, Color.parseColor("#CACACA"));
        gridWidth = arr.getDimensionPixelOffset(R.styleable.LineChartView_grid_size, ScreenUtils.dp2px(1));
        dividerColor = arr.getColor(R.styleable.LineChartView_divider_color, Color.parseColor(""));
        arr.recycle();
        scroller = new Scroller(context);
        initPaints();
    }

    private void initPaints() {
        linePaint = new Paint();
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setColor(lineColor);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAntiAlias(true);
        pointPaint = new Paint();
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setStrokeWidth(circleRadius);
        pointPaint.setColor(circleColor);
        pointPaint.setAntiAlias(true);
        valuePaint = new Paint();
        valuePaint.setTextSize(textSize);
        valuePaint.setColor(textColor);
        backgroundPaint = new Paint();
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(backgroundColor);
        xTextPaint = new Paint();
        xTextPaint.setTextSize(xTextSize);
        xTextPaint.setColor(xTextColor);
        xBackgroundPaint = new Paint();
        xBackgroundPaint.setStyle(Paint.Style.FILL);
        xBackgroundPaint.setColor(xBackgroundColor);
        gridPaint = new Paint();
        gridPaint.setStyle(Paint.Style.FILL);
        gridPaint.setColor(gridColor);
        gridPaint.setStrokeWidth(gridWidth);
        dividerPaint = new Paint();
        dividerPaint.setStyle(Paint.Style.FILL);
        dividerPaint.setColor(dividerColor);
        linePath = new Path();
    }

    public void setLineEntity(LineChartData lineData) {
        this.lineData = lineData;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (lineData != null) {
            // The visible width leaves 32dp of the view out and is read only as the right scroll
            // limit in onTouchEvent.
            visibleWidth = getWidth() - ScreenUtils.dp2px(32);
            // Example: scaleX 80 and 7 points give 80 * 7 + 40 = 600 pixels.
            contentWidth = scaleX * lineData.getPoints().size() + scaleX / 2;
            // Height covers unit steps plus two steps of headroom: scaleY 80 and unit 10 give 960.
            contentHeight = scaleY * lineData.getUnit() + scaleY * 2;
            // Raising originY to at least contentHeight keeps the top of the background, at
            // originY - contentHeight, from going above the view's top edge.
            if (contentHeight > originY) {
                originY = contentHeight;
            }
            drawBackground(canvas);
            drawData(canvas);
        }
    }

    private void drawBackground(Canvas canvas) {
        // The background starts one scaleX left of the first point, leaving a point spacing of
        // room there, and rises contentHeight above the baseline.
        canvas.drawRect(originX - scaleX, originY - contentHeight, originX + contentWidth,
                originY, backgroundPaint);
        // A 1.5dp divider strip lies directly under the baseline, followed by the x-label band
        // reaching 40dp below it.
        canvas.drawRect(originX - scaleX, originY, originX + contentWidth,
                originY + ScreenUtils.dp2px(1.5f), dividerPaint);
        canvas.drawRect(originX - scaleX, originY + ScreenUtils.dp2px(1.5f),
                originX + contentWidth, originY + ScreenUtils.dp2px(40), xBackgroundPaint);
    }

    private void drawData(Canvas canvas) {
        int count = lineData.getPoints().size();
        int step = lineData.getStep();
        // x advances by scaleX for every point, highlighted or not, so a skipped point keeps its
        // slot and the line joins its neighbours across it.
        int x = originX;
        if (lineData.isConnected()) {
            for (int i = 0; i < count; i++) {
                float y = lineData.getPoints().get(i).getValue();
                if (lineData.getPoints().get(i).isHighlighted()) {
                    // The first highlighted point starts the path; lineTo then adds a zero-length
                    // segment at the same spot, and later points extend the line.
                    if (linePath.isEmpty()) {
                        // Value to pixel: originY - value * scaleY / step. Example: step 100,
                        // scaleY 80 and value 730 put the point 584 pixels above the baseline.
                        linePath.moveTo(x, originY - scaleY * y / step);
                    }
                    linePath.lineTo(x, originY - y * scaleY / step);
                }
                x = x + scaleX;
            }
            canvas.drawPath(linePath, linePaint);
        }
        // The second pass draws every point's label and grid line, and a dot with its value only
        // for highlighted points of connected data, so unconnected charts show labels and grid
        // only.
        for (int i = 0; i < count; i++) {
            float y = lineData.getPoints().get(i).getValue() * scaleY / step;
            String value = lineData.getPoints().get(i).getValue() + "";
            String label = lineData.getPoints().get(i).getLabel();
            boolean highlighted = lineData.getPoints().get(i).isHighlighted();
            // The label is centred on the point by subtracting half its measured width, with its
            // baseline 25dp below originY inside the label band.
            canvas.drawText(label, originX + scaleX * i - measureText(label, xTextPaint) / 2,
                    originY + ScreenUtils.dp2px(25), xTextPaint);
            canvas.drawLine(originX + scaleX * i, originY,
                    originX + scaleX * i, originY - contentHeight, gridPaint);
            if (highlighted && lineData.isConnected()) {
                canvas.drawCircle(originX + scaleX * i, originY - y, circleRadius, pointPaint);
                canvas.drawText(value, originX + scaleX * i - measureText(value, valuePaint) / 2,
                        originY - y - 20, valuePaint);
            }
        }
        // The path persists across draws, so without this reset each redraw would append a new
        // line to the old one.
        linePath.reset();
    }

    /**
     * Sums Paint.getTextWidths over each character; text rejected by StringUtils.isNotEmpty
     * measures 0.
     */
    private float measureText(String text, Paint paint) {
        float value = 0;
        if (StringUtils.isNotEmpty(text)) {
            float[] widths = new float[text.length()];
            paint.getTextWidths(text, widths);
            for (int i = 0; i < widths.length; i++) {
                value += widths[i];
            }
        }
        return value;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                int scrollX = getScrollX();
                int scrollY = getScrollY();

                // Scroll back into the content bounds after release
                if (scrollX < 0 && (scrollY < -10 || scrollY > 10)) {
                    scroller.startScroll(scrollX, scrollY,
                            -scrollX, -scrollY);
                    invalidate();
                } else if (scrollX > (contentWidth - visibleWidth) && (scrollY < -10 || scrollY > 10)) {
                    scroller.startScroll(scrollX, scrollY,
                            (int) (contentWidth - visibleWidth - scrollX), -scrollY);
                    invalidate();
                } else if (scrollX < 0) {
                    scroller.startScroll(scrollX, scrollY, -scrollX, 0);
                    invalidate();
                } else if (scrollX > (contentWidth - visibleWidth)) {
                    scroller.startScroll(scrollX, scrollY,
                            (int) (contentWidth - visibleWidth - scrollX), 0);
                    invalidate();
                } else if (scrollY != 0) {
                    scroller.startScroll(scrollX, scrollY, 0, -scrollY);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float currentTouchX = event.getX();
                float currentTouchY = event.getY();
                // Scrolls by half the finger movement with the sign reversed, so the content
                // follows the finger at half speed on both axes.
                scrollBy((int) ((lastTouchX - currentTouchX) * 0.5),
                        (int) ((lastTouchY - currentTouchY) * 0.5));
                lastTouchY = currentTouchY;
                lastTouchX = currentTouchX;
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        // While the Scroller animation runs, each frame jumps to its current offset and
        // invalidates again, which triggers the next computeScroll; the invalidate on release
        // starts this loop.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        } else {
            super.computeScroll();
        }
    }
}
