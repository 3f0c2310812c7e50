package com.zenmelia.ankangtong.adaper;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * 列表适配器基类：mList 为数据，子类只需实现 getView。
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected ArrayList<T> mList;
    protected LayoutInflater mInflater;

    public BaseListAdapter(Context context, ArrayList<T> list, int number) {
        this.context = context;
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
        return position;
    }
}
