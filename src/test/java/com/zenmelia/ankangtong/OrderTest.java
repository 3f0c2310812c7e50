/*
 * Drives the order list and order detail screens against the local server, with orders placed
 * beforehand through its HTTP routes. orders() logs in, makes one delivery address and places a
 * count-2 order per product id, returning the order tids in the order they were created.
 * myOrders() reads the server's view back, so each test can show that a swipe, cancel or pay
 * changed the server's state and not only the screen. Replies arrive off the main thread, so the
 * tests poll for list counts, texts and toasts, and they idle the main looper after setSelection
 * so the list is laid out before a drag.
 */
package com.zenmelia.ankangtong;

import static com.zenmelia.ankangtong.AddressTest.row;
import static com.zenmelia.ankangtong.AddressTest.textsOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.zenmelia.ankangtong.mine.OrderlistActivity;
import com.zenmelia.ankangtong.utils.SPUtil;
import com.zenmelia.ankangtong.wish.OrderDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/** Job 12: my orders with paging and swipe-to-delete, the order detail with cancel and pay. */
public class OrderTest extends AppTest {

    /** Logs in and creates, through the server, one order of count 2 for each product id given, in that order. */
    static int[] orders(int... products) {
        logIn();
        // Only object.tid, the new address id, is kept from the reply; every order below ships to
        // it, and createOrder rejects an address whose consumerId is not the ordering user's.
        int address = JSON.parseObject(AddressTest.address("李四", 1)).getJSONObject("object").getIntValue("tid");
        int[] tids = new int[products.length];
        for (int i = 0; i < products.length; i++) {
            // post sends the form body as written, so expressType goes out already percent-encoded
            // and the server URL-decodes it; a count of 2 makes each order total twice the product
            // price.
            tids[i] = JSON.parseObject(post("orders/createOrder", "consumerId=" + SPUtil.getLong("tid") + "&productId="
                    + products[i] + "&count=2&expressType=%E5%AE%9D%E4%B8%B0&addressId=" + address))
                    .getJSONObject("object").getIntValue("tid");
        }
        // tids[i] belongs to products[i]; the server inserts each new order at the front of its
        // list, so the last product given shows as the first row.
        return tids;
    }

    static String myOrders() {
        // pageSize=20 replaces the server's default page of 10, so all eleven orders of the first
        // test come back in one reply and contains() can check any of them.
        return post("orders/findMyOrdersList", "consumerId=" + SPUtil.getLong("tid") + "&pageSize=20");
    }

