/*
 * Shows the signed-in user's orders page by page from ApiClient.findmyorderlist, using the account
 * id stored under "tid". The page counter resets to 0 on resume and on a header pull, and the
 * footer pull asks for the current page. Each Orderlistevent reply replaces the list on page 0 or
 * appends to it, then advances the counter. Tapping a row opens OrderDetailActivity for that
 * order. An Integer event removes a deleted row, and a String failure only stops the refresh
 * indicators.
 */
package com.zenmelia.ankangtong.mine;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.zenmelia.ankangtong.BaseActivity;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.adaper.OrderlistAdapter;
import com.zenmelia.ankangtong.apiClient.ApiClient;
import com.zenmelia.ankangtong.bean.OrderObject;
import com.zenmelia.ankangtong.bean.Orderlistevent;
import com.zenmelia.ankangtong.utils.SPUtil;
import com.zenmelia.ankangtong.view.PullToRefreshView;
import com.zenmelia.ankangtong.view.SliderListView;
import com.zenmelia.ankangtong.wish.OrderDetailActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OrderlistActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, AdapterView.OnItemClickListener, View.OnClickListener {
    private PullToRefreshView pulllist;
    private SliderListView listView;
    ArrayList<OrderObject> listdata = new ArrayList<OrderObject>(0);
    /**
     * Next page to request; 0 means the next reply replaces the list.
     */
    private int page = 0;
    private OrderlistAdapter adapter;
    Handler mHandler = new Handler();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_orderlist;
    }

    @Override
    protected void init() {
        EventBus.getDefault().register(this);
        findView();
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        page = 0;
        ApiClient.findmyorderlist(SPUtil.getLong("tid"), page);
    }

    private void initView() {
        adapter = new OrderlistAdapter(this, listdata);
        listView.setAdapter(adapter);
    }

    private void findView() {
        pulllist = (PullToRefreshView) findViewById(R.id.orderlist_pulltorefreshlistview);
        pulllist.setOnHeaderRefreshListener(this);
        pulllist.setOnFooterRefreshListener(this);
        listView = (SliderListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(this);

    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // After the first load page is 1, so this fetches page 1, and the reply appends it and
        // moves page to 2.
        ApiClient.findmyorderlist(SPUtil.getLong("tid"), page);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        page = 0;
        ApiClient.findmyorderlist(SPUtil.getLong("tid"), page);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Map map = new HashMap();
        // OrderDetailActivity receives the tapped order's tid under "orderId" together with the
        // fixed value 2 under "orderDetails".
        map.put("orderId", listdata.get(position).getTid());
        map.put("orderDetails", 2);
        startActivity(OrderDetailActivity.class, map);
    }

    public void onEvent(Orderlistevent orderlistevent) {
        pulllist.onHeaderRefreshComplete();
        pulllist.onFooterRefreshComplete();
        if (listdata != null && listdata.size() > 0 && page == 0) {
            listdata.clear();
        }
        listdata.addAll(orderlistevent.getOrderObjects());
        adapter.notifyDataSetChanged();
        page++;
    }

    /** ApiClient.deleteOrderById posts the deleted row's position. */
    public void onEvent(Integer position) {
        // intValue selects ArrayList.remove(int); passing the Integer itself would call
        // remove(Object), which looks for an equal element and removes nothing.
        listdata.remove(position.intValue());
        adapter.notifyDataSetChanged();
    }

    /** ApiClient.findmyorderlist posts its failure as a String. */
    public void onEvent(String message) {
        pulllist.onHeaderRefreshComplete();
        // page stays unchanged, so the next footer pull asks for the same page again.
        pulllist.onFooterRefreshComplete();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
    }
}
