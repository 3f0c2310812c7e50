/*
 * Base pager adapter over a list. getCount follows mList and gives 0 when it is null. Each page
 * object is the View itself, and destroyItem takes that View out of the container. So a subclass's
 * instantiateItem must add its View to the container and return that same View.
 */
package com.zenmelia.ankangtong.adaper;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 翻页适配器基类：每页一个 View，子类实现 instantiateItem。
 */
public abstract class BasePagerAdapter<T> extends PagerAdapter {

    protected ArrayList<T> mList;
    protected Context mContext;
    /**
     * Null until setOnCustomListener is called; it is only stored here for subclasses to call.
     */
    protected OnCustomListener listener;

    public BasePagerAdapter(Context context, ArrayList<T> list, int number) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void setOnCustomListener(OnCustomListener listener) {
        this.listener = listener;
    }

    public interface OnCustomListener {
        void onCustomerListener(View view, int viewType);
    }
}
