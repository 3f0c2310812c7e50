/*
 * Drives the order screen for one product. It fills the view from the map passed as the "data"
 * extra, tracks quantity and total price, lets the user pick WeChat or Alipay and a delivery
 * address, and creates the order. Replies come back as EventBus events: the default address, or
 * else the first entry of the address list, sets addressId; an OrderObject starts payment with the
 * chosen provider; a PlaceOrderResponseVo is passed on to WxPay. The quantity has no field of its
 * own and lives in the text of mProductnum, which each handler parses back.
 */
package com.zenmelia.ankangtong.mine;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelia.ankangtong.BaseActivity;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.apiClient.ApiClient;
import com.zenmelia.ankangtong.apiClient.ImageViewUtils;
import com.zenmelia.ankangtong.bean.AlladdressObject;
import com.zenmelia.ankangtong.bean.Alladdressevent;
import com.zenmelia.ankangtong.bean.OrderObject;
import com.zenmelia.ankangtong.bean.PlaceOrderResponseVo;
import com.zenmelia.ankangtong.pay.AliPay;
import com.zenmelia.ankangtong.pay.WxPay;
import com.zenmelia.ankangtong.utils.SPUtil;
import com.zenmelia.ankangtong.utils.ToastUtils;
import com.zenmelia.ankangtong.wish.ChooseadressActivity;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class BuyproductActivity extends BaseActivity implements View.OnClickListener {


    /**
     * The payment choice is static, so it outlives this activity, and the next order screen in the
     * same process opens with the last choice. Any value other than WECHAT_PAY means Alipay.
     */
    private static int WECHAT_PAY = 0;
    private static int ALI_PAY = 1;
    private static int DEFAULT_PAY_WAY = ALI_PAY;
    private TextView mName;
    private TextView mPhone;
    private TextView mAddress;
    private TextView mWxpay;
    private TextView mZfbpay;
    private ImageView reduction;
    private ImageView add;
    private TextView mProductnum;
    private Button mCommitbutton;
    private View tooproom;
    private ImageView mLogo;
    private TextView mProductname;
    private TextView mProductprice;
    private TextView mTotprice;
    /**
     * Extras from the caller: getData reads productId, productname, price and url, and the commit
     * button reads orderDetails.
     */
    private Map map;
    private int productID;
    private String orderId;
    /**
     * Set from the default address, the first listed address or the chooser result. It stays 0
     * until one of these arrives.
     */
    private int addressId;

    @Override
    protected void init() {
        EventBus.getDefault().register(this);
        findView();
        getData();
        setlistener();
        initView();
    }

    private void initView() {
        // The request is sent first, and a placeholder with an empty address is shown until the
        // reply event fills it in.
        ApiClient.getDefaultAddress(SPUtil.getLong("tid"));
        mAddress.setText(getResources().getString(R.string.default_receiver_address, ""));
        selectpay(DEFAULT_PAY_WAY);
    }

    private void setlistener() {
        mWxpay.setOnClickListener(this);
        mZfbpay.setOnClickListener(this);
        tooproom.setOnClickListener(this);
        add.setOnClickListener(this);
        reduction.setOnClickListener(this);
        mCommitbutton.setOnClickListener(this);
    }

    public void getData() {
        map = (Map) getIntent().getSerializableExtra("data");

        setTitle(R.string.buy_title);
        reduction.setVisibility(View.VISIBLE);
        add.setVisibility(View.VISIBLE);
        // The casts need productId stored as an Integer, and the quantity handlers need price
        // stored as a Float. Other types throw ClassCastException.
        productID = (int) map.get("productId");
        mName.setText(getResources().getString(R.string.receiver_name, SPUtil.getString("name")) );
        mPhone.setText(SPUtil.getString("mobile"));
        mProductname.setText((String) map.get("productname"));
        // Quantity starts at 1. The first character is only a prefix, which the handlers strip
        // before parsing.
        mProductnum.setText("×1");
        mTotprice.setText(getResources().getString(R.string.total_price, map.get("price")));
        mProductprice.setText("￥" + map.get("price"));
        ImageViewUtils.display("http://app.example/store/" + map.get("url"), mLogo, R.mipmap.logo, R.mipmap.logo, this);

    }
    private void findView() {
        mName = (TextView) getViewById(R.id.ordertail_name);
        mPhone = (TextView) getViewById(R.id.ordertail_phone);
        mAddress = (TextView) getViewById(R.id.shipping_address);
        mWxpay = (TextView) getViewById(R.id.select_wxpay);
        mZfbpay = (TextView) getViewById(R.id.select_zfbpay);
        mCommitbutton = (Button) getViewById(R.id.commitbutton);
        reduction = (ImageView) getViewById(R.id.reduction);
        add = (ImageView) getViewById(R.id.add);
        tooproom = getViewById(R.id.tooproom);
        mLogo = (ImageView) getViewById(R.id.orderdetail_logo);
        mProductname = (TextView) getViewById(R.id.productname);
        mProductnum = (TextView) getViewById(R.id.productnum);
        mProductprice = (TextView) getViewById(R.id.productprice);
        mTotprice = (TextView) getViewById(R.id.totprice);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_buyproduct;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tooproom:
                startActivityForResult(ChooseadressActivity.class, null, 1);
                break;
            case R.id.reduction:
                CharSequence reduceNum = mProductnum.getText();
                // Strips the one-character prefix and parses the rest: "x3" gives 3, and minus one
                // gives 2.
                int reduceNewNum = Integer.parseInt((reduceNum.subSequence(1, reduceNum.length()).toString())) - 1;

                // The quantity never drops below 1: at "x1" the result 0 is raised back to 1.
                if (reduceNewNum <= 0) {
                    reduceNewNum = 1;
                }
                mProductnum.setText("x" + reduceNewNum);

                float siglePriceR = (float) map.get("price");
                // The total is unit price times quantity, for example 9.5 × 2 = 19.0, formatted by
                // the total_price string.
                float totalPriceR = siglePriceR * reduceNewNum;
                mTotprice.setText(getResources().getString(R.string.total_price, totalPriceR));
                break;
            case R.id.add:
                CharSequence addNum = mProductnum.getText();
                // Each tap adds one, so "x3" becomes "x4".
                int addNewNum = Integer.parseInt((addNum.subSequence(1, addNum.length()).toString())) + 1;

                mProductnum.setText("x" + addNewNum);

                float siglePriceA = (float) map.get("price");
                float totalPriceA = siglePriceA * addNewNum;
                mTotprice.setText(getResources().getString(R.string.total_price, totalPriceA));
                break;
            case R.id.select_wxpay:
                DEFAULT_PAY_WAY = WECHAT_PAY;
                selectpay(DEFAULT_PAY_WAY);
                break;
            case R.id.select_zfbpay:
                DEFAULT_PAY_WAY = ALI_PAY;
                selectpay(DEFAULT_PAY_WAY);
                break;
            case R.id.commitbutton:
                if (map != null) {
                    // orderDetails 1 creates the order with the current quantity and addressId,
                    // and payment follows from the OrderObject event. orderDetails 2 only shows a
                    // toast.
                    if (Integer.parseInt(String.valueOf(map.get("orderDetails")))==1){
                        int count = Integer.parseInt((mProductnum.getText().subSequence(1, mProductnum.getText().length()).toString()));
                        ApiClient.createorder(SPUtil.getLong("tid"), productID, count, "宝丰", addressId);
                    }else  if (Integer.parseInt(String.valueOf(map.get("orderDetails")))==2){
                        ToastUtils.show("支付");
                    }
                }
                break;
        }
    }

    public void selectpay(int payway) {
        // setCompoundDrawables uses each drawable's own bounds, so the bounds are set below to
        // each drawable's minimum size. Without them the icons would draw with empty bounds.
        Drawable circle = getResources().getDrawable(R.mipmap.circle);
        Drawable duihao = getResources().getDrawable(R.mipmap.duihao);
        Drawable wx = getResources().getDrawable(R.mipmap.ic_wx);
        Drawable zfb = getResources().getDrawable(R.mipmap.ic_zfb);
        //获取原始图片宽高
        circle.setBounds(0, 0, circle.getMinimumWidth(), circle.getMinimumHeight());
        duihao.setBounds(0, 0, duihao.getMinimumWidth(), duihao.getMinimumHeight());
        wx.setBounds(0, 0, wx.getMinimumWidth(), wx.getMinimumHeight());
        zfb.setBounds(0, 0, zfb.getMinimumWidth(), zfb.getMinimumHeight());
        // The chosen method gets the check mark and the other gets the empty circle. Each keeps
        // its own brand icon on the left.
        if (payway==WECHAT_PAY){
            mWxpay.setCompoundDrawables(wx,null,duihao,null);
            mZfbpay.setCompoundDrawables(zfb,null,circle,null);
        }else {
            mWxpay.setCompoundDrawables(wx,null,circle,null);
            mZfbpay.setCompoundDrawables(zfb,null,duihao,null);
        }

    }





    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 2 is handled, and requestCode is not checked. A missing addressId extra
        // falls back to 10000.
        if (resultCode == 2) {
            Log.i("style",data.getIntExtra("addressId",10000)+"=tid");
            addressId=data.getIntExtra("addressId",10000);
            String receiver=getResources().getString(R.string.receiver_name,data.getStringExtra("receiver"));
            mName.setText(receiver);
            String address=getResources().getString(R.string.receiver_address,data.getStringExtra("address"));
            mAddress.setText(address);
            mPhone.setText(data.getStringExtra("number"));
        }
    }
    public void onEvent(OrderObject orderObject){
        // Only the first order line's product name is used for the payment subject.
        String productName=orderObject.getOdList().get(0).getProduct().getpName();
        String price=String.valueOf(orderObject.getOrderAmount());
        orderId=orderObject.getOrderNumer();
        // Payment uses the method chosen when the reply arrives, so a switch made after tapping
        // commit still applies.
        if (DEFAULT_PAY_WAY==ALI_PAY){
           AliPay.getInstance(this).aliPay(productName,getResources().getString(R.string.app_name)+"\t\t"+productName,price,orderId);
        }else{
            WxPay.getInstance(this).pay(orderId, "203.0.113.40");
        }
    }
    public void onEvent(AlladdressObject address){

        // An empty province is taken to mean there is no default address. The address list is then
        // requested, and its Alladdressevent fills the fields instead.
        if(!TextUtils.isEmpty(address.getProvinceName())){
            String defaultAddress=getResources().getString(R.string.default_receiver_address,address.getProvinceName()+address.getCityName()+address.getDistrictName());
            mAddress.setText(defaultAddress);
            mPhone.setText(address.getTel());
            addressId=address.getTid();
        }else {
            ApiClient.getAlladdress(0,SPUtil.getLong("tid"));
        }
    }
    public void onEvent(Alladdressevent ally){
        // Uses the first address in the list. With none, the address stays unset.
        if (ally.getAlladdressObjects().isEmpty()) {
            return;
        }
        AlladdressObject address= ally.getAlladdressObjects().get(0);
        String defaultAddress=getResources().getString(R.string.default_receiver_address,address.getProvinceName()+address.getCityName()+address.getDistrictName());
        mAddress.setText(defaultAddress);
        mPhone.setText(address.getTel());
        addressId=address.getTid();

    }
    public void onEvent(PlaceOrderResponseVo orderResponse){

        WxPay.getInstance(this).onSuccess(orderResponse);

    }

    //取消EventBus服务
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in init, so that no further events reach this screen.
        EventBus.getDefault().unregister(this);
    }
}
