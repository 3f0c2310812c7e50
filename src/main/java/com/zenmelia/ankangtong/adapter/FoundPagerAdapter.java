/*
 * Fragment pager for the article types. The page count and titles come from types, while each
 * page's article list comes from the same index in contentLists. getItem makes a new PagerFragment
 * with the found_list layout and passes the page index and list through its arguments Bundle.
 */
package com.zenmelia.ankangtong.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.bean.FoundArticleItem;
import com.zenmelia.ankangtong.bean.FoundArticleType;
import com.zenmelia.ankangtong.fragment.PagerFragment;

import java.util.ArrayList;

/**
 * 发现页的文章类型翻页：每个类型一页 PagerFragment，标题为类型名称。
 * 持有调用方的两个列表本身，调用方改动后 notifyDataSetChanged 即可。
 */
public class FoundPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<ArrayList<FoundArticleItem>> contentLists;
    private ArrayList<FoundArticleType> types;

    public FoundPagerAdapter(FragmentManager fm, ArrayList<ArrayList<FoundArticleItem>> contentLists,
                             ArrayList<FoundArticleType> types) {
        super(fm);
        this.contentLists = contentLists;
        this.types = types;
    }

    /**
     * FragmentPagerAdapter calls getItem only when no fragment for that position is already held
     * in the FragmentManager.
     */
    @Override
    public Fragment getItem(int position) {
        ArrayList<FoundArticleItem> list = null;
        // contentLists may be shorter than types or hold null entries, and either way the page
        // gets an empty list. For example, with 3 types and 2 lists, page 2 starts empty.
        if (position < contentLists.size()) {
            list = contentLists.get(position);
        }
        if (list == null) {
            list = new ArrayList<FoundArticleItem>();
        }
        PagerFragment fragment = new PagerFragment(R.layout.found_list);
        Bundle args = new Bundle();
        args.putInt(PagerFragment.ARG_POSITION, position);
        args.putSerializable(PagerFragment.ARG_LIST, list);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The pager asks only for positions below getCount, which is types.size(), so this index
        // stays in range.
        return types.get(position).getTypeName();
    }

    @Override
    public int getCount() {
        return types.size();
    }
}
