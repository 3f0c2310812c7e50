/*
 * Shows one tab of article lists with pull-to-refresh, and only the first tab gets a banner
 * header. Loading starts from findArticleListByType, which picks the all-articles or by-type
 * request from typeId and sends the current page. Results come back through onSuccess, keyed by
 * request code, and are merged into the shared contentList that the adapter displays. The header
 * and footer refresh handlers reset or advance page before refetching with the stored typeId.
 */
package com.zenmelia.ankangtong.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.ankangtong.BaseFragment;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.activity.FoundNewsActivity;
import com.zenmelia.ankangtong.adapter.FoundItemAdapter;
import com.zenmelia.ankangtong.bean.BaseModel;
import com.zenmelia.ankangtong.bean.FoundArticleItem;
import com.zenmelia.ankangtong.bean.FounderBanner;
import com.zenmelia.ankangtong.finals.InterfaceFinals;
import com.zenmelia.ankangtong.net.BaseAsyncTask;
import com.zenmelia.ankangtong.view.PullToRefreshView;
import com.zenmelia.ankangtong.view.SlideShowView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class PagerFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener, AdapterView.OnItemClickListener {
    /**
     * Passes the layout id to BaseFragment, which inflates it into rootView.
     */
    public PagerFragment(int mLayoutId) {
        super(mLayoutId);
    }

    /** Used by the system when it recreates the tab. */
    public PagerFragment() {
        super(R.layout.found_list);
    }

    private PullToRefreshView pulllist;
    private ListView listView;
    private FoundItemAdapter adapter;
    private SlideShowView bannerView;
    /**
     * Starts as the list passed in the arguments and is handed to the adapter. onSuccess clears it
     * and refills it in place.
     */
    private ArrayList<FoundArticleItem> contentList;
    /**
     * An empty or null value selects the all-articles request.
     */
    private String typeId;
    private int index;
    private LinearLayout banner;
    /**
     * Zero-based page sent as nextPage. Footer pulls increment it and header pulls reset it.
     */
    private int page = 0;
    public static final String ARTICLE_ID = "ArticleId";

    public static final String ARG_POSITION = "position";
    public static final String ARG_LIST = "lists";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The arguments must carry ARG_POSITION and ARG_LIST before onCreate runs.
        index = getArguments().getInt(ARG_POSITION);
        contentList = (ArrayList<FoundArticleItem>) getArguments().getSerializable(ARG_LIST);
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void findView() {
        pulllist = (PullToRefreshView) rootView.findViewById(R.id.found_pullrefresh);
        pulllist.setOnHeaderRefreshListener(this);
        pulllist.setOnFooterRefreshListener(this);
        listView = (ListView) rootView.findViewById(R.id.fount_content_list);
        listView.setOnItemClickListener(this);
        if (index == 0) {//第一页才放置banner
            findBannerList();
            banner = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.found_banner, null);
            bannerView = (SlideShowView) banner.findViewById(R.id.slideshowView);
            // The header is added before setAdapter, which older ListView versions require.
            listView.addHeaderView(banner);
        }
        adapter = new FoundItemAdapter(getActivity(), contentList);
        listView.setAdapter(adapter);
    }

    @Override
    protected void refreshView() {

    }

    @Override
    public void onSuccess(BaseModel res) {
        // Codes not listed here change nothing, but the refresh indicators are still stopped
        // below.
        switch (res.getInfCode()) {
            case InterfaceFinals.FOUNT_NEWS_LIST_REQUEST:   //全部列表
            case InterfaceFinals.FOUNT_NEWS_BY_TYPEID:
                ArrayList<FoundArticleItem> foundArticleInfo = (ArrayList<FoundArticleItem>) res.getObject();
                // An empty response keeps the current articles. Page 0 replaces them and a later
                // page is appended.
                if (!foundArticleInfo.isEmpty()) {
                    if (page == 0) {
                        contentList.clear();
                    }
                    contentList.addAll(foundArticleInfo);
                }
                adapter.setContentList(contentList);
                adapter.notifyDataSetChanged();
                break;
            case InterfaceFinals.FOUNT_BANNER:
                ArrayList<FounderBanner> banners = (ArrayList<FounderBanner>) res.getObject();
                // bannerView exists only on tab 0, the only tab that requests banners.
                bannerView.requestBanners(banners);
                break;
        }
        // Stops both the header and the footer indicators, whichever request finished.
        refreshComplete();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Advances the page before fetching. After two footer pulls from a fresh start, the
        // request sends nextPage "2" and its results are appended.
        page++;
        findArticleListByType(typeId, false);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Resetting to 0 makes onSuccess replace the list rather than append to it.
        page = 0;
        findArticleListByType(typeId, false);
        if (index == 0) {
            findBannerList();
        }
    }

    /**
     * 查找文章列表
     *
     * @param typeId
     */
    public void findArticleListByType(String typeId, boolean isShowDialog) {
        // Saved so that later header and footer refreshes reuse the same type.
        this.typeId = typeId;
        // The anonymous subclass keeps the full generic type, so the JSON response can be parsed
        // into a typed list.
        Type t = new TypeToken<BaseModel<ArrayList<FoundArticleItem>>>() {
        }.getType();
        BaseAsyncTask<ArrayList<FoundArticleItem>> task;
        HashMap<String, String> datas = new HashMap<String, String>();
        // With no typeId, the all-articles code is used and no typeId parameter is sent.
        if (TextUtils.isEmpty(typeId)) {
            task = new BaseAsyncTask<ArrayList<FoundArticleItem>>(this, t,
                    InterfaceFinals.FOUNT_NEWS_LIST_REQUEST, isShowDialog);
        } else {
            task = new BaseAsyncTask<ArrayList<FoundArticleItem>>(this, t,
                    InterfaceFinals.FOUNT_NEWS_BY_TYPEID, isShowDialog);
            datas.put("typeId", typeId);
        }
        datas.put("nextPage", "" + page);
        // The page size is fixed at 30 per request.
        datas.put("pageSize", "30");
        task.execute(datas);
    }

    /**
     * 查找顶部banner图片
     */
    public void findBannerList() {
        Type t = new TypeToken<BaseModel<ArrayList<FounderBanner>>>() {
        }.getType();
        BaseAsyncTask<ArrayList<FounderBanner>> task = new BaseAsyncTask<ArrayList<FounderBanner>>(this,
                t, InterfaceFinals.FOUNT_BANNER, false);
        HashMap<String, String> datas = new HashMap<String, String>();
        // The banner request sends no parameters.
        task.execute(datas);
    }


    /**
     * Only stores the type; nothing is fetched until a load or refresh runs.
     */
    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }


    /**
     * 停止刷新
     */
    public void refreshComplete() {
        pulllist.onHeaderRefreshComplete();
        pulllist.onFooterRefreshComplete();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the article detail screen, passing the item's tid under ARTICLE_ID.
        Intent intent = new Intent(getContext(), FoundNewsActivity.class);
        int tId;
        // When a header exists, list position n maps to contentList index n - 1, e.g. tapping
        // position 3 opens the item at index 2. The header itself at position 0 is no article.
        if (listView.getHeaderViewsCount() > 0) {
            if (position == 0) {
                return;
            }
            tId = contentList.get(position - 1).getTid();

        } else {
            tId = contentList.get(position).getTid();

        }
        intent.putExtra(ARTICLE_ID, tId);
        startActivity(intent);
    }


}
