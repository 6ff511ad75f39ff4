// Stand-in for SmartRefreshLayout (not served): a one-line text header or footer that says what
// the layout is doing.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshInternal;

public abstract class InternalClassics extends TextView implements RefreshInternal {
    private final String[] texts;
    private int finishDuration = 500;

    /** texts: pulling, release to start, running, succeeded, failed. */
    protected InternalClassics(Context context, String... texts) {
        super(context);
        this.texts = texts;
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        setText(texts[0]);
    }

    /** How long (ms) the outcome stays shown; 0 or less closes at once. */
    public InternalClassics setFinishDuration(int delay) {
        finishDuration = delay;
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(int state) {
        setText(texts[state]);
    }

    @Override
    public int onFinish(boolean success) {
        setText(texts[success ? 3 : 4]);
        return Math.max(0, finishDuration);
    }
}
