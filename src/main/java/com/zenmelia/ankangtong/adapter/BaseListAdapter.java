/*
 * Base list adapter that holds the data list and an inflater built from the given context.
 * Subclasses write only getView, reading rows from mList and inflating with mInflater. It also
 * offers a helper that loads a picture with memory and disk caching and optional rounded corners.
 */
package com.zenmelia.ankangtong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

/**
 * 列表适配器基类：mList 为数据，子类只需实现 getView。
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected ArrayList<T> mList;
    protected LayoutInflater mInflater;

    public BaseListAdapter(Context context, ArrayList<T> list, int number) {
        this.mList = list;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    /**
     * 加载网络图片，cornerRadius 为圆角半径（像素，0 为直角）。
     */
    protected void displayImage(ImageView view, String url, int cornerRadius) {
        // New options are built on each call. For example, cornerRadius 8 rounds the corners by 8
        // px, while 0 or a negative value keeps the default square display.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true);
        if (cornerRadius > 0) {
            builder.displayer(new RoundedBitmapDisplayer(cornerRadius));
        }
        ImageLoader.getInstance().displayImage(url, view, builder.build());
    }
}
