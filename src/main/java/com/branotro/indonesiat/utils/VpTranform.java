/*
 * ViewPager page transformer that shrinks and fades pages as they move away from the centre; pages
 * more than one page width away stay at scale 0.8 and alpha 0.5.
 */
package com.branotro.indonesiat.utils;

import android.support.v4.view.ViewPager;
import android.view.View;

public class VpTranform implements ViewPager.PageTransformer {
    private float MIN_SCALE = 0.8f;//控制缩放比例
    private float MIN_ALPHA = 0.5f;//控制透明度
    private float MIN_TRANSLATE = 0.5f;//控制左右间距

    @Override
    public void transformPage(View view, float position) {
        if (position < -1) {
            view.setAlpha(MIN_ALPHA);
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);
        } else if (position > 1) {
            view.setAlpha(MIN_ALPHA);
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);
        } else {
            // At position 0.5, the scale is 0.8+0.2*0.5=0.9 and alpha is 0.5+0.5*0.5=0.75, so the
            // view gets alpha 0.9 and translationZ 0.75.
            float scaleFactor = Math.max(MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position)), MIN_ALPHA);
            float alpha = (MIN_ALPHA + (1 - MIN_ALPHA) * (1 - Math.abs(position)));
            view.setAlpha(Math.max(scaleFactor, alpha));
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
            view.setTranslationZ(alpha);

        }
    }

}
