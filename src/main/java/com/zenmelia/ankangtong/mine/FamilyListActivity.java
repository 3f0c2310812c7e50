/*
 * Lists the family members bound to the signed-in account, whose id is stored in SPUtil under
 * "tid", and lets the user unbind one. Each resume reloads from page 0 through onHeaderRefresh.
 * The Familylistevent reply replaces the list on page 0 and appends to it otherwise. Unbinding
 * records the row position and calls ApiClient.cenclebind; a String success event removes that
 * row, and a MyError shows a failure toast. The menu opens BindingActivity, and the footer pull
 * only ends the indicator with a "no more" message.
 */
package com.zenmelia.ankangtong.mine;

import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ListView;

import com.zenmelia.ankangtong.BaseActivity;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.activity.BindingActivity;
import com.zenmelia.ankangtong.adaper.FamilyAdapter;
import com.zenmelia.ankangtong.apiClient.ApiClient;
import com.zenmelia.ankangtong.bean.Family;
import com.zenmelia.ankangtong.bean.Familylistevent;
import com.zenmelia.ankangtong.bean.MyError;
import com.zenmelia.ankangtong.utils.SPUtil;
import com.zenmelia.ankangtong.utils.ToastUtils;
import com.zenmelia.ankangtong.view.PullToRefreshView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class FamilyListActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    private PullToRefreshView pulllist;
    private ListView listView;
    private ArrayList<Family> listdata = new ArrayList<Family>(0);
    /**
     * Count of loaded pages; a header refresh resets it to 0 and each list reply increments it.
     */
    private int page = 0;
    private FamilyAdapter adapter;
    /**
     * Row awaiting an unbind reply; the success event removes the row at this index, so a second
     * tap before the reply overwrites it.
     */
    private int deleteposition;

    @Override
    protected void init() {
        EventBus.getDefault().register(this);
        findView();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume shows members bound in BindingActivity once the user returns.
        onHeaderRefresh(pulllist);
    }

    private void initView() {
        adapter = new FamilyAdapter(this, listdata);
        listView.setAdapter(adapter);
        adapter.setCustomListener(new FamilyAdapter.OnCustomListener() {
            @Override
            public void onclick(int positon) {
                deleteposition = positon;
                ApiClient.cenclebind(SPUtil.getLong("tid"), listdata.get(positon).getParentUnkey());
            }
        });
    }

    @Override
    protected int getOptionsMenuId() {
        return R.menu.menu_family;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.meun_family) {
            startActivity(BindingActivity.class);
        }
        return super.onOptionsItemSelected(item);
    }

    private void findView() {
        pulllist = (PullToRefreshView) findViewById(R.id.familylist_pulltorefreshlistview);
        pulllist.setOnHeaderRefreshListener(this);
        pulllist.setOnFooterRefreshListener(this);
        listView = (ListView) findViewById(R.id.listview);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_familylist;
    }

    public void onEvent(Familylistevent familylistevent) {
        pulllist.onHeaderRefreshComplete();
        pulllist.onFooterRefreshComplete();
        // Clearing only on page 0 makes a refresh replace the list, while later pages append.
        if (listdata != null && listdata.size() > 0 && page == 0) {
            listdata.clear();
        }
        listdata.addAll(familylistevent.getFamilys());
        adapter.notifyDataSetChanged();
        page++;
    }

    public void onEvent(String string) {
        ToastUtils.show("解除绑定成功");
        listdata.remove(deleteposition);
        adapter.setDeleteposition(10000);
        adapter.notifyDataSetChanged();
    }

    public void onEvent(MyError myError){
        ToastUtils.show("解除绑定失败");
    }

    Handler mHandler = new Handler();
    Handler handler = new Handler();

    @Override
    protected void onPause() {
        super.onPause();
        Log.i("style", "onPause");
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.setDeleteposition(10000);
                adapter.notifyDataSetChanged();
            }
        }, 1000);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        page = 0;
        ApiClient.getOldlist(SPUtil.getLong("tid"));
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // No further page is requested; after 1000 ms both indicators stop and "没有更多了" (no more)
        // is shown.
        handler.postDelayed(new Runnable() {
            public void run() {
                pulllist.onHeaderRefreshComplete();
                pulllist.onFooterRefreshComplete();
                ToastUtils.show("没有更多了");
            }
        }, 1000);
    }
}
