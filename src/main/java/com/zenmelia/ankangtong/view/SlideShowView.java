/*
 * Each public setter turns its input into a list of full image URLs and passes it to showImages.
 * showImages rebuilds mImageViews, one view per URL. The anonymous PagerAdapter reads that same
 * list for its count and pages, so the list must be complete before notifyDataSetChanged runs.
 * getItemPosition always answers POSITION_NONE, so every refresh replaces all old pages instead of
 * keeping any.
 */
package com.zenmelia.ankangtong.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmelia.ankangtong.activity.FoundNewsActivity;
import com.zenmelia.ankangtong.bean.FounderBanner;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片轮播：ViewPager 里每页一张图。
 * 发现页的 banner 点一下打开它的内容页（FoundNewsActivity，"BannerId"）；商品详情只显示图片。
 * 高度不是确定值时取宽度的一半。
 */
public class SlideShowView extends FrameLayout {

    /** banner 图片地址前缀（与 FoundNewsActivity 显示 banner 图片的地址相同） */
    private static final String BANNER_IMG_HEAD = "http://app.news-portal.example/content/";
    /** 商品图片为相对路径时的前缀（与商品列表相同） */
    private static final String PRODUCT_IMG_HEAD = "http://app.mall.example/mall/";

    /**
     * Built in code and added as the only child, so every image page lives inside this pager and
     * fills the whole frame.
     */
    private final ViewPager mViewPager;
    /**
     * Index i holds the page for URL i and is the page shown at pager position i; showImages
     * empties and refills it in place.
     */
    private final ArrayList<ImageView> mImageViews = new ArrayList<ImageView>();
    /**
     * One options object, shared by every image load, that caches both in memory and on disk.
     */
    private final DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();

    public SlideShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The adapter is set while mImageViews is still empty, so the pager starts with zero pages
        // until one of the setters runs.
        mViewPager.setAdapter(mAdapter);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A height that is not fixed is replaced by a fixed half of the width: a width spec of 720
        // with a wrap_content height measures as 720 by 360.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec) / 2,
                    MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** 发现页 banner */
    public void requestBanners(ArrayList<FounderBanner> banners) {
        ArrayList<String> urls = new ArrayList<String>();
        ArrayList<String> ids = new ArrayList<String>();
        for (FounderBanner banner : banners) {
            // The image path is appended as it is, with no check for an absolute URL.
            urls.add(BANNER_IMG_HEAD + banner.getUrl2());
            // The ids list stays parallel to urls, so index i in both refers to the same banner.
            ids.add(String.valueOf(banner.getTid()));
        }
        showImages(urls, ids);
    }

    /** 商品详情的图片 */
    public void setImgsForProductDetail(ArrayList<String> imgs) {
        ArrayList<String> urls = new ArrayList<String>();
        for (String img : imgs) {
            // Paths that already begin with "http" (including "https") are kept. Any other path,
            // such as "product/1_1.png", gets PRODUCT_IMG_HEAD in front.
            urls.add(img.startsWith("http") ? img : PRODUCT_IMG_HEAD + img);
        }
        // A null id list tells showImages to attach no click listeners, so product images only
        // display.
        showImages(urls, null);
    }

    private void showImages(List<String> urls, final List<String> bannerIds) {
        // The old views are dropped before the new ones are built; the adapter's POSITION_NONE
        // answer then removes them from the pager.
        mImageViews.clear();
        for (int i = 0; i < urls.size(); i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The load is asynchronous: the view is added at once and its bitmap arrives later
            // from cache or network.
            ImageLoader.getInstance().displayImage(urls.get(i), imageView, mOptions);
            if (bannerIds != null) {
                // bannerIds must be at least as long as urls. The id is copied into a final local
                // so that each listener keeps its own banner.
                final String bannerId = bannerIds.get(i);
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), FoundNewsActivity.class);
                        intent.putExtra("BannerId", bannerId);
                        getContext().startActivity(intent);
                    }
                });
            }
            mImageViews.add(imageView);
        }
        // ViewPager throws if the adapter's count changes without this call, so it must follow
        // every change to mImageViews.
        mAdapter.notifyDataSetChanged();
        // false jumps to the first page with no scroll animation.
        mViewPager.setCurrentItem(0, false);
    }

    private final PagerAdapter mAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return mImageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same ImageView instance is reused each time its page is created. destroyItem
            // detaches it first, so it has no parent when it is added again.
            ImageView view = mImageViews.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // 换了一组图片时旧页面全部重建
            return POSITION_NONE;
        }
    };
}
