// Stand-in for SmartRefreshLayout v1 (RefreshLayout): written for this project from its callers.
package com.scwang.smartrefresh.layout.api;

/** The layout handed to refresh and load-more listeners. */
public interface RefreshLayout {
}
