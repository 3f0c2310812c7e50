package com.zenmelia.ankangtong.adaper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmelia.ankangtong.bean.FeedbackObject;

import java.util.ArrayList;

/**
 * 问答列表：每行一个文字。
 */
public class FeedbacklistAdapter extends BaseListAdapter<FeedbackObject> {

    public FeedbacklistAdapter(Context context, ArrayList<FeedbackObject> list) {
        super(context, list, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(String.valueOf(mList.get(position)));
        return convertView;
    }
}
