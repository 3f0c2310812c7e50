/*
 * Launch screen that shows either a swipeable five-image guide or a single splash image, depending
 * on the stored "isFirst" flag. In the guide, the adapter's custom callback opens
 * LoginOrRegisterActivity. The splash waits two seconds, then opens MainActivity or
 * LoginOrRegisterActivity according to the stored "islog" flag. Both paths finish this activity,
 * so back does not return to it. JPush is told about every resume and pause.
 */
package com.zenmelia.ankangtong.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.activity.MainActivity;
import com.zenmelia.ankangtong.adaper.BasePagerAdapter;
import com.zenmelia.ankangtong.adaper.VPagerFirstInAdapter;
import com.zenmelia.ankangtong.utils.SPUtil;

import java.util.ArrayList;

public class LoadingActivity extends AppCompatActivity {
    private ViewPager vp_loading;
    private VPagerFirstInAdapter vpAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        findView();
        initView();
    }

    private void initView() {

        if (isFirst()) {
            // The resource ids are boxed into a list because the adapter takes an
            // ArrayList<Integer>.
            int[] loads = {R.mipmap.p1, R.mipmap.p2, R.mipmap.p3, R.mipmap.p4, R.mipmap.p5};
            ArrayList<Integer> list = new ArrayList<>();

            for (Integer i : loads) {
                list.add(i);
            }
            vp_loading = (ViewPager) findViewById(R.id.vp_loading);
            // Keeps one page on each side of the current page alive.
            vp_loading.setOffscreenPageLimit(1);
            vp_loading.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    if (vpAdapter != null) {
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            vpAdapter = new VPagerFirstInAdapter(this, list);
            vp_loading.setAdapter(vpAdapter);
            // Whichever guide view fires the adapter's custom callback, this opens the chooser and
            // finishes; view and viewType are not inspected.
            vpAdapter.setOnCustomListener(
                    new BasePagerAdapter.OnCustomListener() {
                        @Override
                        public void onCustomerListener(View view, int viewType) {
                            LoadingActivity.this.startActivity(new Intent(LoadingActivity.this, LoginOrRegisterActivity.class));
                            finish();
                        }
                    });

        } else {
            int[] loads = {R.mipmap.loading};
            ArrayList<Integer> list = new ArrayList<>();

            for (Integer i : loads) {
                list.add(i);
            }
            // This branch uses local variables, so the vpAdapter field stays null on the splash
            // path.
            ViewPager vp_loading = (ViewPager) findViewById(R.id.vp_loading);
            VPagerFirstInAdapter vpAdapter = new VPagerFirstInAdapter(this, list);
            vp_loading.setAdapter(vpAdapter);

            // The Handler is created on the main thread, so the Runnable runs there after 2000 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Left with back during the wait: nothing more opens.
                    if (isFinishing()) {
                        return;
                    }
                    // LoginActivity sets "islog" true after a login, and the skip button in
                    // LoginOrRegisterActivity sets it false.
                    if (SPUtil.getBoolean("islog")) {
                        startActivity(new Intent(LoadingActivity.this, MainActivity.class));
                    } else {
                        startActivity(new Intent(LoadingActivity.this, LoginOrRegisterActivity.class));
                    }
                    finish();
                }
            }, 2000);

        }
    }

    /**
     * Reads the stored flag; nothing in this class ever writes it.
     */
    private boolean isFirst() {
        return SPUtil.getBoolean("isFirst");
    }

    private void findView() {
        vp_loading = (ViewPager) findViewById(R.id.vp_loading);
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Keep these JPush calls paired with onPause below.
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }
}
