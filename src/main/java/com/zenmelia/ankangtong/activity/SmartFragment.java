/*
 * Shows six health-room entries and opens SmartDetailsActivity for the one tapped, passing the
 * room as an integer "type" extra from 0 to 5. The shared common_title bar is hidden on this
 * screen. Each tap builds a new Intent in onClick and hands it to mstartActivity, which adds the
 * extra, starts the activity and plays a slide animation.
 */
package com.zenmelia.ankangtong.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;

import com.zenmelia.ankangtong.BaseFragment;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.bean.BaseModel;
import com.zenmelia.ankangtong.smart.SmartDetailsActivity;

/**
 * 智能界面
 */
@SuppressLint("ValidFragment")
public class SmartFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = "SmartFragment";
    private View careroom;
    private View sugarroom;
    private View pressureroom;
    private View ecgroom;
    private View movementroom;
    private View sleeproom;

    /**
     * constructor
     */
    public SmartFragment() {
        super(R.layout.smart_fragment);
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void findView() {
        tv_title.setText(R.string.title_smart);
        // The title text is set first, but the whole common_title bar is then hidden.
        findViewById(R.id.common_title).setVisibility(View.GONE);
        careroom = findViewById(R.id.smart_careroom);
        sugarroom = findViewById(R.id.smart_sugarroom);
        pressureroom = findViewById(R.id.smart_pressureroom);
        ecgroom = findViewById(R.id.smart_ecgroom);
        movementroom = findViewById(R.id.smart_movementroom);
        sleeproom = findViewById(R.id.smart_sleeproom);
        setListener();
    }

    private void setListener() {
        careroom.setOnClickListener(this);
        sugarroom.setOnClickListener(this);
        pressureroom.setOnClickListener(this);
        ecgroom.setOnClickListener(this);
        movementroom.setOnClickListener(this);
        sleeproom.setOnClickListener(this);
    }

    @Override
    protected void refreshView() {

    }

    @Override
    public void onSuccess(BaseModel res) {

    }

    @Override
    public void onClick(View v) {
        // The Intent is created before the switch, so a click from a view not listed builds one
        // but starts nothing.
        Intent intent = new Intent(getActivity(), SmartDetailsActivity.class);
        switch (v.getId()) {
            case R.id.smart_careroom:// 爱康房
                mstartActivity(intent, 0);
                break;
            case R.id.smart_sugarroom:// 血糖房
                mstartActivity(intent, 1);
                break;
            case R.id.smart_pressureroom:// 血压房
                mstartActivity(intent, 2);
                break;
            case R.id.smart_ecgroom:// 心电房
                mstartActivity(intent, 3);
                break;
            case R.id.smart_movementroom:// 运动房
                mstartActivity(intent, 4);
                break;
            case R.id.smart_sleeproom:// 睡眠房
                mstartActivity(intent, 5);
                break;
        }

    }

    /**
     * Sets "type" on the given Intent, replacing any earlier value, then slides the new screen in
     * from the right; the animation call has to come right after startActivity to take effect.
     */
    public void mstartActivity(Intent intent, int type) {
        intent.putExtra("type", type);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

}
