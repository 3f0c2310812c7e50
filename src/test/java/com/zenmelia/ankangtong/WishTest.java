/*
 * Tests the Wish tab: paging the product list by pulling, filtering it through the product-type
 * menu, the product detail screen and the QR scanner. openWish() brings each test to the tab with
 * the first ten products and the three-entry type menu loaded. drag() turns pixel positions into
 * the fractions that the inherited drag helper takes. The scan test takes the camera out of
 * CaptureActivity and hands its preview callback frames made here, so decoding runs on them as on
 * frames from a device.
 */
package com.zenmelia.ankangtong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zenmelia.ankangtong.activity.MainActivity;
import com.zenmelia.ankangtong.wish.CaptureActivity;
import com.zenmelia.ankangtong.wish.ProductDetailsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.stream.Collectors;

/** Job 9: the Wish tab's products, paging and type menu, product details, scan. */
public class WishTest extends AppTest {

    /** A finger pressed at (x, fromY), moved in steps to toY and lifted. */
    static void drag(View v, float x, float fromY, float toY) {
        // The overload called takes positions as fractions of the view's size, so x 50 on a
        // 100-pixel-wide view becomes 0.5.
        drag(v, x / v.getWidth(), fromY / v.getHeight(), x / v.getWidth(), toY / v.getHeight());
    }

    /** Logged in, on the Wish tab with the product panel open and the first page shown. */
    static MainActivity openWish() {
        // The activity that the login screen opens next is MainActivity, hence the cast.
        MainActivity main = (MainActivity) next(logIn());
        ((RadioButton) main.findViewById(R.id.rbWish)).setChecked(true);
        // Idling lets the tab switch finish before the create-wish button on that tab is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        click(main, R.id.establishwish);
        ListView list = (ListView) main.findViewById(R.id.fount_content_list);
        // Ten is the server's default product page; three is the all entry plus the two types from
        // the server.
        waitFor(() -> list.getCount() == 10 && ((ListView) main.findViewById(R.id.menu_listview)).getCount() == 3);
        return main;
    }

    @Test
    public void productsPageByPullAndFilterByTypeFromTheMenu() {
        MainActivity main = openWish();
        ListView list = (ListView) main.findViewById(R.id.fount_content_list);
        String shown = texts(main);
        assertTrue(shown, shown.contains("电子血压计\n￥\t"));
        ImageView picture = (ImageView) list.getChildAt(0).findViewById(R.id.wish_product_icon);
        waitFor(() -> picture.getDrawable() != null);

        View pull = main.findViewById(R.id.found_pullrefresh);
        // Scrolling to the last row and then dragging up from y 250 to 20 loads the next page,
        // which brings the total to 12 products.
        list.setSelection(9);
        shadowOf(Looper.getMainLooper()).idle();
        drag(pull, 50, 250, 20);
        waitFor(() -> list.getCount() == 12);
        list.setSelection(11);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(main).contains("心电监测仪"));
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        // A pull down at the top reloads only the first page, so the count returns to ten.
        drag(pull, 50, 20, 250);
        waitFor(() -> list.getCount() == 10);
        assertTrue(texts(main).contains("电子血压计"));

