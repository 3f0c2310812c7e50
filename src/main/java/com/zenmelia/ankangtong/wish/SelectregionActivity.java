/*
 * Lets the user choose a province, then a city, then a district from a single list, and saves each
 * choice with SPUtil. init registers with EventBus and requests the provinces. Each
 * ProvincelistEvent replaces the list contents with a leading null entry followed by the received
 * items. The adapter's chooseforeach value holds the level: a click at 0 or 1 saves that item and
 * requests the next level, and a click at 2 saves the district and post code, sets result code 2
 * and finishes. The adapter's custom listener goes back to the province level.
 */
package com.zenmelia.ankangtong.wish;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenmelia.ankangtong.BaseActivity;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.adaper.SelectregionlistAdapter;
import com.zenmelia.ankangtong.apiClient.ApiClient;
import com.zenmelia.ankangtong.bean.ProvincelistEvent;
import com.zenmelia.ankangtong.bean.ProvincelistObject;
import com.zenmelia.ankangtong.utils.SPUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class SelectregionActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private Handler mHandler = new Handler();
    private ListView mPulltorefresh;
    private SelectregionlistAdapter selectregionlistAdapter;
    /**
     * The same list object is handed to the adapter in initView, and onEvent changes it in place
     * rather than replacing it.
     */
    private ArrayList<ProvincelistObject> listdata = new ArrayList<ProvincelistObject>(0);

    @Override
    protected void init() {
        EventBus.getDefault().register(this);
        ApiClient.findprovincelist();
        findView();
        setlistener();
        initView();
    }

    private void initView() {
        selectregionlistAdapter = new SelectregionlistAdapter(this, listdata);
        mPulltorefresh.setAdapter(selectregionlistAdapter);
        selectregionlistAdapter.setOnCustomListener(new SelectregionlistAdapter.OnCustomListener() {
            @Override
            public void onCustomerListener(View v, int position) {
                // Requests the provinces again and sets the level back to 0, so the next click is
                // treated as a province choice.
                ApiClient.findprovincelist();
                selectregionlistAdapter.setChooseforeach(0);

            }
        });
    }

    private void setlistener() {
        mPulltorefresh.setOnItemClickListener(this);
    }

    private void findView() {
        mPulltorefresh = (ListView) getViewById(R.id.pullToRefresh);

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_selectregion;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The selected row is marked before the level changes, and the list is redrawn.
        selectregionlistAdapter.setSelectPosition(position);
        selectregionlistAdapter.notifyDataSetChanged();
        if (selectregionlistAdapter.getChooseforeach() == 0) {
            selectregionlistAdapter.setChooseforeach(1);
            // The chosen province's name goes to the adapter through setCityName. Its id is used
            // to request that province's cities and is saved under "provinceId".
            selectregionlistAdapter.setCityName(listdata.get(position).getName());
            ApiClient.findcitybyproviceid(listdata.get(position).gettId());
            SPUtil.saveLong("provinceId", listdata.get(position).gettId());
            SPUtil.saveString("provinceName", listdata.get(position).getName());

        } else if (selectregionlistAdapter.getChooseforeach() == 1) {
            selectregionlistAdapter.setChooseforeach(2);

            // The chosen city's id requests its districts and is saved under "cityId".
            ApiClient.finddistincbycityId(listdata.get(position).gettId());
            SPUtil.saveLong("cityId", listdata.get(position).gettId());
            SPUtil.saveString("cityName", listdata.get(position).getName());
        } else if (selectregionlistAdapter.getChooseforeach() == 2) {//区名字和邮编

            SPUtil.saveLong("distincId", listdata.get(position).gettId());
            SPUtil.saveString("distincName", listdata.get(position).getName());
            SPUtil.saveString("postCode", listdata.get(position).getPostCode());
            // Result code 2 tells the calling screen that a full region and its post code are now
            // saved.
            setResult(2);
            finish();
        }
    }


    public void onEvent(ProvincelistEvent provincelistEvent) {

        if (listdata != null && listdata.size() > 0) {
            listdata.clear();
        }
        // The null entry comes first, so each received item sits one position later; for example,
        // the event's first item is at list position 1.
        listdata.add(null);
        listdata.addAll(provincelistEvent.getProvincelistObjects());
        selectregionlistAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
