/*
 * Binds shipping-address rows for a list screen and turns raw touches on each row into swipe and
 * tap gestures. getView reapplies the delete button, forward arrow and selected tick from three
 * adapter fields on every bind, so recycled rows match the current state. The touch listener
 * changes that state. When showgonext is set, a left swipe reveals a row's delete button, a right
 * swipe hides it and a tap opens the address editor. Otherwise a tap sends the chosen address back
 * as a result. Pressing a revealed delete button is passed to the OnCustomListener with the row
 * position.
 */
package com.zenmelia.ankangtong.adaper;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelia.ankangtong.AppSession;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.bean.AlladdressObject;
import com.zenmelia.ankangtong.utils.SPUtil;
import com.zenmelia.ankangtong.wish.AddaddressActivity;

import java.util.ArrayList;

public class  ChooseaddresslistAdapter extends BaseListAdapter<AlladdressObject> {
    /**
     * The same list given to the base adapter; each row reads its AlladdressObject from it by
     * position.
     */
    private ArrayList<AlladdressObject> listdata;
    /**
     * Row whose selected tick is shown; it changes on a tap outside edit mode or through the
     * setter.
     */
    private int selectposition;
    /**
     * Row whose delete button stays revealed across rebinds. The 10000 written here and after a
     * right swipe matches no position in a shorter list, so every row then hides its button.
     */
    private int selectpositiontwo;
    private OnCustomListener onCustomListener;
    /**
     * Delete view revealed by the latest left swipe, kept so that revealing another row's button
     * can hide this one.
     */
    private View selectdelete;
    private ArrayList<View>detes;
    /**
     * Touch x coordinates for down, latest move and up, shared by every row's listener and used to
     * measure drag distance.
     */
    private float prostartX,promoveX,proupX;
    /**
     * When true, rows are in edit mode: the arrow shows, swiping works and a tap opens the editor
     * instead of returning a choice.
     */
    private boolean showgonext;

    public ChooseaddresslistAdapter(Context context, ArrayList<AlladdressObject> mData) {
        super(context, mData, 0);
        this.context = context;
        // Starts with no delete button revealed and edit mode off.
        selectpositiontwo=10000;
        showgonext=false;
        detes=new ArrayList<>();
        this.listdata = mData;
    }

    public int getSelectpositiontwo() {
        return selectpositiontwo;
    }

    public void setSelectpositiontwo(int selectpositiontwo) {
        this.selectpositiontwo = selectpositiontwo;
    }

    public boolean isShowgonext() {
        return showgonext;
    }

    public void setShowgonext(boolean showgonext) {
        this.showgonext = showgonext;
    }

    public int getSelectposition() {
        return selectposition;
    }

    public void setSelectposition(int selectposition) {
        this.selectposition = selectposition;

    }

