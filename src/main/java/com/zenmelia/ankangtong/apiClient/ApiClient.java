/*
 * Wraps each server endpoint in a static method that fills a string form map, sends it with Volley
 * and republishes the decoded reply on the default EventBus, so screens get results by subscribing
 * to the posted type, not from a return value. Requests go through post when the reply's "object"
 * field is a single value and through postList when it is a JSON array. Both read the integer
 * "code" of the reply envelope and hand the payload to a ResultListener, whose overridden callback
 * does the EventBus post. Several methods post the same type, so a subscriber must know which
 * request it issued.
 */
package com.zenmelia.ankangtong.apiClient;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zenmelia.ankangtong.AppSession;
import com.zenmelia.ankangtong.ApplicationConstant;
import com.zenmelia.ankangtong.bean.Aboutus;
import com.zenmelia.ankangtong.bean.Addaddress;
import com.zenmelia.ankangtong.bean.Addfanily;
import com.zenmelia.ankangtong.bean.AlladdressObject;
import com.zenmelia.ankangtong.bean.Alladdressevent;
import com.zenmelia.ankangtong.bean.Code;
import com.zenmelia.ankangtong.bean.Deleteaddress;
import com.zenmelia.ankangtong.bean.Family;
import com.zenmelia.ankangtong.bean.FamilyDetails;
import com.zenmelia.ankangtong.bean.Familylistevent;
import com.zenmelia.ankangtong.bean.Login;
import com.zenmelia.ankangtong.bean.MyError;
import com.zenmelia.ankangtong.bean.OrderObject;
import com.zenmelia.ankangtong.bean.Orderlistevent;
import com.zenmelia.ankangtong.bean.PlaceOrderResponseVo;
import com.zenmelia.ankangtong.bean.Producttypelist;
import com.zenmelia.ankangtong.bean.ProducttypelistEvent;
import com.zenmelia.ankangtong.bean.ProvincelistEvent;
import com.zenmelia.ankangtong.bean.ProvincelistObject;
import com.zenmelia.ankangtong.bean.Register;
import com.zenmelia.ankangtong.bean.ThirdLogon;
import com.zenmelia.ankangtong.bean.Thirdloginbind;
import com.zenmelia.ankangtong.bean.Updaeversioninfo;
import com.zenmelia.ankangtong.bean.UserInfoObject;
import com.zenmelia.ankangtong.bean.WishlistObjct;
import com.zenmelia.ankangtong.bean.Wishlistevent;
import com.zenmelia.ankangtong.finals.OtherFinals;
import com.zenmelia.ankangtong.utils.MultipartRequest;
import com.zenmelia.ankangtong.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every member is static and the class keeps no fields of its own; requests share the queue from
 * ApplicationConstant and the context in AppSession.base.
 */
public class ApiClient {
    /**
     * Only this value of the envelope's "code" leads to a success callback. fastjson's getIntValue
     * gives 0 when "code" is absent, so such a reply never counts as success.
     */
    private static final int CODE_SUCCESS = 1;
    /**
     * These three codes are handled before the listener is consulted: each shows a fixed toast and
     * no callback runs, so an EventBus subscriber waiting on that request receives no event at
     * all.
     */
    private static final int CODE_NO_LOGIN = 10401;
    private static final int CODE_SERVER_BUSY = 10500;
    private static final int CODE_PARAMS_ERROR = 10400;

    /**
     * Adapter whose success callbacks do nothing, so each request overrides only the one its
     * parser calls: post calls the object callback, postList the list callback. Requests that keep
     * the default onFailed report failures only to the user, never to a subscriber.
     */
    static class SimpleResultListener<T> implements ResultListener<T> {
        @Override
        public void onResultWithList(List<T> result) {

        }

        @Override
        public void onResultWithObject(T result) {

        }

        @Override
        public void onFailed(int code, String message) {
            Log.e("ApiClient", "code=" + code + ",message=" + message);
            // Builds the toast from both values; for example code 5 with message "bad" shows
            // "message=bad,code=5".
            ToastUtils.show("message=" + message + ",code=" + code);
        }
    }


    /**
     * Callback contract between the parsers and the request methods. onFailed receives the server
     * code, -1 for an HTTP error that carried a body, or -2 when parsing or the success callback
     * threw.
     */
    interface ResultListener<T> {
        void onResultWithList(List<T> result);

        void onResultWithObject(T result);

        void onFailed(int code, String message);
    }

    //获取验证码
    public static void getCode(String mobile) {

        // The decoded Code is posted on success; on failure the default toast runs and no event is
        // posted.
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        post("http://app.health.example/api/m/consumer/getRegistCode", params, new SimpleResultListener<Code>() {
            @Override
            public void onResultWithObject(Code result) {
                EventBus.getDefault().post(result);
            }
        }, Code.class);
    }


