/*
 * Shows one article or banner fetched by id and lets the user like it, resize its text and share
 * it. init reads an id from the intent and calls requestArticle, whose BaseAsyncTask result comes
 * back to onSuccess keyed on the interface code. onSuccess fills the header views and loads the
 * HTML body into the WebView. Scroll events from MyScrollView fade the title bar and show or hide
 * the bottom bar. The font and share popups are each built once on first use and dim the window
 * while open. ShareSDK callbacks are posted through UIHandler to handleMessage, which turns them
 * into toasts and closes other activities.
 */
package com.zenmelia.ankangtong.activity;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.gson.reflect.TypeToken;
import com.mob.tools.utils.UIHandler;
import com.zenmelia.ankangtong.ApplicationConstant;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.bean.BaseModel;
import com.zenmelia.ankangtong.bean.FoundArticleInfo;
import com.zenmelia.ankangtong.bean.FounderBanner;
import com.zenmelia.ankangtong.bean.ShareObj;
import com.zenmelia.ankangtong.finals.InterfaceFinals;
import com.zenmelia.ankangtong.net.BaseAsyncTask;
import com.zenmelia.ankangtong.net.BaseInteractActivity;
import com.zenmelia.ankangtong.util.PreferencesUtil;
import com.zenmelia.ankangtong.utils.SPUtil;
import com.zenmelia.ankangtong.view.MyScrollView;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * Serves as its own click listener, ShareSDK action listener and Handler callback, so every share
 * result returns through handleMessage on this instance.
 */
