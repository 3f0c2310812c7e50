/*
 * Holds the server base addresses and every API endpoint the app calls, as string constants. Each
 * endpoint is built by appending a path to outside, so changing that one base moves all endpoints
 * together. All of these are static final Strings made only from literals and other such
 * constants. Java therefore treats them as compile-time constants and copies their values into
 * each class that uses them, so a changed value takes effect only in classes that are recompiled.
 */
package com.zenmelia.ankangtong.apiClient;

public class UrlConstant {
	/**
	 * The base for every endpoint below. To point the app at another server, change this value or
	 * the name that each endpoint concatenates. Because every endpoint shares this base, they can
	 * never point at different servers.
	 */
	public static final String outside = "http://app.carelink.example/carelink";// 外网
	/**
	 * Ends in the same "/carelink" context path as outside, so using it in place of outside keeps
	 * every appended endpoint path intact.
	 */
	public static final String formalside = "http://203.0.113.10:18080/carelink";// 正式服务器外网
	/**
	 * Also ends in "/carelink", so it too can stand in for outside as the endpoint base without
	 * touching any path below.
	 */
	public static final String inside = "http://192.168.2.17:8080/carelink";// 内网

	// 获取验证码
	public static final String GETCODE = outside + "/m/consumer/getRegistCode";
	// 注册
	public static final String REGISTER = outside + "/m/consumer/regist";
	// 第三方登录登录
	public static final String THIRDLOGIN = outside + "/m/consumer/thirdLogin";
	// 第三方登录登录绑定
	public static final String THIRDLOGINBIND = outside + "/m/consumer/thirdLoginBind";
	// 第三方登录登录解绑
	public static final String THIRDCANCELBIND = outside + "/m/consumer/thirdCancelBind";
	// 用户登录
	public static final String LONGIN = outside + "/m/consumer/login";
	// 用户信息根据id
	public static final String FINDUSERBYID = outside + "/m/consumer/findUserById";
	// 修改用户
	public static final String UPDATEUSERBYID = outside + "/m/consumer/updateUserById";
	// 修改密码
	public static final String UPDATEPASSWORD = outside + "/m/consumer/updatePassword";
	// 重置密码
	public static final String RESETPASSWORD = outside + "/m/consumer/resetPassword";
	// 绑定手机
	public static final String BINDMOBILE = outside + "/m/consumer/bindMobile";
	// 图片上传
	public static final String PHOTOUPLOAD = outside + "/m/consumer/photoUpload";

	// 绑定列表
	public static final String OLDLIST = outside + "/m/bind/findUserBindList";
	// 老人详情
	public static final String FAMILYDETATAILS = outside + "/m/parentsInfo/findParentsInfoById";
	// 大家都在问
	public static final String FINDQUSANDANSLIST = outside + "/m/qusAndAns/findQusAndAnsList";
	// 绑定老人
	public static final String ADDFIMILY = outside + "/m/bind/addBind";
	// 解绑用户
	public static final String CENCLEBIND = outside + "/m/bind/cancleBind";

	// 常见问题 指南
	public static final String FINDABOUTAS = outside + "/m/aboutUs/findAboutAs";
	// 反馈
	public static final String CREATEFEEDBACK = outside + "/m/feedback/createFeedBack";
	// 检查更新
	public static final String UPDATEVERSIONINFO = outside + "/m/appversion/updateVersionInfo";

	// 精品商城
	// 从省获取市
	public static final String FINDCITYBYPROVICEID = outside + "/m/address/findCityByProviceId";
	// 从市获取区
	public static final String FINDISTINCBYCITYID = outside + "/m/address/findDistinctByCityId";
	// 获取省列表
	public static final String FINDPROVINCELIST = outside + "/m/address/findProvinceList";
	// 获取商品类型列表
	public static final String FINDPRODUCTTYPELIST = outside + "/m/productType/findProductTypeList";
	// 根据分类获取产品列表
	public static final String FINDPRODUCTBYTYPE = outside + "/m/product/findProductByType";
	// 愿望清单(产品列表)
	public static final String WISHLIST = outside + "/m/product/findProductList";
	// 产品详情
	public static final String GETPRODUCTDETAILS = outside + "/m/product/findProductById";

	// 地址管理
	// 创建新地址
	public static final String ADDADDRESS = outside + "/m/address/createAddress";
	// 更新已有地址
	public static final String UPDATEADDRESSBYID = outside + "/m/address/updateAddressById";
	// 根据地址ID获取地址信息
	public static final String FINDADDRESSBUID = outside + "/m/address/findAddressById";
	// 删除已有的地址信息
	public static final String DELETEADDRESS = outside + "/m/address/deleteAddressById";
	// 获取我的所有地址
	public static final String GETALLADDRESS = outside + "/m/address/findMyAddressList";
	// 获取我的首要地址
	public static final String GET_DEFAULT_ADDRESS = outside + "/m/address/findMyDefaultAddressList";
	// 订单管理
	// 创建新的订单
	public static final String CREATEORDER = outside + "/m/orders/createOrder";
	// 根据订单ID获取订单
	public static final String FINDORERBYID = outside + "/m/orders/findOrderById";
	// 取消订单
	public static final String CANCLEORDER = outside + "/m/orders/cancleOrder";
	// 删除订单
	public static final String DELETEORDERBYID = outside + "/m/orders/deleteOrderById";
	//我的订单
	public static final String FINDMYORDERLIST = outside + "/m/orders/findMyOrdersList";
	//订单微信预支付id
	public static final String ORDER_INF_WXPLACEORDER = outside + "/m/orders/wxPlaceOrder";
}
