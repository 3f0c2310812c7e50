/*
 * Thin layer over the adapter package's base list adapter that also keeps the context for
 * subclasses. The superclass is named in full because both classes share the simple name
 * BaseListAdapter.
 */
package com.zenmelia.ankangtong.adaper;

import android.content.Context;

import java.util.ArrayList;

/**
 * 列表适配器基类：adapter.BaseListAdapter 加上 context，子类只需实现 getView。
 */
public abstract class BaseListAdapter<T> extends com.zenmelia.ankangtong.adapter.BaseListAdapter<T> {

    protected Context context;

    public BaseListAdapter(Context context, ArrayList<T> list, int number) {
        super(context, list, number);
        this.context = context;
    }
}