        // the function icon opens the type menu: 全部 and the server's types
        View cover = main.findViewById(R.id.showlly);
        assertEquals(View.GONE, cover.getVisibility());
        click(main, R.id.iv_add);
        assertEquals(View.VISIBLE, cover.getVisibility());
        ListView menu = (ListView) main.findViewById(R.id.menu_listview);
        String[] names = {"全部", "健康监测", "生活辅助"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) menu.getAdapter().getView(i, null, menu)).getText());
        }
        // Position 2 is the second type from the server, which has six products.
        menu.performItemClick(menu.getChildAt(2), 2, 2);
        waitFor(() -> list.getCount() == 6);
        assertEquals(View.GONE, cover.getVisibility());
        shown = texts(main);
        assertTrue(shown.contains("折叠助行器") && !shown.contains("电子血压计"));
        // a pull at the top reloads the chosen type
        drag(pull, 50, 20, 250);
        // The header scrolling back to 0 marks the end of the reload, after which the list must
        // still hold only the chosen type.
        waitFor(() -> pull.getScrollY() == 0);
        assertEquals(6, list.getCount());
        assertFalse(texts(main).contains("电子血压计"));
        // each answer moves one page on: two pulls up ask for pages 1 and 2
        ShadowLog.clear();
        list.setSelection(5);
        shadowOf(Looper.getMainLooper()).idle();
        drag(pull, 50, 250, 20);
        // The second pull waits until the first answer has been logged, so the page number has
        // already moved on when it is sent.
        waitFor(() -> logged(msg -> msg.startsWith("response=")));
        assertEquals(6, list.getCount()); // an empty page keeps the products shown
        drag(pull, 50, 250, 20);
        // Only log lines with the tag style that start with nextPage= are compared, so the list
        // shows which pages were requested: page 2 proves the number moved on even though page 1
        // came back empty.
        assertEquals(Arrays.asList("nextPage=1", "nextPage=2"), ShadowLog.getLogsForTag("style").stream()
                .map(item -> item.msg).filter(msg -> msg.startsWith("nextPage=")).collect(Collectors.toList()));
    }

    @Test
    public void tappingAProductShowsItsDetailsAndSwipingUpItsDetailPage() {
        MainActivity main = openWish();
        ListView list = (ListView) main.findViewById(R.id.fount_content_list);
        // Tapping the first product opens its detail screen.
        list.performItemClick(list.getChildAt(0), 0, 0);
        ProductDetailsActivity details = (ProductDetailsActivity) next(main);
        waitForText(details, "电子血压计");
        String shown = texts(details);
        // The assert message prints the screen's texts when the check fails.
        assertTrue(shown, shown.contains("199.0\n259.0\n库存50件\n已售12件"));
        TextView old = (TextView) details.findViewById(R.id.oldprice);
        assertTrue((old.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        // The slide pager is the first child of the picture container, and it holds one slide for
        // each of the product's three pictures.
        ViewPager slides = (ViewPager) ((ViewGroup) details.findViewById(R.id.product_detail_icon)).getChildAt(0);
        assertEquals(3, slides.getAdapter().getCount());

        View page = details.findViewById(R.id.tabpager);
        assertEquals(View.GONE, page.getVisibility());
        // Dragging the root 150 pixels up reveals the detail page, whose WebView loads the
        // product's HTML description from data.
        drag(details.findViewById(R.id.productdetails_bigroom), 100, 300, 150);
        assertEquals(View.VISIBLE, page.getVisibility());
        WebView web = (WebView) details.findViewById(R.id.frament_webview);
        assertEquals("<p>上臂式电子血压计，大屏显示，一键测量。</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);

        // buy before any details are known does nothing
        ProductDetailsActivity none = start(ProductDetailsActivity.class, new Intent().putExtra("data", new HashMap<String, String>()));
        click(none, R.id.buynow);
        assertNull(shadowOf(none).getNextStartedActivity());
    }

    /** Hands the camera's preview callback a frame showing text as a QR code (null: an empty frame). */
    private static void showToCamera(CaptureActivity capture, String text) throws Exception {
        // The camera field is private, so it is read by reflection.
        Field f = CaptureActivity.class.getDeclaredField("camera");
        f.setAccessible(true);
        Camera camera = (Camera) f.get(capture);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // A YUV 4:2:0 preview frame holds width × height luminance bytes plus half as many chroma
        // bytes, so 640 × 480 gives 460800; filling with 255 makes the luminance plane white.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 255);
        if (text != null) {
            // The code is drawn as a square whose side is the preview height, in the top left of
            // the luminance plane; each row of that plane starts at y times the width.
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height, size.height,
                    java.util.Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
            for (int y = 0; y < size.height; y++) {
                for (int x = 0; x < size.height; x++) {
                    // Dark modules become 0 and light ones 255, so the square reads as a
                    // black-on-white code.
                    frame[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
                }
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        // Idling runs the result work that the decoder posts to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void scanShowsTextAndOpensTheProductOfItsNumber() throws Exception {
        MainActivity main = openWish();
        click(main, R.id.iv_left);
        CaptureActivity capture = (CaptureActivity) next(main);
        TextView result = (TextView) capture.findViewById(R.id.capture_result);
        String before = result.getText().toString();
        showToCamera(capture, null);
        // A blank white frame holds no code, so the result text must stay as it was.
        assertEquals(before, result.getText().toString());
        showToCamera(capture, "安康通 欢迎你");
        assertEquals("安康通 欢迎你", result.getText().toString());
        // Text that is not a product number is only shown and opens nothing.
        assertTrue(shadowOf(capture).getNextStartedActivity() == null);

        showToCamera(capture, "3");
        Activity details = next(capture);
        // A number read from the code opens that product's details and closes the scanner; 3 is
        // the product shown as 智能手环.
        assertTrue(capture.isFinishing());
        waitForText(details, "智能手环");
    }
}
