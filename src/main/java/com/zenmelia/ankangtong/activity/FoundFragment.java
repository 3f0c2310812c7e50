/*
 * Shows a tabbed pager of article lists, with a search button. findView sets up one local tab and
 * one empty article list per tab, hands both lists to FoundPagerAdapter and binds the tab strip to
 * the pager, and getData then asks the server for more tabs. onSuccess appends the server tabs,
 * rebuilds the per-tab lists and asks the selected page to load. Each later page selection asks
 * that page's PagerFragment to load or to set its tab id.
 */
package com.zenmelia.ankangtong.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.ankangtong.BaseFragment;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.adapter.FoundPagerAdapter;
import com.zenmelia.ankangtong.bean.BaseModel;
import com.zenmelia.ankangtong.bean.FoundArticleItem;
import com.zenmelia.ankangtong.bean.FoundArticleType;
import com.zenmelia.ankangtong.finals.InterfaceFinals;
import com.zenmelia.ankangtong.fragment.PagerFragment;
import com.zenmelia.ankangtong.net.BaseAsyncTask;
import com.zenmelia.ankangtong.view.PagerSlidingTabStrip;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("ValidFragment")
public class FoundFragment extends BaseFragment implements View.OnClickListener {

	public static final String TAG = FoundFragment.class.getSimpleName();

	private ViewPager found_pager;
	private PagerSlidingTabStrip found_tabs;
	private LinearLayout ll_serch;

	private FragmentManager manager;
	private FoundPagerAdapter adapter;
	/**
	 * Index of the page last selected. onSuccess uses it to choose which page to reload.
	 */
	private int selectedPage = 0;

	private ArrayList<FoundArticleType> typeList;
	private ArrayList<ArrayList<FoundArticleItem>> allContentList;// 每个Tab的文章列表

	public FoundFragment() {
		super(R.layout.found_fragment);
	}

	@Override
	protected void getData() {
		requestTabList();// 加载Tab数据
	}

	@Override
	protected void findView() {

		tv_title.setText(R.string.title_found);

		ll_serch = (LinearLayout) findViewById(R.id.ll_search);
		ll_serch.setVisibility(View.VISIBLE);

		iv_search = (ImageView) findViewById(R.id.iv_search);
		iv_search.setOnClickListener(this);
		found_pager = (ViewPager) findViewById(R.id.found_pager);
		found_tabs = (PagerSlidingTabStrip) findViewById(R.id.tab_pager);
		found_tabs.setSelected(true);

		// 下面是Tab
		typeList = new ArrayList<FoundArticleType>();
		// Local first tab built from the all_tab string, with tid, order name and status all "1".
		// It stays at index 0 after server tabs are appended.
		FoundArticleType type = new FoundArticleType();
		type.setTypeName(getResources().getString(R.string.all_tab));
		type.setTid("1");
		type.setOrderName("1");
		type.setStatus("1");
		typeList.add(type);

		allContentList = new ArrayList<ArrayList<FoundArticleItem>>();
		for (int i = 0; i < typeList.size(); i++) {
			ArrayList<FoundArticleItem> subContentList = new ArrayList<FoundArticleItem>();
			allContentList.add(subContentList); // 定义一个已知Tab长度的二维数组
		}

		manager = getChildFragmentManager();
		adapter = new FoundPagerAdapter(manager, allContentList, typeList);
		found_pager.setAdapter(adapter);
		found_tabs.setViewPager(found_pager);

		ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				selectedPage = position;
				// A tab whose list already holds items only has its tid set on its page. An empty
				// one asks its page to load articles for that tid.
				if (allContentList.get(position) != null
						&& allContentList.get(position).size() != 0) {

					PagerFragment fragment = (PagerFragment) found_pager
							.getAdapter().instantiateItem(found_pager,
									selectedPage);
					fragment.setTypeId(typeList.get(selectedPage).getTid());
				} else {

					PagerFragment pagerFragment = (PagerFragment) found_pager
							.getAdapter().instantiateItem(found_pager,
									selectedPage);
					pagerFragment.findArticleListByType(typeList
							.get(position).getTid(), true);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		};
		found_tabs.setOnPageChangeListener(listener);
	}

	@Override
	protected void refreshView() {

	}

	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
		case InterfaceFinals.FOUNT_TAB_NEWS_REQUEST:
			ArrayList<FoundArticleType> types = (ArrayList<FoundArticleType>) res
					.getObject();
			// Server tabs are appended only when typeList already holds entries, which is the case
			// after findView, so the local tab stays first.
			if (!typeList.isEmpty()) {
				typeList.addAll(types);
			}
			allContentList.clear();

			// Keeps allContentList index-aligned with typeList, with one empty list per tab. For
			// example, the local tab plus four server tabs gives five lists.
			for (int i = 0; i < typeList.size(); i++) {
				ArrayList<FoundArticleItem> subPicList = new ArrayList<FoundArticleItem>();
				allContentList.add(subPicList); // 定义一个已知Tab的二维数组
			}

			adapter.notifyDataSetChanged();
			found_tabs.notifyDataSetChanged();// 这里需要加，更新Adapter数据

			// The selected page is then loaded with a null type id, the same call the listener
			// makes with a tab's tid.
			PagerFragment pagerFragment = (PagerFragment) found_pager
					.getAdapter().instantiateItem(found_pager, selectedPage);
			pagerFragment.setTypeId(null);
			pagerFragment.findArticleListByType(null, true);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.iv_search:
			startActivity(new Intent(getActivity(), NewSearchActivity.class));
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void requestTabList() {
		// The tab request carries an empty parameter map, and its reply comes back to onSuccess
		// through the task built with this fragment.
		Type t = new TypeToken<BaseModel<ArrayList<FoundArticleType>>>() {
		}.getType();
		BaseAsyncTask<ArrayList<FoundArticleType>> task = new BaseAsyncTask<ArrayList<FoundArticleType>>(
				this, t, InterfaceFinals.FOUNT_TAB_NEWS_REQUEST, false);
		HashMap<String, String> datas = new HashMap<String, String>();
		task.execute(datas);
	}
}
