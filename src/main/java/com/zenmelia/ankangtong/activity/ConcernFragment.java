/*
 * Shows a swipeable month calendar above a list of day records, both loaded from the server for
 * the id stored under "tid". Three CalendarCard views are reused across the pages, and each page
 * change tells the matching card to slide one month or jump to today. The cards call back into
 * changeDate and clickDate, which build "yyyy-MM" and "yyyy-MM-dd" strings and send the month and
 * day requests. onSuccess marks the returned dates on the current card or refills the list. Header
 * buttons jump back to the initial page, place a call to a fixed number or open BindingActivity.
 */
package com.zenmelia.ankangtong.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.ankangtong.BaseFragment;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.adapter.CalendarViewAdapter;
import com.zenmelia.ankangtong.adapter.ConcernAdapter;
import com.zenmelia.ankangtong.bean.AgedDayStatus;
import com.zenmelia.ankangtong.bean.AgedMonthStatus;
import com.zenmelia.ankangtong.bean.BaseModel;
import com.zenmelia.ankangtong.finals.InterfaceFinals;
import com.zenmelia.ankangtong.mine.FamilyDetailActivity;
import com.zenmelia.ankangtong.net.BaseAsyncTask;
import com.zenmelia.ankangtong.utils.SPUtil;
import com.zenmelia.ankangtong.view.CalendarCard;
import com.zenmelia.ankangtong.view.CalendarUtil;
import com.zenmelia.ankangtong.view.CalendarViewPager;
import com.zenmelia.ankangtong.view.CustomDate;
import com.zenmelia.ankangtong.view.PullToRefreshView;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("ValidFragment")
public class ConcernFragment extends BaseFragment implements View.OnClickListener,
		CalendarCard.OnCellClickListener {

	public static final String TAG = "ConcernFragment";
	private TextView monthText;
	private TextView todayText;
	private ListView concernList;
	private ImageView noData;
	private CalendarViewPager mViewPager;
	/**
	 * Three cards serve every page. Position modulo 3 picks one, so pages 497, 498 and 499 use
	 * cards 2, 0 and 1.
	 */
	private static final int TOTAL_LENGTH = 3;
	private CalendarViewAdapter<CalendarCard> adapter;
	private CalendarCard[] mShowViews;
	// 中间页面初始值
	private static final int INIT_INDEX = 498;
	private int mCurrentIndex = INIT_INDEX;
	private SildeDirection mDirection = SildeDirection.NO_SILDE;
	enum SildeDirection {
		RIGHT, LEFT, NO_SILDE;
	}

	private PullToRefreshView pullrefresh;
	private ConcernAdapter concernAdapter;
	/**
	 * Day records shown by the list. onSuccess refills it in place and item clicks read from it by
	 * position, so it must match what the list shows.
	 */
	private ArrayList<AgedDayStatus> dayStatusesAll = new ArrayList<AgedDayStatus>();
	private boolean isRequest = false;// 防止同一月份多次请求

	private static final String TEL = new String("tel:4000000000");

	public ConcernFragment() {
		super(R.layout.concern_fragment);
	}

	@Override
	protected void getData() {

	}

	/**
	 * Asks for the marked days of one month, given as "yyyy-MM". The reply reaches onSuccess under
	 * CONCERN_QUERY_BY_MONTH.
	 */
	public void requestInfoByMonth(String date, String currentId) {
		Type t = new TypeToken<BaseModel<ArrayList<AgedMonthStatus>>>() {
		}.getType();
		BaseAsyncTask<ArrayList<AgedMonthStatus>> task = new BaseAsyncTask<ArrayList<AgedMonthStatus>>(
				this, t, InterfaceFinals.CONCERN_QUERY_BY_MONTH, false);
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("date", date);
		datas.put("currentId", currentId);
		task.execute(datas);
	}

	/**
	 * Asks for the records of one day, given as "yyyy-MM-dd". The reply reaches onSuccess under
	 * CONCERN_QUERY_BY_DAY.
	 */
	public void requestStatusByDay(String date, String currentId) {
		Type t = new TypeToken<BaseModel<ArrayList<AgedDayStatus>>>() {
		}.getType();
		BaseAsyncTask<ArrayList<AgedDayStatus>> task = new BaseAsyncTask<ArrayList<AgedDayStatus>>(
				this, t, InterfaceFinals.CONCERN_QUERY_BY_DAY, false);
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("date", date);
		datas.put("currentId", currentId);
		task.execute(datas);
	}

	@Override
	protected void findView() {

		left_tip.setVisibility(View.VISIBLE);
		left_tip.setOnClickListener(this);

		tv_title.setText(R.string.title_concern);
		ll_add.setVisibility(View.VISIBLE);
		iv_add.setOnClickListener(this);
		
		iv_today.setOnClickListener(this);

		pullrefresh = (PullToRefreshView) findViewById(R.id.concern_pullrefresh);
		pullrefresh.disableScroolDown();
		concernList = (ListView) findViewById(R.id.concern_list);
		concernList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getContext(),
						FamilyDetailActivity.class);
				intent.putExtra("parentUnkey", dayStatusesAll.get(position).getParentUnkey());
				startActivity(intent);
			}
		});
		concernAdapter = new ConcernAdapter(getContext(), dayStatusesAll, 0);
		concernList.setAdapter(concernAdapter);

		mViewPager = (CalendarViewPager) findViewById(R.id.vp_calendar);
		monthText = (TextView) findViewById(R.id.tvCurrentMonth);
		todayText = (TextView) findViewById(R.id.concern_today);
		noData = (ImageView) findViewById(R.id.no_data);

		// Each card gets this fragment as its cell listener, so its clickDate and changeDate
		// callbacks land here.
		CalendarCard[] views = new CalendarCard[TOTAL_LENGTH];
		for (int i = 0; i < TOTAL_LENGTH; ++i) {
			views[i] = new CalendarCard(getContext(), this);
		}
		adapter = new CalendarViewAdapter<>(views);

		setViewPager();

	}

	@Override
	protected void refreshView() {
	}

	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
		case InterfaceFinals.CONCERN_QUERY_BY_MONTH:

			ArrayList<AgedMonthStatus> monthStatuses = (ArrayList<AgedMonthStatus>) res
					.getObject();
			ArrayList<CustomDate> dates = new ArrayList<CustomDate>();
			for (AgedMonthStatus monthStatus : monthStatuses) {
				// Each service date must split on "-" into three numeric parts; for example, a
				// date ending "-05-09" gives month 5 and day 9. Anything else makes parseInt or
				// the array index throw.
				String[] strs = monthStatus.getServiceDate().split("-");

				CustomDate date = new CustomDate();
				date.setYear(Integer.parseInt(strs[0]));
				date.setMonth(Integer.parseInt(strs[1]));
				date.setDay(Integer.parseInt(strs[2]));

				dates.add(date);
			}

			mShowViews = adapter.getAllItems();
			CalendarCard card = mShowViews[mViewPager.getCurrentItem()
					% mShowViews.length];

			if (card != null) {
				card.setStatusDates(dates);
				card.update(CalendarCard.isOnlyDrawCurrentWeek());
			} else
				Toast.makeText(getContext(), "card is null", Toast.LENGTH_SHORT)
						.show();
			break;
		case InterfaceFinals.CONCERN_QUERY_BY_DAY:
			ArrayList<AgedDayStatus> dayStatuses = (ArrayList<AgedDayStatus>) res
					.getObject();
			// The list is cleared and refilled rather than replaced, so it stays the same object.
			// An empty reply swaps the list view for the no-data image.
			dayStatusesAll.clear();
			dayStatusesAll.addAll(dayStatuses);
			if (dayStatusesAll.isEmpty()) {
				noData.setVisibility(View.VISIBLE);
				concernList.setVisibility(View.GONE);
			}else {
				noData.setVisibility(View.GONE);
				concernList.setVisibility(View.VISIBLE);
			}
			concernAdapter.notifyDataSetChanged();
			break;
		}
	}

	private void setViewPager() {
		mViewPager.setAdapter(adapter);
		// The pager starts on INIT_INDEX, the page that onPageSelected and the today button treat
		// as home.
		mViewPager.setCurrentItem(mCurrentIndex);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int pos, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int pos) {
				// Direction must be measured before updateCalendarView runs, because that method
				// reads it and then resets it.
				measureDirection(pos);
				updateCalendarView(pos);
				// Re-arms the one-shot month request for the next changeDate call.
				isRequest = false;

				// On the home page the ll_today bar is hidden only when the card reports its
				// default click day. Any other page shows it.
				if (pos == INIT_INDEX) {
					if (ll_today.getVisibility() == View.VISIBLE) {
						if (CalendarCard.isDefaultClickDay()) {
							ll_today.setVisibility(View.GONE);
						}
					}
				} else {
					if (ll_today.getVisibility() == View.GONE) {
						ll_today.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}

	/**
	 * Page offset saved by the today button, for example 3 when leaving page 501. A nonzero value
	 * makes updateCalendarView call todaySlide once instead of a one-month slide, then reset the
	 * offset to 0.
	 */
	int scrollMonth = 0;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_tip:
			Intent intent = new Intent();
			// ACTION_CALL places the call directly rather than opening the dialer, and it needs
			// the CALL_PHONE permission.
			intent.setAction(Intent.ACTION_CALL);
			intent.setData(Uri.parse(TEL));
			startActivity(intent);
			break;
		case R.id.iv_today:
			try {
				mShowViews = adapter.getAllItems();
				// This is card 0, since 498 modulo 3 is 0. Its clicked day is reset before the
				// jump.
				CalendarCard card = mShowViews[INIT_INDEX % mShowViews.length];
				card.resetClickDay();
				// Setting ViewPager's private mFirstLayout flag makes the next setCurrentItem set
				// the page directly instead of smooth-scrolling through every month in between.
				// Reflection errors are caught below and only printed.
				Field mFirstLayout = ViewPager.class
						.getDeclaredField("mFirstLayout");
				mFirstLayout.setAccessible(true);
				mFirstLayout.set(mViewPager, true);
				// For example, current page 501 gives 3. Selecting 498 then counts as a left
				// swipe, and todaySlide runs.
				scrollMonth = mViewPager.getCurrentItem() - INIT_INDEX;
				mViewPager.setCurrentItem(INIT_INDEX);
				if (mViewPager.getCurrentItem() == INIT_INDEX) {
					mShowViews[INIT_INDEX % mShowViews.length]
							.update(CalendarCard.isOnlyDrawCurrentWeek());
				}
				if (ll_today.getVisibility() == View.VISIBLE) {
					ll_today.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.iv_add:
			startActivity(new Intent(getContext(),BindingActivity.class));
			break;
		}
	}

	@Override
	public void clickDate(CustomDate date) {

		// Month and day are zero-padded, so month 3 and day 7 give "-03-07" after the year.
		StringBuffer day = new StringBuffer();
		day.append(date.year);
		if (date.month < 10) {
			day.append("-0" + date.month);
		} else {
			day.append("-" + date.month);
		}
		if (date.day < 10) {
			day.append("-0" + date.day);
		} else {
			day.append("-" + date.day);
		}

		long userId = SPUtil.getLong("tid");
		if (userId != 0) {
			requestStatusByDay(day.toString(), userId + "");
		}
		todayText.setText(day);

		// The ll_today bar is hidden when the clicked day is today according to CalendarUtil, and
		// shown for any other day.
		if (date.year == CalendarUtil.getYear()
				&& date.month == CalendarUtil.getMonth()
				&& date.day == CalendarUtil.getCurrentMonthDay()) {
			if (ll_today.getVisibility() == View.VISIBLE) {
				ll_today.setVisibility(View.GONE);
			}
		} else {
			if (ll_today.getVisibility() == View.GONE) {
				ll_today.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void changeDate(CustomDate date) {
		// Skips the update when the fragment is not attached, since getResources throws in that
		// state.
		if (isAdded()) {
			@SuppressWarnings("deprecation")
			Spanned text = Html.fromHtml(getResources().getString(R.string.year_month,
					date.year, String.format("%02d", date.month)));
			monthText.setText(text);
			StringBuffer month = new StringBuffer();
			month.append(date.year);
			if (date.month < 10) {
				month.append("-0" + date.month);
			} else {
				month.append("-" + date.month);
			}
			long userId = SPUtil.getLong("tid");
			// Only the first changeDate after a page change sends the month request. The flag is
			// set even when no id is stored, so the not-logged-in toast also shows only once.
			if (!isRequest) {
				if (userId != 0) {
					requestInfoByMonth(month.toString(), userId + "");
				} else {
					showToast("用户未登录");
				}
				isRequest = true;
			}
			// The same buffer is extended to a full "yyyy-MM-dd" for the day label and the day
			// request.
			if (date.day < 10) {
				month.append("-0" + date.day);
			} else {
				month.append("-" + date.day);
			}
			todayText.setText(month);

			if (userId != 0) {
				requestStatusByDay(month.toString(), userId + "");
			}
		}
	}

	/**
	 * 计算滑动方向
	 * 
	 * @param position
	 */
	private void measureDirection(int position) {

		if (position > mCurrentIndex) {
			mDirection = SildeDirection.RIGHT;

		} else if (position < mCurrentIndex) {
			mDirection = SildeDirection.LEFT;
		}
		mCurrentIndex = position;
	}

	private void updateCalendarView(int position) {
		mShowViews = adapter.getAllItems();
		if (mDirection == SildeDirection.RIGHT) {
			if (scrollMonth == 0) {
				mShowViews[position % mShowViews.length]
						.rightSlide();
			} else {
				mShowViews[position % mShowViews.length].todaySlide();
				scrollMonth = 0;
			}

		} else if (mDirection == SildeDirection.LEFT) {
			if (scrollMonth == 0) {
				mShowViews[position % mShowViews.length]
						.leftSlide();
			}else {
				mShowViews[position % mShowViews.length].todaySlide();
				scrollMonth = 0;
			}
		}
		mDirection = SildeDirection.NO_SILDE;
	}
}
