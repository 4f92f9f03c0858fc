/*
 * Shows a horizontally paged banner of images loaded from URLs, with one indicator dot per image,
 * and advances it on a timer. The constructor and setImageUrls rebuild the pages and dots through
 * initUI, then start a single-thread scheduler. Its task computes the next index off the UI thread
 * and posts a message to a Handler that moves the ViewPager. currentItem and isAutoPlay are shared
 * by that task, the page-change listener and the Handler: dragging pauses the posts, and selecting
 * a page resets the index. Tapping a page opens a detail screen for the link at the same index.
 */
package com.evdafen.app.ui.listview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evdafen.app.R;
import com.evdafen.app.ui.avtivity.MessageDetailActivity;
import com.evdafen.app.util.img.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * @说明 自定义的组件 图片滚动展示
 */
public class SlideShowView extends FrameLayout {

    private final static int IMAGE_COUNT = 5;// 所要显示的广告数量
    /**
     * Used in seconds as both the first delay and the period of the auto-advance schedule, so the
     * first switch comes 5 seconds after startPlay.
     */
    private final static int TIME_INTERVAL = 5;// 设置自动切换视图的时间间隔

    private ViewPager viewPager;

    private Context mActivity;// 关联的上下文

    /**
     * Read by the timer task on each tick; while false the index still advances but no page switch
     * is posted.
     */
    private boolean isAutoPlay = true;// 自动滚动

    private List<ImageView> imageViewsList;// 滑动的图片集合
    private List<View> dotViewsList;// 图片标题正文的那些点

    private ScheduledExecutorService scheduledExecutorService;// 定时任务服务

    private ImageLoader mImgLoader;

    /**
     * Written by the timer thread and by onPageSelected on the UI thread; the Handler reads it to
     * pick the page to show.
     */
    private int currentItem = 0;// 当前图片的索引号

    private LinearLayout mBtnSearch;// 搜索图标

