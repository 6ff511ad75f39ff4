package com.sunshine.paypkg.refresh;

/**
 * Asked for the next page when a {@link SpringView}'s list reaches its end.
 */
public interface OnLoadListener {
    /**
     * @param loadOverLabel the text the footer shows while the page loads
     */
    void onLoadmore(String loadOverLabel);
}
