/*
 * Serves each element of a list as one ViewPager page. instantiateItem inflates layoutId, lets the
 * subclass fill it through bindView, adds it to the container and returns the view itself as the
 * page key. isViewFromObject matches that key by identity, and destroyItem removes the same view.
 * getCount reads the list's size on every call.
 */
package com.branotro.indonesiat.Adpter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A pager adapter over a list: each page is layoutId inflated and filled by bindView.
 */
public abstract class BaseVPAdapter<T> extends PagerAdapter {
    private final Context context;
    private final int layoutId;
    private final List<T> list;

    public BaseVPAdapter(Context context, int layoutId, List<T> list) {
        this.context = context;
        this.layoutId = layoutId;
        this.list = list;
    }

    public abstract void bindView(View view, T data);

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With attachToRoot false the view takes the container's layout params, but it is attached
        // only by the addView two lines down.
        View view = LayoutInflater.from(context).inflate(layoutId, container, false);
        bindView(view, list.get(position));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
