package com.solviren.poster.banner.creator.postermaker.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

/**
 * Drawing a grid on a canvas
 */

public class PixelGridView extends View {

    //defines how to draw
    private Paint gridPaint;
    private Paint dashedPaint;
    /**
     * Pixel size used only to derive the column and row counts from the screen size. For example,
     * a 1080x2340 screen gives 10 columns and 23 rows.
     */
    private int cellSize = 100;

    // canvas width and height in terms of cells
    private int numColumns, numRows;

    // cell width and height in pixels
    private int cellWidth, cellHeight;

    public PixelGridView(Context context, AttributeSet attrs) {
        super(context, attrs);

        gridPaint = new Paint();
        gridPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        gridPaint.setAlpha(128); // 50% transparent
        dashedPaint = new Paint();
        dashedPaint.setStyle(Paint.Style.STROKE);
        dashedPaint.setColor(Color.WHITE);
        dashedPaint.setAlpha(128); // 50% transparent
        PathEffect dashEffect = new DashPathEffect(new float[]{10, 20}, 0);
        dashedPaint.setPathEffect(dashEffect);

        // calculate numColumns and numRows based on cell size
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        // Counts come from the full display, not the view. So a 540 px wide view with 10 columns
        // gets 54 px cells.
        setNumColumns(screenWidth / cellSize);
        setNumRows(screenHeight / cellSize);
    }

    /**
     * The constructor calls this while the width is still 0, which leaves 0-sized cells.
     * onSizeChanged recomputes them once the view is laid out.
     */
    private void updateCellSize() {
        if (numColumns < 1 || numRows < 1) {
            // Dimensions not yet set, return
            return;
        }

        // if number of columns and rows has been set
        // find the cell width and height by
        // dividing the width of the view by the number
        // of columns and similar for the cell height
        cellWidth = getWidth() / numColumns;
        // Integer division drops the remainder, and the leftover pixels go to the last row. For
        // example, 2310 / 23 gives 100, leaving 10 extra pixels.
        cellHeight = getHeight() / numRows;
        invalidate(); // redraw
    }

    public int getNumColumns() {
        return numColumns;
    }

    public int getNumRows() {
        return numRows;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets touches pass through to the views beneath the grid.
        return false;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // remove any drawings currently on the canvas
        canvas.drawColor(Color.TRANSPARENT);
        if (numColumns == 0 || numRows == 0) {
            // not sure how many columns or rows so don't do anything
            return;
        }

        int width = getWidth();
        int height = getHeight();

        // draw vertical lines
        for (int i = 1; i < numColumns; i += 1) {
            // Each line is drawn twice: a half-transparent black line under a white dashed line
            // (10 px on, 20 px off).
            canvas.drawLine(i * cellWidth, 0, i * cellWidth, height, gridPaint);
            canvas.drawLine(i * cellWidth, 0, i * cellWidth, height, dashedPaint);
        }

        // draw horizontal lines
        for (int j = 1; j < numRows; j += 1) {
            canvas.drawLine(0, j * cellHeight, width, j * cellHeight, gridPaint);
            canvas.drawLine(0, j * cellHeight, width, j * cellHeight, dashedPaint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateCellSize();
    }

    public void setNumColumns(int numColumns) {
        this.numColumns = numColumns;
        updateCellSize();
    }

    public void setNumRows(int numRows) {
        this.numRows = numRows;
        updateCellSize();
    }
}
