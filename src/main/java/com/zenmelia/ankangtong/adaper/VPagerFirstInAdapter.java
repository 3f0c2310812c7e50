/*
 * Pages through first-launch images given as drawable resource ids, each shown full size and
 * cropped to fill, with GIF support. Only the last page reacts to a tap: when a listener is set,
 * it saves isFirst as false and tells the listener its position, with a null view.
 */
package com.zenmelia.ankangtong.adaper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenmelia.ankangtong.utils.SPUtil;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class VPagerFirstInAdapter extends BasePagerAdapter<Integer> {

    public VPagerFirstInAdapter(Context context, ArrayList<Integer> list) {
        super(context, list, -1);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {

        final View view = CreateImageView(mList.get(position));

        // Only the last page, e.g. position 2 of 3, gets a click listener.
        if (getCount() - 1 == position) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        // Written only when a listener is set, so a tap without a listener leaves
                        // the stored flag unchanged.
                        SPUtil.saveboolean("isFirst", false);
                        listener.onCustomerListener(null, position);
                    }
                }
            });
        }
        container.addView(view);
        return view;
    }

    private GifImageView CreateImageView(int id) {
        GifImageView im = new GifImageView(mContext);
        im.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        im.setScaleType(ImageView.ScaleType.CENTER_CROP);
        im.setImageResource(id);
        if (im.getDrawable() instanceof GifDrawable) {
        }

        return im;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
}
