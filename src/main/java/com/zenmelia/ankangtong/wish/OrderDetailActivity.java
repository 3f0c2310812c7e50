/*
 * Shows one order for payment, or sets up a purchase of a wished product, depending on the
 * orderDetails value in the launch map. In mode 2, getData requests the order, and the OrderObject
 * event fills the receiver, product and price views and stores the order the pay button needs. The
 * pay method lives in a static field that selectpay marks in the UI and the commit handler reads
 * to pick AliPay or WxPay. The address row opens ChooseadressActivity, whose resultCode 2 result
 * fills the receiver fields and addressId.
 */
package com.zenmelia.ankangtong.wish;

import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.zenmelia.ankangtong.bean.OrderObject;
import com.zenmelia.ankangtong.bean.PlaceOrderResponseVo;
import com.zenmelia.ankangtong.pay.AliPay;
import com.zenmelia.ankangtong.pay.WxPay;
import com.zenmelia.ankangtong.utils.SPUtil;
import com.zenmelia.ankangtong.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {
    private static int WECHAT_PAY = 0;
    private static int ALI_PAY = 1;
    /**
     * These are static, so the last pay method tapped carries over to the next OrderDetailActivity
     * opened in the same process, and initView shows it through selectpay.
     */
    private static int DEFAULT_PAY_WAY = ALI_PAY;
    private TextView mWxpay, mZfbpay, mName, mPhone, mAddress;
    private Button mCommitbutton;
    private Map map;
    private ImageView reduction, add;
    private View tooproom;
    /**
     * Tid of the picked address, set by the picker result or an AlladdressObject event; 10000 when
     * the result lacks the addressId extra.
     */
    private int addressId;
    private ImageView mLogo;
    private TextView mProductname, mProductnum, mProductprice, mTotprice;
    private OrderObject orderObject;
    /**
     * Order number copied from the loaded order and passed to AliPay or WxPay.
     */
    private String orderId;
    //此id为商品的id
    private int productID;
    //此id即为订单id
    private String orderTid;

    @Override
    protected void init() {
        EventBus.getDefault().register(this);
        // findView must precede getData, which sets the title and the visibility of reduction and
        // add.
        findView();
        getData();
        setlistener();
        initView();
    }


    private void initView() {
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
        if (map != null) {
            //orderDetails为1时为添加心愿的购买，为2时为点击订单视图进入的
            if (Integer.parseInt(String.valueOf(map.get("orderDetails"))) == 1) {
                setTitle("购买");
                reduction.setVisibility(View.VISIBLE);
                add.setVisibility(View.VISIBLE);
                // In mode 1 productId must be stored as an Integer, since it is cast directly, and
                // no order is loaded.
                productID = (Integer) map.get("productId");
            } else if (Integer.parseInt(String.valueOf(map.get("orderDetails"))) == 2) {
                // Concatenating with an empty string turns whatever orderId object is stored into
                // text for the request.
                orderTid = "" + map.get("orderId");
                // The right text now cancels this order through onClickListener with the same
                // orderTid; mode 1 never attaches that listener.
                setmRighttxt("取消订单", onClickListener);
                ApiClient.findorderbyId(orderTid);
            }
        }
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

        return R.layout.activity_orderdetail;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.tooproom:
                // The picker's reply comes back through onActivityResult with resultCode 2.
                startActivityForResult(ChooseadressActivity.class, null, 1);
                break;
            case R.id.select_wxpay:
                // Writing the static field before selectpay is what the commit handler reads
                // later.
                DEFAULT_PAY_WAY = WECHAT_PAY;
                selectpay(DEFAULT_PAY_WAY);
                break;
            case R.id.select_zfbpay:
                DEFAULT_PAY_WAY = ALI_PAY;
                selectpay(DEFAULT_PAY_WAY);
                break;
            case R.id.commitbutton:
                //这里的map是订单详情的orderDetails标记
                if (map != null) {
                    // Only mode 2 pays, and only once onEvent(OrderObject) has set orderObject;
                    // a tap before that does nothing.
                    if (Integer.parseInt(String.valueOf(map.get("orderDetails"))) != 1
                            && Integer.parseInt(String.valueOf(map.get("orderDetails"))) == 2 && orderObject != null) {
                        // Only the first line item of odList supplies the product name, so the
                        // list must have at least one entry; the amount goes out as its
                        // String.valueOf text.
                        String name = orderObject.getOdList().get(0).getProduct().getpName();
                        String totalPrice = String.valueOf(orderObject.getOrderAmount());
                        orderId = orderObject.getOrderNumer();
                        // Any value other than ALI_PAY goes to WxPay, which receives only the
                        // order number and a fixed string.
                        if (DEFAULT_PAY_WAY == ALI_PAY) {
                            AliPay
                                    .getInstance(OrderDetailActivity.this)
                                    .aliPay(name,
                                            getResources().getString(R.string.app_name) + "\t\t" + name, totalPrice,
                                            orderId);
                        } else {
                            WxPay.getInstance(OrderDetailActivity.this).pay(orderId, "203.0.113.10");
                        }

                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置默认支付方式
     *
     * @param payway 0微信，1支付宝
     */
    public void selectpay(int payway) {
        // setCompoundDrawables draws only with bounds already set, so each drawable gets its
        // intrinsic size first. Any payway other than WECHAT_PAY checks Alipay.
        Drawable uncheckedDraw = getResources().getDrawable(R.mipmap.circle);
        Drawable checkedDraw = getResources().getDrawable(R.mipmap.duihao);
        Drawable wxDraw = getResources().getDrawable(R.mipmap.ic_wx);
        Drawable zfbDraw = getResources().getDrawable(R.mipmap.ic_zfb);
        uncheckedDraw.setBounds(0, 0, uncheckedDraw.getMinimumWidth(), uncheckedDraw
                .getMinimumHeight());
        checkedDraw.setBounds(0, 0, checkedDraw.getMinimumWidth(), checkedDraw
                .getMinimumHeight());
        wxDraw.setBounds(0, 0, wxDraw.getMinimumWidth(), wxDraw.getMinimumHeight());
        zfbDraw.setBounds(0, 0, zfbDraw.getMinimumWidth(), zfbDraw.getMinimumHeight());
        //微信check
        if (payway == WECHAT_PAY) {
            mWxpay.setCompoundDrawables(wxDraw, null, checkedDraw, null);
            mZfbpay.setCompoundDrawables(zfbDraw, null, uncheckedDraw, null);
        } else {
            mWxpay.setCompoundDrawables(wxDraw, null, uncheckedDraw, null);
            mZfbpay.setCompoundDrawables(zfbDraw, null, checkedDraw, null);

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Only resultCode 2 is read; data must then be non-null, since its extras are read
        // unguarded.
        if (resultCode == 2) {
            Log.i("style", data.getIntExtra("addressId", 10000) + "=tid");
            addressId = data.getIntExtra("addressId", 10000);
            // receiver_name and receiver_address are format strings filled with the picked
            // receiver and address.
            String ordertailname = getResources().getString(R.string.receiver_name, data.getStringExtra("receiver"));
            mName.setText(ordertailname);
            String orderTailAddress = getResources().getString(R.string.receiver_address, data.getStringExtra
                    ("address"));
            mAddress.setText(orderTailAddress);
            mPhone.setText(data.getStringExtra("number"));
        }
    }

    /**
     * 取消订单的点击
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ApiClient.cancleorder(SPUtil.getLong("tid"), orderTid);
        }
    };

    /**
     * Stores the order first so the pay button can use it, then fills every product view from line
     * item 0 of odList; the picture path is appended to a fixed base for ImageViewUtils.
     */
    public void onEvent(OrderObject orderObj) {
        orderObject = orderObj;
        String name = orderObj.getOdList().get(0).getProduct().getpName();
        String totalPrice = String.valueOf(orderObj.getOrderAmount());
        orderId = orderObj.getOrderNumer();
        String ordertailname = getResources().getString(R.string.receiver_name, orderObj.getReceiveName());
        mName.setText(ordertailname);
        String orderTailAddress = getResources().getString(R.string.receiver_address, orderObj
                .getReceiveAddress());
        mAddress.setText(orderTailAddress);
        mPhone.setText(orderObj.getReceiveTel());
        ImageViewUtils.display("http://app.example/media/" + orderObj.getOdList
                ().get(0).getProduct().getfPicture(), mLogo, R.mipmap.logo, R.mipmap
                .logo, this);
        mProductname.setText(name);
        mProductprice.setText("￥" + orderObj.getOdList().get(0).getProduct().getPrice());
        mTotprice.setText(getResources().getString(R.string.total_price, totalPrice));
        mProductnum.setText("x" + orderObj.getOdList().get(0).getAmount());

    }

    /**
     * Updates only the address line, phone and addressId, leaving the receiver name as it was;
     * province, city and district names are joined with no separator.
     */
    public void onEvent(AlladdressObject alladdressObject) {
        String orderTailAddress = getResources().getString(R.string.default_receiver_address, alladdressObject
                .getProvinceName() + alladdressObject.getCityName() + alladdressObject.getDistrictName());
        mAddress.setText(orderTailAddress);
        mPhone.setText(alladdressObject.getTel());
        addressId = alladdressObject.getTid();
    }

    /**
     * Passes the order reply on to WxPay's onSuccess.
     */
    public void onEvent(PlaceOrderResponseVo response) {
        WxPay.getInstance(OrderDetailActivity.this).onSuccess(response);
    }

    //取消订单成功
    public void onEvent(String msg) {
        // Any String posted on the bus, whatever posted it, shows this toast and closes the
        // screen.
        ToastUtils.show("取消订单成功");
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in init, so events keep arriving until the activity is
        // destroyed.
        EventBus.getDefault().unregister(this);

    }
}
