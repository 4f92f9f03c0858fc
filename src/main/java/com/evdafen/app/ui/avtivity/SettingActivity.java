/*
 * Runs the settings screen: rows open the address, password and about pages, a button confirms and
 * performs logout, and accounts whose nature is 3 also get a row that uploads the device location
 * as the shop address. registerListener starts a one-shot AMap location request, and its listener
 * stores latitude, longitude and successFlag. The update row's click reads those fields and passes
 * them to getAddressInfo only when the last fix succeeded; that method stops the client whatever
 * the response. Logout always goes through accountExit, which lands on the login screen in a
 * cleared task.
 */
package com.evdafen.app.ui.avtivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.evdafen.app.LoginStoreHelper;
import com.evdafen.app.MyApplication;
import com.evdafen.app.R;
import com.evdafen.app.bean.AccountInfo;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.manager.LoginManager;
import com.evdafen.app.manager.RecycleManager;
import com.evdafen.app.ui.dialog.CustomDialog;
import com.evdafen.app.util.ToastUtils;
import com.evdafen.app.util.XnLog;
import com.evdafen.app.widget.MaterialDialog;

import org.json.JSONObject;

public class SettingActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Requests sent from this screen are not kept in any field, so there is nothing for this hook
	 * to cancel.
	 */
	@Override
	protected void clearRequestTask() {

	}

	private RelativeLayout mBtnAboutUs;
	private RelativeLayout mBtnAddress;
	private RelativeLayout mBtnAlertPwd;
	private Button mBtnExitLogin;
	private TextView mUpdate;
	/**
	 * A new dialog is built on each click of the logout button; its button listeners reach it
	 * through this field to cancel it.
	 */
	private CustomDialog cancelDialog = null;
	private AMapLocationClient mLocationClient;
	public AMapLocationClientOption mLocationOption;
	/**
	 * Stays null until the first successful fix; getAddressInfo only runs when successFlag is
	 * true, and by then both fields hold the last good fix.
	 */
	private Double latitude;
	private Double longitude;
	/**
	 * Set to true only by a callback with error code 0 and reset by a failed one; a null location
	 * leaves it as it was.
	 */
	private boolean successFlag;

	@Override
	protected int getCurrentLayoutId() {
		return R.layout.setting_layout;
	}

	@Override
	protected void initializeViews() {
		super.initializeViews();
		mBtnExitLogin = (Button) findViewById(R.id.bt_setting_exit_login);
		mBtnAboutUs = (RelativeLayout) findViewById(R.id.re_about_us);
		mBtnAddress = (RelativeLayout) findViewById(R.id.re_setting_my_address);
        mBtnAlertPwd = (RelativeLayout) findViewById(R.id.re_setting_alert_pwd);
		mUpdate = (TextView) findViewById(R.id.update_shop_address);
	}

	@Override
	protected void registerListener() {
		super.registerListener();
		mBtnExitLogin.setOnClickListener(this);
		mBtnAboutUs.setOnClickListener(this);
		mBtnAddress.setOnClickListener(this);
        mBtnAlertPwd.setOnClickListener(this);
		mUpdate.setOnClickListener(this);
		// Only nature 3 makes the update-shop-address row visible; for other values the row keeps
		// the visibility the layout gives it.
		AccountInfo account = MyApplication.getsAccountInfo();
		if (account.getNature() == 3) {
			mUpdate.setVisibility(View.VISIBLE);
		}

		// 初始化定位
		mLocationClient = new AMapLocationClient(getApplicationContext());
		//设置定位回调监听
		mLocationClient.setLocationListener(new AMapLocationListener() {
			@Override
			public void onLocationChanged(AMapLocation amapLocation) {

				if (null != amapLocation) {
					// Error code 0 means a usable fix. A failure clears successFlag but keeps the
					// last good coordinates.
					if (amapLocation.getErrorCode() == 0) {
						amapLocation.getLocationType();
						latitude = amapLocation.getLatitude();
						longitude = amapLocation.getLongitude();
						successFlag = true;

					} else {
						XnLog.e("AmapError", "location Error, ErrCode:"
								+ amapLocation.getErrorCode() + ", errInfo:"
								+ amapLocation.getErrorInfo());
						successFlag = false;
					}

				}

			}
		});
		mLocationOption = new AMapLocationClientOption();
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
		// Once-location mode gives one fix per startLocation, so the update row starts the client
		// again to refresh. With caching off, that fix is not served from the SDK cache.
		mLocationOption.setOnceLocation(true);
		mLocationOption.setNeedAddress(true);
		mLocationOption.setHttpTimeOut(20000);
		mLocationOption.setLocationCacheEnable(false);
		mLocationClient.setLocationOption(mLocationOption);
		mLocationClient.startLocation();
	}

	@Override
	protected void requestRelativeDatas() {
		setTitleText("设置");
	}

    /**
     * Asks the server to log out. On every outcome it then opens AccountLoginActivity with
     * NEW_TASK|CLEAR_TASK, which drops the whole back stack, and finishes this screen. Only the
     * success path deletes the stored account and nulls the global AccountInfo; on fail or error
     * the message is toasted and local login data stays in place.
     */
    private void accountExit(){
		LoginManager.accountExit(this, new HttpRequestProxy.IHttpResponseCallback<JSONObject>(){

			@Override
			public void httpResponseSuccess(JSONObject json) {
				LoginStoreHelper.deleteAccount(SettingActivity.this);
				MyApplication.setsAccountInfo(null);
				Intent intent = new Intent(SettingActivity.this, AccountLoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
			}

			@Override
			public void httpResponseFail(String errorMsg) {
				ToastUtils.showShortToast(SettingActivity.this, errorMsg);
				Intent intent = new Intent(SettingActivity.this, AccountLoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
			}

			@Override
			public void httpResponseError(String errorTip) {
                ToastUtils.showShortToast(SettingActivity.this, errorTip);
                Intent intent = new Intent(SettingActivity.this, AccountLoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
			}
		});
	}
	
	/**
	 * A MaterialDialog version of the logout prompt. The positive button dismisses the dialog and
	 * then calls accountExit; the negative button is given no listener.
	 */
	private void showLogoutDialog(){
		MaterialDialog materialDialog = new MaterialDialog(this);
		materialDialog.setTitle(R.string.default_dialog_title_tip);
		materialDialog.setMessage(R.string.account_logout_confirm_tip);
		
		materialDialog.setPositiveButton(R.string.account_confirm_tip, new MaterialDialog.OnClickListener() {

			@Override
			public void onClick(MaterialDialog materialDialog) {
				materialDialog.dismiss();
                accountExit();
			}
		});
		materialDialog.setNegativeButton(R.string.account_cancel_tip, null);
		materialDialog.show();
	}
	
	
	/**
	 * Takes a View so it can serve as a click handler; it only shows the MaterialDialog prompt.
	 */
	public void accountLoginOut(View view) {
		showLogoutDialog();
	}

	@Override
	public void onClick(View v) {
		Intent it;
		switch (v.getId()) {
			case R.id.re_setting_my_address: {
					it = new Intent(this, ManagerAddressActivity.class);
					startActivity(it);
				}
				break;
            case R.id.re_setting_alert_pwd: {
                it = new Intent(this, AlertPasswordActivity.class);
                startActivity(it);
            }
                break;
			case R.id.re_about_us:
				it = new Intent(this, AboutUsActivity.class);
				startActivity(it);
				break;
			// startLocation asks for a fresh fix, but the branch below reads successFlag as the
			// last callback already delivered left it. The coordinates sent are therefore from
			// that earlier fix, and until one succeeds the click only shows the failure toast.
			case R.id.update_shop_address:
				if (mLocationClient != null) {
					mLocationClient.startLocation();
				}
				if (successFlag) {
					getAddressInfo();
				} else {
					ToastUtils.showShortToast(this, "获取位置信息失败，请稍后再试");
				}
				break;
			// The CustomDialog's positive button says 取消 (cancel) and its negative button says 确定
			// (confirm). Only the negative one calls accountExit, and both cancel the dialog
			// through cancelDialog.
			case R.id.bt_setting_exit_login:
				cancelDialog = new CustomDialog.Builder(this).setTitle("温馨提示")
						.setMessage("是否退出登录").setPositiveButton("取消",new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int which) {
								cancelDialog.cancel();
							}
						}).setNegativeButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int whichButton) {
								accountExit();
								cancelDialog.cancel();
							}
						}).create();
				cancelDialog.show();
				break;
			
		}

	}

	/**
	 * Sends the stored coordinates as strings via RecycleManager.postAddressInfo and toasts the
	 * result. All three callbacks stop the location client.
	 */
	private void getAddressInfo() {

		RecycleManager.postAddressInfo(this, String.valueOf(latitude), String.valueOf(longitude), new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {
			@Override
			public void httpResponseSuccess(JSONObject json) {
				ToastUtils.showShortToast(SettingActivity.this, "更新成功");
				if (mLocationClient != null) {
					mLocationClient.stopLocation();
				}

			}

			@Override
			public void httpResponseError(String errorTip) {
				ToastUtils.showShortToast(SettingActivity.this, errorTip);
				if (mLocationClient != null) {
					mLocationClient.stopLocation();
				}
			}

			@Override
			public void httpResponseFail(String errorMsg) {
				ToastUtils.showShortToast(SettingActivity.this, errorMsg);
				if (mLocationClient != null) {
					mLocationClient.stopLocation();
				}
			}

		});

	}

}
