// Stand-in for SmartRefreshLayout (not served): what the layout asks of its header and footer.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshInternal {
    int PULLING = 0;
    int RELEASE_TO_START = 1;
    int RUNNING = 2;

    View getView();

    /** One of PULLING, RELEASE_TO_START and RUNNING. */
    void onStateChanged(int state);

    /** Shows the outcome; returns how long (ms) it stays before the layout closes. */
    int onFinish(boolean success);
}
