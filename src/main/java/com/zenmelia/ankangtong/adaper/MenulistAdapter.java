package com.zenmelia.ankangtong.adaper;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenmelia.ankangtong.bean.Producttypelist;

import java.util.ArrayList;

/**
 * 商品类型菜单：每行显示类型名称。
 */
public class MenulistAdapter extends BaseAdapter {

    private ArrayList<Producttypelist> mList;
    private LayoutInflater mInflater;

    public MenulistAdapter(FragmentActivity activity, ArrayList<Producttypelist> list) {
        this.mList = list;
        this.mInflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(mList.get(position).getName());
        return convertView;
    }
}
