/*
 * Finds the device location once with the AMap location client, then asks the server for shops
 * near those coordinates and lists them. requestRelativeDatas configures and starts the client.
 * Its callback stores latitude and longitude and calls loadShopInfo, whose response callbacks fill
 * the ListView and stop the client. One button repeats this lookup and the other opens
 * HighRegisterNextActivity.
 */
package com.evdafen.app.ui.avtivity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.evdafen.app.R;
import com.evdafen.app.adapter.NearShopAdapter;
import com.evdafen.app.bean.NearShopBean;
import com.evdafen.app.bean.NearShopList;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.manager.CommonManager;
import com.evdafen.app.util.ToastUtils;
import com.evdafen.app.util.XnLog;

import java.util.List;

import org.json.JSONArray;

public class NearbyShopActivity extends BaseActivity implements View.OnClickListener {
	private Button mBtnFind;
	private Button mBtnUpdate;
	private ListView mListView; 
	/**
	 * Created and filled in requestRelativeDatas, then handed to the client.
	 */
	public AMapLocationClientOption mLocationOption;
	/**
	 * Created in requestRelativeDatas; the null checks before startLocation and stopLocation cover
	 * any use before it exists.
	 */
	private AMapLocationClient mLocationClient;
	// 纬度
	private Double latitude;
	// 经度
	private Double longitude;
	@Override
	protected void clearRequestTask() { }

	@Override
	protected int getCurrentLayoutId() {
		return R.layout.near_shop_layout;
	}
	
	@Override
	protected void registerListener() {
		super.registerListener();
		mBtnFind.setOnClickListener(this);
		mBtnUpdate.setOnClickListener(this);
	}

	@Override
	protected void initializeViews() {
		super.initializeViews();
		mBtnFind = (Button)findViewById(R.id.bt_find_near_shop);
		mBtnUpdate = (Button)findViewById(R.id.bt_near_shop_update);
		mListView = (ListView)findViewById(R.id.lv_near_shop);
	}

	@Override
	protected void requestRelativeDatas() { 
		setTitleText("附近门店");
		
		mLocationClient = new AMapLocationClient(getApplicationContext());
		mLocationClient.setLocationListener(new AMapLocationListener(){
			@Override
			public void onLocationChanged(AMapLocation amapLocation) {
				// Only error code 0 counts as a usable fix; any other code is only logged, and no
				// shop request is made.
				if (amapLocation != null) {
					if (amapLocation.getErrorCode() == 0) {
						amapLocation.getLocationType();
						latitude = amapLocation.getLatitude();
						longitude = amapLocation.getLongitude();
						// The coordinates are stored in the fields first because loadShopInfo
						// reads them from there.
						loadShopInfo();
					} else {
						XnLog.e("AmapError", "location Error, ErrCode:"
								+ amapLocation.getErrorCode() + ", errInfo:"
								+ amapLocation.getErrorInfo());
					}
				}
			}
		});
		
		// Battery_Saving is set after Hight_Accuracy and replaces it, so low-power mode is the
		// mode in effect.
		mLocationOption = new AMapLocationClientOption();
		// 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// 设置定位模式为低功耗模式
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
		
		// A once-only request delivers a single fix, so each later lookup needs another
		// startLocation call, as the Find button makes.
		mLocationOption.setOnceLocation(true);
		mLocationOption.setNeedAddress(true);
		// The timeout is in milliseconds: 20000 is 20 seconds.
		mLocationOption.setHttpTimeOut(20000);
		//关闭缓存机制
		mLocationOption.setLocationCacheEnable(false);
		// The options must be set on the client before startLocation for them to apply.
		mLocationClient.setLocationOption(mLocationOption);
		mLocationClient.startLocation();
	}
	/*
	 * 获取商品门店
	 */
	private void loadShopInfo() { 
		// The coordinates are sent as decimal strings; for example a latitude of 31.23 becomes
		// "31.23".
		CommonManager.loadNearbyShop(this, String.valueOf(latitude), String.valueOf(longitude), new HttpRequestProxy.IHttpResponseCallback<JSONArray>() {
			
			@Override
			public void httpResponseSuccess(JSONArray json) { 
				// Each success builds a new adapter from the whole response, so the list shows
				// only the latest result and never merges with older ones.
				NearShopList shopList = new NearShopList(json);
				List<NearShopBean> mDatas	= shopList.getList();
				NearShopAdapter<NearShopBean> mAdapter
						= new NearShopAdapter<NearShopBean>(NearbyShopActivity.this, mDatas);
				mListView.setAdapter(mAdapter);
				// The client is stopped on success and on both failure paths, so no callback
				// leaves it running.
				if(mLocationClient != null){
					mLocationClient.stopLocation();
				}
			}
			
			@Override
			public void httpResponseFail(String errorMsg) { 
				// Both failure kinds show the same text, meaning "failed to get shops"; the
				// server's message is not shown.
				ToastUtils.showShortToast(NearbyShopActivity.this, "获取门店失败");
				if(mLocationClient != null){
					mLocationClient.stopLocation();
				}
			}
			
			@Override
			public void httpResponseError(String errorTip) { 
				ToastUtils.showShortToast(NearbyShopActivity.this, "获取门店失败");
				if(mLocationClient != null){
					mLocationClient.stopLocation();
				}
			}
		});
	}

	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		  case R.id.bt_near_shop_update:
			  	Intent intent = new Intent(this, HighRegisterNextActivity.class);
			  	startActivity(intent);
			  break;
		  case R.id.bt_find_near_shop:
			  	// The fetch below runs at once with the stored coordinates. The new fix then
			  	// triggers a second fetch through the location callback.
			  	if(mLocationClient != null){
					mLocationClient.startLocation();
				}
			  loadShopInfo();
			  break;
		}
	}
}
