/*
 * Shows a paged list of wishes fetched through ApiClient, with a category side menu opened by
 * swiping or by the header button. getData binds views from both this fragment and its host
 * activity, then leftto wires the menu adapter and the two touch listeners, while findView fires
 * the first list and category requests. Responses arrive through wishevent and wishlistevent,
 * which refill wishlistObjcts and typelist in place so the adapters built over those lists pick up
 * the new rows. Menu state lives in showmenu plus the margins of bigroom and contentroom:
 * showmenu() and showlly() set the two end positions, and the swipe listener moves between them.
 * page and type are shared by the refresh callbacks and the category click, and together decide
 * which request runs next.
 */
package com.zenmelia.ankangtong.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmelia.ankangtong.BaseFragment;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.adaper.MenulistAdapter;
import com.zenmelia.ankangtong.adaper.WishAdaper;
import com.zenmelia.ankangtong.apiClient.ApiClient;
import com.zenmelia.ankangtong.bean.BaseModel;
import com.zenmelia.ankangtong.bean.Producttypelist;
import com.zenmelia.ankangtong.bean.ProducttypelistEvent;
import com.zenmelia.ankangtong.bean.WishlistObjct;
import com.zenmelia.ankangtong.bean.Wishlistevent;
import com.zenmelia.ankangtong.view.PullToRefreshView;
import com.zenmelia.ankangtong.wish.CaptureActivity;
import com.zenmelia.ankangtong.wish.ProductDetailsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Fragment built on the concern_wishfragment layout through the BaseFragment constructor; it is
 * its own click listener and pull-to-refresh listener.
 */