public class FoundNewsActivity extends BaseInteractActivity implements View.OnClickListener,
		PlatformActionListener, Handler.Callback{

	/**
	 * Scroll offsets, in pixels of the scroll view's t value, that bound the title bar fade in
	 * titleBarColor.
	 */
	private static final int TITLEBAR_0 = 0;
	private static final int TITLEBAR_500 = 500;
	/**
	 * Compared with oldt - t in the scroll callback. At -1, any step where the offset shrinks or
	 * stays the same counts as scrolling up.
	 */
	private static final int MAX_DISTANCE = -1;
	/**
	 * White with the alpha byte cleared, so the fade to TOOLBAR_500_COLOR changes only alpha and
	 * the RGB stays white throughout.
	 */
	private static final int TOOLBAR_0_COLOR = Color.WHITE & 0x00FFFFFF;
	private static final int TOOLBAR_500_COLOR = Color.WHITE;

	/**
	 * The only what value that handleMessage acts on. arg1 carries the outcome: 0 for error, 1 for
	 * complete, 2 for cancel.
	 */
	private static final int MSG_ACTION_CALLBACK = 1;

	private static final int MSG_CANCEL_NOTIFY = 2;
	private static final int MSG_TOAST = 3;

	/**
	 * Window alpha values: 1.0 restores the activity when a popup closes, and 0.7 dims it while
	 * the font or share popup is showing.
	 */
	private static final float DEFAULT_BG = 1.0f;
	private static final float DEFAULT_POPUP_BG = 0.7f;

	private LinearLayout bottom_navi;
	private View title;
	
	private RadioGroup font_group;
	private RadioButton font_smallest;
	private RadioButton font_smaller;
	private RadioButton font_normal;
	private RadioButton font_bigger;
	private RadioButton font_bigggest;
	private TextView fontOk;
	private LinearLayout ll_font;
	private ImageView iv_font;
	
	private RadioGroup share_group;
	private TextView shareCancel;

	private ImageView articleImg;
	private TextView articleTitle;
	private TextView articleDate;
	private TextView articleReadCount;

	private ImageView found_news_zan, found_news_share;

	private PopupWindow popupFont;
	private PopupWindow popupShare;

	private WebView webView;
	private WebSettings webSettings;

	private MyScrollView main_scroll;

	private FoundArticleInfo articleInfo;
	private FounderBanner foundBanner;

	private ImageView iv_zan, iv_share;
	
	/**
	 * WebView text zoom as a percentage. It starts from the saved "font_size" preference (default
	 * 120). It changes live as the font popup's radio buttons are picked, but it is written back
	 * to preferences only when OK is pressed.
	 */
	private int fontSize;

	// 分享
	private ShareObj shareObj;
	/**
	 * Set by onError just before its message is posted, and read only by the error branch of
	 * handleMessage.
	 */
	private Throwable logThrowable;
	
	@Override
	protected int getContentViewId() {
		return R.layout.found_news;
	}

	/**
	 * Binds the views and applies the saved zoom. It then installs the scroll callback and starts
	 * the article or banner request named by the intent extras.
	 */
	@Override
	protected void init() {

		title = findViewById(R.id.common_title);
		// The bar starts fully transparent, matching what titleBarColor sets for a scroll position
		// of 0 or less.
		title.setBackgroundColor(0);
		
		iv_left.setImageResource(R.drawable.arrow_bak_white);
		ll_left.setVisibility(View.VISIBLE);
		
		ll_font = (LinearLayout) findViewById(R.id.ll_font);
		ll_font.setVisibility(View.VISIBLE);
		iv_font = (ImageView) findViewById(R.id.iv_font);
		iv_font.setOnClickListener(this);
		iv_font = (ImageView) findViewById(R.id.iv_font);
		iv_font.setImageResource(R.drawable.font_change_white);

		main_scroll = (MyScrollView) findViewById(R.id.article_content);
		articleImg = (ImageView) findViewById(R.id.article_img);
		articleTitle = (TextView) findViewById(R.id.article_title);
		articleDate = (TextView) findViewById(R.id.article_date);
		articleReadCount = (TextView) findViewById(R.id.article_readCount);

		found_news_zan = (ImageView) findViewById(R.id.found_news_zan);
		found_news_zan.setOnClickListener(this);
		found_news_share = (ImageView) findViewById(R.id.found_news_share);
		found_news_share.setOnClickListener(this);

		webView = (WebView) findViewById(R.id.news_content);
		webSettings = webView.getSettings();
		webSettings.setSupportZoom(true);
		fontSize = PreferencesUtil.getIntPreferences(FoundNewsActivity.this, "font_size",
				120);
		// A zoom of 120 renders text at 120% of the WebView default. Only the five values offered
		// in the font popup are ever saved.
		webSettings.setTextZoom(fontSize);
		// Matches the encoding passed to loadDataWithBaseURL in onSuccess, so the article HTML is
		// decoded the same way.
		webSettings.setDefaultTextEncodingName("GB2312");
		
		main_scroll.getViewTreeObserver().addOnScrollChangedListener(
				new ViewTreeObserver.OnScrollChangedListener() {
					@Override
					public void onScrollChanged() {
					}
				});
		// Stretches the scroll view's child to at least the viewport height, so short articles
		// still fill the screen.
		main_scroll.setFillViewport(true);
		main_scroll
				.setOnScrollChangedCallback(new MyScrollView.OnScrollChangedCallback() {
					public void onScroll(int l, int t, int oldl, int oldt) {
						// 动态设置标题栏背景色
						titleBarColor(title, t);
						// Example: oldt 300 and t 280 gives 20, which is greater than -1, so the
						// bar is shown. oldt 280 and t 300 gives -20, so the bar is hidden.
						if (oldt - t > MAX_DISTANCE) {
							if (bottom_navi.getVisibility() == View.GONE) {
								bottom_navi.setVisibility(View.VISIBLE);
							}
						} else {
							if (bottom_navi.getVisibility() == View.VISIBLE) {
								bottom_navi.setVisibility(View.GONE);
							}
						}
					}
				});

		bottom_navi = (LinearLayout) findViewById(R.id.bottom_navi);
		iv_zan = (ImageView) findViewById(R.id.found_news_zan);
		iv_share = (ImageView) findViewById(R.id.found_news_share);
		
		// getIntExtra returns 0 when the extra is absent, so 0 means no article id. If both extras
		// are present, both requests are sent.
		int articleId = getIntent().getIntExtra("ArticleId", 0);
		if (articleId != 0) {
			requestArticle(""+articleId, 0);
		}
		// Banner pages hide the like button, because liking reads articleInfo, which only the
		// article response sets.
		String bannerId = getIntent().getStringExtra("BannerId");
		if (!TextUtils.isEmpty(bannerId)) {
			found_news_zan.setVisibility(View.GONE);
			requestArticle(""+bannerId, 1);
		}
	}

	/**
	 * Builds Gson TypeTokens so BaseAsyncTask can parse the generic BaseModel wrapper into the
	 * right payload type. A requestType of 0 asks for an article, and any other value asks for a
	 * banner. The reply arrives in onSuccess under FOUNT_NEWS_CONTENT_REQUEST or
	 * FOUNT_BANNER_BY_ID.
	 */
	public void requestArticle(String tid,int requestType) {
		Type t = new TypeToken<BaseModel<FoundArticleInfo>>() {
		}.getType();
		Type tBanner = new TypeToken<BaseModel<FounderBanner>>() {
		}.getType();
		HashMap<String, String> datas = new HashMap<String, String>();
		// A stored tid of 0 is treated as no logged-in user, and currentId is then left out of the
		// request.
		long userId = SPUtil.getLong("tid");
		if (userId != 0) {
			datas.put("currentId", ""+userId);
		}
		datas.put("modelId", tid);
		if (requestType == 0) {
			BaseAsyncTask<FoundArticleInfo> task = new BaseAsyncTask<FoundArticleInfo>(
					FoundNewsActivity.this, t, InterfaceFinals.FOUNT_NEWS_CONTENT_REQUEST, true);
			task.execute(datas);
		}else{
			BaseAsyncTask<FounderBanner> task = new BaseAsyncTask<FounderBanner>(
					FoundNewsActivity.this, tBanner, InterfaceFinals.FOUNT_BANNER_BY_ID, true);
			task.execute(datas);
		}
		
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.iv_font:
			popupFontSettings();
			break;
		case R.id.found_news_zan:
			// "0" means the current user has not liked the article. Any other value sends the
			// cancel request instead. articleInfo is set only in onSuccess case 3, so a tap before
			// the article arrives does nothing.
			if (articleInfo == null) {
				break;
			}
			if ("0".equals(articleInfo.getIspoint())) {
				addPoint();
			}else{
				canclePoint();
			}
			break;
		case R.id.found_news_share:
			popupShare();
			break;
		default:
			break;
		}
	}

	/**
	 * Sends a like for the loaded article. On a reply with code 1, onSuccess switches the icon and
	 * sets ispoint to "1", so the next tap goes to canclePoint. With no stored user id, a toast is
	 * shown and the request is still sent, without consumerId.
	 */
	private void addPoint() {
		Type t = new TypeToken<BaseModel<Object>>() {}.getType();
		BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(
				FoundNewsActivity.this, t, InterfaceFinals.FOUNT_ADD_POINT, true);
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("articleId", articleInfo.getTid());
		long userId = SPUtil.getLong("tid");
		if (userId != 0) {
			datas.put("consumerId", "" + userId);
		} else {
			showToast("用户未登录");
		}
		task.execute(datas);
	}

	/**
	 * The reverse of addPoint, with the same parameters. A success reply sets ispoint back to "0"
	 * and restores the plain icon.
	 */
	private void canclePoint() {
		Type t = new TypeToken<BaseModel<Object>>() {}.getType();
		BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(
				FoundNewsActivity.this, t, InterfaceFinals.FOUNT_CANCEL_POINT, true);
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("articleId", articleInfo.getTid());
		long userId = SPUtil.getLong("tid");
		if (userId != 0) {
			datas.put("consumerId", "" + userId);
		} else {
			showToast("用户未登录");
		}
		task.execute(datas);
	}

	/**
	 * 字体设置
	 */
	public void popupFontSettings() {
		// The popup and its listeners are created only on the first call and reused afterwards. A
		// zoom picked here applies to the WebView at once, before OK is pressed.
		if (popupFont == null) {
			popupFont = new PopupWindow();
			// The height is 140 dp converted to pixels for this screen's density. The width is the
			// full display width.
			int h = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 140, getResources()
							.getDisplayMetrics());
			WindowManager wm = this.getWindowManager();
			int width = wm.getDefaultDisplay().getWidth();
			popupFont.setWidth(width);
			popupFont.setHeight(h);
			View view = LayoutInflater.from(this).inflate(
					R.layout.found_font_pop, null);
			font_group = (RadioGroup) view.findViewById(R.id.font_menu);
			font_group
					.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(RadioGroup group,
								int checkedId) {
							// Maps each radio button to a zoom percentage. The same five values
							// appear in the switch below that restores the checked button.
							switch (checkedId) {
							case R.id.rbSmallest:
								fontSize = 80;
								webSettings.setTextZoom(80);
								break;
							case R.id.rbSmaller:
								fontSize = 100;
								webSettings.setTextZoom(100);
								break;
							case R.id.rbNormal:
								fontSize = 120;
								webSettings.setTextZoom(120);
								break;
							case R.id.rbBigger:
								fontSize = 150;
								webSettings.setTextZoom(150);
								break;
							case R.id.rbBiggest:
								fontSize = 200;
								webSettings.setTextZoom(200);
								break;
							default:
								break;
							}
						}

					});

			fontOk = (TextView) view.findViewById(R.id.share_ok);
			fontOk.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Saving here is what lets init start from this zoom the next time the
					// activity opens.
					PreferencesUtil.setPreferences(FoundNewsActivity.this, "font_size", fontSize);
					popupFont.dismiss();
					WindowManager.LayoutParams lp = getWindow().getAttributes();
					lp.alpha = DEFAULT_BG;
					getWindow().setAttributes(lp);
				}
			});

			popupFont.setContentView(view);
			// The popup is not focusable, so the back key still reaches onBackPressed, which
			// closes the popup. Touches outside it do not close it.
			popupFont.setOutsideTouchable(false);
			ColorDrawable dw = new ColorDrawable();
			popupFont.setBackgroundDrawable(dw);
			// 设置非FOCUS不隐藏，true隐藏
			popupFont.setTouchable(true);
			popupFont.setFocusable(false);
		}
		
		font_group.getCheckedRadioButtonId();
		// Checks the button that matches the current zoom. RadioGroup.check fires the listener
		// above, which sets the same zoom again. A stored value outside the five cases leaves the
		// group as it was.
		switch (fontSize) {
		case 80:
			font_group.check(R.id.rbSmallest);
			break;
		case 100:
			font_group.check(R.id.rbSmaller);
			break;
		case 120:
			font_group.check(R.id.rbNormal);
			break;
		case 150:
			font_group.check(R.id.rbBigger);
			break;
		case 200:
			font_group.check(R.id.rbBiggest);
			break;
		default:
			break;
		}

		// The anchor view only supplies the window token. Gravity.BOTTOM places the popup at the
		// bottom of the screen, and the activity window is then dimmed to 0.7.
		popupFont.showAtLocation(webView, Gravity.BOTTOM, 0, 0);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = DEFAULT_POPUP_BG;
		getWindow().setAttributes(lp);
	}

	/**
	 * 分享
	 */
	public void popupShare() {
		// shareObj is created in the same one-time block as the popup, so it exists before any
		// share option can fire.
		if (popupShare == null) {
			popupShare = new PopupWindow();
			// The height is 200 dp converted to pixels. The width is the full display width, as
			// with the font popup.
			int h = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 200, getResources()
							.getDisplayMetrics());
			WindowManager wm = this.getWindowManager();
			int width = wm.getDefaultDisplay().getWidth();
			popupShare.setWidth(width);
			popupShare.setHeight(h);
			View view = LayoutInflater.from(this).inflate(
					R.layout.found_share_pop, null);
			share_group = (RadioGroup) view.findViewById(R.id.share_menu);
			share_group
					.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(RadioGroup group,
								int checkedId) {
							// The three cases differ only in the platform name. The title and URL
							// come from articleInfo if it is loaded, otherwise from foundBanner.
							switch (checkedId) {
							case R.id.rbShareWx:
								if (articleInfo != null) {
									shareObj.setTitle(articleInfo.getTitle());
									shareObj.setUrl(articleInfo.getShareUrl());
								} else if (foundBanner != null) {
									shareObj.setTitle(foundBanner.getTitle());
									shareObj.setUrl(foundBanner.getShareUrl());
								}
								shareObj.setIcon(R.mipmap.ic_launcher);
								shareObj.setPlatName(Wechat.NAME);
								share();
								// Clearing the selection lets the same option be tapped again.
								// clearCheck calls this listener with -1, which matches no case.
								group.clearCheck();
								break;
							case R.id.rbSharePyq:
								if (articleInfo != null) {
									shareObj.setTitle(articleInfo.getTitle());
									shareObj.setUrl(articleInfo.getShareUrl());
								} else if (foundBanner != null) {
									shareObj.setTitle(foundBanner.getTitle());
									shareObj.setUrl(foundBanner.getShareUrl());
								}
								shareObj.setIcon(R.mipmap.ic_launcher);
								shareObj.setPlatName(WechatMoments.NAME);
								share();
								group.clearCheck();
								break;
							case R.id.rbShareWb:
								if (articleInfo != null) {
									shareObj.setTitle(articleInfo.getTitle());
									shareObj.setUrl(articleInfo.getShareUrl());
								} else if (foundBanner != null) {
									shareObj.setTitle(foundBanner.getTitle());
									shareObj.setUrl(foundBanner.getShareUrl());
								}
								shareObj.setIcon(R.mipmap.ic_launcher);
								shareObj.setPlatName(SinaWeibo.NAME);
								share();
								group.clearCheck();
								break;
							}
						}

					});

			shareCancel = (TextView) view.findViewById(R.id.share_cancel);
			shareCancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					popupShare.dismiss();
					WindowManager.LayoutParams lp = getWindow().getAttributes();
					lp.alpha = DEFAULT_BG;
					getWindow().setAttributes(lp);
				}
			});

			popupShare.setContentView(view);
			shareObj = new ShareObj();
		}
		popupShare.showAtLocation(webView, Gravity.BOTTOM, 0, 0);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = DEFAULT_POPUP_BG;
		getWindow().setAttributes(lp);
	}

	/**
	 * The share popup is checked before the font popup. Only when neither is showing does back
	 * fall through to the normal behaviour.
	 */
	@Override
	public void onBackPressed() {
		if (popupShare != null && popupShare.isShowing()) {
			popupShare.dismiss();
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.alpha = DEFAULT_BG;
			getWindow().setAttributes(lp);
		} else if (popupFont != null && popupFont.isShowing()) {
			popupFont.dismiss();
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.alpha = DEFAULT_BG;
			getWindow().setAttributes(lp);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Fades the title bar from transparent to opaque white as the content scrolls. At 0 or above
	 * the top it is fully transparent with white icons. Past TITLEBAR_500 (500 px) it is opaque,
	 * and the icons switch to their dark versions so they stay visible on white. In between, the
	 * colour is interpolated and the icons stay white.
	 */
	private void titleBarColor(View titleBar, int scorllY) {
		if (scorllY <= TITLEBAR_0) {
			titleBar.setBackgroundColor(TOOLBAR_0_COLOR);
			iv_left.setImageResource(R.drawable.arrow_bak_white);
			iv_font.setImageResource(R.drawable.font_change_white);
		} else if (scorllY > TITLEBAR_500) {
			titleBar.setBackgroundColor(TOOLBAR_500_COLOR);
			iv_left.setImageResource(R.drawable.arrow_bak);
			iv_font.setImageResource(R.drawable.font_change);

		} else {
			// Here scorllY is between 1 and TITLEBAR_500 (500), so the fraction is between 0.002
			// and 1. For example, a scroll of 250 gives 0.5 and a half-transparent white bar.
			int color = evaluate(Math.abs(scorllY / (float) TITLEBAR_500),
					TOOLBAR_0_COLOR, TOOLBAR_500_COLOR);
			titleBar.setBackgroundColor(color);
			iv_left.setImageResource(R.drawable.arrow_bak_white);
			iv_font.setImageResource(R.drawable.font_change_white);

		}
	}

	/**
	 * Blends two ARGB colours channel by channel, each channel as start + (end - start) *
	 * fraction, truncated to an int. With TOOLBAR_0_COLOR 0x00FFFFFF, TOOLBAR_500_COLOR 0xFFFFFFFF
	 * and fraction 0.5, only alpha changes: 0 + (int)(255 * 0.5) = 127, giving 0x7FFFFFFF. The
	 * fraction must stay within 0..1, or a channel spills into its neighbour.
	 */
	private int evaluate(float fraction, int startValueColor, int endValueColor) {
		final int startInt = startValueColor;
		final int startA = (startInt >> 24) & 0xff;
		final int startR = (startInt >> 16) & 0xff;
		final int startG = (startInt >> 8) & 0xff;
		final int startB = startInt & 0xff;

		final int endInt = endValueColor;
		final int endA = (endInt >> 24) & 0xff;
		final int endR = (endInt >> 16) & 0xff;
		final int endG = (endInt >> 8) & 0xff;
		final int endB = endInt & 0xff;

		return ((startA + (int) ((endA - startA) * fraction)) << 24)
				| ((startR + (int) ((endR - startR) * fraction)) << 16)
				| ((startG + (int) ((endG - startG) * fraction)) << 8)
				| (startB + (int) ((endB - startB) * fraction));
	}

	/**
	 * Dispatches on the interface code of the finished request. The article and banner branches
	 * both wrap the body in html tags and load it. Only the article branch sets the like icon. The
	 * like and unlike branches change state only when the reply code is 1.
	 */
	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
		case InterfaceFinals.FOUNT_NEWS_CONTENT_REQUEST:
			articleInfo = (FoundArticleInfo) res.getObject();
			displayImage(articleImg, "http://app.news-portal.example/content/"+articleInfo.getUrl(), 5);
			articleTitle.setText(articleInfo.getTitle());
			articleDate.setText(articleInfo.getCreateTime());
			articleReadCount.setText(articleInfo.getWatchCount());

			StringBuffer content = new StringBuffer();
			content.append("<html>");
			content.append(articleInfo.getContent());
			content.append("</html>");
			// Passing null as the MIME type makes the WebView treat the data as text/html.
			webView.loadDataWithBaseURL("about:blank", content.toString(),
					null, "GB2312", "about:blank");
			// ispoint "1" means the current user has already liked the article. Any other value
			// shows the plain icon.
			if ("1".equals(articleInfo.getIspoint())) {
				found_news_zan.setImageResource(R.mipmap.zaned);
			}else{
				found_news_zan.setImageResource(R.drawable.found_news_zan);
			}
			break;
		case InterfaceFinals.FOUNT_BANNER_BY_ID:
			foundBanner = (FounderBanner) res.getObject();
			displayImage(articleImg, "http://app.news-portal.example/content/"+foundBanner.getUrl2(), 5);
			articleTitle.setText(foundBanner.getTitle());
			articleDate.setText(foundBanner.getCreateTime());
			articleReadCount.setText(foundBanner.getWatchCount());

			StringBuffer contents = new StringBuffer();
			contents.append("<html>");
			contents.append(foundBanner.getContent());
			contents.append("</html>");
			webView.loadDataWithBaseURL("about:blank", contents.toString(),
					null, "GB2312", "about:blank");
			
			break;
		case InterfaceFinals.FOUNT_ADD_POINT:
			// Updating ispoint here keeps onClick's choice between addPoint and canclePoint in
			// step with the server.
			if (res.getCode() == 1) {
				found_news_zan.setImageResource(R.mipmap.zaned);
				showToast("点赞成功");
				articleInfo.setIspoint("1");
			}
			break;
		case InterfaceFinals.FOUNT_CANCEL_POINT:
			if (res.getCode() == 1) {
				showToast("取消点赞成功");
				articleInfo.setIspoint("0");
				found_news_zan.setImageResource(R.drawable.found_news_zan);
			}
			break;
		default:
			break;
		}
	}
	
    /**
     * Builds platform-specific ShareParams from shareObj. The share type is webpage when a URL is
     * set and plain text when it is empty. The stored URL is appended to a fixed content base. The
     * launcher icon is decoded as the thumbnail. A platform name matching none of the three
     * branches shares nothing.
     */
    private void share() {
    	
		Platform plat = ShareSDK.getPlatform(this, shareObj.getPlatName());
		int shareType = Platform.SHARE_TEXT;
		if (!TextUtils.isEmpty(shareObj.getUrl())) {
			shareType = Platform.SHARE_WEBPAGE;
		}
		
		// The listener is set before share is called, so results always come back through
		// onComplete, onError or onCancel.
		plat.setPlatformActionListener(this);
		if (SinaWeibo.NAME.equals(shareObj.getPlatName())) {
			SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
			sp.setShareType(shareType);
			sp.setText("");
			sp.setTitle(shareObj.getTitle());
			sp.setUrl("http://app.news-portal.example/content/" + shareObj.getUrl());
			sp.setImageData(BitmapFactory.decodeResource(getResources(),
					shareObj.getIcon()));
			plat.share(sp);
		} else if (Wechat.NAME.equals(shareObj.getPlatName())) {
			Wechat.ShareParams wechatSp = new Wechat.ShareParams();
			wechatSp.setShareType(shareType);
			wechatSp.setUrl("http://app.news-portal.example/content/" + shareObj.getUrl());
			wechatSp.setTitle(shareObj.getTitle());
			wechatSp.setImageData(BitmapFactory.decodeResource(getResources(),
					shareObj.getIcon()));
			plat.share(wechatSp);
		} else if (WechatMoments.NAME.equals(shareObj.getPlatName())) {
			WechatMoments.ShareParams momentsSp = new WechatMoments.ShareParams();
			momentsSp.setShareType(shareType);
			momentsSp.setUrl("http://app.news-portal.example/content/" + shareObj.getUrl());
			momentsSp.setTitle(shareObj.getTitle());
			momentsSp.setImageData(BitmapFactory.decodeResource(getResources(),
					shareObj.getIcon()));
			plat.share(momentsSp);
		}
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> hashMap) {
		// arg1 1 marks success and arg2 carries the platform action code.
		Message msg = new Message();
		msg.what = MSG_ACTION_CALLBACK;
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = hashMap;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		throwable.printStackTrace();
		Message msg = new Message();
		msg.what = MSG_ACTION_CALLBACK;
		msg.arg1 = 0;
		msg.arg2 = action;
		msg.obj = platform;
		// Stored before the message is sent, because handleMessage receives only the platform in
		// msg.obj and reads the error from this field.
		logThrowable = throwable;
		UIHandler.sendMessage(msg, this);
		ShareSDK.logDemoEvent(4, platform);
	}

	@Override
	public void onCancel(Platform platform, int action) {
		// arg1 2 marks a cancel, which handleMessage reports with a short toast.
		Message msg = new Message();
		msg.what = MSG_ACTION_CALLBACK;
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {

		case MSG_ACTION_CALLBACK:
			switch (msg.arg1) {
			case 0: {
				// Errors are matched on class name. An exact match on either WeChat exception
				// shows the throwable text. A toString that merely contains the client-missing
				// name shows a string resource. A bare Throwable with no message, whose toString
				// is exactly "java.lang.Throwable", shows the Weibo retry toast. Any other error
				// shows nothing.
				String expName = logThrowable.getClass().getSimpleName();
				if ("WechatClientNotExistException".equals(expName)
						|| "WechatTimelineNotSupportedException".equals(expName)) {
					showToast(logThrowable.toString() + "失败");
				} else {
					if (logThrowable.toString().contains("WechatClientNotExistException")) {
						showToast(getString(R.string.wechat_client_inavailable));
					}
					if (logThrowable.toString().equals("java.lang.Throwable")) {
						showToast("新浪微博异常请重试" + logThrowable.getLocalizedMessage() + "  "
								+ logThrowable.getMessage());
					}
				}
			}
				break;
				
			case 1:
				showToast("分享成功");
				// 关闭所有创作页面和菜单页面
				for (int i = 0; i < ApplicationConstant.creationActs.size(); i++) {
					ApplicationConstant.creationActs.get(i).finish();
				}
				for (int i = 0; i < ApplicationConstant.homeAct.size(); i++) {
					ApplicationConstant.homeAct.get(i).finish();
				}
				break;
				
			case 2:
				showToast("取消");
				break;
			}
			break;
		}
		return false;
	}

}
