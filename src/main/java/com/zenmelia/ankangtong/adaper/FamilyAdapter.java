/*
 * Binds family-member rows that show a gender icon, name and birth text, and handles swipe and tap
 * gestures on each row. A left drag reveals the row's delete button and records its position in
 * deleteposition, and a right drag hides it. getView reads deleteposition on every bind, so among
 * recycled rows only that row shows the button. A tap opens FamilyDetailActivity for the member,
 * and pressing the delete button calls OnCustomListener with the row position.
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
import android.widget.TextView;

import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.bean.Family;
import com.zenmelia.ankangtong.mine.FamilyDetailActivity;
import com.zenmelia.ankangtong.utils.CustomRoundView;

import java.util.ArrayList;

public class FamilyAdapter extends BaseListAdapter<Family> {
    private ArrayList<Family> listdata;
    /**
     * Delete button revealed by the latest left swipe; it is hidden when another row's button is
     * revealed.
     */
    private TextView selectdelete=null;
    /**
     * Touch x coordinates shared by all rows' listeners, used to measure drag distance.
     */
    private float prostartX,promoveX,proupX;
    /**
     * Row whose delete button shows. 10000 matches no row in a shorter list, so every button
     * starts hidden and is hidden again after each reset.
     */
    private int deleteposition=10000;
    private OnCustomListener onCustomListener;

    public FamilyAdapter(Context context, ArrayList<Family> mData) {
        super(context, mData, 0);
        this.context = context;
        this.listdata = mData;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        final int pos = position;
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_family, null);
            holder.name= (TextView) view.findViewById(R.id.family_name);
            holder.birth= (TextView) view.findViewById(R.id.family_birth);
            holder.view=view.findViewById(R.id.view);
            holder.bigroom=view.findViewById(R.id.family_bigroom);
            holder.custom= (CustomRoundView) view.findViewById(R.id.custom);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Gender "M" gets the male icon; any other value gets the female icon.
        if(listdata.get(position).getGender().equals("M")){
            holder.custom.setImageResource(R.mipmap.male);
        }else
        {
            holder.custom.setImageResource(R.mipmap.female);

        }

        // The delete view is looked up on each bind rather than cached in the holder, and made
        // final so the listeners below can use it.
        final TextView delete = (TextView) view.findViewById(R.id.delete);

        // Only the first row shows the top view.
        if (position==0){
            holder.view.setVisibility(View.VISIBLE);
        }else {
            holder.view.setVisibility(View.GONE);
        }

        Log.i("style","position="+position+"delep="+getDeleteposition());
        // Reapplied on every bind because recycled rows keep their earlier visibility. Clearing
        // the animation removes any fill-after transform left on the view.
        if (position==getDeleteposition()){
            delete.setVisibility(View.VISIBLE);
        }else {
            delete.setVisibility(View.GONE);
            delete.clearAnimation();
        }
        holder.name.setText(listdata.get(position).getName());
        holder.birth.setText(listdata.get(position).getBorn());
        // The listener is set again on each bind, so it reports this row's position.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCustomListener.onclick(pos);
            }
        });
        holder.bigroom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Returning true for every event makes the row consume the full touch sequence, so taps
        // are recognised on ACTION_UP rather than through click handling.
        holder.bigroom.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        prostartX=motionEvent.getX();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        promoveX=motionEvent.getX();
                        // A leftward drag of more than 30 pixels reveals the button: down at 200
                        // and a move to 160 gives -40. The GONE check stops further moves of the
                        // same drag from replaying the slide-in.
                        if (promoveX-prostartX<-30&&delete.getVisibility()==View.GONE){
                            deleteposition=position;
                            delete.setVisibility(View.VISIBLE);
                            Animation rightinanimation= AnimationUtils.loadAnimation(context,R.anim.push_right_in);
                            rightinanimation.setFillAfter(true);
                            delete.startAnimation(rightinanimation);
                            delete.setEnabled(true);
                            // Hides the button left open on a different row.
                            if (selectdelete!=null&&selectdelete.getVisibility()==View.VISIBLE&&selectdelete!=delete){
                                selectdelete.clearAnimation();
                                selectdelete.setVisibility(View.GONE);
                            }
                            selectdelete=delete;
                        }else if (promoveX-prostartX>30&&delete.getVisibility()==View.VISIBLE){
                            // A rightward drag of more than 30 pixels slides a revealed button
                            // out. It also resets deleteposition, so no row shows the button on
                            // rebind.
                            Animation rightinoutanimation=AnimationUtils.loadAnimation(context,R.anim.push_right_out);
                            rightinoutanimation.setFillAfter(true);
                            delete.startAnimation(rightinoutanimation);
                            delete.setVisibility(View.GONE);
                            delete.setEnabled(false);
                            deleteposition=10000;
                            rightinoutanimation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // Clears the fill-after transform after the slide-out, so the
                                    // recycled view is left untransformed.
                                    delete.clearAnimation();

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
                        // where it went down.
                        if (Math.abs(proupX-prostartX)<30){
                            Intent intent = new Intent(context, FamilyDetailActivity.class);
                            // The detail screen receives the member's parentUnkey.
                            intent.putExtra("parentUnkey",listdata.get(pos).getParentUnkey());
                            Log.i("style","key="+listdata.get(pos).getParentUnkey());
                            context.startActivity(intent);

                        }
                        break;
                }
                return true;
            }
        });
        return view;
    }
    /**
     * Child views looked up once per inflated row and kept in its tag.
     */
    private class ViewHolder {
        TextView name,birth;
        View view,bigroom;
        CustomRoundView custom;
    }

    public void setCustomListener(OnCustomListener onCustomListener) {
        this.onCustomListener=onCustomListener;
    }

    /**
     * Receives delete-button presses with the row position; it must be set through
     * setCustomListener before any press.
     */
    public interface OnCustomListener{
        void onclick(int pos);
    }


    public int getDeleteposition() {
        return deleteposition;
    }

    public void setDeleteposition(int deleteposition) {
        this.deleteposition = deleteposition;
    }
}
