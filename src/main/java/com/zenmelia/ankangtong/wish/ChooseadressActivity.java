/*
 * Lists the user's delivery addresses page by page and lets them delete entries or go add a new
 * one. A page counter ties requests to replies: onResume and a header pull request page 0, a
 * footer pull requests the current page, and each Alladdressevent reply replaces the rows when
 * page is 0, otherwise appends, then advances page. A manage mode, entered through the 管理 text or
 * a jumpfrom value in the launch map, changes the adapter's flags and empties the right text,
 * which onHomeClick reads to decide whether to leave manage mode or finish.
 */
package com.zenmelia.ankangtong.wish;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.zenmelia.ankangtong.BaseActivity;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.adaper.ChooseaddresslistAdapter;
import com.zenmelia.ankangtong.apiClient.ApiClient;
import com.zenmelia.ankangtong.bean.AlladdressObject;
import com.zenmelia.ankangtong.bean.Alladdressevent;
import com.zenmelia.ankangtong.bean.Deleteaddress;
import com.zenmelia.ankangtong.utils.SPUtil;
import com.zenmelia.ankangtong.view.PullToRefreshView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChooseadressActivity extends BaseActivity implements View.OnClickListener, PullToRefreshView
        .OnHeaderRefreshListener, PullToRefreshView
        .OnFooterRefreshListener {
    private ListView listView;
    private ChooseaddresslistAdapter chooseaddresslistAdapter;
    Intent intent;
    HashMap hashmap;
    Handler mHandler = new Handler();
    /**
     * The adapter is built on this same list, so rows change by editing it here and then calling
     * notifyDataSetChanged.
     */
    ArrayList<AlladdressObject> addressObjects = new ArrayList<AlladdressObject>(0);
    Map map = new HashMap();
    /**
     * Row of the most recent delete request; the Deleteaddress reply removes this index, so it
     * must still point at the same row when the reply arrives.
     */
    private int deleteposition;
    private PullToRefreshView pulllist;
    private Button commitbutton;
    private int page = 0;
    /**
     * Stays 0 unless the launch map carries jumpfrom; a non-zero value makes the back button
     * finish even in manage mode.
     */
    private int jumpfrom;

    @Override
    protected void init() {
        EventBus.getDefault().register(this);
        findView();
        // setlistener builds the adapter through initView, so it must run before getData, which
        // sets adapter flags.
        setlistener();
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        {
            // Reloading from page 0 on every resume refreshes the list when the user comes back
            // from AddaddressActivity.
            page = 0;
            ApiClient.getAlladdress(page, SPUtil.getLong("tid"));
        }
    }

    private void setlistener() {
        initView();
        commitbutton.setOnClickListener(this);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onHomeClick() {
        // An empty right text means manage mode is on; with jumpfrom 0, home leaves manage mode
        // and restores the 管理 button instead of closing.
        if (mRighttxt.getText().toString().isEmpty() && jumpfrom == 0) {
            chooseaddresslistAdapter.setShowgonext(false);
            chooseaddresslistAdapter.setSelectposition(0);
            chooseaddresslistAdapter.setSelectpositiontwo(10000);
            chooseaddresslistAdapter.notifyDataSetChanged();
            setmRighttxt("管理", onClickListener);
        } else {
            finish();
        }

    }

    private void initView() {
        setmRighttxt("管理", onClickListener);
        chooseaddresslistAdapter = new ChooseaddresslistAdapter(ChooseadressActivity.this, addressObjects);
        listView.setAdapter(chooseaddresslistAdapter);
        chooseaddresslistAdapter.setOnCustomListener(new ChooseaddresslistAdapter.OnCustomListener() {
            @Override
            public void onclick(View view, int position) {
                deleteposition = position;
                // The server delete uses the row's tid; the row is removed locally only when the
                // Deleteaddress event arrives.
                ApiClient.delete(addressObjects.get(position).getTid());
            }
        });

    }

    private void findView() {
        pulllist = (PullToRefreshView) findViewById(R.id.chooseaddress_pullrefresh);
        pulllist.setOnHeaderRefreshListener(this);
        pulllist.setOnFooterRefreshListener(this);
        listView = (ListView) findViewById(R.id.listview);
        commitbutton = (Button) getViewById(R.id.commitbutton);
    }

    @Override
    protected int getContentViewId() {

        return R.layout.activity_chooseadress;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.commitbutton:
                Intent intent = new Intent(this, AddaddressActivity.class);
                // chooseadress 2 makes AddaddressActivity title itself 新增收货地址, which routes its
                // save to the add call.
                intent.putExtra("chooseadress", 2);
                startActivity(intent);
                break;
            default:
                break;

        }
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            chooseaddresslistAdapter.setShowgonext(true);
            chooseaddresslistAdapter.setSelectposition(10000);
            chooseaddresslistAdapter.notifyDataSetChanged();
            // The empty right text is the marker onHomeClick tests to know manage mode is active.
            setmRighttxt("", null);
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        Log.i("style", "onPause");
        // One second after pausing, selectpositiontwo is reset and the list redrawn through
        // mHandler.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                chooseaddresslistAdapter.setSelectpositiontwo(10000);
                chooseaddresslistAdapter.notifyDataSetChanged();
            }
        }, 1000);

    }

    public void onEvent(Alladdressevent alladdressevent) {
        pulllist.onHeaderRefreshComplete();
        pulllist.onFooterRefreshComplete();
        // Only a page-0 reply replaces existing rows. Example: after resume, page 0 fills the rows
        // and page becomes 1; a footer pull then fetches page 1, appends it and sets page to 2.
        if (addressObjects != null && addressObjects.size() > 0 && page == 0) {
            addressObjects.clear();
        }
        addressObjects.addAll(alladdressevent.getAlladdressObjects());
        Log.i("style", "size=" + addressObjects.size());
        chooseaddresslistAdapter.notifyDataSetChanged();
        page++;
    }


    public void onEvent(Deleteaddress deleteaddress) {
        addressObjects.remove(deleteposition);
        chooseaddresslistAdapter.setSelectpositiontwo(10000);
        chooseaddresslistAdapter.notifyDataSetChanged();
    }

    /**
     * Any String posted on the bus, whatever its source, ends both refresh spinners.
     */
    public void onEvent(String msg) {
        pulllist.onHeaderRefreshComplete();
        pulllist.onFooterRefreshComplete();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("style", "onDestroy");
        // Registration lasts from init to onDestroy, so list, delete and String events still
        // arrive while AddaddressActivity covers this screen.
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        {
            ApiClient.getAlladdress(page, SPUtil.getLong("tid"));
        }

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        page = 0;
        ApiClient.getAlladdress(page, SPUtil.getLong("tid"));

    }

    public void back() {
        finish();
    }

    public void getData() {
        intent = getIntent();
        // The launch data must be a HashMap whose jumpfrom value is an Integer; when it is present
        // the screen opens straight into manage mode.
        if (intent.getSerializableExtra("data") != null) {
            hashmap = (HashMap) intent.getSerializableExtra("data");
            if (hashmap.get("jumpfrom") != null) {
                jumpfrom = (Integer) hashmap.get("jumpfrom");
                chooseaddresslistAdapter.setShowgonext(true);
                chooseaddresslistAdapter.setSelectposition(10000);
                chooseaddresslistAdapter.notifyDataSetChanged();
                setmRighttxt("", null);
            }
        }
    }

}
