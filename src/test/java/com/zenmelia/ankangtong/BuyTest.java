/*
 * Tests buying product 1 after logging in and seeding addresses on the server. The flow runs from
 * "buy now" on the product page to BuyproductActivity, where the address, quantity, total and pay
 * way are checked and then committed. PayTask and WXAPIFactory each carry a test switch that
 * decides whether payment succeeds. Both switches start unpaid and are reset after every test, so
 * a commit first reports failure while the order already exists on the server. lastOrder reads
 * that order back to check what the commit sent.
 */
package com.zenmelia.ankangtong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zenmelia.ankangtong.mine.BuyproductActivity;
import com.zenmelia.ankangtong.utils.SPUtil;
import com.zenmelia.ankangtong.wish.ProductDetailsActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/** Job 10: buying a product, choosing the address and the pay way, paying. */
public class BuyTest extends AppTest {

    @After
    public void unpaid() {
        // Putting both switches back keeps a paid state from one test out of the next.
        PayTask.setPaidForTest(false);
        WXAPIFactory.setPaidForTest(false);
    }

    /** An address of the user in 广东省广州市荔湾区, made on the server as ApiClient.addaddress does. */
    private static void address(String name, String street, String tel, int isdefault) {
        // The street, tel and name are put into the form as given, without percent-encoding. An
        // isdefault of 1 marks the address the buy screen must prefer.
        post("address/createAddress", "consumerId=" + SPUtil.getLong("tid") + "&provinceId=44&cityId=4401&districtId=440103&street="
                + street + "&zip=510140&tel=" + tel + "&name=" + name + "&isdefault=" + isdefault);
    }

    /** The buying screen for product 1, reached by "buy now" on its details. */
    private static BuyproductActivity buyProductOne() {
        HashMap<String, String> data = new HashMap<>();
        // The details screen reads a HashMap under "data" with the product's "tid" as a string.
        data.put("tid", "1");
        ProductDetailsActivity details = start(ProductDetailsActivity.class, new Intent().putExtra("data", data));
        waitForText(details, "电子血压计");
        click(details, R.id.buynow);
        // The cast fails if "buy now" started any screen other than the buying one.
        return (BuyproductActivity) next(details);
    }

    private static JSONObject lastOrder() {
        // Takes the first entry of page 0 of the user's orders. The tests read it right after the
        // first commit, while the user has one order.
        return JSON.parseObject(post("orders/findMyOrdersList", "consumerId=" + SPUtil.getLong("tid") + "&nextPage=0"))
                .getJSONArray("object").getJSONObject(0);
    }

    private static void commitAndWaitFor(Activity buy, String toast) {
        // Each commit shows one of the same few toasts, so the old one is cleared before waiting
        // on the new one.
        ShadowToast.reset();
        click(buy, R.id.commitbutton);
        waitForToast(toast);
    }

    @Test
    public void buyShowsDefaultAddressCountsAndPaysWithAlipay() {
        logIn();
        address("李四", "甲街1号", "13900000001", 0);
        address("王五", "乙街2号", "13900000002", 1);
        BuyproductActivity buy = buyProductOne();
        // The default address's phone is awaited, although another address was made first.
        waitForText(buy, "13900000002");
        String shown = texts(buy);
        assertTrue(shown, shown.contains("收货地址：广东省广州市荔湾区\n电子血压计\n￥199.0\n×1"));
        assertTrue(shown.contains("合计：￥199.0"));
        // The quantity never goes below 1: a reduction at 1 still shows x1.
        click(buy, R.id.reduction);
        assertTrue(texts(buy).contains("x1\n"));
        click(buy, R.id.add);
        click(buy, R.id.add);
        click(buy, R.id.add);
        click(buy, R.id.reduction);
        // Three adds take it from 1 to 4 and one reduction gives 3, so the total is 3 × 199.0 =
        // 597.0.
        assertTrue(texts(buy).contains("x3\n"));
        assertTrue(texts(buy).contains("合计：￥597.0"));

        click(buy, R.id.select_zfbpay);
        // The commit makes the order even when payment fails, with status 1, the full amount, the
        // chosen receiver and the count.
        commitAndWaitFor(buy, "支付失败");
        JSONObject order = lastOrder();
        assertEquals(1, order.getIntValue("orderStatus"));
        assertEquals(597f, order.getFloatValue("orderAmount"), 0.01);
        assertEquals("王五", order.getString("receiveName"));
        assertEquals(3, order.getJSONArray("odList").getJSONObject(0).getIntValue("count"));
        assertEquals("宝丰", order.getString("expressType"));

        PayTask.setPaidForTest(true);
        // With the switch set, a second commit on the same screen reports success.
        commitAndWaitFor(buy, "支付成功");
    }

    @Test
    public void buyWithNoAddressAsksForOneOnCommit() {
        logIn();
        BuyproductActivity buy = buyProductOne();
        // Committing only after the empty address list is logged keeps the commit from racing the
        // list's request.
        waitFor(() -> logged(msg -> msg.endsWith("\"object\":[]}"))); // the empty address list
        // The toast shows the server's message and code as the app formats them.
        commitAndWaitFor(buy, "message=请选择收货地址,code=10014");
    }

    @Test
    public void buyTakesTheFirstAddressAndPaysWithWeChat() {
        logIn();
        address("李四", "甲街1号", "13900000001", 0);
        address("王五", "乙街2号", "13900000002", 0);
        BuyproductActivity buy = buyProductOne();
        // With no default address, the first one made is shown.
        waitForText(buy, "13900000001");

        click(buy, R.id.select_wxpay);
        commitAndWaitFor(buy, "支付失败");
        JSONObject order = lastOrder();
        assertEquals(1, order.getIntValue("orderStatus"));
        assertEquals("李四", order.getString("receiveName"));

        WXAPIFactory.setPaidForTest(true);
        commitAndWaitFor(buy, "支付成功");
    }
}
