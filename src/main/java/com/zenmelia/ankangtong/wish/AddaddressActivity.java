/*
 * Collects a consignee name, phone, zip code and street detail for a delivery address, validates
 * them, and sends either an add or an update through ApiClient, chosen by the screen title that
 * getData set from the launching intent. Region ids and names are read from SPUtil rather than
 * kept here. A resultCode 2 return from SelectregionActivity marks the region as chosen and
 * refreshes its label. The screen closes when EventBus delivers an Addaddress event or any String,
 * so it stays registered from init until onDestroy.
 */
package com.zenmelia.ankangtong.wish;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenmelia.ankangtong.BaseActivity;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.apiClient.ApiClient;
import com.zenmelia.ankangtong.bean.Addaddress;
import com.zenmelia.ankangtong.utils.SPUtil;
import com.zenmelia.ankangtong.utils.ToastUtils;
import com.zenmelia.ankangtong.view.MobileUtils;

import de.greenrobot.event.EventBus;

public class AddaddressActivity extends BaseActivity implements View.OnClickListener {
    private String consigneeName, addressDetail, phoneNumber, zipCode, defaultFlag;
    private EditText detailsaddress, zipcodedit, phonenumedit, namedit;
    private TextView mCityselect, mSetdeafaddress;
    private TextView mStreetselect;
    private int isdefault = 0;//是否默认收获地址否 0，是1
    /**
     * Becomes true once a region is known, either from SPUtil in edit mode or from a resultCode 2
     * return; save refuses to send while it is false.
     */
    private boolean isselectposition = false;
    /**
     * Tid of the address being edited, from the adressId extra with 100 as the fallback; it stays
     * 0 in add mode.
     */
    private int adressId;

    @Override
    protected void init() {
        EventBus.getDefault().register(this);
        // findView must run first, because getData writes intent values into the edit fields and
        // setlistener attaches to the views it looks up.
        findView();
        getData();
        setlistener();
        initView();
    }

    private void initView() {
        setmRighttxt("保存", onClickListener);
    }

    private void setlistener() {
        mCityselect.setOnClickListener(this);
        mSetdeafaddress.setOnClickListener(this);
    }