    private String[] imageUrls = null;
    /**
     * Indexed by page position in the click handler, so it has to line up with imageUrls; while it
     * is null, taps do nothing.
     */
    private String[] linkPaths = null;
    // 一个Handler ，让图片进行切换
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs on the thread whose Looper the no-argument Handler bound to at construction, so
            // the ViewPager is moved there and not on the scheduler thread; the message carries no
            // data, and the target page comes from currentItem.
            viewPager.setCurrentItem(currentItem);

        }

    };

    public SlideShowView(Activity activity, String[] imageUrls) {
        this(activity, null, imageUrls);
    }

    public SlideShowView(Activity activity, AttributeSet attrs, String[] imageUrls){
        this(activity, attrs, 0, imageUrls);
    }
    /**
     * Order matters: the image loader and both lists must exist before initUI uses them, and the
     * timer starts only when there is at least one URL.
     */
    public SlideShowView(Activity activity, AttributeSet attrs, int defStyle, String[] imageUrls) {
        super(activity, attrs, defStyle);
        this.mActivity = activity;
        this.imageUrls = imageUrls;

        initImageLoader(activity);
        initData();
        initUI(mActivity);
        
        if (isAutoPlay && this.imageUrls!=null && this.imageUrls.length>0) {
            startPlay();
        }
    }

    /**
     * 开始轮播图切换
     */
    public void startPlay() {
        // Each call makes a new executor and a new schedule, so callers replace the old one first,
        // as setImageUrls does.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutorService.scheduleAtFixedRate(new SlideShowTask(), TIME_INTERVAL,
                TIME_INTERVAL, TimeUnit.SECONDS);
    }

    /**
     * 停止轮播图切换
     */
    public void stopPlay() {
        // Needs a prior startPlay, since only that sets the executor; after shutdown no further
        // ticks are scheduled.
        scheduledExecutorService.shutdown();
    }

    /**
     * 初始化相关Data
     */
    private void initData() {
        imageViewsList = new ArrayList<ImageView>();
        dotViewsList = new ArrayList<View>();
    }

    public void setImageUrls(String[] imageUrls) {
        this.imageUrls = imageUrls;
        initUI(mActivity);
        // Replaces the timer after the rebuild, so the next automatic switch is a full interval
        // away.
        if (isAutoPlay) {
            if(scheduledExecutorService!=null){
                stopPlay();
                scheduledExecutorService = null;
            }
            startPlay();
        }
    }
    public void setLinkPath(String[] linkPaths) {
        this.linkPaths = linkPaths;
    }

    /**
     * 初始化Views等UI
     */
    private void initUI(Context context) {
        if (imageUrls == null || imageUrls.length == 0)
            return;
        // A banner built before for other URLs goes, with its pages and dots.
        removeAllViews();
        imageViewsList.clear();
        dotViewsList.clear();
        // Attaches the layout to this FrameLayout, which is why the dot container and the
        // ViewPager are then found on this view.
        LayoutInflater.from(mActivity).inflate(R.layout.home_page_banner_layout, this, true);

        LinearLayout dotlayout=(LinearLayout)findViewById(R.id.dotLayout);
        dotlayout.removeAllViews();



        // 热点个数与图片个数相等
        for (int i = 0; i < imageUrls.length; i++) {
            // Copied into a final local so each click listener keeps its own page index; for
            // example, the third image opens linkPaths[2].
            final int position = i;

            ImageView view =  new ImageView(mActivity);
            mImgLoader.displayImage(imageUrls[i],view);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            // 设置图片点击监听器
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(linkPaths!=null) {
                        Intent intent = new Intent(mActivity, MessageDetailActivity.class);
                        intent.putExtra("msgUrl", linkPaths[position]);
                        mActivity.startActivity(intent);
                    }
                }
            });
            imageViewsList.add(view);
            ImageView dotView =  new ImageView(mActivity);
            LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are raw pixels, leaving 8 pixels between neighbouring dots.
            params.leftMargin = 4;
            params.rightMargin = 4;

            if(i==0){// 默认选中第一张图片
                dotView.setBackgroundResource(R.drawable.banner_point_active);
            }else {
                dotView.setBackgroundResource(R.drawable.banner_point_inactive);
            }
            dotlayout.addView(dotView,params);
            dotViewsList.add(dotView);
        }
        viewPager =  (ViewPager)findViewById(R.id.viewPager);
        viewPager.setFocusable(true);
        // Replaces any earlier adapter and listener with ones that work over the lists just
        // filled.
        viewPager.setAdapter(new MyPagerAdapter());
        viewPager.setOnPageChangeListener(new MyPageChangeListener());
    }

    /**
     * Detaches each page drawable's callback so the drawable no longer refers to its ImageView;
     * the views and lists themselves stay in place.
     */
    public void destroyBitmaps() {
        for (int i = 0; i < imageViewsList.size(); i++) {
            ImageView imageView = imageViewsList.get(i);
            Drawable drawable = imageView.getDrawable();
            if (drawable != null) {
                // 解除drawable对view的引用
                drawable.setCallback(null);
            }
        }
    }

    /**
     * Serves the prebuilt ImageViews instead of creating pages: each position's view is added on
     * instantiate, removed on destroy, and serves as its own key, which isViewFromObject checks by
     * identity.
     */
    public class MyPagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView(imageViewsList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ((ViewPager) container).addView(imageViewsList.get(position));
            return imageViewsList.get(position);
        }

        @Override
        public int getCount() {
            return imageViewsList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * State saving is turned off; the pages are rebuilt from imageUrls.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public void finishUpdate(View container) {
        }

    }

    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                // Dragging pauses the auto-advance posts and settling resumes them, so a tick
                // during a drag updates the index without moving the page.
                case ViewPager.SCROLL_STATE_DRAGGING:
                    isAutoPlay = false;
                    break;
                case ViewPager.SCROLL_STATE_IDLE:
                    isAutoPlay = true;
                    if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1
                            && !isAutoPlay) {
                        viewPager.setCurrentItem(0);
                    } else if (viewPager.getCurrentItem() == 0 && !isAutoPlay) {
                        viewPager.setCurrentItem(viewPager.getAdapter().getCount() - 1);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int pos) {
            // Keeps the timer in step with manual swipes: the next tick advances from the page the
            // user chose.
            currentItem = pos;
            // Only the dot at pos gets the active background; every other dot is reset to
            // inactive.
            for (int i = 0; i < dotViewsList.size(); i++) {
                if (i == pos) {
                    ((View) dotViewsList.get(pos)).setBackgroundResource(R.drawable.banner_point_active);
                } else {
                    ((View) dotViewsList.get(i)).setBackgroundResource(R.drawable.banner_point_inactive);
                }
            }
        }

    }

    /**
     * 执行轮播图切换任务
     */
    private class SlideShowTask implements Runnable {
        @Override
        public void run() {
            // Locks on the pager object, which only excludes other code that locks on the same
            // object.
            synchronized (viewPager) {
                // Wraps to the first image after the last; with 3 images, index 2 becomes 0.
                currentItem = (currentItem + 1) % imageViewsList.size();
                if (isAutoPlay) {
                    // Posts an empty message; the Handler then reads currentItem on its own
                    // thread.
                    mHandler.obtainMessage().sendToTarget();
                }
            }
        }
    }

    private void initImageLoader(Activity activity){
        // Creates the loader that initUI uses for every page image.
        mImgLoader = new ImageLoader(activity);
        mImgLoader.setFillMode(0);
    }

    public boolean isAutoPlay() {
        return isAutoPlay;
    }

    public void setAutoPlay(boolean isAutoPlay) {
        // Only gates the posts; the scheduled task keeps running until stopPlay.
        this.isAutoPlay = isAutoPlay;
    }
}
