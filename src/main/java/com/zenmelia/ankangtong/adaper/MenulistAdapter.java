/*
 * List adapter for product types that shows each item's name as a single text row.
 */
package com.zenmelia.ankangtong.adaper;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmelia.ankangtong.bean.Producttypelist;

import java.util.ArrayList;

/**
 * 商品类型菜单：每行显示类型名称。
 */
public class MenulistAdapter extends BaseListAdapter<Producttypelist> {

    public MenulistAdapter(FragmentActivity activity, ArrayList<Producttypelist> list) {
        super(activity, list, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; only a missing one is inflated from the platform
        // layout simple_list_item_1. That layout's root is a TextView, which is why the cast below
        // holds.
        if (convertView == null) {
            convertView = mInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(mList.get(position).getName());
        return convertView;
    }
}
