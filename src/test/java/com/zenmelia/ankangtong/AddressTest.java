/*
 * Robolectric tests for the address screens, run against the stub server. Addresses are created on
 * the server through post, and rows are found by their visible text. Taps and swipes go through
 * drag as real touches. Activity results are handed back with returnResult, because the shadow
 * delivers none on its own. Each test checks both the screen and the server's list from
 * myAddresses.
 */
package com.zenmelia.ankangtong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmelia.ankangtong.mine.BuyproductActivity;
import com.zenmelia.ankangtong.utils.SPUtil;
import com.zenmelia.ankangtong.wish.AddaddressActivity;
import com.zenmelia.ankangtong.wish.ChooseadressActivity;
import com.zenmelia.ankangtong.wish.SelectregionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/** Job 11: the address list and its manage mode, the add and edit form, the region picker. */
public class AddressTest extends AppTest {

    /** Creates an address of the logged-in user on the server (广东省深圳市福田区) and returns the answer. */
    static String address(String name, int isdefault) {
        // Builds the form body with fixed region ids, tel and zip. The street is the name plus
        // "路1号", and street and name are URL-encoded as UTF-8. isdefault is passed through, 1 or
        // 0.
        return post("address/createAddress", "consumerId=" + SPUtil.getLong("tid") + "&provinceId=44&cityId=4403"
                + "&districtId=440304&street=" + URLEncoder.encode(name + "路1号", StandardCharsets.UTF_8)
                + "&name=" + URLEncoder.encode(name, StandardCharsets.UTF_8) + "&tel=13900139000&zip=518048&isdefault=" + isdefault);
    }

    static String myAddresses() {
        // The raw server answer is returned; tests only search it with contains.
        return post("address/findMyAddressList", "consumerId=" + SPUtil.getLong("tid"));
    }

    /** The list row (or any view under it) whose texts contain the text. */
    static View row(ViewGroup list, String text) {
        // Only the rows currently laid out as children are searched; rows scrolled off screen are
        // never found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (textsOf(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row with " + text);
    }

