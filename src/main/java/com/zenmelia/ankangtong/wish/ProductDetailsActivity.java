/*
 * Shows one product's details, loaded in the background, in two layers: an upper summary area
 * (mBigroom) and a tab pager (tabpager) that holds a web page. init registers with EventBus, takes
 * the "tid" from the intent's "data" map to request the details, then finds the views, sets the
 * listeners and builds the pager, in that order, because the later steps use the views findView
 * stores. When a WishlistObjct event arrives, onEvent fills the summary, the picture slideshow and
 * the web page. An upward swipe on the summary slides the pager in. Scrolling the page back to the
 * top, or pulling down while it is at the top, slides the summary back and hides the pager.
 */
package com.zenmelia.ankangtong.wish;

import android.graphics.Paint;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.zenmelia.ankangtong.BaseActivity;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.apiClient.ApiClient;
import com.zenmelia.ankangtong.bean.WishlistObjct;
import com.zenmelia.ankangtong.fragment.FramentWebView;
import com.zenmelia.ankangtong.mine.BuyproductActivity;
import com.zenmelia.ankangtong.view.MyWebView;
import com.zenmelia.ankangtong.view.SlideShowView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 商品详情页。
 * 商品详情数据为API调用返回
 */
public class ProductDetailsActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    /**
     * Slideshow of the product pictures; onEvent gives it their URLs.
     */
    private SlideShowView productIcon;
    private TextView productname;
    private TextView newprice;
    private TextView oldprice;
    private TextView inventory;
    private TextView soldnum;
    private TextView freight;
    private TextView buynow;

    private LayoutInflater layoutInflater;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private FramentWebView webViewone;
    /**
     * Inflated page views, one per entry of mTitle. mPagerAdapter counts pages by mTitle but reads
     * views from this list, so both must keep the same length.
     */
    private ArrayList<View> webviews = new ArrayList<View>();
    private String[] mTitle = {"产品详情"};

    /**
     * Container of the tab pager. It starts GONE, the swipe up makes it VISIBLE, and it goes back
     * to GONE when its slide-out animation ends.
     */
    private View tabpager;
    /**
     * Upper summary area. Its touch listener detects the upward swipe.
     */
    private View mBigroom;
    private String productTid;
    private int productId;
    private TextView mSeemore;

    /**
     * Length in milliseconds of every slide animation on this screen.
     */
    private static final int ANIMATION_DURATION = 500;
    private boolean isreturn;
    private float startY;
    private float endY;
    /**
     * Last details received. It is null until onEvent runs, and the buy button reads it.
     */
    WishlistObjct productDetailsObjct;
    /**
     * beginY and latestY are touch y positions inside the summary area, and diffY is their
     * difference in pixels; a negative value means the finger moved up.
     */
    private float beginY;
    private float latestY;
    private float diffY;
    private TextView noMoreData;

    @Override
    protected void init() {
        EventBus.getDefault().register(this);
        getData();

        findView();
        setlistener();
        initView();
    }

    protected void getData() {
        // The "data" extra has to be a Map. A request is sent only when it has a "tid"; otherwise
        // productTid stays null.
        Map<String, String> params = (Map<String, String>) getIntent().getSerializableExtra("data");
        if (params.get("tid") != null) {
            productTid = params.get("tid");
            ApiClient.getProductDetails(params.get("tid"));
        }
    }

    private void initView() {


        layoutInflater = LayoutInflater.from(this);
        // The pager starts hidden, so only the summary shows until the user swipes up.
        tabpager.setVisibility(View.GONE);
        // The OR keeps the paint's existing flags and adds strike-through, so the old price shows
        // crossed out.
        oldprice.getPaint().setFlags(oldprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        mTabLayout = (TabLayout) findViewById(R.id.demo_tablayout);
        mTabLayout.setVisibility(View.GONE);
        // A zero height hides the selected-tab underline.
        mTabLayout.setSelectedTabIndicatorHeight(0);
        mViewPager = (ViewPager) findViewById(R.id.demo_viewpager);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Inflated with no parent, because mPagerAdapter adds it to the ViewPager in
        // instantiateItem.
        View viewOne = layoutInflater.inflate(R.layout.frament_web, null);
        // The wrapper reports the page's scroll and touch events to onScrollChangedCallback, which
        // controls the "no more data" label and the collapse back to the summary.
        webViewone = new FramentWebView(viewOne, null, onScrollChangedCallback);
        // A fixed page shows until onEvent replaces it with the product's detail content.
        webViewone.loadUrl("https://www.baidu.com/");
        webviews.add(viewOne);
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitle[0]));
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        mTabLayout.setTabsFromPagerAdapter(mPagerAdapter);
        // mPagerAdapter is a field initializer, so it already exists when init runs.
        mViewPager.setAdapter(mPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // onScroll uses this label, so it is looked up here during setup.
        noMoreData = (TextView) findViewById(R.id.no_more_data);
    }

    private void setlistener() {
        buynow.setOnClickListener(this);
        // Only the summary area gets the swipe listener; the web page reports its own touches
        // through the callback.
        mBigroom.setOnTouchListener(this);

    }

    private void findView() {
        mSeemore = (TextView) getViewById(R.id.seemore);
        tabpager = getViewById(R.id.tabpager);
        mBigroom = getViewById(R.id.productdetails_bigroom);
        buynow = (TextView) getViewById(R.id.buynow);
        productname = (TextView) getViewById(R.id.productdetails_name);
        newprice = (TextView) getViewById(R.id.newprice);
        oldprice = (TextView) getViewById(R.id.oldprice);
        freight = (TextView) getViewById(R.id.freight);
        soldnum = (TextView) getViewById(R.id.soldnum);
        inventory = (TextView) getViewById(R.id.inventory);
        productIcon = (SlideShowView) getViewById(R.id.product_detail_icon);
    }

    @Override
    protected int getContentViewId() {

        return R.layout.activity_productdetails;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.buynow:

                // Uses productDetailsObjct, which only onEvent() sets, so a tap before the details
                // arrive does nothing.
                if (productDetailsObjct == null) {
                    break;
                }
                Map<String, Object> map = new HashMap<String, Object>();
                // Builds the arguments for the purchase screen: a fixed "orderDetails" value of 1,
                // then the product's tid, name, first picture and price.
                map.put("orderDetails", 1);
                map.put("productId", productDetailsObjct.getTid());
                map.put("productname", productDetailsObjct.getpName());
                map.put("url", productDetailsObjct.getfPicture());
                map.put("price", productDetailsObjct.getPrice());
                startActivity(BuyproductActivity.class, map);
                break;
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch here. A view that returned false on ACTION_DOWN
        // would get no later MOVE events, and the swipe could not be detected.
        switch (v.getId()) {
            case R.id.productdetails_bigroom:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        beginY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        latestY = event.getY();
                        diffY = latestY - beginY;
                        // A swipe up of more than 80 px opens the detail pages. For example, down
                        // at y=500 and move to y=410 gives diffY=-90. Only the first move event past
                        // that point opens them.
                        if (diffY < 0 && Math.abs(diffY) > 80 && tabpager.getVisibility() != View.VISIBLE) {
                            // Setting the pager VISIBLE before animating does two things: its
                            // slide-in can be seen, and the visibility check above stops later
                            // move events from starting the animation again.
                            tabpager.setVisibility(View.VISIBLE);
                            // The summary slides out toward the top while the pager slides in from
                            // the bottom. Fill-after holds the summary at its end position, but
                            // its visibility is not changed.
                            Animation mFadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_top);
                            mFadeOutAnimation.setFillAfter(true); // 保持动画到终点的效果
                            mFadeOutAnimation.setDuration(ANIMATION_DURATION);
                            mFadeOutAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

                            Animation mFadeOutAnimationshowdow = AnimationUtils.loadAnimation(this, R.anim.dialog_bottom_in);
                            mFadeOutAnimationshowdow.setFillAfter(true); // 保持动画到终点的效果
                            mFadeOutAnimationshowdow.setDuration(ANIMATION_DURATION);
                            mFadeOutAnimationshowdow.setInterpolator(new AccelerateDecelerateInterpolator());

                            tabpager.startAnimation(mFadeOutAnimationshowdow);
                            mBigroom.startAnimation(mFadeOutAnimation);
                        }
                        break;
                }
                return true;
        }
        return true;
    }


    public void onEvent(WishlistObjct productDetailsObjct) {

        this.productDetailsObjct = productDetailsObjct;
        // Prices are turned into text by string concatenation, so they print in Java's default
        // form for their type. Stock and sold count are formatted through string resources.
        productname.setText(productDetailsObjct.getpName());
        newprice.setText("" + productDetailsObjct.getPrice());
        oldprice.setText("" + productDetailsObjct.getoPrice());
        inventory.setText(getResources().getString(R.string.last_number, productDetailsObjct.getInventory() ));
        soldnum.setText(getResources().getString(R.string.selled, productDetailsObjct.getSoldCount() ));
        // The freight line is always hidden.
        freight.setVisibility(View.GONE);
        // Collects the non-empty picture URLs in order: first, second, third, fourth. If only the
        // first and third are set, the list holds two URLs, first then third.
        ArrayList<String> listUrls = new ArrayList<>();
        if (!TextUtils.isEmpty(productDetailsObjct.getfPicture())) {
            listUrls.add(productDetailsObjct.getfPicture());
        }
        if (!TextUtils.isEmpty(productDetailsObjct.getsPicture())) {
            listUrls.add(productDetailsObjct.getsPicture());
        }
        if (!TextUtils.isEmpty(productDetailsObjct.gettPicture())) {
            listUrls.add(productDetailsObjct.gettPicture());
        }
        if (!TextUtils.isEmpty(productDetailsObjct.getFoPicture())) {
            listUrls.add(productDetailsObjct.getFoPicture());
        }

        productIcon.setImgsForProductDetail(listUrls);
        // Replaces the page loaded in initView with the product's detail string.
        webViewone.loadData(productDetailsObjct.getpDetail(), "GB2312");
    }

    /**
     * Serves one page per title. The page views are built in initView, not here.
     */
    private PagerAdapter mPagerAdapter = new PagerAdapter() {
        @Override
        public CharSequence getPageTitle(int position) {
            return mTitle[position];
        }

        @Override
        public int getCount() {
            return mTitle.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ((ViewPager) container).addView(webviews.get(position));
            // The page view itself is the key object, and isViewFromObject matches it by identity.
            return webviews.get(position) != null ? webviews.get(position) : null;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView(webviews.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    };
    /**
     * Watches the web page's scrolling. At the bottom it shows the "no more data" label; at the
     * top it returns the screen from the pager to the summary.
     */
    MyWebView.OnScrollChangedCallback onScrollChangedCallback = new MyWebView.OnScrollChangedCallback() {
        float mCurrContentHeight = 0;
        // downY and moveY are touch y positions used to detect a downward pull while the page is
        // at the top.
        float downY = 0;
        float moveY = 0;

        @Override
        public void onScroll(int l, int t, int oldl, int oldt) {
            // Content height in pixels is the page's content height times the zoom scale, and the
            // current height is the view height plus the scroll offset. For example, content 2000
            // at scale 1.5 gives 3000; a view 800 high scrolled by 2200 also gives 3000, so the
            // label shows.
            float webViewContentHeight = webViewone.getWebView().getContentHeight() * webViewone.getWebView().getScale();// webview内容的高度
            float webViewCurrentHeight = (webViewone.getWebView().getHeight() + webViewone.getWebView().getScrollY());// 当前webview的高度
            System.out.println("webViewContentHeight=" + webViewContentHeight);// 实际高度
            System.out.println("webViewCurrentHeight=" + webViewCurrentHeight);
            // "No more data" shows when the two heights are less than a pixel apart.
            if (Math.abs(webViewContentHeight - webViewCurrentHeight) < 1) {
                noMoreData.setVisibility(View.VISIBLE);
            } else {
                noMoreData.setVisibility(View.GONE);
            }

            // t is the new vertical scroll offset, so 0 means the page has scrolled back to its
            // top. The summary slides back in from the top and the pager slides out downward.
            if (t == 0) {
                mBigroom.setVisibility(View.VISIBLE);
                Animation mFadeOutAnimation = AnimationUtils.loadAnimation(ProductDetailsActivity.this, R.anim.dialog_bottom_out);
                mFadeOutAnimation.setFillAfter(true); // 保持动画到终点的效果
                mFadeOutAnimation.setDuration(ANIMATION_DURATION);
                mFadeOutAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

                Animation mFadeOutAnimationshowdow = AnimationUtils.loadAnimation(ProductDetailsActivity.this, R.anim.slide_in_from_top);
                mFadeOutAnimationshowdow.setFillAfter(true); // 保持动画到终点的效果
                mFadeOutAnimationshowdow.setDuration(ANIMATION_DURATION);
                mFadeOutAnimationshowdow.setInterpolator(new AccelerateDecelerateInterpolator());

                tabpager.startAnimation(mFadeOutAnimation);
                mBigroom.startAnimation(mFadeOutAnimationshowdow);
                mFadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Hiding the pager and clearing its fill-after animation lets the next
                        // upward swipe pass the visibility check and show the pager again.
                        tabpager.setVisibility(View.GONE);
                        tabpager.clearAnimation();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        }

        @Override
        public void onTouch(MotionEvent event) {
            // Pulls count only while the page is at its top; otherwise the drag scrolls the page
            // as usual.
            if (webViewone.getWebView().getScrollY() == 0) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        moveY = event.getY();
                        // A downward drag longer than the system touch slop counts as a pull and
                        // restores the upper area, once while the restore plays.
                        if (moveY - downY > ViewConfiguration.getTouchSlop()
                                && (tabpager.getAnimation() == null || tabpager.getAnimation().hasEnded())) {
                            // Runs the same restore as onScroll at the top: the summary slides in,
                            // the pager slides out, and the pager is hidden and cleared when its
                            // animation ends.
                            mBigroom.setVisibility(View.VISIBLE);
                            Animation mFadeOutAnimation = AnimationUtils.loadAnimation(ProductDetailsActivity.this, R.anim.dialog_bottom_out);
                            mFadeOutAnimation.setFillAfter(true); // 保持动画到终点的效果
                            mFadeOutAnimation.setDuration(ANIMATION_DURATION);
                            mFadeOutAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

                            Animation mFadeOutAnimationshowdow = AnimationUtils.loadAnimation(ProductDetailsActivity.this, R.anim.slide_in_from_top);
                            mFadeOutAnimationshowdow.setFillAfter(true); // 保持动画到终点的效果
                            mFadeOutAnimationshowdow.setDuration(ANIMATION_DURATION);
                            mFadeOutAnimationshowdow.setInterpolator(new AccelerateDecelerateInterpolator());

                            tabpager.startAnimation(mFadeOutAnimation);
                            mBigroom.startAnimation(mFadeOutAnimationshowdow);
                            mFadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    tabpager.setVisibility(View.GONE);
                                    tabpager.clearAnimation();
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                        }
                        break;
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in init, so no further events reach this finished screen.
        EventBus.getDefault().unregister(this);
    }
}
