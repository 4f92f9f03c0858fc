/*
 * Keeps a horizontally scrolling row of tabs in step with a ViewPager. setViewPager registers the
 * indicator as the pager's page-change listener and calls createTab, which inflates one TabItem
 * per adapter page into mContainer. A tab click or a page change goes through selectTab. selectTab
 * moves the pager, marks only the matching child as selected, and posts a ChangeTabRunnable that
 * scrolls the strip toward that tab. Page events are passed on to an optional outer listener, and
 * the pending scroll task is reposted or removed as the view attaches to or leaves its window.
 */
package com.evdafen.app.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdafen.app.R;
import com.evdafen.app.util.XnLog;

import java.util.ArrayList;
import java.util.List;

public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener, View.OnClickListener {
	
	protected static final String TAG = TabPageIndicator.class.getSimpleName();
	/**
	 * Used as the tab text whenever the adapter returns a null title.
	 */
	protected static final CharSequence mPageTitle = "";
	public static final int SHOW_MODE_FILL = 0; 
	public static final int SHOW_MODE_WRAP = 1;
	/**
	 * Holds the most recently posted scroll task, so a newer selection or a window detach can
	 * cancel it before it runs.
	 */
	protected Runnable mChangeTabRunnable;
	protected int mTabWidth;
	private int mShowMode = SHOW_MODE_FILL;
	protected ViewPager.OnPageChangeListener mPageChangeListener;
	protected LinearLayout mContainer;
	protected int mCurPosition = 0;
	/*
	 * mViewpager 表示tab所对应的viewpager
	 */
	protected ViewPager mViewpager;
	/**
	 * Filled in the same order as mContainer's children, so the entry at index i is the tab for
	 * page i.
	 */
	protected List<TabItem> mTabItems = new ArrayList<TabItem>();

	
	public TabPageIndicator(Context context) {
		this(context, null);
	}
	
	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);    // 水平滚动条是否可用
		mContainer = new LinearLayout(context);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		addView(mContainer, params);
	}
	
	/**
	 * Rebuilds every tab from the adapter, dropping the old views first so repeated calls do not
	 * duplicate tabs. It dereferences mViewpager, so setViewPager must have run first, and it
	 * throws if the adapter is not a TabPageBaseAdapter.
	 */
	public void createTab(){
		mContainer.removeAllViews();
		mTabItems.clear();   // 将数组清空
		
		PagerAdapter adapter = mViewpager.getAdapter(); // 获取页面适配器
		if(!(adapter instanceof TabPageBaseAdapter)){ // instanceof 在运行时指出对象是否是特定类的一个实例.
			/*
			 * 也就是,adapter对象的类型 必须是 TabPageBaseAdapter类型 或者继承自TabPageBaseAdapter的类型,否则会报错
			 * 
			 */
			throw new RuntimeException(" must be page adapter!");
		}
		TabPageBaseAdapter pageAdapter = (TabPageBaseAdapter) adapter; // 强制转化
		if (pageAdapter != null && pageAdapter.getCount() > 0) {
			int count = pageAdapter.getCount();
			CharSequence titleStr = null;
			for (int i = 0; i < count; i++) {
				titleStr = pageAdapter.getPageTitle(i);
				if(titleStr == null){
					titleStr = mPageTitle;  // 这个mPageTitle是一个静态常量,其初始是指向一个空的String
				}
				String pageTag = pageAdapter.getPageTag(i);
				TabItem tabItem = new TabItem(getContext(), i, pageTag);  // 实例化一个TabItem
				tabItem.mRoot.setFocusable(true);   // 设置可获取焦点
				//  点击事件，TabPageIndicator内部实现该接口
				tabItem.mRoot.setOnClickListener(this);
				/*
				 * tabItem.mHolder.titleTv(R.id.title_tv)  是一个TextView  为其设置文字
				 */
				tabItem.mHolder.titleTv.setText(titleStr);
				// Wrap mode sizes each tab to its content, while fill mode gives each tab zero
				// width and equal weight so the tabs share the container width evenly.
				if(mShowMode == SHOW_MODE_WRAP){
					mContainer.addView(tabItem.mRoot, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
				}else{
					mContainer.addView(tabItem.mRoot, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0F));
				}
				mTabItems.add(tabItem);
			}
			// Keeps the old selection when possible but clamps it to the last page, so a saved
			// position of 5 with 3 pages becomes 2.
			if(mCurPosition >= count){
				mCurPosition = count -1;
			}
			selectTab(mCurPosition);
			requestLayout();   //  更新布局
		}else{
			// Reached when the adapter reports zero pages; the old tabs were already cleared
			// above, so the strip stays empty.
			XnLog.e(TAG, " adapter is null");
		}
	}
	
	public void setShowMode(int showMode){
		mShowMode = (showMode != SHOW_MODE_FILL && showMode != SHOW_MODE_WRAP )? SHOW_MODE_FILL  : showMode;   // 非法值回退为 SHOW_MODE_FILL
	}

	public int getShowMode(){
		return mShowMode ;
	}
	
	/**
	 * Does nothing until a ViewPager is set. The position is not range-checked here, and an index
	 * outside the container leaves every tab unselected.
	 */
	public void selectTab(int position){
		if (mViewpager != null) {
			XnLog.e(TAG, " mCurPosition: " + mCurPosition + "; next position: " + position);
			mCurPosition = position;    // 表明当前显示tab的是那一个,即第几个  index从0开始
			mViewpager.setCurrentItem(position);
			
			View child = null;
			int count = mContainer.getChildCount(); // 获取子视图的个数
			for (int i  = 0; i < count; i++) {
				child = mContainer.getChildAt(i);
				if(i == position){
					child = mContainer.getChildAt(position);
					child.setSelected(true); // 将当前的position位置的tab设置为选中状态 
					if(mChangeTabRunnable != null){
						removeCallbacks(mChangeTabRunnable);   // 移除尚未执行的滚动任务
					}
					// A fresh task is built for each selection so that it scrolls toward the tab
					// chosen now rather than an earlier one.
					mChangeTabRunnable = new ChangeTabRunnable(this, child);
					post(mChangeTabRunnable);
				}else{
					child.setSelected(false);
				}
			}
		}
	}
	public final void setPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {   // 设置切换的监听函数
		mPageChangeListener = pageChangeListener;
	}
	
	public final void setViewPager(ViewPager viewPager) {  // 设置 ViewPager
		if (mViewpager != null) {
			// 解绑旧 ViewPager 的监听
			mViewpager.setOnPageChangeListener(null);  
		}
		
		// The adapter check comes before mViewpager is assigned, so on failure the field keeps its
		// previous value.
		final PagerAdapter adapter = viewPager.getAdapter();
		if (adapter == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		mViewpager = viewPager;
		viewPager.setOnPageChangeListener(this);
		createTab();
	}
	/**
	 * 重新投递待执行的滚动任务
	 */
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if(mChangeTabRunnable != null){
			this.post(mChangeTabRunnable);
		}
	}
	
	/**
	 * 移除待执行的滚动任务
	 */
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if(mChangeTabRunnable != null){
			this.removeCallbacks(mChangeTabRunnable);
		}
	}
	
	/**
	 * 宽度为 EXACTLY 时填满视口；测量后宽度变化则重新定位当前 tab
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Only an EXACTLY width turns on fillViewport, which lets the container stretch to the
		// full width so that weighted tabs in fill mode spread out.
		int specMode = android.view.View.MeasureSpec.getMode(widthMeasureSpec);
		boolean fillViewport = false;
		if (specMode == MeasureSpec.EXACTLY) {
			fillViewport = true;
			setFillViewport(fillViewport);
			int count = mContainer.getChildCount();  // tab 数量
			if(count > 1 && (specMode == MeasureSpec.UNSPECIFIED || specMode == MeasureSpec.AT_MOST)){
				if(count <= 2){   // 不超过两个 tab 时取一半宽度
					mTabWidth = android.view.View.MeasureSpec.getSize(widthMeasureSpec) / 2;		
				}else{
					mTabWidth = (int) (0.4f * MeasureSpec.getSize(widthMeasureSpec));
				}
			}else{
				mTabWidth = -1;
			}
		}
		
		// The width before and after super.onMeasure is compared, so a resize re-runs selectTab
		// and re-centres the current tab for the new width.
		int oldWidth  = getMeasuredWidth();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int newWidth = getMeasuredWidth();
		if (fillViewport && oldWidth != newWidth) {
			selectTab(mCurPosition);
		}
	}
	
	 /**
     * 滚动状态改变时调用 
     */
	@Override
	public void onPageScrollStateChanged(int state) {
		if(mPageChangeListener != null){
			mPageChangeListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if(mPageChangeListener != null){
			mPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// The strip is updated before the outer listener hears of the change, so that listener
		// already sees the new value from getPosition.
		selectTab(position);
		if(mPageChangeListener != null){
			mPageChangeListener.onPageSelected(position);
		}
	}

	/*
	 * 为每一个书签item设置了一个监听事件,点击事件.实现类是TabPageIndicator
	 */
	@Override
	public void onClick(View view) {
		// The tag is the TabItemHolder stored by TabItem, which carries the page index of the
		// clicked tab.
		Object obj = view.getTag();
		if(obj instanceof TabItemHolder){
			TabItemHolder holder = (TabItemHolder) obj;
			if(holder.mIndex != mCurPosition){  // 点击的不是当前 tab 时才切换
				// Routed through onPageSelected so that the outer listener is told about clicks as
				// well as swipes.
				onPageSelected(holder.mIndex);
			}
		}
	}
	
	public int getPosition(){
		XnLog.e(TAG, "getPosition is:"+mCurPosition);
		return mCurPosition;
	}
	
	/**
	 * Scrolls the strip once layout has given the views real widths, which is why it is posted
	 * rather than run at once.
	 */
	protected class ChangeTabRunnable implements Runnable{
		private HorizontalScrollView mMainView;
		private View mSubView;
		public ChangeTabRunnable(HorizontalScrollView mainView, View subView){
			mMainView = mainView;
			mSubView = subView;
		}

		@Override
		public void run() {
			// mainW is this indicator's own width; before layout it is 0 and no scroll happens.
			int mainW = getWidth();
			int subW = mSubView.getWidth();
			int scrollWidth = 0; 
			if (mainW > 0) { 
				int totalTab = mContainer.getChildCount(); 
				// A scroll is needed only when the tabs overflow the viewport, with every tab
				// counted as subW wide. For example, with mainW 1000, subW 200, 6 tabs and
				// mCurPosition 3, the tab spans 600 to 800. scrollWidth is then 800 - 600 = 200,
				// so the visible range 200 to 1200 is centred on 700.
				if(totalTab * subW > mainW){
					// 让当前 tab 滚动到可视区域中间
					scrollWidth = subW * (mCurPosition +1) - (mainW + subW)/2; 
					mMainView.smoothScrollTo(scrollWidth, 0);
					XnLog.d(TAG, "  run cur position: " + mCurPosition + " main w："+mMainView.getWidth() + "; left: " + mMainView.getLeft() + " to: " + scrollWidth);
				}
			}
		} 
	}
	
	public class TabItemHolder { 
		public int mIndex;
		public TextView titleTv; // 标题Tv
		public View indicatorView;
	}  
	
	public class TabItem{  
		public String tag;
		public View mRoot;	
		public TabItemHolder mHolder = new TabItemHolder();
		public TabItem(Context context, int index, String tag){
			mHolder.mIndex = index;
			this.tag = tag;
			// Inflated with a null parent, so the layout params come from the addView call in
			// createTab. The holder is stored as the root's tag so onClick can recover the page
			// index.
			mRoot = LayoutInflater.from(context).inflate(R.layout.manager_head_tab,null); 
			mHolder.indicatorView = mRoot.findViewById(R.id.indicator_view);
			mHolder.titleTv = (TextView) mRoot.findViewById(R.id.title_tv);
			mRoot.setTag(mHolder);
		}
	}

}
