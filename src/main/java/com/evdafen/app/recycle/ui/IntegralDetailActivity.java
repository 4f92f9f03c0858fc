/*
 * Shows the user's withdrawable points balance above a four-tab pager of point records, with
 * buttons leading to the withdrawal screen and the withdrawal record screen. Each tab page is a
 * pull-to-refresh list whose records are fetched by tab index through
 * RecycleManager.loadIntegralList, cached in data under that index and shown through an
 * IntegralAdapter. The balance comes from loadUserInfo, which runs at start and on every resume
 * and also keeps canMoney and allMoney for the record screen. Each resume also calls
 * notifyDataSetChanged on the pager so pages are rebuilt, from the cache where an entry exists.
 */
package com.evdafen.app.recycle.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evdafen.app.R;
import com.evdafen.app.bean.AccountInfo;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.manager.RecycleManager;
import com.evdafen.app.manager.UpdateManager;
import com.evdafen.app.recycle.Entity.IntegralBean;
import com.evdafen.app.recycle.adapter.IntegralAdapter;
import com.evdafen.app.ui.avtivity.BaseActivity;
import com.evdafen.app.ui.listview.DirectionPullListView;
import com.evdafen.app.ui.listview.OnPullRefreshListener;
import com.evdafen.app.util.DPIUtil;
import com.evdafen.app.util.ToastUtils;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class IntegralDetailActivity extends BaseActivity {

	private TextView mIntegral;
	private Button mBtnDeposit;
	private ViewPager mViewPager;
	private IndicatorViewPager indicatorViewPager;
	/**
	 * Cache keyed by tab position 0 to 3; filled only by a successful loadData, and a pull-down
	 * refresh overwrites the entry for its tab.
	 */
	private Map<Integer, List<IntegralBean>> data = new HashMap<Integer, List<IntegralBean>>();
	/**
	 * Both stay null until the first successful loadUserInfo, so opening the record screen earlier
	 * passes null extras.
	 */
	private String allMoney;
	private String canMoney;


	@Override
	protected int getCurrentLayoutId() {
		return R.layout.integral_detail_layout;
	}

	@Override
	protected void clearRequestTask() {
	}

	@Override
	protected void initializeViews() {
		super.initializeViews();
		setTitleText("积分详情");
		TextView mTitleRight = (TextView) findViewById(R.id.common_title_right_tv);
		mIntegral = (TextView) findViewById(R.id.integral);
		mBtnDeposit = (Button) findViewById(R.id.withdraw_deposit);
		mBtnDeposit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(IntegralDetailActivity.this,IntegralWithActivity.class);
				startActivity(intent);
			}
		});
		mTitleRight.setText("提现记录");
		mTitleRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(IntegralDetailActivity.this,
						WithdrawalRecordActivity.class);
				intent.putExtra("canMoney", canMoney);
				intent.putExtra("allMoney", allMoney);
				startActivity(intent);
			}
		});
		mViewPager = (ViewPager) findViewById(R.id.integral_viewPager);
		ScrollIndicatorView scrollIndicatorView = (ScrollIndicatorView) findViewById(R.id.integral_indicator);
		initViewPage(scrollIndicatorView);
	}

	private void initViewPage(ScrollIndicatorView scrollIndicatorView) {
		scrollIndicatorView
				.setOnTransitionListener(new OnTransitionTextListener()
						.setColor(Color.rgb(0x21, 0x96, 0xF3), Color.GRAY)
						.setSize(14f, 14f));
		scrollIndicatorView.setScrollBar(new ColorBar(this, Color.rgb(0x21,
				0x96, 0xF3), 4));
		mViewPager.setOffscreenPageLimit(0);
		indicatorViewPager = new IndicatorViewPager(scrollIndicatorView,
				mViewPager);
		indicatorViewPager.setAdapter(new MyAdapter());
	}

	@Override
	protected void requestRelativeDatas() {
		loadUserInfo();
	}

	public class MyAdapter extends IndicatorViewPager.IndicatorViewPagerAdapter {
		/**
		 * The array index is the position sent to loadIntegralList, so reordering titles changes
		 * which records each tab asks for.
		 */
		private String[] versions = { "全部", "手机回收", "免费商城", "精品商城" };

		@Override
		public int getCount() {
			return versions.length;
		}

		@Override
		public View getViewForTab(int position, View convertView,
				ViewGroup container) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.tab_top,
						container, false);
			}
			TextView textView = (TextView) convertView;
			textView.setText(versions[position]);
			// Width example: text bounds left 2 and width 50 give 52, 52 × 1.3 = 67.6 truncates to
			// 67, plus 8dp of padding in pixels.
			int width = getTextWidth(textView);
			int padding = DPIUtil.dip2px(8.0f);
			textView.setWidth((int) (width * 1.3f) + padding);
			return convertView;
		}

		private int getTextWidth(TextView textView) {
			if (textView != null) {
				Rect bounds = new Rect();
				String text = textView.getText().toString();
				Paint paint = textView.getPaint();
				paint.getTextBounds(text, 0, text.length(), bounds);
				// Adding bounds.left counts the gap before the first glyph as well as the glyph
				// extent.
				int textWidth = bounds.left + bounds.width();
				return textWidth;
			}
			return 0;
		}

		@Override
		public View getViewForPage(final int position, View convertView,
				ViewGroup container) {
			if (convertView == null) {
				convertView = new DirectionPullListView(
						IntegralDetailActivity.this);
				final DirectionPullListView listView = ((DirectionPullListView) convertView);
				listView.setDivider(null);
				// Registered only when the list is first created; it reloads the tab the list
				// shows now, as its tag records.
				listView.setOnPullRefreshListener(new OnPullRefreshListener() {
					@Override
					public void onPullDownRefresh(AbsListView pullRefreshView) {
						loadData((Integer) listView.getTag(), listView);
					}
				});
			}
			// The tag records which tab this possibly reused list now shows, for the refresh
			// listener and for loadData's callback.
			final DirectionPullListView listView = (DirectionPullListView) convertView;
			listView.setTag(Integer.valueOf(position));
			// A cached tab renders at once with no request; only a tab with no cache entry yet
			// triggers loading.
			if (data.containsKey(position)) {
				List<IntegralBean> d = data.get(position);
				render(listView, d);
			} else {
				loadData(position, listView);
			}
			return convertView;
		}

		@Override
		public int getItemPosition(Object object) {
			return -1;
		}
	}

	private void loadData(final int position, final DirectionPullListView listView) {
		RecycleManager.loadIntegralList(this, position,
				new HttpRequestProxy.IHttpResponseCallback<JSONArray>() {
					@Override
					public void httpResponseSuccess(JSONArray json) {
						// The refresh indicator is ended on success, error and failure alike, so a
						// pull never stays spinning.
						displayRefreshStatus(listView);
						List<IntegralBean> list = transData(json);
						// The result is cached even if the list has since moved to another tab, so
						// that tab can render it later.
						data.put(position, list);
						// Rendering only when the tag still matches keeps one tab's records from
						// appearing in a list reused for another.
						if (Integer.valueOf(position) == listView.getTag()) {
							render(listView, list);
						}
					}

					@Override
					public void httpResponseError(String errorTip) {
						displayRefreshStatus(listView);
					}

					@Override
					public void httpResponseFail(String errorMsg) {
						displayRefreshStatus(listView);
					}
				});
	}

	public void render(ListView v, List<IntegralBean> list) {
		// Later renders reuse the existing adapter; the cast expects getAdapter to return a
		// HeaderViewListAdapter wrapping the IntegralAdapter set in the else branch.
		if (v.getAdapter() != null) {
			HeaderViewListAdapter adapter = (HeaderViewListAdapter) v
					.getAdapter();
			IntegralAdapter integralAdapter = (IntegralAdapter) adapter
					.getWrappedAdapter();
			integralAdapter.setData(list);
		} else {
			v.setAdapter(new IntegralAdapter(this, list));
		}
	}

	public List<IntegralBean> transData(JSONArray jsonArray) {
		List<IntegralBean> list = new ArrayList<IntegralBean>();
		// An empty array gives an empty list; missing keys become "" through optString, and the
		// key "accout" is read as written.
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject item = jsonArray.optJSONObject(i);
			IntegralBean bean = new IntegralBean();
			bean.id = item.optString("id");
			bean.money = item.optString("money");
			bean.account = item.optString("accout");
			bean.cTime = item.optString("c_time");
			bean.typeName = item.optString("type_name");
			bean.sourceName = item.optString("source_name");
			list.add(bean);
		}
		return list;
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadUserInfo();
		// Rebuilding the pages on resume redraws each tab from the cache or loads it if it has no
		// entry.
		indicatorViewPager.notifyDataSetChanged();
	}

	public void loadUserInfo() {
		UpdateManager.loadUserInfo(this,
				new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {
					@Override
					public void httpResponseSuccess(JSONObject json) {
						AccountInfo account = new AccountInfo(json);
						// The withdrawable amount is both displayed and kept for the record
						// screen, together with the total.
						canMoney = account.getMoney();
						allMoney = account.getAllMoney();
						mIntegral.setText(canMoney);
					}

					@Override
					public void httpResponseFail(String errorMsg) {
						ToastUtils.showShortToast(IntegralDetailActivity.this,
								errorMsg);
					}

					@Override
					public void httpResponseError(String errorTip) {
						ToastUtils.showShortToast(IntegralDetailActivity.this,
								errorTip);
					}
				});
	}
}