    @Test
    public void ordersPageByPullAndOnlyClosedOnesSwipeToDelete() {
        // Eleven orders are one more than a first page of ten, so one pull up at the bottom must
        // add exactly one row.
        int[] tids = orders(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11);
        // The cancelled order (status -1) is the only closed one, so it is the only row the swipe
        // may offer to delete; the server refuses to delete orders in other states except finished
        // ones.
        post("orders/cancleOrder", "consumerId=" + SPUtil.getLong("tid") + "&orderId=" + tids[9]);
        ActivityController<OrderlistActivity> c = Robolectric.buildActivity(OrderlistActivity.class).setup();
        OrderlistActivity list = c.get();
        ListView lv = (ListView) list.findViewById(R.id.listview);
        View pull = list.findViewById(R.id.orderlist_pulltorefreshlistview);
        waitFor(() -> lv.getCount() == 10);
        // Row 0 is the newest order, for product 11; 998.0 is the count of 2 times a price of
        // 499.0.
        assertEquals("待付款\n心电监测仪\n×2\n总共:\t￥998.0\n", textsOf(lv.getChildAt(0)));
        assertTrue(textsOf(row(lv, "智能药盒")).startsWith("已取消"));
        // the product picture from the server replaces the logo, whose corner is transparent
        ImageView icon = (ImageView) lv.getChildAt(0).findViewById(R.id.item_ordericon);
        // A pixel value of 0 is fully transparent, so a non-zero corner shows the downloaded
        // picture has replaced the logo.
        waitFor(() -> ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(0, 0) != 0);

        // Scrolling to the last row and idling lays the list out at its end, which the upward drag
        // needs to count as a load-more pull.
        lv.setSelection(9);
        shadowOf(Looper.getMainLooper()).idle();
        // The pull asks for the second page, which holds only the eleventh and oldest order.
        AddressTest.drag(list, pull, 0, -300);
        waitFor(() -> lv.getCount() == 11);
        lv.setSelection(10);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(textsOf(row(lv, "电子血压计")).contains("×2"));
        lv.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        // A pull down at the top reloads the first page alone, so the count drops back from eleven
        // to ten.
        AddressTest.drag(list, pull, 0, 300);
        waitFor(() -> lv.getCount() == 10);

        // A 150-pixel swipe left on an unpaid order must keep its delete button hidden.
        AddressTest.drag(list, row(lv, "心电监测仪").findViewById(R.id.orderlist_itembigroom), -150, 0);
        assertEquals(View.GONE, row(lv, "心电监测仪").findViewById(R.id.order_delete).getVisibility());
        AddressTest.drag(list, row(lv, "智能药盒").findViewById(R.id.orderlist_itembigroom), -150, 0);
        View delete = row(lv, "智能药盒").findViewById(R.id.order_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        waitFor(() -> !textsOf(lv).contains("智能药盒"));
        // Nine is the ten rows of the reloaded first page less the deleted one.
        assertEquals(9, lv.getCount());
        assertFalse(myOrders().contains("智能药盒"));
    }

    @Test
    public void detailShowsTheOrderPaysAndCancels() {
        // A single order of count 2 for product 3.
        orders(3);
        ActivityController<OrderlistActivity> c = Robolectric.buildActivity(OrderlistActivity.class).setup();
        OrderlistActivity list = c.get();
        ListView lv = (ListView) list.findViewById(R.id.listview);
        waitForText(list, "智能手环");
        // A drag of zero distance acts as a tap on the row, which opens the order's detail screen.
        AddressTest.drag(list, row(lv, "智能手环").findViewById(R.id.orderlist_itembigroom), 0, 0);
        OrderDetailActivity detail = (OrderDetailActivity) next(list);
        waitForText(detail, "智能手环");
        // Receiver, phone and address come from the address that orders() created; the x2 is the
        // line's amount, which the server sets equal to the count.
        assertTrue(texts(detail).contains("收货人：李四\n13900139000\n收货地址：广东省深圳市福田区李四路1号\n智能手环\n￥299.0\nx2\n"));
        // 598.0 is the count of 2 times a price of 299.0.
        assertTrue(texts(detail).contains("合计：￥598.0"));

        // Neither payment can complete in this setup, so each ends in the failure toast and the
        // order stays unpaid (status 1), as checked below.
        click(detail, R.id.select_zfbpay);
        click(detail, R.id.commitbutton);
        waitForToast("支付失败");
        // Clearing the first toast makes the second wait need a new toast rather than the old one
        // with the same text.
        ShadowToast.reset();
        click(detail, R.id.select_wxpay);
        click(detail, R.id.commitbutton);
        waitForToast("支付失败");
        assertTrue(myOrders().contains("\"orderStatus\":1"));

        assertEquals("取消订单", detail.mRighttxt.getText().toString());
        detail.mRighttxt.performClick();
        waitForToast("取消订单成功");
        // A successful cancel finishes the detail screen; the server now holds status -1.
        assertTrue(detail.isFinishing());
        assertTrue(myOrders().contains("\"orderStatus\":-1"));
        // Pausing and resuming the list activity is what makes it show the new status.
        c.pause().resume();
        waitForText(list, "已取消");

        // a cancelled order can't be cancelled again: the screen says so and stays
        AddressTest.drag(list, row(lv, "智能手环").findViewById(R.id.orderlist_itembigroom), 0, 0);
        OrderDetailActivity again = (OrderDetailActivity) next(list);
        waitForText(again, "智能手环");
        again.mRighttxt.performClick();
        // The server only cancels orders in status 1, so this second cancel fails and the screen
        // must stay open.
        waitForToast("取消订单失败");
        assertFalse(again.isFinishing());

        // pay before the order is known does nothing
        HashMap<String, Object> unknown = new HashMap<>();
        // No order created here has this orderId, so the screen has no loaded order when pay is
        // clicked; the test passes if the click does not throw.
        unknown.put("orderDetails", 2);
        unknown.put("orderId", 999);
        click(start(OrderDetailActivity.class, new Intent().putExtra("data", unknown)), R.id.commitbutton);
    }
}
