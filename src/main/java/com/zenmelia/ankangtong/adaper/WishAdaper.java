/*
 * Shows wish-list entries as rows with the product name, a price after a yen sign and a tab, and a
 * cover picture. The picture URL is the entry's cover path appended to a fixed base path and
 * loaded through the base adapter's displayImage. Row views are cached in a holder kept as each
 * row's tag. A touch-listener interface that passes the row position can be stored through
 * setCustomListener.
 */
package com.zenmelia.ankangtong.adaper;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.bean.WishlistObjct;

import java.util.ArrayList;

public class WishAdaper extends com.zenmelia.ankangtong.adapter.BaseListAdapter<WishlistObjct> {

    /**
     * Holds the caller's list itself, so rows show its current contents.
     */
    private ArrayList<WishlistObjct> listdata;//列表数据源
    private Context context;

    public WishAdaper(Context context, ArrayList<WishlistObjct> obj) {
        super(context, obj, 0);
        this.context = context;
        listdata = obj;

    }

    /**
     * Stored as the row's tag so a recycled row is rebound without new lookups.
     */
    private class ViewHolder {
        View itembigroom;
        ImageView ordericon;
        TextView item_orderstate;
        ImageView product_icon;
        TextView product_name;
        TextView priductdetails;
        TextView product_price;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_wishtwo, null);
            viewHolder.itembigroom = convertView.findViewById(R.id.orderlist_itembigroom);
            viewHolder.ordericon = (ImageView) convertView.findViewById(R.id.item_ordericon);
            viewHolder.item_orderstate = (TextView) convertView.findViewById(R.id.item_orderstate);
            viewHolder.product_icon = (ImageView) convertView.findViewById(R.id.wish_product_icon);
            viewHolder.product_name = (TextView) convertView.findViewById(R.id.wish_product_name);
            viewHolder.product_price = (TextView) convertView.findViewById(R.id.wish_product_price);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        WishlistObjct obj = listdata.get(position);
        viewHolder.product_name.setText(obj.getpName());
        // A price of 25 shows as "￥\t25", with a tab after the sign.
        viewHolder.product_price.setText("￥\t"+obj.getoPrice());
        // A null cover path becomes the text "null" at the end of the URL, following Java string
        // concatenation.
        String urlString = "http://app.mall.example/mall/" + obj.getCoverPicture();//图片地址
        displayImage(viewHolder.product_icon, urlString, 8);

        return convertView;
    }

    /**
     * Null until setCustomListener is called.
     */
    private OnCustomListener onCustomListener;

    public void setCustomListener(OnCustomListener onCustomListener) {
        this.onCustomListener = onCustomListener;
    }

    /**
     * Receives the touch event with the row position and returns a boolean, like
     * View.OnTouchListener.
     */
    public interface OnCustomListener {
        boolean onTouch(View v, MotionEvent event, int position);
    }
}
