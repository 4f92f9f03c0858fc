/*
 * Shows withdrawal records in three tabs of a ViewPager, with two money totals taken from intent
 * extras. Each tab page is a pull-to-refresh list. The first time a tab is bound, loadData fetches
 * its records, transData turns the JSON array into beans, and the result is cached in data under
 * the tab index. Later binds draw from that cache, and a pull-down fetches again and replaces the
 * cache entry.
 */
package com.evdafen.app.recycle.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evdafen.app.R;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.manager.RecycleManager;
import com.evdafen.app.recycle.Entity.WithdrawalBean;
import com.evdafen.app.recycle.adapter.WithdrawalRecordAdapter;
import com.evdafen.app.ui.avtivity.BaseActivity;
import com.evdafen.app.ui.listview.DirectionPullListView;
import com.evdafen.app.ui.listview.OnPullRefreshListener;
import com.evdafen.app.util.DPIUtil;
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

public class WithdrawalRecordActivity extends BaseActivity {
	/**
	 * Parsed records per tab index (0 to 2). An entry is replaced on each successful load and
	 * never removed, so a failed refresh keeps the previous list on screen.
	 */
	private Map<Integer,List<WithdrawalBean>> data = new HashMap<Integer,List<WithdrawalBean>>();
	private ViewPager mViewPager;
	private IndicatorViewPager indicatorViewPager;
	@Override
	protected int getCurrentLayoutId() {
		return R.layout.withdrawal_record;
	}

	@Override
	protected void clearRequestTask() {
		
	}

	@Override
	protected void initializeViews() {
		super.initializeViews();
		setTitleText("提现记录");
		
		Intent intent = getIntent();
		String canMoney = intent.getStringExtra("canMoney");
		String allMoney = intent.getStringExtra("allMoney");
		TextView mTvCanMoney = (TextView) findViewById(R.id.integral);
		TextView mTvAllMoney = (TextView) findViewById(R.id.all_integral);
		// A missing or empty extra shows "0" instead of blank text, and the same holds for the
		// total below.
		if (!TextUtils.isEmpty(canMoney)){
			mTvCanMoney.setText(canMoney);
		}else{
			mTvCanMoney.setText("0");
		}
		if (!TextUtils.isEmpty(allMoney)){
			mTvAllMoney.setText(allMoney);
		}else{
			mTvAllMoney.setText("0");
		}
		mViewPager = (ViewPager) findViewById(R.id.with_viewPager);
		ScrollIndicatorView mScrollIndicatorView = (ScrollIndicatorView) findViewById(R.id.with_indicator);
		initViewPage(mScrollIndicatorView);
	}
	
	private void initViewPage(ScrollIndicatorView mIndicatorView) {
		float unSelectSize = 14;
		// Selected and unselected sizes are both 14, so switching tabs changes only the color, not
		// the text size.
		float selectSize = unSelectSize ;
		
		mIndicatorView.setOnTransitionListener(new OnTransitionTextListener().setColor(0xFF2196F3, Color.GRAY)
				.setSize(selectSize, unSelectSize));
		
		mIndicatorView.setScrollBar(new ColorBar(this, 0xFF2196F3, 4));
		
		mViewPager.setOffscreenPageLimit(1);
		indicatorViewPager = new IndicatorViewPager(mIndicatorView, mViewPager);
		indicatorViewPager.setAdapter(new MyAdapter());
	}
	@Override
	protected void requestRelativeDatas() {
		
	}
	
	/**
	 * Supplies the three tab labels and one list page per tab. The tab index is also the key into
	 * data and the argument passed to loadData.
	 */
	public class MyAdapter extends IndicatorViewPager.IndicatorViewPagerAdapter{
		private String[] versions = new String[] {"全部","待审核","已提现"};
		@Override
		public int getCount() {
			return versions.length;
		}

