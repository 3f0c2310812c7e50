/*
 * Shows one order per list row: the first product's picture, name and count, the order total, and
 * a status label. A touch listener on each row treats a press and release less than 30 px apart
 * horizontally as a tap, which opens the order detail screen. On orders with status -1 or 5, a
 * leftward drag reveals a delete button with a slide-in animation, and a rightward drag hides it.
 * The press position and the last revealed button live in fields shared by all rows, so revealing
 * one row's button hides the one shown before.
 */
package com.zenmelia.ankangtong.adaper;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.apiClient.ApiClient;
import com.zenmelia.ankangtong.apiClient.ImageViewUtils;
import com.zenmelia.ankangtong.bean.OrderObject;
import com.zenmelia.ankangtong.bean.OrderProductDetail;
import com.zenmelia.ankangtong.utils.SPUtil;
import com.zenmelia.ankangtong.view.SlideView;
import com.zenmelia.ankangtong.wish.OrderDetailActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OrderlistAdapter extends BaseListAdapter<OrderObject> {
    /**
     * X of the most recent ACTION_DOWN on any row; one field shared by every row's listener, so
     * tap and drag distances are measured from wherever the latest press began.
     */
    private float prostartX;
    private float promoveX;
    private float proupX;
    private SlideView mLastSlideViewWithStatusOn;//滑动
    /**
     * Delete button most recently revealed, across all rows; null until the first reveal, and used
     * to hide that button when another row's button slides in.
     */
    private TextView selectdelete = null;
    /**
     * Position of the row whose delete button was last revealed; 10000 until the first reveal.
     */
    private int deleteposition = 10000;

    /**
     * Holds the caller's list itself, not a copy, so each getView reads whatever that list holds
     * at draw time.
     */
    public OrderlistAdapter(Context context, ArrayList<OrderObject> obj) {
        super(context, obj, 0);
        this.context = context;
        listdata = obj;
    }

    /**
     * Stored as the row's tag so a recycled row is rebound without searching its view tree again.
     */
    private class ViewHolder {
        TextView ordertotprice;
        ImageView ordericon;
        TextView ordername;
        TextView ordernum;
        TextView orderStatus;
        View order_item;
        ViewGroup deleteHolder;
        TextView order_delete;
    }

    private ArrayList<OrderObject> listdata;//列表数据源

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_orderlist, null);
            viewHolder.ordertotprice = (TextView) convertView.findViewById(R.id.item_ordertotprice);
            viewHolder.ordericon = (ImageView) convertView.findViewById(R.id.item_ordericon);
            viewHolder.ordername = (TextView) convertView.findViewById(R.id.item_ordername);
            viewHolder.ordernum = (TextView) convertView.findViewById(R.id.item_ordernum);
            viewHolder.orderStatus = (TextView) convertView.findViewById(R.id.item_orderstate);
            viewHolder.order_item = convertView.findViewById(R.id.orderlist_itembigroom);
            viewHolder.deleteHolder = (ViewGroup) convertView.findViewById(R.id.holder);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        OrderObject orderObject = listdata.get(position);
        // Each order must hold at least one product, since the picture, name and count all come
        // from entry 0 of its product list.
        String url = "http://app.mall.example/mall/"+listdata.get(position).getOdList().get(0).getProduct().getfPicture();
        if(url!=null) {
            ImageViewUtils.display(url, viewHolder.ordericon, R.mipmap.logo, R.mipmap.logo, context);
        }
        // A count of 2 shows as "×2".
        viewHolder.ordernum.setText("×"+listdata.get(position).getOdList().get(0).getCount() + "");
        viewHolder.ordername.setText(listdata.get(position).getOdList().get(0).getProduct().getpName());
        // Renders a grey label followed by the amount in pink after a yen sign, e.g. an amount of
        // 99.5 shows "总共: ￥99.5".
        viewHolder.ordertotprice.setText(Html.fromHtml("<font color=\"#808080\">总共:\t</font><font color=\"#f55096\">￥" + listdata.get(position).getOrderAmount() + "</font>"));
        // Any other status shows no text, so a recycled row keeps no previous row's status.
        switch (listdata.get(position).getOrderStatus()) {
            case -1:
                viewHolder.orderStatus.setText(R.string.order_cancel);
                break;
            case 1:
                viewHolder.orderStatus.setText(R.string.unpay);
                break;
            case 2:
                viewHolder.orderStatus.setText(R.string.order);
                break;
            case 3:
                viewHolder.orderStatus.setText(R.string.handling);
                break;
            case 5:
                viewHolder.orderStatus.setText(R.string.finish);
                break;
            default:
                viewHolder.orderStatus.setText("");
                break;
        }

        // Hidden on every bind, so a recycled row never carries another row's revealed button.
        final TextView order_delete = (TextView) convertView.findViewById(R.id.order_delete);
        order_delete.setVisibility(View.GONE);
        // Set again on every bind so the listener uses this row's position.
        order_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stored tid of 0 sends no request, but the buttons are still hidden below.
                long tid = SPUtil.getLong("tid");
                if (tid != 0) {
                    // Passes the order's tid and the stored tid as strings, plus the row position.
                    ApiClient.deleteOrderById(listdata.get(position).getTid() + "", tid + "", position);
                }
                v.setVisibility(View.GONE);
                order_delete.setVisibility(View.GONE);
                selectdelete.setVisibility(View.GONE);
            }
        });
        /**添加点击列表事件*/
        viewHolder.order_item.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        prostartX = event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        proupX = event.getX();
                        // Tap rule: a press at 100 released at 120 (20 px) opens the detail
                        // screen, while a release at 140 (40 px) does not.
                        if (Math.abs(proupX - prostartX) < 30) {
                            // The map goes to the new screen as one Serializable extra through
                            // startActivity below.
                            Map<String, Object> objectMap = new HashMap<>();
                            objectMap.put("orderId", listdata.get(position).getTid());
                            objectMap.put("orderDetails", 2);
                            startActivity(OrderDetailActivity.class, objectMap);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Only statuses -1 and 5, shown with the order_cancel and finish labels
                        // above, can reveal a delete button.
                        if (listdata.get(position).getOrderStatus() == -1 || listdata.get(position).getOrderStatus() == 5) {
                            promoveX = event.getX();
                            // A press at 200 that moves to 160 gives -40, past the -30 limit. The
                            // visibility check below makes the reveal run once even though every
                            // MOVE event passes this test.
                            if ((promoveX - prostartX) < -30) {
                                if (order_delete.getVisibility() == View.GONE) {
                                    deleteposition = position;
                                    order_delete.setVisibility(View.VISIBLE);
                                    Animation rightinanimation = AnimationUtils.loadAnimation(context, R.anim.push_right_in);
                                    // Keeps the end frame of the slide-in after the animation
                                    // stops.
                                    rightinanimation.setFillAfter(true);
                                    order_delete.startAnimation(rightinanimation);
                                    order_delete.setEnabled(true);
                                    /***
                                     * 设置取消上个按钮*/
                                    if (selectdelete != null) {
                                        // The previous button is hidden only if it is still
                                        // visible and belongs to a different row; its animation is
                                        // cleared first so no held slide-in frame stays on it.
                                        if (selectdelete.getVisibility() == View.VISIBLE && selectdelete != order_delete) {
                                            selectdelete.clearAnimation();
                                            selectdelete.setVisibility(View.GONE);
                                        }
                                    }
                                    selectdelete = order_delete;
                                }
                                /**
                                 *隐藏删除按钮
                                 * */
                            } else if ((promoveX - prostartX) > 30) {
                                if (order_delete.getVisibility() == View.VISIBLE) {
                                    Animation rightinoutanimation = AnimationUtils.loadAnimation(context, R.anim.push_right_out);
                                    rightinoutanimation.setFillAfter(true);
                                    order_delete.startAnimation(rightinoutanimation);
                                    order_delete.setVisibility(View.GONE);
                                    order_delete.setEnabled(false);
                                    rightinoutanimation.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {
                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            // Drops the held slide-out frame once the animation
                                            // finishes.
                                            order_delete.clearAnimation();
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {
                                        }
                                    });
                                }
                            }
                        }
                        break;
                }
                // Consuming every event keeps the row's own click handling from running, so taps
                // are handled only by the ACTION_UP branch above.
                return true;
            }
        });
        return convertView;
    }

    /**
     * A non-null object must be Serializable or the cast throws; a null object starts the screen
     * with no extra.
     */
    public void startActivity(Class<?> classs, Object object) {
        Intent intent = new Intent(context, classs);
        if (object != null) {
            intent.putExtra("data", (Serializable) object);
        }
        context.startActivity(intent);
    }
}
