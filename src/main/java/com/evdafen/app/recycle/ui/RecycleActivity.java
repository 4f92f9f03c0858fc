/*
 * Builds the recycle home screen: it wires the entry buttons, then fetches two banner sets through
 * RecycleManager.loadRecycleBanner. Banner type 1 becomes a sliding carousel that addBanner adds
 * to the banner frame. Banner type 2 becomes a row of images in mLinImage, and each image opens
 * PhoneAssessActivity for one model. Both response callbacks write into views that initView looks
 * up, so those fields must be set before a response arrives. Failed or errored requests change
 * nothing on screen.
 */
package com.evdafen.app.recycle.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdafen.app.R;
import com.evdafen.app.bean.BannerInfo;
import com.evdafen.app.bean.BannerList;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.manager.RecycleManager;
import com.evdafen.app.ui.avtivity.BaseActivity;
import com.evdafen.app.ui.listview.SlideShowView;
import com.evdafen.app.util.DensityUtils;
import com.evdafen.app.util.UIUtils;
import com.evdafen.app.util.Utils;
import com.evdafen.app.util.img.GlideImageLoader;

import java.util.List;

import org.json.JSONArray;

/**
 * 回收首页
 */
public class RecycleActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout mPhoneRecycle;
    private LinearLayout mPadRecycle;
    private LinearLayout mLinHead;
    private LinearLayout mLinImage;
    private TextView mLocalAppraisal;
    private FrameLayout mFrameLayout;
    private ImageView mBottomBannerOne;
    private ImageView mBottomBannerTwo;
    private ImageView mBottomBannerThree;
    private SlideShowView mAdView;// 自定义顶部滚动的banner
    /**
     * Carousel height in dp. addBanner converts it to pixels with UIUtils.dip2px; the carousel
     * width always matches the parent.
     */
    private int mAdViewHeight = 180;


    @Override
    protected int getCurrentLayoutId() {
        return R.layout.recycle_activity_layout;
    }

    @Override
    protected void requestRelativeDatas() {
        // Banner type 1 feeds the top carousel.
        RecycleManager.loadRecycleBanner(this, 1, new HttpRequestProxy.IHttpResponseCallback<JSONArray>() {
            @Override
            public void httpResponseSuccess(JSONArray json) {
                BannerList bannerList = new BannerList(json);
                List<BannerInfo> bannerData = bannerList.getList();
                // An empty list adds no carousel at all. The two arrays are filled index by index,
                // so bannerPath[i] and linkPath[i] always describe the same banner, which is the
                // pairing addBanner passes to SlideShowView.
                if (bannerData.size() > 0) {
                    String[] bannerPath = new String[bannerData.size()];
                    String[] linkPath = new String[bannerData.size()];
                    for (int i = 0; i < bannerData.size(); i++) {
                        bannerPath[i] = bannerData.get(i).getBannerPath();
                        linkPath[i] = bannerData.get(i).getLinkAddress();
                    }
                    addBanner(mFrameLayout, bannerPath, linkPath);
                }

            }

            // Failure and error are both ignored, so the banner frame stays as the layout left it.
            @Override
            public void httpResponseFail(String errorMsg) {

            }

            @Override
            public void httpResponseError(String errorTip) {

            }
        });


        // Banner type 2 feeds the bottom row of tappable images.
        RecycleManager.loadRecycleBanner(this, 2, new HttpRequestProxy.IHttpResponseCallback<JSONArray>() {
            @Override
            public void httpResponseSuccess(JSONArray json) {
                BannerList bannerList = new BannerList(json);
                final List<BannerInfo> bottomData = bannerList.getList();

                // Each image is a third of the screen width with 10 dp of right padding; on a 1080
                // px wide screen that is 360 px per image. All images share this one LayoutParams
                // instance, so changing it affects every image.
                int padding = DensityUtils.dp2px(RecycleActivity.this, 10.0F);
                int width = Utils.getScreenWidthPixels(RecycleActivity.this) / 3;
                LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(width,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                if (bottomData.size() > 0) {
                    for (int i = 0; i < bottomData.size(); i++) {
                        String bannerPath = bottomData.get(i).getBannerPath();
                        // These are final locals so the click listener made in this iteration
                        // captures this banner's id and name, not those of a later entry.
                        final String linkId = bottomData.get(i).getLinkId();
                        final String linkName = bottomData.get(i).getLinkName();
                        ImageView imageView = new ImageView(RecycleActivity.this);
                        imageView.setPadding(0, 0, padding, 0);
                        imageView.setLayoutParams(imageParams);
                        GlideImageLoader.loadImageWithString(RecycleActivity.this, bannerPath, imageView);
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(RecycleActivity.this, PhoneAssessActivity.class);
                                intent.putExtra("modelId", linkId);
                                intent.putExtra("modelName", linkName);
                                startActivity(intent);

                            }
                        });
                        // Images are appended in response order, and nothing clears mLinImage
                        // first.
                        mLinImage.addView(imageView);
                    }
                }
            }

            // Failure and error are ignored here too, which leaves the bottom row empty.
            @Override
            public void httpResponseFail(String errorMsg) {

            }

            @Override
            public void httpResponseError(String errorTip) {

            }
        });
    }

    @Override
    protected void clearRequestTask() {

    }

    @Override
    protected void initializeViews() {
        super.initializeViews();
        setTitleText("优品送回收");
        // Fills the view fields that both banner callbacks in requestRelativeDatas write into.
        initView();

    }

    /**
     * Clicks from mLinHead, mLinImage and the three bottom banner images do reach onClick, but no
     * case matches them, so they do nothing.
     */
    @SuppressLint("WrongViewCast")
    public void initView() {
        mPhoneRecycle = (LinearLayout) findViewById(R.id.phone_recycle);
        mPhoneRecycle.setOnClickListener(this);
        mPadRecycle = (LinearLayout) findViewById(R.id.pad_recycle);
        mPadRecycle.setOnClickListener(this);
        mLinHead = (LinearLayout) findViewById(R.id.lin_head);
        mLinHead.setOnClickListener(this);
        mLinImage = (LinearLayout) findViewById(R.id.lin_imageView);
        mLinImage.setOnClickListener(this);
        mLocalAppraisal = (TextView) findViewById(R.id.local_appraisal);
        mLocalAppraisal.setOnClickListener(this);
        mFrameLayout = (FrameLayout) findViewById(R.id.banner);
        mBottomBannerOne = (ImageView) findViewById(R.id.bottom_banner_one);
        mBottomBannerOne.setOnClickListener(this);
        mBottomBannerTwo = (ImageView) findViewById(R.id.bottom_banner_two);
        mBottomBannerTwo.setOnClickListener(this);
        mBottomBannerThree = (ImageView) findViewById(R.id.bottom_banner_three);
        mBottomBannerThree.setOnClickListener(this);
    }


    /**
     * Only three views lead anywhere. The phone and pad entries both open PhoneClassifyActivity
     * and differ only by openType, 0 or 1. Local appraisal opens LocalCheckActivity with from set
     * to 0.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.phone_recycle:
                Intent intent = new Intent(this, PhoneClassifyActivity.class);
                intent.putExtra("openType", 0);
                startActivity(intent);
                break;
            case R.id.pad_recycle:
                Intent intentPad = new Intent(this, PhoneClassifyActivity.class);
                intentPad.putExtra("openType", 1);
                startActivity(intentPad);
                break;
            case R.id.local_appraisal:
                Intent intent3 = new Intent(this, LocalCheckActivity.class);
                intent3.putExtra("from", 0);
                startActivity(intent3);
                break;
            default:
                break;
        }
    }

    /**
     * Creates a new SlideShowView on each call and sizes it to full width by mAdViewHeight dp. It
     * adds the view to the given frame, then hands it the link and image arrays, which must be the
     * same length and aligned by index.
     */
    private void addBanner(FrameLayout view, String[] imgUrl, String[] linkPath) {
        mAdView = new SlideShowView(this, null);
        int heightPX = UIUtils.dip2px(mAdViewHeight);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPX);
        view.addView(mAdView, flp);
        mAdView.setLinkPath(linkPath);
        mAdView.setImageUrls(imgUrl);
    }
}
