/*
 * Fills each list row with one AgedDayStatus: its HH:mm time, name, service content and icons
 * chosen by gender. getView inflates the concern_item layout only when no recycled view is offered
 * and keeps the child views in a ViewHolder stored as the view's tag. Every call refills all of
 * those views from mList at the given position. mList and mInflater come from BaseListAdapter,
 * which the constructor feeds through super.
 */
package com.zenmelia.ankangtong.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.bean.AgedDayStatus;

import java.util.ArrayList;

public class ConcernAdapter extends BaseListAdapter<AgedDayStatus> {
    private Context context;

    public ConcernAdapter(Context context, ArrayList<AgedDayStatus> contentList, int number) {
        super(context, contentList, number);
        this.context = context;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no row to recycle, so the layout is inflated and its children
        // are looked up once. A recycled row brings its ViewHolder back through getTag, which
        // skips the findViewById calls.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.concern_item,
                    null);
            holder.concern_item_time = (TextView) convertView
                    .findViewById(R.id.concern_item_time);
            holder.concern_item_img = (ImageView) convertView.findViewById(R.id.concern_item_img);
            holder.concern_item_name = (TextView) convertView
                    .findViewById(R.id.concern_item_name);
            holder.concern_item_detail = (TextView) convertView
                    .findViewById(R.id.concern_item_detail);
            holder.concern_item_type = (ImageView) convertView.findViewById(R.id.concern_item_type);
            holder.concern_item_type_line = (ImageView) convertView.findViewById(R.id.concern_item_type_line);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AgedDayStatus aged = mList.get(position);
        // Show only the HH:mm part of the "date time" string
        String time = aged.getCreateTime();
        // A non-empty value is split on spaces, and the first five characters of the second part
        // are kept: a value ending in " 08:30:00" gives "08:30". A non-empty value with no space
        // throws ArrayIndexOutOfBoundsException, and a null or empty value shows "00:00".
        if(!TextUtils.isEmpty(time)){
            String[] dateAndTime=time.split(" ");
            time=dateAndTime[1].substring(0, 5);
        }else {
            time="00:00";
        }
        holder.concern_item_time.setText(time);
        holder.concern_item_name.setText(aged.getName());
        holder.concern_item_detail.setText(aged.getServiceContent());
        // "F" picks icon set 1 and "M" picks set 3; anything else, including null, picks set 2.
        // The constant is on the left of equals so that a null gender falls through to the last
        // branch instead of throwing.
        if("F".equals(aged.getGender())){
            // Set visible again because a recycled row may still have the icon hidden by the last
            // branch.
            holder.concern_item_img.setVisibility(View.VISIBLE);
            holder.concern_item_img.setImageResource(R.mipmap.female);
            holder.concern_item_type.setImageResource(R.mipmap.concern_status_1);
            holder.concern_item_type_line.setImageResource(R.mipmap.concern_type_1);
        }else if("M".equals(aged.getGender())){
            holder.concern_item_img.setVisibility(View.VISIBLE);
            holder.concern_item_img.setImageResource(R.mipmap.male);
            holder.concern_item_type.setImageResource(R.mipmap.concern_status_3);
            holder.concern_item_type_line.setImageResource(R.mipmap.concern_type_3);
        }else{
            holder.concern_item_img.setVisibility(View.GONE);
            // Replaces the name set above, so a name X shows as "[X]" when the gender is unknown.
            holder.concern_item_name.setText("["+aged.getName()+"]");
            holder.concern_item_type.setImageResource(R.mipmap.concern_status_2);
            holder.concern_item_type_line.setImageResource(R.mipmap.concern_type_2);
        }

        return convertView;
    }
    class ViewHolder {
        TextView concern_item_time;
        ImageView concern_item_img;
        TextView concern_item_name;
        TextView concern_item_detail;

        ImageView concern_item_type;
        ImageView concern_item_type_line;
    }
}
