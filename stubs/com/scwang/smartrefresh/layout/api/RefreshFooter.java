// Stand-in for SmartRefreshLayout's RefreshFooter (not served): the view below the content.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {
}
