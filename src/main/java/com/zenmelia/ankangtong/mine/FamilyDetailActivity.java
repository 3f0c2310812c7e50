/*
 * Shows one family member's record, identified by the "parentUnkey" string extra. init calls
 * getData before initView, so the key is set before the request. initView registers with EventBus
 * before calling ApiClient.familyDetails, so the activity is subscribed before any reply can be
 * posted. The reply arrives as a FamilyDetails event whose fields fill the text views, and its
 * gender chooses the avatar image. Tapping the contact view starts a phone call to a fixed number.
 */
package com.zenmelia.ankangtong.mine;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.zenmelia.ankangtong.BaseActivity;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.apiClient.ApiClient;
import com.zenmelia.ankangtong.bean.FamilyDetails;
import com.zenmelia.ankangtong.utils.CustomRoundView;

import de.greenrobot.event.EventBus;

public class FamilyDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView name;
    private TextView birthdate;
    private TextView addrressname;
    private TextView youbian;
    private TextView phone;
    private View contact;
    private CustomRoundView custom;
    private TextView dingphone;
    private TextView onlucoding;
    private TextView fileno;
    private TextView thename;
    private TextView idnumber;
    private TextView userstate;
    private TextView ambulanceentrance;
    private TextView closeroad;
    private TextView keykept;
    private TextView area;
    private TextView rcphone;
    private TextView blongpolice;
    private TextView blongproperty;
    private TextView note;
    /**
     * Record key from the intent; it stays null if the extra is absent.
     */
    private String parentUnkey;

    @Override
    protected void init() {
        findView();
        getData();
        setlistener();
        initView();
    }

    private void initView() {
        EventBus.getDefault().register(this);
        // Appending "" turns a null key into the string "null" rather than passing null.
        ApiClient.familyDetails(parentUnkey+"");

    }

    private void setlistener() {
        contact.setOnClickListener(this);
    }

    private void findView() {
        custom = (CustomRoundView) getViewById(R.id.custom);
        name = (TextView) getViewById(R.id.name);
        birthdate = (TextView) getViewById(R.id.birthdate);
        addrressname = (TextView) getViewById(R.id.addrressname);
        youbian = (TextView) getViewById(R.id.youbian);
        phone = (TextView) getViewById(R.id.phone);
        contact = getViewById(R.id.contact);
        dingphone = (TextView) getViewById(R.id.dingphone);
        onlucoding = (TextView) getViewById(R.id.only_coding);
        fileno = (TextView) getViewById(R.id.file_no);
        thename = (TextView) getViewById(R.id.thename);
        idnumber = (TextView) getViewById(R.id.id_number);
        userstate = (TextView) getViewById(R.id.user_state);
        ambulanceentrance = (TextView) getViewById(R.id.ambulance_entrance);
        closeroad = (TextView) getViewById(R.id.close_road);
        keykept = (TextView) getViewById(R.id.key_kept);
        area = (TextView) getViewById(R.id.area);
        rcphone = (TextView) getViewById(R.id.rc_phone);
        blongpolice = (TextView) getViewById(R.id.blong_police);
        blongproperty = (TextView) getViewById(R.id.blong_property);
        note = (TextView) getViewById(R.id.note);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_familydetail;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.contact:
                Intent intent = new Intent();
                // The CALL action places the call at once, without showing the dialer, and Android
                // requires the CALL_PHONE permission for it.
                intent.setAction("android.intent.action.CALL");
                intent.setData(Uri.parse("tel:400-0000000"));
                startActivity(intent);
                break;
        }
    }

    public void onEvent(FamilyDetails familyDetails) {
        name.setText(familyDetails.getName());
        // The label is always prefixed, so a null birth date shows as "出生日期:\tnull".
        birthdate.setText("出生日期:\t"+familyDetails.getBorn());
        // Address, postcode and phone are set only when non-null, so otherwise the layout's
        // existing text stays; the fields below are set unconditionally.
        if (familyDetails.getAddr()!=null){
            addrressname.setText(familyDetails.getAddr());
        }
        if (familyDetails.getPostNum()!=null){
            youbian.setText(familyDetails.getPostNum());
        }
        if (familyDetails.getTel()!=null){
            phone.setText(familyDetails.getTel());
        }
        // Concatenating with "" turns the key into text whatever its type.
        onlucoding.setText(familyDetails.getParentUnkey()+"");
        fileno.setText(familyDetails.getDocId());
        thename.setText(familyDetails.getName());
        idnumber.setText(familyDetails.getIdCard());
        userstate.setText(familyDetails.getUseStatus());
        ambulanceentrance.setText(familyDetails.getEntrance());
        closeroad.setText(familyDetails.getRoad());
        keykept.setText(familyDetails.getKeyLocation());
        area.setText(familyDetails.getAddDetail());
        rcphone.setText(familyDetails.getVillageTel());
        blongpolice.setText(familyDetails.getPoliceStation());
        blongproperty.setText(familyDetails.getPropertyTel());
        note.setText(familyDetails.getRemark());
        // Any gender other than "M" gets the female image; a null gender throws
        // NullPointerException here.
        if (familyDetails.getGender().equals("M")){
            custom.setImageResource(R.mipmap.male);
        }else {
            custom.setImageResource(R.mipmap.female);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initView, so no further events reach the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    public void getData() {
        parentUnkey = getIntent().getStringExtra("parentUnkey");
        Log.i("style","key1="+parentUnkey);
    }
}
