/*
 * Shows a paged list of boutique goods with a banner and three featured images in a list header,
 * plus a drop-down menu of category shortcuts. initializeViews wires the pull list and builds the
 * popup and the header, and the header's banner is filled in when its own request returns;
 * requestRelativeDatas then loads page 1. Each goods response goes through tranJson into
 * displayDatas, which on page 1 moves the leading entries into the header images and merges the
 * rest into dataList, advancing mCurrentPage after every display. Pull-down resets to page 1,
 * load-more asks for mCurrentPage, and taps on rows, header images or menu buttons each start
 * another activity.
 */
package com.evdafen.app.boutique.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.evdafen.app.R;
import com.evdafen.app.bean.BannerInfo;
import com.evdafen.app.bean.BannerList;
import com.evdafen.app.boutique.Entity.BoutiqueGoodsInfo;
import com.evdafen.app.boutique.adapter.BoutiqueShopAdapter;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.manager.BoutiqueManager;
import com.evdafen.app.ui.avtivity.BaseActivity;
import com.evdafen.app.ui.listview.DirectionPullListView;
import com.evdafen.app.ui.listview.OnLoadMoreListener;
import com.evdafen.app.ui.listview.OnPullRefreshListener;
import com.evdafen.app.ui.listview.SlideShowView;
import com.evdafen.app.util.ToastUtils;
import com.evdafen.app.util.UIUtils;
import com.evdafen.app.util.img.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BoutiqueShopActivity extends BaseActivity implements OnPullRefreshListener, OnLoadMoreListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener, View.OnClickListener {
    /**
     * Rows backing the adapter, without the goods moved into the header images; stays null until
     * the first page is displayed, which onItemClick checks for.
     */
    private List<BoutiqueGoodsInfo> dataList;
    private SlideShowView mAdView;
    private DirectionPullListView mPullRefreshListView;
    /**
     * Banner height in dp, converted to pixels in addBanner.
     */
    private int mAdViewHeight = 220;
    private ImageView mSelectItem;
    private int mCurrentPage = 1; //默认加载第1页
    private PopupWindow pop;
    /**
     * Tracks whether the popup is showing so the menu icon can toggle it; only onClick changes it.
     */
    private boolean popIsShow;
    private ImageView mImgOne, mImgTwo, mImgThree;
    /**
     * Created once on the first display; after that, its being non-null makes displayDatas merge
     * rows instead of creating a new adapter.
     */
    private BoutiqueShopAdapter mAdapter;
    private RelativeLayout mTitle;

    @Override
    protected int getCurrentLayoutId() {
        return R.layout.boutique_shop_layout;
    }

    @Override
    protected void initializeViews() {
        super.initializeViews();
        mPullRefreshListView = (DirectionPullListView) findViewById(R.id.boutique_shop_lv);
        mSelectItem = (ImageView) findViewById(R.id.shape_home_page_select_item);
        mTitle = (RelativeLayout) findViewById(R.id.boutique_title);
        mSelectItem.setOnClickListener(this);

        mPullRefreshListView.setOnPullRefreshListener(this);
        mPullRefreshListView.setOnLoadMoreListener(this);
        mPullRefreshListView.setOnItemClickListener(this);
        mPullRefreshListView.setOnScrollListener(this);
        // Load-more stays off until displayDatas sees a full page.
        mPullRefreshListView.setLoadMoreEnable(false);

        initPopup();
        // Must run after mPullRefreshListView is found, since the header is added to it.
        addHeadView();

    }

    @Override
    protected void clearRequestTask() {

    }

    @Override
    protected void requestRelativeDatas() {
        // mCurrentPage already starts at 1, so the first load needs no reset.
        loadGoodsDatas(1);
    }

    private void addHeadView() {
        // With a null root the attach flag has no effect, so the inflated view is returned
        // unattached and added as a list header below.
        View view = LayoutInflater.from(this).inflate(R.layout.boutique_shop_head, null, true);
        final FrameLayout fl = (FrameLayout) view.findViewById(R.id.boutique_shop_head_banner);
        mImgOne = (ImageView) view.findViewById(R.id.boutique_shop_head_img_one);
        mImgTwo = (ImageView) view.findViewById(R.id.boutique_shop_head_img_two);
        mImgThree = (ImageView) view.findViewById(R.id.boutique_shop_head_img_three);
        // These listeners match no case in onClick until boundClick replaces them with listeners
        // for specific goods.
        mImgOne.setOnClickListener(this);
        mImgTwo.setOnClickListener(this);
        mImgThree.setOnClickListener(this);

        // The banner is requested separately from the goods; on an empty list, a fail or an error,
        // the banner frame stays empty.
        BoutiqueManager.loadBoutiqueBanner(this, 1, new HttpRequestProxy.IHttpResponseCallback<JSONArray>() {
            @Override
            public void httpResponseSuccess(JSONArray json) {
                BannerList bannerList = new BannerList(json);
                List<BannerInfo> bannerData = bannerList.getList();
                if (bannerData.size() > 0) {
                    // The two arrays are filled in step, so slide i links to linkPath[i].
                    String[] bannerPath = new String[bannerData.size()];
                    String[] linkPath = new String[bannerData.size()];
                    for (int i = 0; i < bannerData.size(); i++) {
                        bannerPath[i] = bannerData.get(i).getBannerPath();
                        linkPath[i] = bannerData.get(i).getLinkAddress();
                    }
                    addBanner(fl, bannerPath, linkPath);
                }
            }

            @Override
            public void httpResponseFail(String errorMsg) {

            }

            @Override
            public void httpResponseError(String errorTip) {

            }
        });
        // The header joins the list before the banner response arrives, so it shows at once and
        // the banner fills it later.
        mPullRefreshListView.addHeaderView(view);
    }

    private void addBanner(FrameLayout view, String[] imgUrl, String[] linkPath) {

        // Each call creates and adds a new SlideShowView and points mAdView at it.
        mAdView = new SlideShowView(this, null);
        // Converts the 220 dp height to pixels for the device density.
        int heightPX = UIUtils.dip2px(mAdViewHeight);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, heightPX);
        view.addView(mAdView, flp);
        mAdView.setLinkPath(linkPath);
        mAdView.setImageUrls(imgUrl);
    }

    /**
     * Despite its name, firstPage is whatever page number is requested; onLoadMore passes
     * mCurrentPage.
     */
    private void loadGoodsDatas(int firstPage) {

        // 加载系统精品的列表
        BoutiqueManager.loadBoutiqueGoodsByPage(this,  firstPage, new HttpRequestProxy.IHttpResponseCallback<JSONArray>() {

            @Override
            public void httpResponseSuccess(JSONArray jsonArray) {
                // A null array skips parsing, but every outcome still calls displayRefreshStatus
                // so the pull/load indicator is ended.
                if (jsonArray != null) {
                    tranJson(jsonArray);
                }
                displayRefreshStatus(mPullRefreshListView);
            }

            @Override
            public void httpResponseError(String errorTip) {
                displayRefreshStatus(mPullRefreshListView);
                // On error or fail the list and mCurrentPage are left unchanged, so the next
                // load-more asks for the same page again.
                ToastUtils.showLongToast(BoutiqueShopActivity.this, errorTip);
            }

            @Override
            public void httpResponseFail(String errorMsg) {
                ToastUtils.showLongToast(BoutiqueShopActivity.this, errorMsg);
                displayRefreshStatus(mPullRefreshListView);
            }
        });
    }

    /**
     * Builds one BoutiqueGoodsInfo per array element with org.json opt getters, so a missing key
     * yields an empty string, NaN for the two doubles, or 0 for buy_num instead of throwing.
     */
    private void tranJson(JSONArray jsonArray) {
        List<BoutiqueGoodsInfo> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.optJSONObject(i);
            BoutiqueGoodsInfo entity = new BoutiqueGoodsInfo();
            entity.id = object.optString("id");
            entity.name = object.optString("name");
            entity.imgPath = object.optString("img");
            entity.freightMoney = object.optDouble("freight_money");
            entity.count = object.optInt("buy_num");
            entity.norm = object.optString("norm");
            entity.price = object.optDouble("sell_price");
            list.add(entity);
        }
        // Always hands over a non-null list, which may be empty.
        displayDatas(list);
    }

    private void displayDatas(List<BoutiqueGoodsInfo> list) {
        if (list != null) {
            // Counted before header entries are removed, so a first page of exactly PAGE_SIZE
            // entries counts as full even though up to three of them leave the list.
            boolean fullPage = list.size() == BoutiqueManager.PAGE_SIZE;
            // 填充前三个利品
            String url;
            // The first goods of the first page go into the three header images and are removed
            // from the list, so they are not repeated as list rows; later pages are all rows. Only
            // an entry with a non-empty image path is removed, and the loop stops early once the
            // list is empty.
            for (int i = 0; mCurrentPage == 1 && i < 3 && !list.isEmpty(); i++) {
                // Always reads index 0 because each filled slot removes that entry and shifts the
                // next one forward; entries A, B, C, D put A, B and C in the header and leave D as
                // the first row.
                BoutiqueGoodsInfo entity = list.get(0);
                url = entity.getImgPath();
                if (!TextUtils.isEmpty(url)) {
                    if (i == 0) {
                        GlideImageLoader.loadImageWithString(this, url, mImgOne);
                        boundClick(mImgOne, entity);
                        list.remove(0);
                    } else if (i == 1) {
                        GlideImageLoader.loadImageWithString(this, url, mImgTwo);
                        boundClick(mImgTwo, entity);
                        list.remove(0);
                    } else if (i == 2) {
                        GlideImageLoader.loadImageWithString(this, url, mImgThree);
                        boundClick(mImgThree, entity);
                        list.remove(0);
                    }
                }
            }
            if (mAdapter == null) {
                mAdapter = new BoutiqueShopAdapter(this, list);
                // dataList keeps the same list object that was handed to the adapter; later pages
                // are cleared or appended into this object before notifyDataSetChanged.
                dataList = list;
                mPullRefreshListView.setAdapter(mAdapter);
            } else {
                if(mCurrentPage == 1) { //只有当第一页才清除数据
                    dataList.clear();
                }
                dataList.addAll(list);
                mAdapter.notifyDataSetChanged();
            }
            // After page 1 is shown this becomes 2, so the next load-more requests page 2.
            mCurrentPage++;
            if (mCurrentPage > 1) {
            }
            // Load-more is switched on when a full page came back. This method never switches it
            // off again.
            if (fullPage) {
                // 开启加载更多
                mPullRefreshListView.setLoadMoreEnable(true);
            }

        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position counts header rows ahead of the goods, so 2 is subtracted to index
        // into dataList; row 2 maps to dataList.get(0). A header row, or a tap before the goods
        // have loaded, opens nothing.
        if (dataList == null || position < 2) {
            return;
        }
        BoutiqueGoodsInfo entity = dataList.get(position - 2);
        startActivity(entity);
    }

    @Override
    public void onLoadMore(AbsListView pullRefreshView) {
        // Requests the page after the last one displayed.
        loadGoodsDatas(mCurrentPage);
    }

    @Override
    public void onPullDownRefresh(AbsListView pullRefreshView) {
        // Reset before the request so displayDatas treats the response as page 1, refilling the
        // header images and clearing the old rows.
        mCurrentPage = 1;
        loadGoodsDatas(1);
    }

    /**
     * Overloads Activity.startActivity: opens GoodsDetailsActivity with the goods' id and norm as
     * the extras goodsId and norm.
     */
    private void startActivity(BoutiqueGoodsInfo entity) {
        String goodsId = entity.getId();
        String norm = entity.getNorm();
        Intent intent = new Intent(BoutiqueShopActivity.this, GoodsDetailsActivity.class);
        intent.putExtra("goodsId", goodsId);
        intent.putExtra("norm", norm);
        startActivity(intent);
    }

    // 弹出框初始化
    private void initPopup() {
        final View popView = LayoutInflater.from(this).inflate(R.layout.dialog_boutique_page, null);
        // Measuring with 0 for both specs means unspecified, so the popup gets the content's
        // natural height at full width.
        popView.measure(0, 0);
        pop = new PopupWindow(popView, RelativeLayout.LayoutParams.MATCH_PARENT, popView.getMeasuredHeight());
        pop.setContentView(popView);
        // The popup gets a background and accepts outside touches, so a tap outside it can dismiss
        // it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        Button popOne = (Button) popView.findViewById(R.id.pop_one);
        Button popTwo = (Button) popView.findViewById(R.id.pop_two);
        Button popThree = (Button) popView.findViewById(R.id.pop_three);
        Button popFour = (Button) popView.findViewById(R.id.pop_four);
        Button popFive = (Button) popView.findViewById(R.id.pop_five);
        Button popSix = (Button) popView.findViewById(R.id.pop_six);
        // All six buttons go to onClick, which maps each one to its own type value.
        popOne.setOnClickListener(this);
        popTwo.setOnClickListener(this);
        popThree.setOnClickListener(this);
        popFour.setOnClickListener(this);
        popFive.setOnClickListener(this);
        popSix.setOnClickListener(this);
    }

    /**
     * Replaces the header image's listener with one bound to this entity, so a tap opens that
     * goods; a refresh binds it again to the new first-page entry.
     */
    private void boundClick(ImageView imageView, final BoutiqueGoodsInfo entity) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BoutiqueShopActivity.this.startActivity(entity);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shape_home_page_select_item:
                // Toggles the popup under the title bar based on popIsShow rather than asking the
                // window whether it is showing.
                if (popIsShow) {
                    pop.dismiss();
                    popIsShow = false;
                } else {
                    pop.showAsDropDown(mTitle);
                    popIsShow = true;
                }
                break;
            // Each menu button opens BoutiqueGoodsDetailsActivity with its own int extra type,
            // from 2 for pop_one up to 7 for pop_six; the popup is not dismissed here.
            case R.id.pop_one:
                Intent intent = new Intent(BoutiqueShopActivity.this, BoutiqueGoodsDetailsActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            case R.id.pop_two:
                Intent intent2 = new Intent(BoutiqueShopActivity.this, BoutiqueGoodsDetailsActivity.class);
                intent2.putExtra("type", 3);
                startActivity(intent2);
                break;
            case R.id.pop_three:
                Intent intent3 = new Intent(BoutiqueShopActivity.this, BoutiqueGoodsDetailsActivity.class);
                intent3.putExtra("type", 4);
                startActivity(intent3);
                break;
            case R.id.pop_four:
                Intent intent4 = new Intent(BoutiqueShopActivity.this, BoutiqueGoodsDetailsActivity.class);
                intent4.putExtra("type", 5);
                startActivity(intent4);
                break;
            case R.id.pop_five:
                Intent intent5 = new Intent(BoutiqueShopActivity.this, BoutiqueGoodsDetailsActivity.class);
                intent5.putExtra("type", 6);
                startActivity(intent5);
                break;
            case R.id.pop_six:
                Intent intent6 = new Intent(BoutiqueShopActivity.this, BoutiqueGoodsDetailsActivity.class);
                intent6.putExtra("type", 7);
                startActivity(intent6);
                break;
        }
    }
}