    //登录
    public static void setLogin(String mobile, String password) {

        // Both outcomes reach the EventBus: a Login on success and the server's message as a
        // String on failure, so a subscriber tells them apart by parameter type. The three special
        // codes produce neither event.
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        params.put("password", password);
        post("https://app.health.example/api/m/consumer/login", params, new SimpleResultListener<Login>() {
            @Override
            public void onResultWithObject(Login result) {
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailed(int code, String message) {
                EventBus.getDefault().post(new String(message));
            }
        }, Login.class);
    }

    //注册
    public static void setRegister(String mobile, String name, String code, String password) {

        // All four values are sent exactly as given, empty strings included, and the result
        // arrives as a Register event.
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        params.put("name", name);
        params.put("code", code);
        params.put("password", password);
        post("https://app.health.example/api/m/consumer/regist", params, new SimpleResultListener<Register>() {
            @Override
            public void onResultWithObject(Register result) {
                EventBus.getDefault().post(result);
            }
        }, Register.class);
    }


    //家庭详细信息
    public static void familyDetails(String parentUnkey) {
        Log.i("style", "parentUnkey=" + parentUnkey);
        // The key is sent under the name parentUnkey, the same name addFamily and cenclebind use.
        Map<String, String> params = new HashMap<String, String>();
        params.put("parentUnkey", parentUnkey);
        post("http://app.health.example/api/m/parentsInfo/findParentsInfoById", params, new SimpleResultListener<FamilyDetails>() {
            @Override
            public void onResultWithObject(FamilyDetails result) {
                EventBus.getDefault().post(result);
            }
        }, FamilyDetails.class);
    }


    //绑定老人
    public static void addFamily(long consumerId, String name, String parentUnkey) {

        // consumerId becomes a decimal string through + "" because the form map holds only
        // strings. Failures are wrapped in MyError, so the subscriber gets the numeric code
        // (server value, -1 or -2) as well as the message.
        Map<String, String> params = new HashMap<String, String>();
        Log.i("style", "consumerId" + consumerId + "name" + name + "parentUnkey" + parentUnkey);
        params.put("consumerId", consumerId + "");
        params.put("name", name);
        params.put("parentUnkey", parentUnkey);
        post("http://app.health.example/api/m/bind/addBind", params, new SimpleResultListener<Addfanily>() {
            @Override
            public void onResultWithObject(Addfanily result) {

                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailed(int code, String message) {
                EventBus.getDefault().post(new MyError(code, message));
            }
        }, Addfanily.class);
    }


    //根据产品id获取产品明细
    public static void getProductDetails(String modelId) {
        // The single product is decoded into WishlistObjct, the element type of the product lists.
        // List pages arrive wrapped in Wishlistevent, so the two kinds of event do not mix.
        Map<String, String> params = new HashMap<String, String>();
        params.put("modelId", modelId);
        post("http://app.health.example/api/m/product/findProductById", params, new SimpleResultListener<WishlistObjct>() {
            @Override
            public void onResultWithObject(WishlistObjct result) {

                EventBus.getDefault().post(result);
            }
        }, WishlistObjct.class);
    }

    //获取关于我们
    public static void getaboutus() {
        // Sends an empty map, so the POST carries no form fields; the reply is decoded into
        // Aboutus, which findQusAndAnsList also posts.
        Map<String, String> params = new HashMap<String, String>();
        post("http://app.health.example/api/m/aboutUs/findAboutAs", params, new SimpleResultListener<Aboutus>() {
            @Override
            public void onResultWithObject(Aboutus result) {
                EventBus.getDefault().post(result);
            }
        }, Aboutus.class);
    }

    //下订单
    public static void createorder( long consumerId, int productId,int count, String expressType, int addressId) {
        // Numeric ids and the count travel as decimal strings; productId 12 and count 3, for
        // example, are sent as "12" and "3". expressType is passed through unchanged, and the new
        // order arrives as an OrderObject, the same type findorderbyId posts.
        Log.i("style", "consumerId=" + consumerId + "productId=" + productId + "addressId=" + addressId + "expressType=" + expressType);
        Map<String, String> params = new HashMap<String, String>();
        params.put("consumerId", consumerId + "");
        params.put("productId", productId + "");
        params.put("count", count + "");
        params.put("addressId", addressId + "");
        params.put("expressType", expressType);
        post("http://app.health.example/api/m/orders/createOrder", params, new SimpleResultListener<OrderObject>() {
            @Override
            public void onResultWithObject(OrderObject result) {

                EventBus.getDefault().post(result);
            }
        }, OrderObject.class);
    }

    //取消订单
    public static void cancleorder( long consumerId, String orderId) {

        // On success the "object" field is converted to a String and posted. On failure only a
        // fixed toast appears, so subscribers receive nothing when cancelling fails.
        Map<String, String> params = new HashMap<String, String>();
        params.put("consumerId", consumerId + "");
        params.put("orderId", orderId);
        post("http://app.health.example/api/m/orders/cancleOrder", params, new SimpleResultListener<String>() {
            @Override
            public void onResultWithObject(String result) {
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailed(int code, String message) {
                ToastUtils.show("取消订单失败");
            }
        }, String.class);
    }


    //图片上传
    public static void photoload(Response.ErrorListener errorListener, Response.Listener<String> listener,
                                 String filePartName, File file, Map<String, String> params) throws AuthFailureError {
        MultipartRequest multipartRequest = new MultipartRequest("http://app.health.example/api/m/consumer/photoUpload", errorListener, listener,
                filePartName, file, params);
        // getBody is declared to throw AuthFailureError, which is why this method declares it too.
        ToastUtils.show(multipartRequest.getBody().toString());

    }



    //根据订单id获取订单明细
    public static void findorderbyId(String orderId) {
        Log.i("style","orderId="+orderId);
        // Posts the decoded OrderObject, the same type createorder posts, so one subscriber
        // receives replies from both calls.
        Map<String, String> params = new HashMap<String, String>();
        params.put("orderId", orderId);
        post("http://app.health.example/api/m/orders/findOrderById", params, new SimpleResultListener<OrderObject>() {
            @Override
            public void onResultWithObject(OrderObject result) {

                EventBus.getDefault().post(result);
            }
        }, OrderObject.class);
    }



    //添加地址
    public static void addaddress( long consumerId, long provinceId, long cityId, long districtId, String street,
                                   String zip, String tel, String name , int isdefault ) {

        // The ids and the isdefault flag are sent as decimal strings. isdefault passes on whatever
        // int the caller gives, with no range check here.
        Map<String, String> params = new HashMap<String, String>();
        params.put("consumerId", consumerId + "");
        params.put("provinceId", provinceId + "");
        params.put("cityId", cityId + "");
        params.put("districtId", districtId + "");
        params.put("isdefault", isdefault + "");
        params.put("street", street);
        params.put("name", name);
        params.put("tel", tel);
        params.put("zip", zip);

        post("http://app.health.example/api/m/address/createAddress", params, new SimpleResultListener<Addaddress>() {
            @Override
            public void onResultWithObject(Addaddress result) {
                EventBus.getDefault().post(result);
            }
        }, Addaddress.class);

    }


    //删除地址
    public static void delete(long tId) {

        // The address is identified by tId alone, with no consumer id sent, and a Deleteaddress
        // event is posted on success.
        Map<String, String> params = new HashMap<String, String>();
        params.put("tId", tId + "");
        post("http://app.health.example/api/m/address/deleteAddressById", params, new SimpleResultListener<Deleteaddress>() {
            @Override
            public void onResultWithObject(Deleteaddress result) {
                EventBus.getDefault().post(result);
            }
        }, Deleteaddress.class);
    }


    //修改用户信息
    public static void updateuserbyId(long tId, String content,int sel) {

        // sel chooses which single field of the user is changed, and content becomes that field's
        // value.
        Map<String, String> params = new HashMap<String, String>();
        params.put("tId", tId + "");
        // Exactly one key is added. sel 1 sends location, sel 2 sends name, and any other value,
        // such as 0 or 3, sends icon.
        if (sel==1){
            params.put("location", content);
        }else if (sel==2){
            params.put("name", content);
        }else {
            params.put("icon", content);
        }

        post("http://app.health.example/api/m/consumer/updateUserById", params, new SimpleResultListener<String>() {
            @Override
            public void onResultWithObject(String result) {
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailed(int code, String message) {
                // Failures arrive as MyError, so the subscriber can tell them from the success
                // String.
                EventBus.getDefault().post(new MyError(code, message));
            }
        }, String.class);
    }

    //根据地址id获取地址明细
    public static void finddaddressbyId(long tId) {

        // Posts one AlladdressObject, the same type getDefaultAddress posts, so both replies can
        // feed one subscriber.
        Log.i("style","tid="+tId);
        Map<String, String> params = new HashMap<String, String>();
        params.put("tId", tId + "");
        post("http://app.health.example/api/m/address/findAddressById", params, new SimpleResultListener<AlladdressObject>() {
            @Override
            public void onResultWithObject(AlladdressObject result) {
                EventBus.getDefault().post(result);
            }
        }, AlladdressObject.class);
    }


    //重置密码
    public static void resetpassword(String mobile, String code, String newPwd) {

        // On success the "object" field is posted as a String; failures reach only the default
        // toast.
        Log.i("style", "mobile" + mobile);
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("newPwd", newPwd);
        post("https://app.health.example/api/m/consumer/resetPassword", params, new SimpleResultListener<String>() {
            @Override
            public void onResultWithObject(String result) {

                EventBus.getDefault().post(result);
            }
        }, String.class);
    }

    //第三方登录
    public static void thirdlogin(String uid, String name, int accountType) {

        // accountType travels as a decimal string, and the reply is posted as ThirdLogon.
        Log.i("style", "uid" + uid + "name" + name + "accountType" + accountType);
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("name", name);
        params.put("accountType", accountType + "");
        post("http://app.health.example/api/m/consumer/thirdLogin", params, new SimpleResultListener<ThirdLogon>() {
            @Override
            public void onResultWithObject(ThirdLogon result) {
                EventBus.getDefault().post(result);
            }
        }, ThirdLogon.class);
    }


    //第三方账号绑定
    public static void addbind(String uid, long currentId, int accountType) {

        // Posts Thirdloginbind, the same type bindphone posts on success.
        Log.i("style", "uid" + uid + "currentId" + currentId + "accountType" + accountType);
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("currentId", currentId + "");
        params.put("accountType", accountType + "");
        post("http://app.health.example/api/m/consumer/thirdLoginBind", params, new SimpleResultListener<Thirdloginbind>() {
            @Override
            public void onResultWithObject(Thirdloginbind result) {

                EventBus.getDefault().post(result);
            }
        }, Thirdloginbind.class);
    }


    //第三方账号解绑
    public static void cancelthirbind(String uid, long currentId, int accountType) {

        // Same parameters as addbind, but the success reply is posted as a plain String.
        Log.i("style", "uid" + uid + "currentId" + currentId + "accountType" + accountType);
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("currentId", currentId + "");
        params.put("accountType", accountType + "");
        post("http://app.health.example/api/m/consumer/thirdCancelBind", params, new SimpleResultListener<String>() {
            @Override
            public void onResultWithObject(String result) {

                EventBus.getDefault().post(result);
            }
        }, String.class);
    }


    //根据用户id查询用户信息
    public static void finduserbyID(long currentId) {
        // The user record is decoded into UserInfoObject and posted; failures give only the
        // default toast.
        Log.i("style", "currentId" + currentId);
        Map<String, String> params = new HashMap<String, String>();
        params.put("currentId", currentId + "");
        post("http://app.health.example/api/m/consumer/findUserById", params, new SimpleResultListener<UserInfoObject>() {
            @Override
            public void onResultWithObject(UserInfoObject result) {
                EventBus.getDefault().post(result);
            }
        }, UserInfoObject.class);

    }


    //更新版本信息
    public static void updateversioninfo(String appVersion) {

        Map<String, String> params = new HashMap<String, String>();
        // userDevice is fixed to "1" on every call, so only appVersion varies between requests.
        params.put("userDevice", "1");
        params.put("appVersion", appVersion);
        post("http://app.health.example/api/m/appversion/updateVersionInfo", params, new SimpleResultListener<Updaeversioninfo>() {
            @Override
            public void onResultWithObject(Updaeversioninfo result) {
                EventBus.getDefault().post(result);
            }
        }, Updaeversioninfo.class);
    }


    // 修改密码
    public static void updatepassword(long currentId, String oldPwd, String newPwd) {

        Log.i("style", "currentId" + currentId);
        Map<String, String> params = new HashMap<String, String>();
        params.put("currentId", currentId + "");
        params.put("oldPwd", oldPwd);
        params.put("newPwd", newPwd);
        post("https://app.health.example/api/m/consumer/updatePassword", params, new SimpleResultListener<String>() {
            @Override
            public void onResultWithObject(String result) {
                // Posts a one-space String instead of the server's object, so the subscriber
                // receives the same value on every success. On failure only a toast appears.
                EventBus.getDefault().post(new String(" "));
            }

            @Override
            public void onFailed(int code, String message) {

                ToastUtils.show("修改失败");
            }
        }, String.class);
    }


    //修改地址
    public static void updateaddressbyId(long tId, long provinceId, long cityId, long districtId, String street,
                                         String zip, String tel, String name, int isdefault) {

        // Same fields as addaddress, except that tId names the address to change where addaddress
        // sends consumerId. Success posts the "object" field as a String.
        Map<String, String> params = new HashMap<String, String>();
        params.put("tId", tId + "");
        params.put("provinceId", provinceId + "");
        params.put("cityId", cityId + "");
        params.put("districtId", districtId + "");
        params.put("isdefault", isdefault + "");
        params.put("street", street);
        params.put("name", name);
        params.put("tel", tel);
        params.put("zip", zip);
        post("http://app.health.example/api/m/address/updateAddressById", params, new SimpleResultListener<String>() {
            @Override
            public void onResultWithObject(String result) {
                EventBus.getDefault().post(result);
            }
        }, String.class);
    }


    //  意见反馈
    public static void createFeedBack(long currentId, String content) {

        // Success posts a String and failure a MyError, so a subscriber can take the two outcomes
        // through separate parameter types.
        Map<String, String> params = new HashMap<String, String>();
        params.put("currentId", currentId + "");
        params.put("content", content);
        post("http://app.health.example/api/m/feedback/createFeedBack", params, new SimpleResultListener<String>() {
            @Override
            public void onResultWithObject(String result) {
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailed(int code, String message) {
                EventBus.getDefault().post(new MyError(code, message));
            }
        }, String.class);

    }

    //  解除绑定
    public static void cenclebind(long consumerId, String parentUnkey) {

        // Same reply handling as createFeedBack; parentUnkey selects which binding of the consumer
        // is removed.
        Map<String, String> params = new HashMap<String, String>();
        params.put("consumerId", consumerId + "");
        params.put("parentUnkey", parentUnkey);
        post("http://app.health.example/api/m/bind/cancleBind", params, new SimpleResultListener<String>() {
            @Override
            public void onResultWithObject(String result) {
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailed(int code, String message) {
                EventBus.getDefault().post(new MyError(code, message));
            }
        }, String.class);

    }

    //  绑定手机号
    public static void bindphone(long tid, String mobile, String password, String code) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("tid", tid + "");
        params.put("mobile", mobile);
        params.put("password", password);
        params.put("code", code);
        // Success is decoded into Thirdloginbind, the same type addbind posts.
        post("https://app.health.example/api/m/consumer/bindMobile", params, new SimpleResultListener<Thirdloginbind>() {
            @Override
            public void onResultWithObject(Thirdloginbind result) {

                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailed(int code, String message) {
                // Delegates to the default log and toast, so a failure posts no event.
                super.onFailed(code, message);
            }
        }, Thirdloginbind.class);
    }


    //  常见问题
    public static void findQusAndAnsList() {

        // Empty map again; the list of questions is decoded into Aboutus, the same type getaboutus
        // posts.
        Map<String, String> params = new HashMap<String, String>();
        post("http://app.health.example/api/m/qusAndAns/findQusAndAnsList", params, new SimpleResultListener<Aboutus>() {
            @Override
            public void onResultWithObject(Aboutus result) {
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailed(int code, String message) {
                // Failure posts a String of the form "code=...message=..."; code 3 with message
                // "x" gives "code=3message=x".
                EventBus.getDefault().post(new String("code=" + code + "message=" + message));
            }
        }, Aboutus.class);
    }




    //获取绑定老人
    public static void getOldlist(long currentId) {

        // Goes through postList, so "object" must be a JSON array. The list is wrapped in
        // Familylistevent because EventBus dispatches by the posted object's class, and a bare
        // List carries no element type at run time.
        Map<String, String> params = new HashMap<String, String>();
        params.put("currentId", "" + currentId);
        postList("http://app.health.example/api/m/bind/findUserBindList", params, new SimpleResultListener<Family>() {

            @Override
            public void onResultWithList(List<Family> result) {
                EventBus.getDefault().post(new Familylistevent(result));

            }
        }, Family.class);
    }


    //获取产品列表
    public static void getwishlist(int nextPage) {

        // Only nextPage is sent, so the page size is left to the server; the page arrives as
        // Wishlistevent, the event findproductbytype also posts.
        Map<String, String> params = new HashMap<String, String>();
        params.put("nextPage", "" + nextPage);
        postList("http://app.health.example/api/m/product/findProductList", params, new SimpleResultListener<WishlistObjct>() {

            @Override
            public void onResultWithList(List<WishlistObjct> result) {
                Log.i("style", "send");
                EventBus.getDefault().post(new Wishlistevent(result));
            }
        }, WishlistObjct.class);
    }


    // 获取所有收获地址
    public static void getAlladdress(int nextPage, long consumerId) {

        Log.i("style", "nextPage=" + nextPage + "consumerId=" + consumerId);
        Map<String, String> params = new HashMap<String, String>();
        params.put("nextPage", "" + nextPage);
        params.put("consumerId", consumerId + "");
        // PAGE_SIZE must be a String, since the map holds only string values.
        params.put("pageSize", OtherFinals.PAGE_SIZE);
        postList("http://app.health.example/api/m/address/findMyAddressList", params, new SimpleResultListener<AlladdressObject>() {

            @Override
            public void onResultWithList(List<AlladdressObject> result) {
                Log.i("style", "send");
                EventBus.getDefault().post(new Alladdressevent(result));

            }

            @Override
            public void onFailed(int code, String message) {
                // Failures become a "code=...message=..." String, the same form findmyorderlist
                // and findQusAndAnsList use.
                EventBus.getDefault().post(new String("code=" + code + "message=" + message));
            }
        }, AlladdressObject.class);
    }


    // 获取默认收货地址
    public static void getDefaultAddress(long consumerId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("consumerId", consumerId + "");
        postList("http://app.health.example/api/m/address/findMyDefaultAddressList", params, new SimpleResultListener<AlladdressObject>() {

            @Override
            public void onResultWithList(List<AlladdressObject> result) {
                // An empty list still yields an event: a newly built AlladdressObject is posted,
                // so the subscriber always hears back. With several entries only the first one is
                // posted.
                if (result.size() == 0) {
                    EventBus.getDefault().post(new AlladdressObject());
                } else {
                    EventBus.getDefault().post(result.get(0));
                }

            }

            @Override
            public void onFailed(int code, String message) {
                EventBus.getDefault().post(new String("code=" + code + "message=" + message));
            }
        }, AlladdressObject.class);
    }


    //获取所需分类
    public static void findproducttypelist(int nextPage, int pageSize) {

        // Both paging values are sent as decimal strings, and the categories arrive as
        // ProducttypelistEvent.
        Log.i("style", "nextPage=" + nextPage);
        Map<String, String> params = new HashMap<String, String>();
        params.put("nextPage", "" + nextPage);
        params.put("pageSize", "" + pageSize);
        postList("http://app.health.example/api/m/productType/findProductTypeList", params, new SimpleResultListener<Producttypelist>() {

            @Override
            public void onResultWithList(List<Producttypelist> result) {
                EventBus.getDefault().post(new ProducttypelistEvent(result));
            }
        }, Producttypelist.class);
    }


    //获取分类中的产品
    public static void findproductbytype(int nextPage, int pageSize, int pType) {

        // pType selects the category. The result is posted as Wishlistevent, so the same
        // subscriber as getwishlist receives it.
        Log.i("style", "nextPage=" + nextPage);
        Map<String, String> params = new HashMap<String, String>();
        params.put("nextPage", "" + nextPage);
        params.put("pageSize", "" + pageSize);
        params.put("pType", pType + "");
        postList("http://app.health.example/api/m/product/findProductByType", params, new SimpleResultListener<WishlistObjct>() {

            @Override
            public void onResultWithList(List<WishlistObjct> result) {
                EventBus.getDefault().post(new Wishlistevent(result));
            }
        }, WishlistObjct.class);
    }


    // 地址选择
    public static void findprovincelist() {

        // Provinces, cities and districts all arrive as ProvincelistEvent, so a picker must
        // remember which of the three requests it last issued to know which level the list holds.
        Map<String, String> params = new HashMap<String, String>();
        postList("http://app.health.example/api/m/address/findProvinceList", params, new SimpleResultListener<ProvincelistObject>() {

            @Override
            public void onResultWithList(List<ProvincelistObject> result) {
                Log.i("style", "send");
                EventBus.getDefault().post(new ProvincelistEvent(result));
            }
        }, ProvincelistObject.class);
    }


    //获取当前省的市
    public static void findcitybyproviceid(long provinceId) {

        // The province id is sent as a decimal string; the cities come back in the shared
        // ProvincelistEvent.
        Map<String, String> params = new HashMap<String, String>();
        params.put("provinceId", "" + provinceId);
        postList("http://app.health.example/api/m/address/findCityByProviceId", params, new SimpleResultListener<ProvincelistObject>() {

            @Override
            public void onResultWithList(List<ProvincelistObject> result) {
                Log.i("style", "send");
                EventBus.getDefault().post(new ProvincelistEvent(result));
            }
        }, ProvincelistObject.class);
    }


    //获取当前市的区
    public static void finddistincbycityId(long cityId) {
        // The city id is sent as a decimal string; the districts come back in the shared
        // ProvincelistEvent.
        Map<String, String> params = new HashMap<String, String>();
        params.put("cityId", "" + cityId);
        postList("http://app.health.example/api/m/address/findDistinctByCityId", params, new SimpleResultListener<ProvincelistObject>() {

            @Override
            public void onResultWithList(List<ProvincelistObject> result) {
                Log.i("style", "send");
                EventBus.getDefault().post(new ProvincelistEvent(result));
            }
        }, ProvincelistObject.class);
    }


    //我的订单
    public static void findmyorderlist(long consumerId, int nextPage) {

        // A page of orders is posted as Orderlistevent. Failures become a "code=...message=..."
        // String, as in getAlladdress.
        Map<String, String> params = new HashMap<String, String>();
        params.put("consumerId", "" + consumerId);
        params.put("nextPage", "" + nextPage);
        postList("http://app.health.example/api/m/orders/findMyOrdersList", params, new SimpleResultListener<OrderObject>() {

            @Override
            public void onResultWithList(List<OrderObject> result) {

                EventBus.getDefault().post(new Orderlistevent(result));

            }

            @Override
            public void onFailed(int code, String message) {
                EventBus.getDefault().post(new String("code=" + code + "message=" + message));
            }
        }, OrderObject.class);
    }


    //获取微信prePayl
    public static void genWxPrepayId(String orderId,String ip) {
        // The order id and the ip are passed through as given; the decoded PlaceOrderResponseVo is
        // posted on success.
        Map<String, String> params = new HashMap<String, String>();
        params.put("orderId", orderId);
        params.put("ip", ip);
        post("http://app.health.example/api/m/orders/wxPlaceOrder", params, new SimpleResultListener<PlaceOrderResponseVo>() {
            @Override
            public void onResultWithObject(PlaceOrderResponseVo result) {
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailed(int code, String message) {
                // Only delegates, so a failure gives the default log and toast and posts no event.
                super.onFailed(code, message);
            }
        }, PlaceOrderResponseVo.class);
    }


    //删除订单
    public static void deleteOrderById( String id, String currentId,final int  position) {

        // Both ids arrive as strings here and go into the map without conversion.
        Map<String, String> params = new HashMap<String, String>();
        params.put("orderId",id);
        params.put("consumerId", currentId);
        post("http://app.health.example/api/m/orders/deleteOrderById", params, new SimpleResultListener<String>() {
            @Override
            public void onResultWithObject(String result) {
                // Posts the caller's position as an Integer instead of the server reply, so the
                // subscriber knows which row to drop. position is final because the anonymous
                // listener captures it.
                EventBus.getDefault().post(new Integer(position));
            }

            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
            }
        }, String.class);
    }

    /**
     * Sends a form POST and hands one decoded object to the listener; a reply such as
     * {"code":1,"object":{...}} becomes a clazz instance passed to onResultWithObject.
     */
    private static <T> void post(final String url, final Map<String, String> params, final ResultListener<T> resultListener, final Class<T> clazz) {
        // AppSession.base must be able to host a dialog when this runs. The dialog is not
        // cancellable, so it stays until one of the two Volley callbacks dismisses it.
        final ProgressDialog progressDialog = getProgressDialog(AppSession.base, "正在加载", false);
        progressDialog.show();
        Log.i("style", "url=" + url);
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("style", "response=" + response);
                // The dialog is dismissed before any branch runs, so it closes even when the reply
                // fails to parse.
                progressDialog.dismiss();
                if (null != resultListener) {
                    try {
                        JSONObject jsonObject = JSON.parseObject(response);
                        // A reply without "code" reads as 0, matches no branch and ends in
                        // onFailed with whatever "message" holds.
                        int code = jsonObject.getIntValue("code");
                        if (code == CODE_SUCCESS) {
                            // getObject converts the "object" field to clazz; a missing field
                            // yields null, which is still passed on as a success.
                            resultListener.onResultWithObject(jsonObject.getObject("object", clazz));
                        } else if (code == CODE_NO_LOGIN) {
                            ToastUtils.show("请您先登录喔~~~");
                        } else if (code == CODE_PARAMS_ERROR) {
                            ToastUtils.show("请您信息填满满的喔~~~");
                        } else if (code == CODE_SERVER_BUSY) {
                            ToastUtils.show("服务器正忙,请稍后重试喔~~~");

                        } else {
                            // Every code not handled above, for example 0, goes to onFailed with
                            // the envelope's "message" text.
                            String message = jsonObject.getString("message");
                            resultListener.onFailed(code, message);
                        }
                    } catch (Exception e) {
                        // This catch also covers exceptions thrown by the listener's own callback,
                        // because that call sits inside the try; both kinds are reported as -2
                        // with the raw reply appended.
                        Log.i("style", "Exception=" + e.getMessage() + "..." + e.toString());
                        if (null != resultListener) {
                            resultListener.onFailed(-2, "json error" + response);
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("style", "请求失败" + error.toString() + "..." + error.getMessage());
                ToastUtils.show("请求失败");
                progressDialog.dismiss();
                // The listener hears about a network error only when the server returned a body;
                // without a networkResponse the toast is the only sign. The body is decoded with
                // the platform default charset.
                if (null != resultListener && null != error && null != error.networkResponse && null != error.networkResponse.data) {
                    resultListener.onFailed(-1, new String(error.networkResponse.data));
                }

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley reads this when it builds the request body, and it returns the captured
                // map itself, not a copy.
                return params;
            }
        };

        // The request is only queued; post returns at once and every result arrives later through
        // the callbacks above.
        ApplicationConstant.getApplicationConstant().getRequestQueue().add(request);
    }

    /**
     * Same decoding as postList, but the request is a plain GET with no parameters and shows no
     * progress dialog.
     */
    private static <T> void getList(final String url, final ResultListener<T> resultListener, final Class<T> clazz) {

        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.v("ApiClient Response", "[" + url + "]" + response);
                if (null != resultListener) {
                    try {
                        JSONObject jsonObject = JSON.parseObject(response);
                        int code = jsonObject.getIntValue("code");
                        if (code == CODE_SUCCESS) {
                            // The "object" field is turned back into JSON text and parsed as an
                            // array of clazz; for example "object":[{...},{...}] gives a
                            // two-element list.
                            resultListener.onResultWithList(JSON.parseArray(jsonObject.getString("object"), clazz));
                        } else if (code == CODE_NO_LOGIN) {
                            ToastUtils.show("请您先登录喔~~~");
                        } else if (code == CODE_PARAMS_ERROR) {
                            ToastUtils.show("请您信息填满满的喔~~~");
                        } else if (code == CODE_SERVER_BUSY) {
                            ToastUtils.show("服务器正忙,请稍后重试喔~~~");

                        } else {
                            String message = jsonObject.getString("message");
                            resultListener.onFailed(code, message);
                        }
                    } catch (Exception e) {
                        if (null != resultListener) {
                            resultListener.onFailed(-2, "json error" + response);
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("style", "请求失败" + error.toString() + "..." + error.getMessage());
                ToastUtils.show("请求失败");
                // As in post, only an error that carries a body reaches onFailed, as -1.
                if (null != resultListener && null != error && null != error.networkResponse && null != error.networkResponse.data) {
                    resultListener.onFailed(-1, new String(error.networkResponse.data));
                }
            }
        }
        );
        ApplicationConstant.getApplicationConstant().getRequestQueue().add(request);
    }

    /**
     * Same flow as post, including the dialog and the special-code toasts, except that success
     * parses "object" as a JSON array and calls onResultWithList.
     */
    private static <T> void postList(final String url, final Map<String, String> params, final ResultListener<T> resultListener, final Class<T> clazz) {
        final ProgressDialog progressDialog = getProgressDialog(AppSession.base, "正在加载", false);
        progressDialog.show();
        Log.i("style", "url=" + url);
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("style", "response=" + response);
                progressDialog.dismiss();
                if (null != resultListener) {
                    try {
                        JSONObject jsonObject = JSON.parseObject(response);
                        int code = jsonObject.getIntValue("code");
                        if (code == CODE_SUCCESS) {
                            // An empty array gives an empty list rather than a failure, which
                            // getDefaultAddress depends on to post its fallback object.
                            resultListener.onResultWithList(JSON.parseArray(jsonObject.getString("object"), clazz));
                        } else if (code == CODE_NO_LOGIN) {
                            ToastUtils.show("请您先登录喔~~~");
                        } else if (code == CODE_PARAMS_ERROR) {
                            ToastUtils.show("请您信息填满满的喔~~~");
                        } else if (code == CODE_SERVER_BUSY) {
                            ToastUtils.show("服务器正忙,请稍后重试喔~~~");

                        } else {
                            String message = jsonObject.getString("message");
                            resultListener.onFailed(code, message);
                        }
                    } catch (Exception e) {
                        // Exceptions from parsing and from the list callback both land here and
                        // reach onFailed as -2.
                        Log.i("style", "Exception=" + e.getMessage() + "..." + e.toString());
                        if (null != resultListener) {
                            resultListener.onFailed(-2, "json error" + response);
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("style", "请求失败" + error.toString() + "..." + error.getMessage());
                // The dialog is dismissed before the toast and before the listener is called, so
                // failures never leave it open.
                progressDialog.dismiss();
                ToastUtils.show("请求失败");
                if (null != resultListener && null != error && null != error.networkResponse && null != error.networkResponse.data) {
                    resultListener.onFailed(-1, new String(error.networkResponse.data));
                }

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        ApplicationConstant.getApplicationConstant().getRequestQueue().add(request);
    }


    //获取单个请求
    private static <T> void getOne(final String url, final ResultListener<T> resultListener, final Class<T> clazz) {
        // GET counterpart of post without the dialog; it logs under the tag "TAG" which branch the
        // reply took.
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("TAG", "[" + url + "]" + response);
                if (null != resultListener) {
                    try {
                        JSONObject jsonObject = JSON.parseObject(response);
                        int code = jsonObject.getIntValue("code");
                        if (code == CODE_SUCCESS) {
                            Log.e("TAG", "CODE_SUCCESS");
                            // A missing "object" field passes null to onResultWithObject, as in
                            // post.
                            resultListener.onResultWithObject(jsonObject.getObject("object", clazz));
                        } else if (code == CODE_NO_LOGIN) {
                            ToastUtils.show("请您先登录喔~~~");
                        } else if (code == CODE_PARAMS_ERROR) {
                            ToastUtils.show("请您信息填满满的喔~~~");
                        } else if (code == CODE_SERVER_BUSY) {
                            ToastUtils.show("服务器正忙,请稍后重试喔~~~");

                        } else {
                            Log.e("TAG", "else");
                            String message = jsonObject.getString("message");
                            resultListener.onFailed(code, message);
                        }
                    } catch (Exception e) {
                        if (null != resultListener) {
                            Log.e("TAG", "catch");
                            resultListener.onFailed(-2, "json error" + response);
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("style", "请求失败" + error.toString() + "..." + error.getMessage());
                ToastUtils.show("请求失败");
                if (null != resultListener && null != error && null != error.networkResponse && null != error.networkResponse.data) {
                    // Only an error that carries a body reaches onFailed, as -1.
                    resultListener.onFailed(-1, new String(error.networkResponse.data));
                }
            }
        }
        );
        ApplicationConstant.getApplicationConstant().getRequestQueue().add(request);
    }


    /**
     * Builds the dialog without showing it; post and postList show it themselves and dismiss it in
     * their callbacks. With isCancelable false, the back key does not dismiss it.
     */
    public static ProgressDialog getProgressDialog(Context context,
                                                   String msg, boolean isCancelable) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(false);
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(isCancelable);

        return progressDialog;
    }

}