@SuppressLint("ValidFragment")
public class WishFragment extends BaseFragment implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    public static final String TAG = "WishFragment";
    private WishAdaper wishAdapter;
    /**
     * Direction values for swipe_tag: a leftward drag (negative diffX) is SHOW_MENU and a
     * rightward one is HIDE_MENU.
     */
    private static final int HIDE_MENU = -1;
    private static final int SHOW_MENU = 1;
    /**
     * Right margin of bigroom when the menu is fully open; showmenu() applies it, and every drag
     * margin must stay below it.
     */
    private int max_menu_margin = 0;
    private ListView menu_listview;
    private int swipe_tag = SHOW_MENU;
    private View common_title, showlly;
    /**
     * Next page to request; reset to 0 on a header refresh or a category pick, and advanced by
     * wishevent after each response.
     */
    private int page = 0;
    /**
     * True while the side menu is open; decides which drag direction the swipe listener acts on.
     */
    private boolean showmenu = false;
    private ArrayList<WishlistObjct> wishlistObjcts = new ArrayList<WishlistObjct>(0);
    private PullToRefreshView pulllist;
    private ListView listView;
    ArrayList<Producttypelist> typelist = new ArrayList<Producttypelist>(0);
    /**
     * Press position, current position and their difference for the running gesture; both touch
     * listeners write these fields, and the gotwo listener stores Y values in them.
     */
    private float beginX;
    private float latestX;
    private float diffX;
    private float lastY;
    private MenulistAdapter menulistAdapter;
    private float beginX1, latestX1;
    /**
     * Selected category tid; -1 means the whole wish list through getwishlist, and any other value
     * means a findproductbytype query of 10 items per page.
     */
    private int type;
    private TextView establishwish;
    private View firstroom, huadong;
    private ImageView gotwo;
    private View wishfragment_lly;
    /**
     * Right margin of bigroom read in leftto and used as the closed-menu position.
     */
    private int wishfragmentmargin;
    LinearLayout bigroom, contentroom;
    RelativeLayout.LayoutParams bigparams, huadongparmas, lp;
    LinearLayout.LayoutParams contentparams, pt;
    /**
     * Right margin computed for the current drag frame before its range check.
     */
    private float latestMargin;
    Handler mHandler = new Handler();

    public WishFragment() {
        super(R.layout.concern_wishfragment);
    }

    @Override
    public void onPause() {
        super.onPause();
        bigroom.setEnabled(false);
        this.showlly(showlly);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The swipe gesture is re-enabled only if toushowlly has already revealed the wish panel.
        if (wishfragment_lly.getVisibility() == View.VISIBLE) {
            bigroom.setEnabled(true);
        } else {
            bigroom.setEnabled(false);

        }

    }

    /**
     * Binds the activity's menu ListView to typelist. Picking an item resets paging, requests page
     * 0 for that category and closes the menu. Example: the leading entry has tid -1, so picking
     * it calls getwishlist(0).
     */
    public void setlistviewadapt() {
        menulistAdapter = new MenulistAdapter(getActivity(), typelist);
        menu_listview.setAdapter(menulistAdapter);
        menu_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                type = typelist.get(position).getTid();
                page = 0;
                if (type == -1) {
                    ApiClient.getwishlist(page);
                } else {
                    ApiClient.findproductbytype(page, 10, type);
                }
                showlly(showlly);
            }
        });
    }

    /**
     * Must run after the views are bound. It builds the menu adapter, captures the layout params
     * that showmenu() and showlly() later change, and records the closed margin before any drag
     * alters it.
     */
    public void leftto() {
        setlistviewadapt();
        bigparams = (RelativeLayout.LayoutParams) bigroom.getLayoutParams();
        contentparams = (LinearLayout.LayoutParams) contentroom.getLayoutParams();
        wishfragmentmargin = bigparams.rightMargin;
        bigroom.setOnTouchListener(onTouchListener);
        gotwo.setOnTouchListener(onTouchListenerwish);
    }

    /**
     * Swipe listener on bigroom that drags the menu open or shut with the finger and settles it on
     * release.
     */
    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    beginX = event.getX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    Log.i("style", "move2=" + event.getX() + "..." + event.getY());
                    //滑动时更新当前的坐标的值并且根据当前手指滑动的位置更新每个界面的watermargin值和跟随手指移动效果
                    latestX = event.getX();
                    diffX = latestX - beginX;
                    //根据滑动的方向来判断如何处理界面跟随手指移动
                    swipe_tag = diffX < 0 ? SHOW_MENU : HIDE_MENU;
                    if (swipe_tag == SHOW_MENU) {
                        if (!showmenu) {
                            // Opening drag: the right margin grows by the distance moved left.
                            // Example: with a closed margin of 0 and a drag of 100 px left, diffX
                            // is -100 and latestMargin is 100, so contentroom's left margin
                            // becomes -100. This applies only if 100 lies strictly between the
                            // closed margin and max_menu_margin; otherwise the frame is skipped.
                            latestMargin = wishfragmentmargin + Math.abs(diffX);
                            if (latestMargin > wishfragmentmargin && latestMargin < max_menu_margin) {
                                Log.i("style", "latestMargin" + latestMargin);
                                bigparams.rightMargin = (int) latestMargin;
                                contentparams.leftMargin = (int) diffX;
                                bigroom.setLayoutParams(bigparams);
                                contentroom.setLayoutParams(contentparams);
                            }
                        }
                    } else {
                        if (showmenu) {
                            // Closing drag: a rightward diffX lowers the margin, and the content
                            // shifts back from the closed margin by the same amount.
                            latestMargin = -diffX;
                            if (latestMargin > wishfragmentmargin && latestMargin < max_menu_margin) {
                                bigparams.rightMargin = (int) latestMargin;
                                contentparams.leftMargin = (int) (wishfragmentmargin + diffX);
                                bigroom.setLayoutParams(bigparams);
                                contentroom.setLayoutParams(contentparams);
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // A release with no horizontal movement counts as a tap, and only a tap right
                    // of x 470 and above y 80 in bigroom's coordinates opens the menu.
                    if (event.getX() - beginX == 0) {
                        if (event.getX() > 470 && event.getY() < 80) {
                            Log.i("style", "点到了");
                            showmenu();
                        }
                    } else {
                        // After a real drag the huadong view is hidden and the menu settles. When
                        // closed, a move of more than 60 px left opens it and anything shorter
                        // snaps it shut. When open, a move of more than 5 px right closes it and
                        // anything shorter reopens it.
                        getActivity().findViewById(R.id.huadong).setVisibility(View.GONE);
                        if (swipe_tag == SHOW_MENU) {
                            if (!showmenu) {
                                if (Math.abs(diffX) > 60) {
                                    showmenu();
                                } else {
                                    showlly(showlly);
                                }
                            }
                        } else {
                            if (showmenu) {
                                if (Math.abs(diffX) > 5) {
                                    showlly(showlly);
                                } else {
                                    showmenu();
                                }
                            }
                        }
                        break;
                    }
            }
            // Consuming every event keeps the rest of the gesture, MOVE and UP, coming to this
            // listener.
            return true;
        }
    };
    /**
     * Listener on the gotwo image that watches vertical drags; it reuses the beginX, latestX and
     * diffX fields for Y coordinates.
     */
    View.OnTouchListener onTouchListenerwish = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    beginX = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    latestX = event.getY();
                    diffX = latestX - beginX;
                    // Dragging up more than 30 px from the press point opens the wish panel once.
                    if (diffX < -30 && wishfragment_lly.getVisibility() != View.VISIBLE) {
                        toushowlly();
                    }

            }
            return true;
        }
    };
    Handler mhandler = new Handler();

    @TargetApi(16)
    @Override
    protected void getData() {
        // Views up to showlly come from the fragment layout; the menu list, bigroom, contentroom
        // and huadong are looked up in the host activity, so its layout must contain them.
        establishwish = (TextView) findViewById(R.id.establishwish);
        firstroom = findViewById(R.id.firstroom);
        wishfragment_lly = findViewById(R.id.wishfragment_lly);
        gotwo = (ImageView) findViewById(R.id.gotwo);
        showlly = findViewById(R.id.showlly);
        menu_listview = (ListView) getActivity().findViewById(R.id.menu_listview);
        bigroom = (LinearLayout) getActivity().findViewById(R.id.mainactivity_bigroom);
        contentroom = (LinearLayout) getActivity().findViewById(R.id.mainactivity_contentroom);
        huadong = getActivity().findViewById(R.id.huadong);
        pulllist = (PullToRefreshView) rootView.findViewById(R.id.found_pullrefresh);
        pulllist.setOnHeaderRefreshListener(this);
        pulllist.setOnFooterRefreshListener(this);
        listView = (ListView) rootView.findViewById(R.id.fount_content_list);
        // The wish panel starts hidden; establishwish or an upward drag on gotwo reveals it.
        wishfragment_lly.setVisibility(View.GONE);
        wishAdapter = new WishAdaper(getActivity(), wishlistObjcts);
        listView.setAdapter(wishAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.i("style", "position" + position);
                // Opens the product details screen and passes the tapped item's tid under the key
                // tid.
                Map<String, String> parms = new HashMap<String, String>();
                if ("" + wishlistObjcts.get(position).getTid() != null) {
                    parms.put("tid", "" + wishlistObjcts.get(position).getTid());
                }
                startActivity(ProductDetailsActivity.class, parms);
            }

        });
        establishwish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toushowlly();
            }
        });
        // Overlay shown while the menu is open. Lifting a finger on it closes the menu, and
        // returning true keeps touches from reaching the views behind it.
        showlly.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        showlly(showlly);
                        break;
                }
                return true;
            }
        });
        // Wired last because it reads the layout params of the views bound above.
        leftto();

    }

    @Override
    protected void findView() {
        // Starts on the full wish list, requesting page 0 of wishes and the first 20 categories at
        // once.
        type = -1;
        ApiClient.getwishlist(0);
        ApiClient.findproducttypelist(0, 20);
        tv_title.setText(R.string.title_wish);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        iv_left.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        iv_left.setImageResource(R.mipmap.saoyisao);
        findViewById(R.id.ll_left).setVisibility(View.VISIBLE);
        iv_add.setImageResource(R.mipmap.gongneng);
        // The menu button stays disabled until toushowlly reveals the wish panel.
        iv_add.setEnabled(false);
        findViewById(R.id.ll_add).setVisibility(View.VISIBLE);
    }

    @Override
    protected void refreshView() {

    }

    @Override
    public void onSuccess(BaseModel res) {
    }

    // 获取关注列表
    public void wishevent(Wishlistevent wishlistevent) {
        // Both refresh indicators are stopped, whichever one triggered the request.
        pulllist.onHeaderRefreshComplete();
        pulllist.onFooterRefreshComplete();
        // The answer for page 0 replaces the shown list and a later page is appended. page is
        // advanced after every response.
        if (page == 0 && wishlistObjcts != null && wishlistObjcts.size() > 0) {
            wishlistObjcts.clear();
        }
        // Example: after a header refresh page is 0, so the shown rows are replaced and page
        // becomes 1. The next footer pull requests page 1, its rows are appended, and page becomes
        // 2.
        wishlistObjcts.addAll(wishlistevent.getWishlistObjcts());
        wishAdapter.notifyDataSetChanged();
        page++;
    }

    public void wishlistevent(ProducttypelistEvent producttypelistEvent) {
        // Rebuilds the menu list in place so the adapter bound to typelist sees the change, with a
        // leading entry of tid -1 for the whole wish list. menulistAdapter must already exist, so
        // leftto has to have run first.
        if (typelist != null && typelist.size() > 0) {
            typelist.clear();
        }
        typelist.add(new Producttypelist("全部", -1));
        typelist.addAll(producttypelistEvent.getProducttypelists());
        menulistAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                startActivity(CaptureActivity.class);
                // The scanner screen opens with a slide transition.
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                break;
            case R.id.iv_add:
                showmenu();

                break;

        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // A footer pull asks for the next page of the current category without resetting page.
        if (type == -1) {
            ApiClient.getwishlist(page);
        } else {
            ApiClient.findproductbytype(page, 10, type);
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A header pull restarts at page 0 so that wishevent replaces the list.
        page = 0;
        if (type == -1) {
            ApiClient.getwishlist(page);
        } else {
            ApiClient.findproductbytype(page, 10, type);
        }
    }


    /**
     * Reveals the wish panel: the panel slides in from the bottom while firstroom slides out to
     * the top and is hidden. Enabling iv_add and bigroom unlocks the menu button and the swipe,
     * and setFillAfter keeps each animation's end state.
     */
    public void toushowlly() {
        iv_add.setEnabled(true);
        bigroom.setEnabled(true);
        wishfragment_lly.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_to_top);
        animation.setFillAfter(true);
        animation.setDuration(300);

        Animation animation1 = AnimationUtils.loadAnimation(getActivity(), R.anim.dialog_bottom_in);
        animation1.setFillAfter(true);
        animation1.setDuration(300);
        wishfragment_lly.startAnimation(animation1);
        firstroom.startAnimation(animation);
        firstroom.setVisibility(View.GONE);
    }

    /**
     * Fully open state: bigroom's right margin goes to max_menu_margin and contentroom's left
     * margin to the closed margin, and the overlay appears to catch a closing touch.
     */
    public void showmenu() {
        showmenu = true;
        showlly.setVisibility(View.VISIBLE);
        bigparams.rightMargin = max_menu_margin;
        bigroom.setLayoutParams(bigparams);
        contentparams.leftMargin = wishfragmentmargin;
        contentroom.setLayoutParams(contentparams);
    }

    /**
     * Fully closed state, mirroring showmenu(): the two margins swap back and the overlay is
     * hidden; the View argument is not used.
     */
    public void showlly(View v) {
        showmenu = false;
        showlly.setVisibility(View.GONE);
        bigparams.rightMargin = wishfragmentmargin;
        bigroom.setLayoutParams(bigparams);
        contentparams.leftMargin = max_menu_margin;
        contentroom.setLayoutParams(contentparams);
    }

}
