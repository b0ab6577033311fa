/*
 * Custom view that draws the 27 index letters in equal vertical cells and turns touches into
 * letter choices. onTouchEvent maps the finger's y to a cell, stores it in choose, notifies the
 * listener and the bubble TextView, and invalidates so onDraw highlights that letter. Release or
 * cancel clears the choice and hides the bubble.
 */
package com.raldator.aiche_fenxiao.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.raldator.aiche_fenxiao.R;

/**
 * Vertical A-Z and # index. Touching or sliding over a letter reports it to the listener and shows it
 * in the TextView given by setTextView; lifting the finger hides that TextView.
 */
public class SideBar extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Index of the touched letter, -1 when not touched. */
    private int choose = -1;
    private TextView textView;
    private OnTouchingLetterChangedListener listener;

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 12 sp is converted to pixels with the font scale, so the letters follow the user's text
        // size setting.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each letter gets the same cell; for example, a 540 px tall view gives 20 px per letter.
        float cell = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(ContextCompat.getColor(getContext(), i == choose ? R.color.app_color : R.color.gray));
            // ascent is negative, so subtracting the mean of ascent and descent moves the baseline
            // down to centre the glyphs in the cell.
            float y = cell * i + cell / 2 - (paint.ascent() + paint.descent()) / 2;
            canvas.drawText(LETTERS[i], getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (textView != null) {
                textView.setVisibility(View.GONE);
            }
            invalidate();
            return true;
        }
        // Uses the same cell split as onDraw: y 45 in a 540 px view gives 45 / 540 * 27 = 2.25,
        // cut to 2, which is "C".
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        // Only a change of cell is reported, so sliding inside one cell calls the listener once. A
        // finger past the bottom leaves the last letter chosen.
        if (index != choose && index >= 0 && index < LETTERS.length) {
            choose = index;
            if (listener != null) {
                listener.onTouchingLetterChanged(LETTERS[index]);
            }
            if (textView != null) {
                textView.setText(LETTERS[index]);
                textView.setVisibility(View.VISIBLE);
            }
            invalidate();
        }
        // Returning true for ACTION_DOWN keeps the following move and up events coming to this
        // view.
        return true;
    }
}
