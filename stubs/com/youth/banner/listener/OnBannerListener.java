// Stand-in for Banner 1.4 (OnBannerListener): written for this project from its callers.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
