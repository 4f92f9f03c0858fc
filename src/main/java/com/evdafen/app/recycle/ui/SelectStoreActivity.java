/*
 * Lets the user pick one nearby store for a recycle order. A one-shot AMap location fix supplies
 * the coordinates, then loadShopInfo fetches the stores near them and binds them to the
 * pull-refresh list. The confirm button submits the order for the single checked store. The
 * coordinates, the loaded store list and the assessment result from the launching intent live in
 * fields shared between these steps, so pull-to-refresh only reloads once a fix has arrived and
 * confirm only submits once a list has loaded. On a successful submit the store address is handed
 * to StoreRecycleActivity and this screen finishes.
 */
package com.evdafen.app.recycle.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.evdafen.app.R;
import com.evdafen.app.bean.NearShopBean;
import com.evdafen.app.bean.NearShopList;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.manager.RecycleManager;
import com.evdafen.app.recycle.Entity.AssessResult;
import com.evdafen.app.recycle.adapter.SelectStoreAdapter;
import com.evdafen.app.ui.avtivity.BaseActivity;
import com.evdafen.app.ui.dialog.CustomDialog;
import com.evdafen.app.ui.dialog.SyMultiButtonDialog;
import com.evdafen.app.ui.listview.DirectionPullListView;
import com.evdafen.app.ui.listview.OnLoadMoreListener;
import com.evdafen.app.ui.listview.OnPullRefreshListener;
import com.evdafen.app.ui.listview.PullRefreshListView;
import com.evdafen.app.util.OpenLocalMapUtil;
import com.evdafen.app.util.ToastUtils;
import com.evdafen.app.util.XnLog;
import com.evdafen.app.widget.MaterialDialog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectStoreActivity extends BaseActivity implements OnPullRefreshListener, OnLoadMoreListener,
        AbsListView.OnScrollListener, View.OnClickListener {

    /**
     * Held as a field because both button handlers are built before the dialog exists and cancel
     * it through this reference.
     */
    private CustomDialog cancelDialog = null;
    private SparseBooleanArray mCheckMap = new SparseBooleanArray();

    private DirectionPullListView mPullRefreshListView;

    public AMapLocationClientOption mLocationOption;
    private AMapLocationClient mLocationClient;
    private Button mBtnConfirm;

    /**
     * Boxed so that null means no successful fix yet, which onPullDownRefresh checks before
     * reloading.
     */
    private Double latitude;

    private Double longitude;

    /**
     * Replaced on every successful load; the check flags on its beans are the selection state that
     * onClick reads.
     */
    private List<NearShopBean> mDatas;

    private AssessResult json;

    @Override
    protected void clearRequestTask() {
    }

    @Override
    protected int getCurrentLayoutId() {
        return R.layout.select_store_layout;
    }

    @Override
    protected void initializeViews() {
        super.initializeViews();
        setTitleText("选择门店");
        // Kept as is and passed to commitOrder on confirm; stays null if the caller did not put
        // the extra.
        json = (AssessResult) getIntent().getSerializableExtra("json");
        mPullRefreshListView = (DirectionPullListView) findViewById(R.id.select_store);
        mBtnConfirm = (Button) findViewById(R.id.confirm_select);
        mBtnConfirm.setOnClickListener(this);
        registener();
    }

    @Override
    protected void requestRelativeDatas() {
        // Nothing is fetched here directly: the listener starts loadShopInfo only after it
        // receives a fix with error code 0. A failed fix is only logged, leaving latitude and
        // longitude null.
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationClient.setLocationListener(new AMapLocationListener() {

            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                if (amapLocation != null) {
                    if (amapLocation.getErrorCode() == 0) {
                        amapLocation.getLocationType();
                        latitude = amapLocation.getLatitude();
                        longitude = amapLocation.getLongitude();// 获取经度
                        loadShopInfo();
                    } else {
                        XnLog.e("AmapError", "location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:"
                                + amapLocation.getErrorInfo());
                    }
                }
            }
        });
        mLocationOption = new AMapLocationClientOption();
        // 设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置定位模式为Battery_Saving为低功耗模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        // One-shot mode, so a single fix drives the first store load; later loads come only from
        // pull-to-refresh reusing the stored coordinates.
        mLocationOption.setOnceLocation(true);
        // 设置是否返回地址信息
        mLocationOption.setNeedAddress(true);
        // 设置网络请求超时时间
        mLocationOption.setHttpTimeOut(20000);
        mLocationOption.setLocationCacheEnable(false);
        mLocationClient.setLocationOption(mLocationOption);
        // 启动定位
        mLocationClient.startLocation();
    }

    private void loadShopInfo() {
        // The coordinates are sent as strings built by concatenation, e.g. a latitude of 30.25
        // becomes "30.25".
        RecycleManager.loadNearShopList(this, latitude + "", longitude + "",
                new HttpRequestProxy.IHttpResponseCallback<JSONArray>() {

                    @Override
                    public void httpResponseSuccess(JSONArray json) {
                        // Success, error and failure all stop the list's refresh indicator and the
                        // location client, so a pull-to-refresh spinner does not keep running
                        // after the request ends.
                        displayRefreshStatus(mPullRefreshListView);
                        NearShopList datalist = new NearShopList(json);
                        mDatas = datalist.getList();

                        // A new adapter with new listeners is built over the new list on every
                        // load and replaces the previous one.
                        final SelectStoreAdapter mAdapter = new SelectStoreAdapter<NearShopBean>(
                                SelectStoreActivity.this, mDatas);

                        mAdapter.setOnMapClickListener(new SelectStoreAdapter.onMapClickListener() {

                            @Override
                            public void onMapClick(int position) {
                                // The tapped position is not passed on; openGdMap only offers to
                                // launch an installed map app.
                                openGdMap();
                            }
                        });

                        mAdapter.setOnTelephoneClickListener(new SelectStoreAdapter.onTelephoneClickListener() {

                            @Override
                            public void onTelephoneClick(final String phone) {
                                // The positive button only closes the dialog, and the negative one
                                // opens the dialer with the number prefilled via a tel: URI and
                                // then closes it.
                                cancelDialog = new CustomDialog.Builder(SelectStoreActivity.this).setTitle(null)
                                        .setMessage(phone).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                cancelDialog.cancel();
                                            }
                                        }).setNegativeButton("呼叫", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                Intent intentPhone = new Intent(Intent.ACTION_DIAL,
                                                        Uri.parse("tel:" + phone));
                                                intentPhone.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivity(intentPhone);
                                                cancelDialog.cancel();
                                            }
                                        }).create();
                                cancelDialog.show();
                            }
                        });

                        mAdapter.setOnCheckBoxListenter(new SelectStoreAdapter.OnCheckBoxListenter() {

                            @Override
                            public void onCheck(int position) {
                                // Clears every flag before setting the tapped one, so at most one
                                // store is checked, which the confirm handler relies on.
                                for (int i = 0; i < mDatas.size(); i++) {
                                    mDatas.get(i).setCheckFlag(false);
                                }
                                mDatas.get(position).setCheckFlag(true);
                                mAdapter.notifyDataSetChanged();
                            }
                        });
                        mPullRefreshListView.setAdapter(mAdapter);

                        if (mLocationClient != null) {
                            mLocationClient.stopLocation();
                        }

                    }

                    @Override
                    public void httpResponseError(String errorTip) {
                        displayRefreshStatus(mPullRefreshListView);
                        if (mLocationClient != null) {
                            mLocationClient.stopLocation();
                        }
                    }

                    @Override
                    public void httpResponseFail(String errorMsg) {
                        displayRefreshStatus(mPullRefreshListView);
                        if (mLocationClient != null) {
                            mLocationClient.stopLocation();
                        }
                    }
                });
    }

    @Override
    public void displayRefreshStatus(PullRefreshListView pullRefreshListView) {
        if (pullRefreshListView != null) {
            if (pullRefreshListView.isRefreshing()) {
                pullRefreshListView.stopPullRefresh();
            }
            if (pullRefreshListView.isLoadingMore()) {
                pullRefreshListView.stopLoadMore();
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
    public void onLoadMore(AbsListView pullRefreshView) {

    }

    @Override
    public void onPullDownRefresh(AbsListView pullRefreshView) {
        // Only reloads when an earlier fix set both coordinates; otherwise it shows a toast and
        // makes no new location request.
        if (latitude != null && longitude != null) {
            loadShopInfo();
        } else {
            ToastUtils.showShortToast(this, "定位失败，请重新尝试");
        }

    }

    private void registener() {
        mPullRefreshListView.setOnPullRefreshListener(this);
        mPullRefreshListView.setOnLoadMoreListener(this);
        mPullRefreshListView.setOnScrollListener(this);
        // onLoadMore is empty, so load-more is switched off and the list shows only what one load
        // returns.
        mPullRefreshListView.setLoadMoreEnable(false);
    }

    private void openGdMap() {

        // Both checks run up front; the dialog gets one button per installed app, so past the
        // early return it always has at least one button.
        boolean baiduMap = OpenLocalMapUtil.isBaiduMapInstalled();
        boolean gaodeMap = OpenLocalMapUtil.isGdMapInstalled();
        if (!(gaodeMap | baiduMap)) {
            ToastUtils.showShortToast(this, "未检测到地图应用，请根据门店地址自行查询");
            return;
        }
        SyMultiButtonDialog.Builder builder = new SyMultiButtonDialog.Builder(this);
        builder.setTitle("选择地图");
        if (gaodeMap) {
            builder.addButton("高德地图", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setPackage("com.autonavi.minimap");
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                }
            });
        }
        if (baiduMap) {
            builder.addButton("百度地图", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setPackage("com.baidu.BaiduMap");
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                }
            });
        }
        builder.setCancelEnable(true);
        builder.create().show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.confirm_select:
            // Counts checked stores and remembers the index of the last one, e.g. flags false,
            // true, false give select 1 and pos 1. With a null or empty list select stays 0 and
            // the notice is shown instead.
            int select = 0;
            int pos = 0;
            for (int i = 0; mDatas != null && i < mDatas.size(); i++) {
                boolean flag = mDatas.get(i).isCheckFlag();
                if (flag) {
                    pos = i;
                    select++;
                }
            }
            if (select == 0) {
                showNoticeDialog("请选择门店");
                return;
            }
            NearShopBean bean = mDatas.get(pos);
            String shopId = bean.getId();
            String address = bean.getAddress();
            // Order type "2" is sent with the chosen store id; the address is not submitted and
            // only travels on to the next screen.
            commitOrder("2", shopId, address);
            break;

        default:
            break;
        }

    }

    public void commitOrder(String type, String shopId, final String address) {
        // Submits the assessment result read in initializeViews together with the chosen store. On
        // success the address goes to StoreRecycleActivity and this activity finishes; on error or
        // failure only the message is toasted, so the user can confirm again.
        RecycleManager.commitRecycleOrder(this, type, shopId, json, new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {

            @Override
            public void httpResponseSuccess(JSONObject object) {
                ToastUtils.showShortToast(SelectStoreActivity.this, "操作成功");
                Intent intent = new Intent(SelectStoreActivity.this, StoreRecycleActivity.class);
                intent.putExtra("address", address);
                startActivity(intent);
                finish();
            }

            @Override
            public void httpResponseError(String errorTip) {
                ToastUtils.showShortToast(SelectStoreActivity.this, errorTip);

            }

            @Override
            public void httpResponseFail(String errorMsg) {
                ToastUtils.showShortToast(SelectStoreActivity.this, errorMsg);

            }
        });
    }

    private void showNoticeDialog(String resString) {
        // A plain notice whose confirm button has no listener and only dismisses it.
        MaterialDialog materialDialog = new MaterialDialog(this);
        materialDialog.setMessage(resString);
        materialDialog.setTitle(R.string.default_dialog_title_tip);
        materialDialog.setPositiveButton(R.string.account_confirm_tip, null);
        materialDialog.show();
    }

}
