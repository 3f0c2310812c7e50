/*
 * Shows the user's profile screen, with name, location, avatar and a fixed delivery address, plus
 * entries that each open another activity. On every onResume it asks ApiClient for the user stored
 * under "tid" and then redraws at once from SPUtil, so the screen shows values stored before that
 * reply. MainActivity's UserInfoObject handler passes the reply on to this fragment, and onEvent
 * writes its account fields and mobile back into SPUtil.
 */
package com.zenmelia.ankangtong.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelia.ankangtong.BaseFragment;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.apiClient.ApiClient;
import com.zenmelia.ankangtong.apiClient.ImageViewUtils;
import com.zenmelia.ankangtong.bean.BaseModel;
import com.zenmelia.ankangtong.bean.UserInfoObject;
import com.zenmelia.ankangtong.mine.AboutUsActivity;
import com.zenmelia.ankangtong.mine.FamilyListActivity;
import com.zenmelia.ankangtong.mine.FeedbacklistActivity;
import com.zenmelia.ankangtong.mine.OrderlistActivity;
import com.zenmelia.ankangtong.mine.PersonDataActivity;
import com.zenmelia.ankangtong.mine.SettingActivity;
import com.zenmelia.ankangtong.utils.CustomRoundView;
import com.zenmelia.ankangtong.utils.SPUtil;

@SuppressLint("ValidFragment")
public class MineFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = "MineFragment";
    private TextView mSetting;
    private TextView familylist;
    private TextView aboutus;
    private View gopersonal;
    private TextView yijianfan;
    private TextView orderlist;
    private TextView name;
    private TextView address;
    private CustomRoundView custom;
    Bitmap logo;
    private ImageView goimg;
    private ImageView mefreamntbg;

    /**
     * constructor
     */
    public MineFragment() {
        super(R.layout.concern_mefragment);
    }


    @Override
    protected void getData() {
        // Decodes the app logo into the logo field each time getData runs.
        logo = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
    }

    @Override
    protected void findView() {
        tv_title.setText(R.string.title_mine);
        mSetting = (TextView) findViewById(R.id.setting);
        familylist = (TextView) findViewById(R.id.familylist);
        aboutus=(TextView) findViewById(R.id.aboutus);
        gopersonal=findViewById(R.id.gopersonal);
        yijianfan=(TextView)findViewById(R.id.yijianfan);
        orderlist=(TextView)findViewById(R.id.orderlist);
        name=(TextView)findViewById(R.id.name);
        address=(TextView)findViewById(R.id.address);
        custom=(CustomRoundView)findViewById(R.id.custom);
        goimg=(ImageView)findViewById(R.id.goimg);
        mefreamntbg=(ImageView)findViewById(R.id.mefreamnt_bg);

        // goimg and gopersonal both get this listener, and onClick sends both to the same screen.
        mSetting.setOnClickListener(this);
        familylist.setOnClickListener(this);
        aboutus.setOnClickListener(this);
        gopersonal.setOnClickListener(this);
        yijianfan.setOnClickListener(this);
        orderlist.setOnClickListener(this);
        goimg.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
         // The request's answer is not waited for; initView below redraws from the values already
         // in SPUtil.
         ApiClient.finduserbyID(SPUtil.getLong("tid"));
        initView();
    }

    @SuppressLint("NewApi")
    protected void initView() {
        // Example: name "Li" with Location "Pudong" shows "Li（Pudong）" with full-width brackets;
        // with no Location it shows only "Li"; with no name a fixed default text is shown whatever
        // Location holds.
        if (!SPUtil.getString("name").isEmpty()){
            if (!SPUtil.getString("Location").isEmpty()){
                name.setText(SPUtil.getString("name") + "（" + SPUtil.getString("Location")+"）");
            }else {
                name.setText(SPUtil.getString("name"));
            }
        }else {
            name.setText("明明\t(上海)");

        }
        Log.i("style","picturePath="+"http://app.example-server.example/files"+SPUtil.getString("picturePath"));
        // With an empty picturePath nothing is loaded, so both image views keep what they showed
        // before. Otherwise the path is added to a fixed server files prefix and loaded into the
        // round avatar, with R.mipmap.logo passed for both image arguments, and into the
        // background view.
        if (!SPUtil.getString("picturePath").isEmpty()){
            ImageViewUtils.display("http://app.example-server.example/files" + SPUtil.getString("picturePath"),custom,
                    R.mipmap.logo, R.mipmap.logo, getActivity());
            displayImage("http://app.example-server.example/files" + SPUtil.getString("picturePath"),mefreamntbg);

        }
        // The address line is always the same fixed text and is not read from SPUtil.
        address.setText("配送地址:\t上海市示例区示例路");
    }

    @Override
    protected void refreshView() {

    }

    @Override
    public void onSuccess(BaseModel res) {

    }

    @Override
    public void onClick(View v) {
        // goimg and gopersonal both open PersonDataActivity, each other case opens its own
        // activity, and ids not listed do nothing.
        switch (v.getId()) {
            case R.id.goimg:
                getActivity().startActivity(new Intent(getActivity(), PersonDataActivity.class));
                break;
            case R.id.gopersonal:
                getActivity().startActivity(new Intent(getActivity(), PersonDataActivity.class));
                break;
            case R.id.familylist:
                getActivity().startActivity(new Intent(getActivity(), FamilyListActivity.class));
                break;
            case R.id.aboutus:
                getActivity().startActivity(new Intent(getActivity(), AboutUsActivity.class));
                break;
            case R.id.yijianfan:
                getActivity().startActivity(new Intent(getActivity(), FeedbacklistActivity.class));
                break;
            case R.id.orderlist:
                getActivity().startActivity(new Intent(getActivity(), OrderlistActivity.class));
                break;
            case R.id.setting:
                getActivity().startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
        }
    }
    public void onEvent(UserInfoObject userInfoObject){
        // Only these four values are stored; no view is updated here, and initView reads other
        // keys.
        SPUtil.saveString("qqAccount",userInfoObject.getQqAccount());
        SPUtil.saveString("sinaAccount",userInfoObject.getSinaAccount());
        SPUtil.saveString("wxAccount",userInfoObject.getWxAccount());
        SPUtil.saveString("mobile", userInfoObject.getMobile());
    }
}
