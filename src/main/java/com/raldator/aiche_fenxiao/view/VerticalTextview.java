/*
 * TextSwitcher that cycles a list of strings on the main thread. The next runnable advances
 * currentId, shows that text with the slide animations set by setAnimTime, and reposts itself
 * after textStillTime. That one pending post is the whole ticker state, which startAutoScroll and
 * stopAutoScroll add and remove. Taps on the two views made by makeView report the index held in
 * currentId.
 */
package com.raldator.aiche_fenxiao.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.raldator.aiche_fenxiao.R;

import java.util.ArrayList;

/**
 * One-line vertical ticker: shows the texts one after another, each sliding up from below.
 * Each text stays textStillTime ms; the slide takes animTime ms.
 */
public class VerticalTextview extends TextSwitcher implements ViewSwitcher.ViewFactory {
    private final ArrayList<String> textList = new ArrayList<>();
    /** Index of the text shown, -1 before the first one. */
    private int currentId = -1;
    private long animTime = 300;
    private long textStillTime = 3000;
    private OnItemClickListener itemClickListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // With an empty list it returns without reposting, so the ticker halts until
            // startAutoScroll is called again.
            if (textList.isEmpty()) {
                return;
            }
            // Wraps around: with 3 texts, index 2 is followed by 0.
            currentId = (currentId + 1) % textList.size();
            setText(textList.get(currentId));
            // The still time is read here, so a new value from setTextStillTime applies from the
            // next wait on.
            handler.postDelayed(this, textStillTime);
        }
    };

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public VerticalTextview(Context context) {
        this(context, null);
    }

    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setFactory creates the switcher's two child views through makeView, and the in and out
        // animations alternate between them.
        setFactory(this);
        // Installs the default 300 ms animations. Later calls to setAnimTime replace them.
        setAnimTime(animTime);
    }

    @Override
    public View makeView() {
        TextView t = new TextView(getContext());
        // MATCH_PARENT makes each child fill the switcher, so the slide distance equals the view's
        // height.
        t.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        t.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        t.setMaxLines(1);
        t.setEllipsize(TextUtils.TruncateAt.END);
        t.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return t;
    }

    public void setTextList(ArrayList<String> list) {
        textList.clear();
        textList.addAll(list);
        // A running ticker is not restarted; its next tick shows index 0 of the new list.
        currentId = -1;
    }

    public long getAnimTime() {
        return animTime;
    }

    public void setAnimTime(long animTime) {
        this.animTime = animTime;
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(animTime);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(animTime);
        setInAnimation(in);
        setOutAnimation(out);
    }

    public long getTextStillTime() {
        return textStillTime;
    }

    public void setTextStillTime(long textStillTime) {
        this.textStillTime = textStillTime;
    }

    /**
     * Once set, a tap on the text reports the index of the text shown (into the list given to setTextList)
     * instead of reaching this view's own click listener.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
        OnClickListener click = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // currentId is read at tap time, so the index is that of the text showing when
                // tapped. Before the first tick (-1), nothing is reported.
                if (itemClickListener != null && currentId >= 0 && currentId < textList.size()) {
                    itemClickListener.onItemClick(currentId);
                }
            }
        };
        // The listener goes on both child views because either one may be the view currently
        // showing.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(click);
        }
    }

    /** Shows the first text now, then the next one every textStillTime ms. */
    public void startAutoScroll() {
        // Removing any pending post first keeps a second call from running two loops at twice the
        // rate.
        handler.removeCallbacks(next);
        // post without a delay shows the first text at once.
        handler.post(next);
    }

    public void stopAutoScroll() {
        // The runnable keeps reposting until this is called, and the main-thread handler holds
        // this view meanwhile.
        handler.removeCallbacks(next);
    }
}
