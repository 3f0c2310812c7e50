/*
 * Wraps one WebView, found either by id inside a given view or by searching an activity's content
 * tree, and sets it up once. Both constructors locate the view first and then call init, which
 * makes links open inside the same WebView, attaches the scroll callback when the view is a
 * MyWebView and loads the start URL if one is given. Later loadData and loadUrl calls replace what
 * it shows.
 */
package com.zenmelia.ankangtong.fragment;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.view.MyWebView;

/**
 * 显示一段 HTML 或一个网页的 WebView 包装。
 * 给 View（frament_web 布局）时用其中的 frament_webview；给 Activity 时用其内容里的 WebView。
 */
public class FramentWebView {

    private WebView mWebView;

    public FramentWebView(Activity activity, String url, MyWebView.OnScrollChangedCallback callback) {
        // Depth-first search from the content root; the first WebView met is used, and init needs
        // one, so the content must contain a WebView.
        mWebView = findWebView(activity.findViewById(android.R.id.content));
        init(url, callback);
    }

    public FramentWebView(View view, String url, MyWebView.OnScrollChangedCallback callback) {
        mWebView = (WebView) view.findViewById(R.id.frament_webview);
        init(url, callback);
    }

    private void init(String url, MyWebView.OnScrollChangedCallback callback) {
        // 链接在本 WebView 里打开
        mWebView.setWebViewClient(new WebViewClient());
        // The callback works only on MyWebView; a plain WebView or a null callback skips this
        // step.
        if (callback != null && mWebView instanceof MyWebView) {
            ((MyWebView) mWebView).setOnScrollChangedCallback(callback);
        }
        // A null or empty url skips loading, so content can come later through loadData.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited in order and the first hit returns at once, so a WebView nested
            // in an earlier child wins over later siblings.
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** 显示 HTML 文本；encoding 为其编码 */
    public void loadData(String data, String encoding) {
        // Null base URL and null history URL; the string is rendered as text/html in the given
        // encoding.
        mWebView.loadDataWithBaseURL(null, data, "text/html", encoding, null);
    }

    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    public WebView getWebView() {
        return mWebView;
    }
}