    static String textsOf(View v) {
        if (v instanceof TextView) {
            // A visible TextView gives its text plus "\n"; a hidden one gives nothing. Joined
            // texts therefore read like "a\nb\n", and a contains check can span neighbouring
            // views.
            return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText() + "\n" : "";
        }
        StringBuilder sb = new StringBuilder();
        // The instanceof test in the condition makes any view that is neither text nor group give
        // "".
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(textsOf(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /** A finger put down on the view's middle, moved by dx/dy in steps and lifted, through the window. */
    static void drag(Activity a, View v, float dx, float dy) {
        // Pixel offsets become fractions of the view: on a 300-wide view, dx -150 ends at 0.0, the
        // left edge. dx and dy of 0 make a plain tap at the centre.
        drag(v, .5f, .5f, .5f + dx / v.getWidth(), .5f + dy / v.getHeight());
    }

    /** Taps the list's row that shows the text: ListView clicks it after the pressed state. */
    static void pick(Activity a, ListView list, String text) {
        drag(a, row(list, text), 0, 0);
        // 500 ms of looper time lets ListView run its delayed click after the pressed state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Hands the result of a finished screen to the screen that started it. */
    static void returnResult(Activity from, Activity to) {
        // The finished screen's own start intent is passed as the request, along with its result
        // code and result data.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the text into the field (none for 0), taps "保存" and checks the message. */
    static void save(BaseActivity form, int field, String text, String message) {
        // A field id of 0 skips typing and only saves.
        if (field != 0) {
            ((EditText) form.findViewById(field)).setText(text);
        }
        // mRighttxt is the title bar's right button, the one that saves here.
        form.mRighttxt.performClick();
        // Only the latest toast is compared, so an earlier toast cannot satisfy the check.
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void manageModeDeletesAndEditsAndBackLeavesIt() {
        logIn();
        address("李四", 1);
        address("王五", 0);
        address("赵六", 0);
        ActivityController<ChooseadressActivity> c = Robolectric.buildActivity(ChooseadressActivity.class).setup();
        ChooseadressActivity list = c.get();
        ListView lv = (ListView) list.findViewById(R.id.listview);
        // The address created last is awaited, so all three rows are loaded.
        waitForText(list, "收货人:\t赵六");
        // Only the default address carries the "[默认]" mark in front of its address line.
        assertTrue(textsOf(row(lv, "李四")).contains("[默认]\t收货地址:\t\t深圳市"));
        assertTrue(textsOf(row(lv, "王五")).contains("\n收货地址:\t\t深圳市"));

        // outside manage mode a swipe shows no delete
        drag(list, row(lv, "赵六").findViewById(R.id.tooproom), -150, 0);
        assertEquals(View.GONE, row(lv, "赵六").findViewById(R.id.delete).getVisibility());
        // Switching to manage mode shows each row's gonext arrow.
        list.mRighttxt.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, row(lv, "赵六").findViewById(R.id.gonext).getVisibility());
        drag(list, row(lv, "赵六").findViewById(R.id.tooproom), -150, 0);
        assertEquals(View.VISIBLE, row(lv, "赵六").findViewById(R.id.delete).getVisibility());
        // swiped back, it stays hidden when the list is drawn again
        drag(list, row(lv, "赵六").findViewById(R.id.tooproom), 150, 0);
        ((BaseAdapter) lv.getAdapter()).notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, row(lv, "赵六").findViewById(R.id.delete).getVisibility());
        drag(list, row(lv, "赵六").findViewById(R.id.tooproom), -150, 0);
        View delete = row(lv, "赵六").findViewById(R.id.delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        // The delete must remove the row from the screen and from the server, which leaves 2 rows.
        waitFor(() -> !texts(list).contains("赵六"));
        assertFalse(myAddresses().contains("赵六"));
        assertEquals(2, lv.getCount());

        // a tap in manage mode edits; "set as default" saves at once
        drag(list, row(lv, "王五").findViewById(R.id.tooproom), 0, 0);
        AddaddressActivity edit = (AddaddressActivity) next(list);
        assertEquals("修改收货地址", edit.getTitle());
        assertEquals("广东省深圳市福田区", ((TextView) edit.findViewById(R.id.consignee_cityselect)).getText().toString());
        assertEquals("518048", ((TextView) edit.findViewById(R.id.consignee_zipcodedit)).getText().toString());
        ((EditText) edit.findViewById(R.id.consignee_namedit)).setText("王小五");
        // Setting an address as default saves the form at once, with no tap on the save button.
        click(edit, R.id.setdeafaddress);
        waitForToast("修改成功");
        assertTrue(edit.isFinishing());
        // Pausing and resuming reloads the list from the server.
        c.pause().resume();
        waitForText(list, "收货人:\t王小五");
        // Only one default remains: the edited address gains the mark and the old default loses
        // it.
        assertTrue(textsOf(row(lv, "王小五")).contains("[默认]"));
        assertFalse(textsOf(row(lv, "李四")).contains("[默认]"));

        // the default one's form offers no "set as default"
        drag(list, row(lv, "王小五").findViewById(R.id.tooproom), 0, 0);
        // When the form is for the default address, it hides its "set as default" button.
        assertEquals(View.GONE, next(list).findViewById(R.id.setdeafaddress).getVisibility());

        // The first back leaves manage mode: the button reads "管理" again and the arrows hide. Only
        // the second back finishes the screen.
        list.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(list.isFinishing());
        assertEquals("管理", list.mRighttxt.getText().toString());
        assertEquals(View.GONE, row(lv, "李四").findViewById(R.id.gonext).getVisibility());
        list.onBackPressed();
        assertTrue(list.isFinishing());
    }

    @Test
    public void tapReturnsTheAddressToBuying() {
        logIn();
        address("李四", 1);
        address("王五", 0);
        // The product travels as a HashMap extra named "data".
        HashMap<String, Object> product = new HashMap<>();
        product.put("productId", 1);
        product.put("productname", "电子血压计");
        product.put("price", 199f);
        product.put("url", "product/1_1.png");
        product.put("orderDetails", 1);
        BuyproductActivity buy = start(BuyproductActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BuyproductActivity.class).putExtra("data", product));
        // Both addresses share this phone number, so this wait shows only that an address has
        // loaded.
        waitForText(buy, "13900139000");
        click(buy, R.id.tooproom);
        ChooseadressActivity list = (ChooseadressActivity) next(buy);
        waitForText(list, "收货人:\t王五");
        // Outside manage mode a tap picks the address and finishes the list with a result.
        drag(list, row((ListView) list.findViewById(R.id.listview), "王五").findViewById(R.id.tooproom), 0, 0);
        assertTrue(list.isFinishing());
        returnResult(list, buy);
        // The buying screen shows the picked address, not the default.
        assertTrue(texts(buy).contains("收货人：王五\n13900139000\n收货地址：广东省深圳市王五路1号"));
    }

    @Test
    public void newAddressChecksInOrderWithTheRegionPicker() {
        logIn();
        ActivityController<ChooseadressActivity> c = Robolectric.buildActivity(ChooseadressActivity.class).setup();
        ChooseadressActivity list = c.get();
        click(list, R.id.commitbutton);
        AddaddressActivity add = (AddaddressActivity) next(list);
        assertEquals("新增收货地址", add.getTitle());
        // An empty form fails first on the missing name; the checks below then run in order.
        save(add, 0, null, "请输入收货人姓名");
        type(add, R.id.consignee_namedit, "李四");
        // A 10-digit phone number is refused; an 11-digit one moves the check on to the region.
        save(add, R.id.consignee_phonenumedit, "1390013900", "请输入正确的手机号");
        save(add, R.id.consignee_phonenumedit, "13900139000", "请选择省市区");

        // the picker: provinces, a province's cities, back by the header, a city's districts
        click(add, R.id.consignee_cityselect);
        SelectregionActivity region = (SelectregionActivity) next(add);
        ListView lv = (ListView) region.findViewById(R.id.pullToRefresh);
        waitForText(region, "广东省");
        assertTrue(texts(region).contains("请选择省\n北京市\n广东省"));
        pick(region, lv, "广东省");
        waitForText(region, "深圳市");
        assertTrue(texts(region).contains("广东省\n请选择区\n广州市\n深圳市"));
        // The header row is not a choice, so the list stays on the cities.
        pick(region, lv, "请选择区"); // the header row itself picks nothing
        assertTrue(texts(region).contains("广东省\n请选择区\n广州市\n深圳市"));
        // Tapping the header's own cityname view goes back to the province list.
        row(lv, "请选择区").findViewById(R.id.cityname).performClick();
        waitForText(region, "北京市");
        assertTrue(texts(region).contains("请选择省\n北京市\n广东省"));
        pick(region, lv, "广东省");
        waitForText(region, "深圳市");
        pick(region, lv, "深圳市");
        waitForText(region, "福田区");
        assertTrue(texts(region).contains("罗湖区\n福田区"));
        pick(region, lv, "福田区");
        assertTrue(region.isFinishing());
        // The picker's result fills both the region text and a zip code.
        returnResult(region, add);
        assertEquals("广东省深圳市福田区", ((TextView) add.findViewById(R.id.consignee_cityselect)).getText().toString());
        assertEquals("518048", ((TextView) add.findViewById(R.id.consignee_zipcodedit)).getText().toString());
        type(add, R.id.consignee_zipcodedit, "518049");
        // Handing over the same result again leaves a zip that was typed by hand unchanged.
        returnResult(region, add); // a typed zip stays through another pick
        assertEquals("518049", ((TextView) add.findViewById(R.id.consignee_zipcodedit)).getText().toString());
        // A 4-digit zip is refused.
        save(add, R.id.consignee_zipcodedit, "5180", "请输入正确的邮编");
        save(add, R.id.consignee_zipcodedit, "518049", "请输入详细地址");
        // A form that fails validation sends nothing to the server.
        assertFalse(myAddresses().contains("李四"));
        ((EditText) add.findViewById(R.id.detailsaddress)).setText("深南大道1号");
        add.mRighttxt.performClick();
        waitForToast("添加成功");
        assertTrue(add.isFinishing());
        // The saved address carries the district, the street, the name, the tel and the hand-typed
        // zip, in that order in the server's answer.
        assertTrue(myAddresses().contains("\"districtName\":\"福田区\",\"street\":\"深南大道1号\",\"name\":\"李四\",\"tel\":\"13900139000\",\"zip\":\"518049\""));
        c.pause().resume();
        waitForText(list, "收货人:\t李四");
        assertTrue(texts(list).contains("13900139000\n收货地址:\t\t深圳市"));
    }
}
