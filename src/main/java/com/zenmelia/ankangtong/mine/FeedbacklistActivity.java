/*
 * Shows the question-and-answer content from ApiClient.findQusAndAnsList, requested on every
 * resume and on each header pull. The reply arrives as an Aboutus event whose content is rendered
 * into the layout's web view. The menu opens FeedbackActivity to submit new feedback, and the
 * footer pull only reports that there is nothing more.
 */
package com.zenmelia.ankangtong.mine;

import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenmelia.ankangtong.BaseActivity;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.adaper.FeedbacklistAdapter;
import com.zenmelia.ankangtong.apiClient.ApiClient;
import com.zenmelia.ankangtong.bean.Aboutus;
import com.zenmelia.ankangtong.bean.FeedbackObject;
import com.zenmelia.ankangtong.fragment.FramentWebView;
import com.zenmelia.ankangtong.utils.ToastUtils;
import com.zenmelia.ankangtong.view.PullToRefreshView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class FeedbacklistActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, AdapterView.OnItemClickListener {

    private PullToRefreshView pulllist;
    private ListView listView;
    private ArrayList<FeedbackObject> feedbacks = new ArrayList<>(0);
    private FeedbacklistAdapter feedbacklistAdapter;

    @Override
    protected void init() {
        EventBus.getDefault().register(this);
        findView();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requesting on each resume refreshes the content after returning from FeedbackActivity.
        ApiClient.findQusAndAnsList();
    }

    private void initView() {

    }

    private void findView() {

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_feedbacklist;
    }

    @Override
    protected int getOptionsMenuId() {
        return R.menu.menu_feedback;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.meun_itemfeedback) {
            startActivity(FeedbackActivity.class);
        }
        return super.onOptionsItemSelected(item);
    }


    Handler mHandler = new Handler();

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The indicators stop 1000 ms later, while the toast below is shown at once.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pulllist.onHeaderRefreshComplete();
                pulllist.onFooterRefreshComplete();
            }
        }, 1000);
        ToastUtils.show("没有更多了");
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        ApiClient.findQusAndAnsList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * The reply's content is loaded as UTF-8 into the layout's web view, which FramentWebView finds
     * in this activity's content.
     */
    public void onEvent(Aboutus feedbacklistEvent) {
        // A new web view wrapper loads the content on each Aboutus event, so a header refresh
        // replaces what is shown.
        FramentWebView framentWebView = new FramentWebView(this, null, null);
        framentWebView.loadData(feedbacklistEvent.getContent(), "UTF-8");
    }

    public void onEvent(String st){

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in init, so no further events reach the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

}
