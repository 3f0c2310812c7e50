/*
 * Shows each FoundArticleItem as a row holding an image fetched from the server, a title, a
 * creation date and a tag label. getCount, getItem and getItemId read mList directly, and getView
 * reuses rows through a ViewHolder kept in the view's tag before filling them from mList.
 * setContentList only swaps the list reference and makes no redraw call of its own, so rows change
 * only when the list is next drawn.
 */
package com.zenmelia.ankangtong.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.apiClient.UrlConstant;
import com.zenmelia.ankangtong.bean.FoundArticleItem;

import java.util.ArrayList;

/**
 *
 *         描述：发现的文章列表
 */
public class FoundItemAdapter extends BaseListAdapter<FoundArticleItem> {
    private Context context;

    public FoundItemAdapter(Context context,
                            ArrayList<FoundArticleItem> contentList) {
        super(context, contentList, -1);
        this.context = context;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so an item's id changes when items before it are added or
        // removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.found_content_item, null);
            holder = new ViewHolder();
            holder.img = (ImageView) view.findViewById(R.id.found_content_img);
            holder.title = (TextView) view
                    .findViewById(R.id.found_content_title);
            holder.label = (TextView) view
                    .findViewById(R.id.found_content_label);
            holder.date = (TextView) view.findViewById(R.id.found_content_date);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        if (!mList.isEmpty()) {
            FoundArticleItem articleItem = mList.get(i);
            // The image address is UrlConstant.outside followed by a slash and the item's url: url
            // "a.jpg" gives outside + "/a.jpg". The 5 is passed straight through to
            // BaseListAdapter's displayImage.
            displayImage(holder.img, UrlConstant.outside + "/"
                    + articleItem.getUrl(), 5);
            holder.title.setText(articleItem.getTitle());
            holder.date.setText(articleItem.getCreateTime());
            // An empty or null tag clears the label, so a recycled row never shows the previous
            // item's tag.
            if (!TextUtils.isEmpty(articleItem.getTag())) {
                holder.label.setText(articleItem.getTag());
            } else {
                holder.label.setText("");
            }

        }
        return view;
    }

    /**
     * 描述：设置内容
     *
     * @param contentList
     */
    public void setContentList(ArrayList<FoundArticleItem> contentList) {
        this.mList = contentList;
    }

    class ViewHolder {
        ImageView img;
        TextView title, label, date;

    }
}