		@Override
		public View getViewForTab(int position, View convertView,
				ViewGroup container) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.tab_top, container, false);
			}
			TextView textView = (TextView) convertView;
			textView.setText(versions[position]);
			int width = getTextWidth(textView);
			int padding = DPIUtil.dip2px(8);
			// Widens the tab past its text. For example, a measured width of 41 gives (int)(41 *
			// 1.3) = 53, plus 8 dp converted to pixels.
			textView.setWidth((int) (width * 1.3f) + padding);
			return convertView;
		}
		private int getTextWidth(TextView text) {
			int w = 0;
			if (text != null) {
				Rect bounds = new Rect();
				String str = text.getText().toString();
				Paint paint = text.getPaint();
				paint.getTextBounds(str, 0, str.length(), bounds);
				// left plus width equals bounds.right, the text's right edge measured from the
				// drawing origin.
				w = bounds.left + bounds.width();
			}
			return w;
		}
		@Override
		public View getViewForPage(final int position, View convertView,
				ViewGroup container) {
			// Holds the recycled view, or the new list when none was given, so the bound list is
			// what gets returned.
			View mView = convertView;
			boolean isNew = false;
			if (convertView == null) {
				 convertView = new DirectionPullListView(WithdrawalRecordActivity.this);
				 isNew = true;
			}
			final DirectionPullListView listView  = (DirectionPullListView) convertView;
			if (isNew) {
				listView.setDivider(null);
				mView = listView;
				listView.setOnPullRefreshListener(new OnPullRefreshListener() {
					@Override
					public void onPullDownRefresh(AbsListView pullRefreshView) {
						// Reads the tag rather than the captured position, because a recycled view
						// may since have been bound to another tab.
						loadData((Integer) listView.getTag(),(DirectionPullListView) listView);
					}
				});
			}
			// The tag is set on every bind, new or recycled, so the refresh listener and
			// loadData's callback always see the tab the list shows now.
			listView.setTag(position);
			// A cached tab is drawn without a request. An uncached tab starts a load and stays
			// empty until the load returns.
			if (data.containsKey(position)) {
				List<WithdrawalBean> bean = data.get(position);
				render((DirectionPullListView) listView, bean);
			}else{
				loadData(position,(DirectionPullListView) listView);
			}
			return mView;
		}
		@Override
		public int getItemPosition(Object object) {
			return -1;
		}
	}
	/**
	 * Swaps the data into the list's existing adapter when there is one. The cast expects the
	 * adapter to be a HeaderViewListAdapter that wraps a WithdrawalRecordAdapter. ListView wraps
	 * adapters this way when header or footer views are present.
	 */
	public void render(ListView listView, List<WithdrawalBean>  bean) {
		if (listView.getAdapter() != null) {
			HeaderViewListAdapter headerViewListAdapter  = (HeaderViewListAdapter) listView.getAdapter();
			WithdrawalRecordAdapter withdrawalRecordAdapter = (WithdrawalRecordAdapter) headerViewListAdapter.getWrappedAdapter();
			withdrawalRecordAdapter.setData(bean);
		}else{
			listView.setAdapter(new WithdrawalRecordAdapter(this, bean));
		}
	}
	public List<WithdrawalBean> transData(JSONArray json){
		List<WithdrawalBean> datas = new ArrayList<WithdrawalBean>();
		// The opt getters turn missing fields into "" or 0, and an empty array gives an empty
		// list.
		for (int i = 0; i < json.length(); i++) {
			JSONObject jsonObj = json.optJSONObject(i);
			WithdrawalBean bean = new WithdrawalBean();
			bean.name = jsonObj.optString("name");
			bean.money = jsonObj.optString("money");
			bean.status =  jsonObj.optInt("status");
			bean.statusName = jsonObj.optString("status_name");
			bean.cTime = jsonObj.optString("c_time");
			datas.add(bean);
		}
		return datas;
	}
	/**
	 * Fetches the records for one tab, passing the tab index as is. A success updates the cache
	 * and possibly the screen. Every outcome ends the list's refresh indicator.
	 */
	public void loadData(final int position,final DirectionPullListView listView) {
		
		RecycleManager.loadWithdrawalRecordList(WithdrawalRecordActivity.this, position, new HttpRequestProxy.IHttpResponseCallback<JSONArray>() {
			@Override
			public void httpResponseSuccess(JSONArray json) {
				displayRefreshStatus(listView);
				List<WithdrawalBean> bean = transData(json);
				data.put(position, bean );
				// The result is always cached but drawn only if the list still shows the same tab.
				// For example, a tab 1 request that finishes after the view was rebound to tab 2
				// updates data only.
				if ((Integer)listView.getTag() == position) {
					render((DirectionPullListView) listView,bean);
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

}
