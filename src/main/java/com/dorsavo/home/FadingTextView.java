/*
 * Cycles through a string-array resource. setTexts shows the first entry and schedules next. next
 * fades the text out, moves to the following entry, fades it in and schedules itself again, so the
 * cycle keeps going until it is removed.
 */
package com.dorsavo.home;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows the texts of an array one after another, fading between them.
 */
public class FadingTextView extends TextView {

    private static final long SHOW_MS = 5000;
    private static final long FADE_MS = 500;

    private String[] texts;
    private int index;

    /**
     * One round is 5 s of display plus a 0.5 s fade-out before the text changes, so entry 1
     * appears 5.5 s after setTexts. The index wraps, so three texts go 0, 1, 2, 0.
     */
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            animate().alpha(0f).setDuration(FADE_MS).withEndAction(() -> {
                index = (index + 1) % texts.length;
                setText(texts[index]);
                animate().alpha(1f).setDuration(FADE_MS);
                postDelayed(next, SHOW_MS);
            });
        }
    };

    public FadingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTexts(int arrayRes) {
        // Removes any pending round, so a second setTexts does not leave two cycles running.
        removeCallbacks(next);
        texts = getResources().getStringArray(arrayRes);
        index = 0;
        setText(texts[0]);
        postDelayed(next, SHOW_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the posted round when the view leaves the window, so the cycle does not keep
        // rescheduling itself.
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
