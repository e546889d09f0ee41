/*
 * Stand-in for the Banner library's click listener (not served in the API the app calls).
 */
package com.youth.banner.listener;

public interface OnBannerListener {

    void OnBannerClick(int position);
}
