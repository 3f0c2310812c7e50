/*
 * Builds two kinds of pop-ups: a two-button AlertDialog returned unshown, and a bottom list
 * PopupWindow that is shown at once. The list window pairs with a shadow image: it becomes visible
 * when the window opens and is hidden by the dismiss listener, so every way of closing the window
 * also hides the shadow.
 */
package com.zenmelia.ankangtong.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;

public class DialogUtil {

    public static AlertDialog getAlertDialog(Context context, String title, String message,
                                             String positive, String negative,
                                             DialogInterface.OnClickListener positiveListener,
                                             DialogInterface.OnClickListener negativeListener) {
        // create, not show: the caller decides when to display it.
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, positiveListener)
                .setNegativeButton(negative, negativeListener)
                .create();
    }

    /**
     * 底部弹出的选项列表, 弹出时显示阴影 shadow, 关闭时隐藏.
     * parent 可能是刚 inflate 出来、还没有挂到窗口上的 View, 所以弹窗挂在 shadow 所在的窗口上.
     */
    public static PopupWindow getWindow(final ImageView shadow, Context context, ArrayList<String> items,
                                        AdapterView.OnItemClickListener listener, View parent) {
        ListView listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener(listener);

        // Full width and as tall as its list; the true makes it focusable, so it takes touches and
        // back presses.
        PopupWindow window = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Together with setOutsideTouchable, the set background lets a touch outside close the
        // window.
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setOutsideTouchable(true);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                shadow.setVisibility(View.GONE);
            }
        });
        // Shown here and hidden again only by the dismiss listener.
        shadow.setVisibility(View.VISIBLE);
        window.showAtLocation(shadow.getRootView(), Gravity.BOTTOM, 0, 0);
        return window;
    }
}