    /**
     * Binds one row, reusing the holder stored in a recycled view's tag. Each visibility is set in
     * both branches because a recycled view keeps whatever state its previous row left.
     */
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_chooseadress, null);
            holder.neme= (TextView) view.findViewById(R.id.ordertail_name);
            holder.phone= (TextView) view.findViewById(R.id.ordertail_phone);
            holder.shipping_address= (TextView) view.findViewById(R.id.shipping_address);
            holder.lineone=view.findViewById(R.id.item_choosetopline);
            holder.tooproom=view.findViewById(R.id.tooproom);
            holder.trueselect= (ImageView) view.findViewById(R.id.trueselect);
            holder.gonext = (ImageView) view.findViewById(R.id.gonext);
            holder.delete=view.findViewById(R.id.delete);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        if (position==getSelectpositiontwo()){
            holder.delete.setVisibility(View.VISIBLE);
        }else {
            holder.delete.setVisibility(View.GONE);
            // Clearing the animation drops any fill-after transform left on a recycled view by an
            // earlier slide-in.
            holder.delete.clearAnimation();
        }

        if (isShowgonext()){
            holder.gonext.setVisibility(View.VISIBLE);
        }else {
            holder.gonext.setVisibility(View.GONE);
        }
        if (position==getSelectposition()){
            holder.trueselect.setVisibility(View.VISIBLE);
        }else {
            holder.trueselect.setVisibility(View.GONE);
        }



        // The listener is replaced on every bind, so a click reports this row's current position.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCustomListener.onclick(view,position);

            }
        });
        // Final copy so the anonymous touch listener can reach this row's views.
        final ViewHolder finalHolder = holder;
        // Returns true for every event, so the row consumes the whole touch sequence and its own
        // click handling never runs; taps are detected on ACTION_UP instead.
        holder.tooproom.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (isShowgonext()){
                    switch (motionEvent.getAction()){
                        case MotionEvent.ACTION_DOWN:
                            prostartX=motionEvent.getX();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            promoveX=motionEvent.getX();
                            // A leftward drag of more than 30 pixels reveals the button: down at
                            // x=200 and a move to x=160 gives -40. The GONE check stops later move
                            // events of the same drag from restarting the slide-in.
                            if (promoveX-prostartX<-30&&finalHolder.delete.getVisibility()==View.GONE){
                                Log.i("style","position="+position);
                                finalHolder.delete.setVisibility(View.VISIBLE);
                                selectpositiontwo=position;
                                Animation rightinanimation= AnimationUtils.loadAnimation(context,R.anim.push_right_in);
                                // Fill-after keeps the button at the animation's end position once
                                // the slide-in finishes.
                                rightinanimation.setFillAfter(true);
                                finalHolder.delete.startAnimation(rightinanimation);
                                finalHolder.delete.setEnabled(true);

                                // Hides the button still open on a different row, so that button
                                // no longer shows beside this one.
                                if (selectdelete!=null&&selectdelete.getVisibility()==View.VISIBLE&&selectdelete!=finalHolder.delete){
                                    selectdelete.clearAnimation();
                                    selectdelete.setVisibility(View.GONE);
                                }
                                selectdelete=finalHolder.delete;
                            }else if (promoveX-prostartX>30&&finalHolder.delete.getVisibility()==View.VISIBLE){
                                // A rightward drag of more than 30 pixels on a revealed button
                                // slides it out: start at 100 and a move to 140 gives +40.
                                Log.i("style","position1="+position);
                                Animation rightinoutanimation=AnimationUtils.loadAnimation(context,R.anim.push_right_out);
                                rightinoutanimation.setFillAfter(true);
                                finalHolder.delete.startAnimation(rightinoutanimation);
                                finalHolder.delete.setVisibility(View.GONE);
                                finalHolder.delete.setEnabled(false);
                                // With 10000 stored, no row reveals a delete button when the list
                                // is next rebound.
                                selectpositiontwo=10000;
                                rightinoutanimation.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        // Removes the fill-after transform once the slide-out
                                        // ends, so it does not stay on the view.
                                        finalHolder.delete.clearAnimation();
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });

                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            proupX=motionEvent.getX();
                            // This counts as a tap only when the finger lifts within 30 pixels of
                            // where it went down, so a swipe never also opens the editor.
                            if (Math.abs(proupX-prostartX)<30){

                                Intent intent = new Intent(context, AddaddressActivity.class);
                                // The intent carries the address fields with chooseadress set to
                                // 1. The region names, ids and postcode go to SPUtil under fixed
                                // keys instead of into the intent.
                                intent.putExtra("chooseadress", 1);
                                intent.putExtra("adressId",listdata.get(position).getTid());
                                intent.putExtra("name",listdata.get(position).getName());
                                intent.putExtra("tel",listdata.get(position).getTel());
                                intent.putExtra("zip",listdata.get(position).getZip());
                                intent.putExtra("isdefault",listdata.get(position).getIsdefault());
                                intent.putExtra("street",listdata.get(position).getStreet());
                                SPUtil.saveString("provinceName",listdata.get(position).getProvinceName());
                                SPUtil.saveString("cityName",listdata.get(position).getCityName());
                                SPUtil.saveString("distincName",listdata.get(position).getDistrictName());
                                SPUtil.saveLong("provinceId",listdata.get(position).getProvinceId());
                                SPUtil.saveLong("cityId",listdata.get(position).getCityId());
                                SPUtil.saveLong("distincId",listdata.get(position).getDistrictId());
                                SPUtil.saveString("postCode",listdata.get(position).getZip());
                                context.startActivity(intent);
                            }
                            break;
                    }
                }else {
                    switch (motionEvent.getAction()){
                        case MotionEvent.ACTION_DOWN:
                            prostartX=motionEvent.getX();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            break;
                        case MotionEvent.ACTION_UP:
                            proupX=motionEvent.getX();
                            // Same 30-pixel tap test as in edit mode.
                            if (Math.abs(proupX-prostartX)<30){
                                Intent intent = new Intent();
                                Log.i("style",listdata.get(position).getTid()+"tid");
                                AlladdressObject addresslist = listdata.get(position);
                                intent.putExtra("addressId", addresslist.getTid());
                                intent.putExtra("receiver", addresslist.getName());
                                intent.putExtra("number", addresslist.getTel());
                                // The address text joins province, city and street with no
                                // separator and leaves out the district.
                                intent.putExtra("address",addresslist.getProvinceName()+addresslist.getCityName()+addresslist.getStreet());
                                // Returns the choice with result code 2 to the activity held in
                                // AppSession.base and closes it. The tick then moves to this row
                                // and the list is redrawn.
                                AppSession.base.setResult(2, intent);
                                AppSession.base.finish();
                                setSelectposition(position);
                                notifyDataSetChanged();
                            }
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            break;
                    }
                }

                return true;
            }
        });
        // Only the first row shows the top divider.
        if (position==0){
            holder.lineone.setVisibility(View.VISIBLE);
        }else
            holder.lineone.setVisibility(View.GONE);
        holder.neme.setText("收货人:\t"+listdata.get(position).getName());
        holder.phone.setText(listdata.get(position).getTel());
        // A default address, flagged by the string "1", gets a default marker before its label.
        // The address line shows only the city name.
        if (listdata.get(position).getIsdefault().equals("1")){
            holder.shipping_address.setText("[默认]\t收货地址:\t\t" + listdata.get(position).getCityName());
        }else{
            holder.shipping_address.setText("收货地址:\t\t" + listdata.get(position).getCityName());
        }
        return view;
    }
    /**
     * Child views found once when a row is inflated and kept in its tag for reuse.
     */
    class ViewHolder{
        TextView neme,phone,shipping_address;
        View lineone,tooproom,delete;
        ImageView trueselect;
        ImageView gonext;
    }

    public void setOnCustomListener(OnCustomListener onCustomListener) {
        this.onCustomListener = onCustomListener;
    }
    /**
     * Receives presses on a revealed delete button with the row position; it must be set through
     * setOnCustomListener before any such press.
     */
    public interface OnCustomListener{
        void onclick(View view, int position);
    }

}