    private void findView() {
        mCityselect = (TextView) getViewById(R.id.consignee_cityselect);
        mSetdeafaddress = (TextView) getViewById(R.id.setdeafaddress);
        detailsaddress = (EditText) getViewById(R.id.detailsaddress);
        zipcodedit = (EditText) getViewById(R.id.consignee_zipcodedit);
        phonenumedit = (EditText) getViewById(R.id.consignee_phonenumedit);
        namedit = (EditText) getViewById(R.id.consignee_namedit);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_addaddress;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.consignee_cityselect:
                startActivityForResult(SelectregionActivity.class, null, 1);
                break;
            case R.id.setdeafaddress:
                // isdefault is set before the save runs and stays 1 even if validation then
                // rejects the form, so a later 保存 tap also sends the address as default.
                isdefault = 1;
                mRighttxt.performClick();
                break;
            default:
                break;
        }
    }


    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Checks run in the order name, phone, region, zip, street; the first failure shows
            // its toast and returns without any request.
            addressDetail = detailsaddress.getText().toString();
            phoneNumber = phonenumedit.getText().toString();
            consigneeName = namedit.getText().toString();
            zipCode = zipcodedit.getText().toString();
            if (consigneeName == null || consigneeName.isEmpty()) {
                ToastUtils.show("请输入收货人姓名");
                return;
            }
            // A phone passes only when it is non-empty, isMobileNO accepts it and isMobileIllegale
            // returns exactly 3.
            if (phoneNumber == null || phoneNumber.isEmpty() || !MobileUtils.isMobileNO(phoneNumber) || !(MobileUtils
                    .isMobileIllegale(phoneNumber) == 3)) {
                ToastUtils.show("请输入正确的手机号");
                return;
            }
            if (isselectposition) {
                // Zip and street are checked only after a region is chosen; with no region the
                // 请选择省市区 toast appears instead of zip or street errors.
                if (zipCode == null || zipCode.isEmpty() || !MobileUtils.isZipNO(zipCode)) {
                    ToastUtils.show("请输入正确的邮编");
                    return;
                }
                if (addressDetail == null || addressDetail.isEmpty()) {
                    ToastUtils.show("请输入详细地址");
                    return;
                }
                // Only the exact title 新增收货地址, set when chooseadress is 2, adds; every other
                // title, including one getData never set, updates adressId.
                if (getTitle().equals("新增收货地址")) {

                    // Both adding and updating send the typed zipCode. Region ids come from
                    // SPUtil in both cases.
                    ApiClient.addaddress(SPUtil.getLong("tid"), SPUtil.getLong("provinceId"), SPUtil.getLong
                            ("cityId"), SPUtil.getLong("distincId"), addressDetail, zipCode,
                            phoneNumber, consigneeName, isdefault);

                } else {
                    Log.i("style", SPUtil.getString("postCode") + "..." + adressId + "..." + SPUtil.getLong
                            ("provinceId") + "..." + SPUtil.getLong("cityId") + "..." + SPUtil.getLong
                            ("distincId") + "..." + addressDetail + "..." + phoneNumber + "..." + consigneeName + "..." +
                            isdefault);
                    ApiClient.updateaddressbyId(adressId, SPUtil.getLong
                                    ("provinceId"), SPUtil.getLong("cityId"), SPUtil.getLong
                                    ("distincId"), addressDetail, zipCode,
                            phoneNumber, consigneeName, isdefault);

                }

            } else {
                ToastUtils.show("请选择省市区");
            }
        }
    };


    public void getData() {
        // A missing chooseadress extra reads as 100, so neither branch runs and the form opens
        // empty with its default title.
        int flag = getIntent().getIntExtra("chooseadress", 100);
        if (flag == 1) {
            setTitle("修改收货地址");
            adressId = getIntent().getIntExtra("adressId", 100);
            defaultFlag = getIntent().getStringExtra("isdefault");
            namedit.setText(getIntent().getStringExtra("name"));
            phonenumedit.setText(getIntent().getStringExtra("tel"));
            zipcodedit.setText(getIntent().getStringExtra("zip"));
            detailsaddress.setText(getIntent().getStringExtra("street"));
            // The region label comes from SPUtil, not from the intent, and the form counts as
            // having a region only when a district name is stored there.
            if (SPUtil.getString("distincName") != null && !SPUtil.getString("distincName")
                    .isEmpty()) {
                mCityselect.setText(SPUtil.getString("provinceName") + SPUtil.getString("cityName") + SPUtil.getString
                        ("distincName"));
                isselectposition = true;
            }
            // The isdefault extra must be present in edit mode, since equals is called on it
            // directly; only the string "1" hides the set-default button.
            if (defaultFlag.equals("1")) {
                mSetdeafaddress.setVisibility(View.GONE);
                //默认收货地址的状态不修改
                isdefault = 1;
            } else {
                mSetdeafaddress.setVisibility(View.VISIBLE);

            }

        } else if (flag == 2) {
            setTitle("新增收货地址");
        }
    }

    //增加地址成功后关闭页面
    public void onEvent(Addaddress addaddress) {
        ToastUtils.show("添加成功");
        finish();
    }

    public void onEvent() {
    }

    /**
     * EventBus delivers this on the main thread for every posted String, so any String event, not
     * only an update reply, shows 修改成功 and closes the form.
     */
    public void onEventMainThread(String msg) {
        ToastUtils.show("修改成功");
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in init; events still arrive while the activity is paused.
        EventBus.getDefault().unregister(this);


    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode 2 is the region picker's success code; any other result leaves the region
        // state and label untouched.
        if (resultCode == 2) {
            isselectposition = true;
            mCityselect.setText(SPUtil.getString("provinceName") + SPUtil.getString("cityName") + SPUtil.getString
                    ("distincName"));
            // A zip that isZipNO accepts is kept; otherwise it is replaced with the postCode value
            // stored in SPUtil.
            if (zipcodedit.getText().toString() == null || !MobileUtils.isZipNO(zipcodedit.getText().toString())) {
                zipcodedit.setText(SPUtil.getString("postCode"));
            }
        }

    }


}
