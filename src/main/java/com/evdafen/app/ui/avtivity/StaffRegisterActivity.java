/*
 * Registers a staff account, filling the address field from one AMap location fix and guarding SMS
 * code requests with a 60-second countdown on the code button. On submit, onClick validates the
 * form and verifies the SMS code. Its success callback passes the returned submit token to
 * accountRegister, which on success calls login; login stores the account and token and opens the
 * main screen. The fields city, latitude and longitude are written by the location callback and
 * read when the code check succeeds. The location client is stopped and released in onPause and
 * onDestroy.
 */
package com.evdafen.app.ui.avtivity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.evdafen.app.LoginStoreHelper;
import com.evdafen.app.MyApplication;
import com.evdafen.app.R;
import com.evdafen.app.bean.AccountInfo;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.manager.AccountRegisterManager;
import com.evdafen.app.manager.LoginManager;
import com.evdafen.app.util.KeyBoardUtils;
import com.evdafen.app.util.MyBase64;
import com.evdafen.app.util.ToastUtils;
import com.evdafen.app.util.XnJsonUtil;
import com.evdafen.app.util.XnLog;
import com.evdafen.app.widget.MaterialDialog;

import org.json.JSONObject;

/**
 * @描述: 员工注册
 */
public class StaffRegisterActivity extends BaseActivity implements View.OnClickListener {
    private final static String TAG = StaffRegisterActivity.class.getSimpleName();
    private Button mBtnLogin;
    private Button mBtnGetCode;
    private EditText mInputPhone;
    private EditText mInputCode;
    private EditText mInputAccount;//登录账号
    private EditText mInputPwd;
    private EditText mInputPwdTwo;
    private EditText mStaffName;
    private EditText mInputAddress;
    private EditText mTvAddress;
    private EditText mInputShop;
    /**
     * Created on the first code request by initCountDown and reused afterwards; start() restarts
     * the same instance from the full 60 seconds.
     */
    private CountDownTimer mDownTimer;
    private String mLeftTip;
    /**
     * Tick interval and divisor for showing whole seconds; COUNT_DOWN / OFFSET gives the 60 shown
     * when the countdown starts.
     */
    private final long OFFSET = 1000;
    private final long COUNT_DOWN = 60000;
    private String city;//当前城市
    /**
     * latitude and longitude stay 0.0 until a successful fix arrives, and that 0.0 is what
     * registration sends if no fix ever succeeds.
     */
    private double latitude;//当前纬度
    private double longitude;//当前经度
    //声明AMapLocationClient类对象
    private AMapLocationClient mLocationClient = null;
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;
    @Override
    protected void clearRequestTask() {

    }

    @Override
    protected int getCurrentLayoutId() {
        return R.layout.staff_register_layout;
    }

    @Override
    protected void initializeViews() {
        super.initializeViews();
        mInputPhone = (EditText)findViewById(R.id.et_staff_register_phone);
        mInputCode = (EditText)findViewById(R.id.et_staff_register_sms_code);
        mInputPwd = (EditText)findViewById(R.id.et_staff_register_pwd);
        mInputAccount = (EditText)findViewById(R.id.et_staff_register_account);
        mStaffName = (EditText) findViewById(R.id.et_staff_register_staff_name);
        mInputAddress = (EditText)findViewById(R.id.et_staff_register_address);
        mBtnLogin = (Button)findViewById(R.id.bt_staff_register_commit);
        mBtnGetCode = (Button)findViewById(R.id.bt_staff_register_get_check_code);
        mTvAddress = (EditText)findViewById(R.id.tv_staff_register_address);
        mInputShop = (EditText)findViewById(R.id.et_staff_register_shop);
        mInputPwdTwo = (EditText)findViewById(R.id.et_staff_register_pwd_two);
    }

    @Override
    protected void registerListener() {
        super.registerListener();
        mBtnLogin.setOnClickListener(this);
        mBtnGetCode.setOnClickListener(this);
    }

    @Override
    protected void requestRelativeDatas() {
        // Location setup lives here, so a fix is requested each time this method runs; the client
        // built here is the one onPause and onDestroy release.
        setTitleText("员工注册");
        //初始化定位
        mLocationClient = new AMapLocationClient(getApplicationContext());
//设置定位回调监听
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                // A null result or a nonzero error code leaves city, latitude, longitude and the
                // address field unchanged; only the error case is logged.
                if (amapLocation != null) {
                    if (amapLocation.getErrorCode() == 0) {
                        //可在其中解析amapLocation获取相应内容。
                        amapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                        latitude = amapLocation.getLatitude();//获取纬度
                        longitude = amapLocation.getLongitude();//获取经度
                        amapLocation.getAccuracy();//获取精度信息
                        amapLocation.getAddress();//地址，如果option中设置isNeedAddress为false，则没有此结果，网络定位结果中会有地址信息，GPS定位不返回地址信息。
                        amapLocation.getCountry();//国家信息
                        amapLocation.getProvince();//省信息
                        amapLocation.getCity();//城市信息
                        amapLocation.getDistrict();//城区信息
                        // Province, city, district and street are joined with no separator, and a
                        // missing part is appended as the text "null" by string concatenation.
                        city = amapLocation.getProvince() + amapLocation.getCity() + amapLocation.getDistrict() + amapLocation.getStreet();
                        // The address field is editable, so the user can correct this text; the
                        // submit path reads the field rather than this value.
                        mTvAddress.setText(city);

                    } else {
                        //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息，详见错误码表。
                        XnLog.e("AmapError", "location Error, ErrCode:"
                                + amapLocation.getErrorCode() + ", errInfo:"
                                + amapLocation.getErrorInfo());
                    }

                }
            }
        });
        // Two location modes are set below and the later call, Battery_Saving, is the one in
        // effect.
        mLocationOption = new AMapLocationClientOption();
/**
 * 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
 */
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位模式为AMapLocationMode.Battery_Saving，低功耗模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
//设置是否返回地址信息（默认返回地址信息）
        mLocationOption.setOnceLocation(true);
        // Once-location means the client returns a single fix and stops, so the address field is
        // filled at most once per start.
        mLocationOption.setNeedAddress(true);
//设置网络请求超时时间
        mLocationOption.setHttpTimeOut(20000);
//设置是否开启定位缓存机制
        mLocationOption.setLocationCacheEnable(false);
//给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
//启动定位
        mLocationClient.startLocation();
    }
    // 结束定位并释放资源
    @Override
    protected void onPause() {
        super.onPause();
        // Releases the client on pause; nulling the field afterwards makes the same check in
        // onDestroy skip a second release.
        if (null != mLocationClient) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
    }

    // 结束定位并释放资源
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Same release as onPause, covering the case where the client is still held when the
        // activity is destroyed.
        if (null != mLocationClient) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_staff_register_get_check_code:
                // Only a length check follows, so any trimmed input of 11 or more characters is
                // accepted; for example "1380013" (7 characters) shows the phone-number dialog.
                String phone = mInputPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone) || (phone.length() < 11)) {
                    showNoticeDialog(R.string.account_input_right_phone_no_tip);
                } else {
                    // The countdown starts before the request returns; both failure callbacks in
                    // loadRegisterCheckCode cancel it so the button becomes usable again.
                    startCountDown();
                    // The same type value 5 is passed to loadAuthSmsCode on submit.
                    loadRegisterCheckCode(phone.trim(), 5);
                }
                break;
            case R.id.bt_staff_register_commit:
                // Checks run top to bottom, and each failure shows one dialog and breaks, so only
                // the first missing or invalid field is reported.
                final String phoneNo = mInputPhone.getText().toString();
                if (TextUtils.isEmpty(phoneNo)) {
                    showNoticeDialog(R.string.account_first_get_check_code_tip);
                    break;
                }
                String checkCode = mInputCode.getText().toString();
                if (TextUtils.isEmpty(checkCode)) {
                    showNoticeDialog(R.string.account_register_input_check_code_hint_tip);
                    break;
                }
                final String account = mInputAccount.getText().toString();
                if (TextUtils.isEmpty(account)){
                    showNoticeDialog(R.string.account_register_staff_account);
                    break;
                }
                final String staffName = mStaffName.getText().toString();
                if (TextUtils.isEmpty(staffName)){
                    showNoticeDialog(R.string.account_register_staff_name);
                    break;
                }
                final String pwd = mInputPwd.getText().toString();
                if (TextUtils.isEmpty(pwd)) {
                    showNoticeDialog(R.string.account_register_input_pwd_tip);
                    break;
                }
                // TextUtils.equals compares the raw texts, so a trailing space in only one of the
                // two entries counts as a mismatch.
                String twopwd= mInputPwdTwo.getText().toString();
                if (!TextUtils.equals(pwd,twopwd)){
                    showNoticeDialog(R.string.account_register_input_check_code_hint_tip);
                    break;
                }
                // Rejects a password that is all digits or shorter than 6 characters after
                // trimming: "123456" fails as digits only, "abc12" fails on length, and "abc123"
                // passes. An all-space entry trims to an empty string, which isDigitsOnly treats
                // as digits, so it is rejected too.
                if (TextUtils.isDigitsOnly(pwd.trim()) || pwd.trim().length() < 6) {
                    showNoticeDialog(R.string.account_find_pwd_input_shuzi_tip);
                    break;
                }
                hiddleKeyBoard();
                // The SMS code is verified first; registration runs only from this call's success
                // callback, using the token it returns.
                AccountRegisterManager.loadAuthSmsCode(this, checkCode, phoneNo,
                        5,
                        new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {
                            @Override
                            public void httpResponseSuccess(JSONObject json) {
                                // A null body ends the flow here with no message to the user.
                                if (json != null){
                                    // The key may be missing, in which case null is passed on as
                                    // the submit token.
                                    String submitToken = XnJsonUtil.getStringOrNull(json, "submit_token");
                                    // The address field holds the located address or the one typed in.
                                    city = mTvAddress.getText().toString().trim();
                                    // Without an address the user gets a dialog and nothing is
                                    // registered, even though the SMS code check has already
                                    // succeeded.
                                    if (!TextUtils.isEmpty(city)){
                                        //认证成功后，注册账号
                                        accountRegister(account,staffName,city,String.valueOf(latitude),String.valueOf(longitude),pwd,phoneNo,submitToken);
                                    } else {
                                        showNoticeDialog(R.string.add_address_address);
                                    }
                                }
                            }

                            @Override
                            public void httpResponseFail(String errorMsg) {
                                ToastUtils.showShortToast(StaffRegisterActivity.this,errorMsg);
                            }

                            @Override
                            public void httpResponseError(String errorTip) {
                                ToastUtils.showShortToast(StaffRegisterActivity.this,errorTip);
                            }
                        });
                break;
             default:
                break;
        }
    }

    /**
     * 显示提示消息
     *
     * @param resString
     */
    private void showNoticeDialog(int resString) {
        // Every dialog first closes the soft keyboard so the dialog is not covered.
        hiddleKeyBoard();
        MaterialDialog materialDialog = new MaterialDialog(this);
        materialDialog.setMessage(resString);
        materialDialog.setTitle(R.string.default_dialog_title_tip);
        // The positive button has no listener, so it only dismisses the dialog.
        materialDialog.setPositiveButton(R.string.account_confirm_tip, null);
        materialDialog.show();
    }

    /**
     * 隐藏键盘
     */
    private void hiddleKeyBoard() {
        // Picks the focused field among five fields and falls back to the phone field; a focused
        // staff name, second password, shop or address text field also falls back to the phone
        // field.
        EditText editText  = mInputPhone;
        if (mInputCode.hasFocus()) {
            editText = mInputCode;
        }else if (mInputAccount.hasFocus()){
            editText = mInputAccount;
        } else if (mInputPwd.hasFocus()){
            editText = mInputPwd;
        } else if (mInputAddress.hasFocus()){
            editText = mInputAddress;
        }
        KeyBoardUtils.closeKeybord(editText,this);
    }

    /**
     * 开始倒计时
     */
    private void startCountDown() {
        // Builds the timer and the tip format only on first use, so the startCountDown calls that
        // follow never see a null timer or format.
        initCountDown();
        mDownTimer .start();
        mBtnGetCode.setEnabled(false);
        // Shows 60 straight away instead of waiting for the first tick.
        mBtnGetCode.setText(String.format(mLeftTip, COUNT_DOWN / OFFSET));
    }

    /**
     * 取消倒计时
     */
    private void cancelCountDown() {
        // The timer can be null if no countdown was ever started; the button is reset to its idle
        // text and enabled either way.
        if (mDownTimer  != null) {
            mDownTimer.cancel();
        }
        mBtnGetCode.setEnabled(true);
        mBtnGetCode.setText(R.string.account_register_get_check_code_tip);
    }

    /**
     * 初始化倒计时
     */
    private void initCountDown() {
        if (mLeftTip == null) {
            mLeftTip = getString(R.string.account_check_code_left_tip);
        }
        // A single timer instance is kept; onFinish re-enables the button, which mirrors
        // cancelCountDown for the normal end of the 60 seconds.
        if (mDownTimer == null) {
            mDownTimer = new CountDownTimer(COUNT_DOWN, OFFSET) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division drops the fraction, so 59400 ms remaining shows as 59.
                    mBtnGetCode.setText(String.format(mLeftTip, (millisUntilFinished / OFFSET )));
                }

                @Override
                public void onFinish() {
                    mBtnGetCode.setEnabled(true);
                    mBtnGetCode.setText(R.string.account_register_get_check_code_tip);
                }
            };
        }
    }


    /**
     * 获取验证码
     *
     * @param text
     */
    private void loadRegisterCheckCode(String text,int type) {
        AccountRegisterManager.loadRegisterCheckCode(this, text, type,
                new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {
                    @Override
                    public void httpResponseSuccess(JSONObject jsonObject) {
                        // On success only focus moves to the code field; the countdown keeps
                        // running until it ends.
                        mInputCode.requestFocus();
                    }

                    @Override
                    public void httpResponseError(String errorTip) {
                        cancelCountDown();
                        ToastUtils.showShortToast(StaffRegisterActivity.this,errorTip);
                    }

                    @Override
                    public void httpResponseFail(String errorMsg) {
                        cancelCountDown();
                        ToastUtils.showShortToast(StaffRegisterActivity.this, errorMsg);
                    }
                });
    }



    /**
     * 注册
     */
    private void accountRegister(String account,String staffName,String city,String latitude,String longitude,String pwd,String phoneNo,String submitToken) {
        // The latitude and longitude arrive as strings made from the doubles, for example "0.0"
        // when no fix arrived.
        AccountRegisterManager.staffAccountRegister(this, account,staffName,city,latitude,longitude, pwd, phoneNo,submitToken,
                new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {
                    @Override
                    public void httpResponseSuccess(JSONObject jsobObject) {
                        ToastUtils.showLongToast(StaffRegisterActivity.this, "注册成功");
                        // The account name typed in, not the phone number, is passed into login's
                        // phoneNo parameter together with the password.
                        login(account, pwd);

                    }

                    @Override
                    public void httpResponseError(String errorTip) {
                        ToastUtils.showLongToast(StaffRegisterActivity.this, errorTip);
                    }

                    @Override
                    public void httpResponseFail(String errorMsg) {
                        ToastUtils.showLongToast(StaffRegisterActivity.this, errorMsg);
                    }
                });
    }

    private void login(final String phoneNo, final String pwd) {
        // The login name, password and two fixed text pieces are joined with colons, and the
        // result is passed through MyBase64.toBase.
        final String account = phoneNo + ":SECRET_KEY_FRONT_PLACEHOLDER" + pwd + ":SECRET_KEY_PLACEHOLDER";
        String accountBase = MyBase64.toBase(account);
        // The encoded string and the plain password are both passed to the manual login request.
        LoginManager.accountManualLogin(StaffRegisterActivity.this, accountBase, pwd,
                new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {
                    @Override
                    public void httpResponseSuccess(JSONObject json) {
                        // A null body skips storing the account, but the main screen still opens.
                        if (json != null) {
                            AccountInfo account = new AccountInfo(json);
                            MyApplication.setsAccountInfo(account);
                            String apptoken =account.getToken();
                            // The token is kept by LoginStoreHelper and the account is set on
                            // MyApplication.
                            LoginStoreHelper.storeAccount(StaffRegisterActivity.this, apptoken);
                        }
                        Intent intent1 = new Intent(StaffRegisterActivity.this,MainFragmentActivity.class);
                        startActivity(intent1);
                        // Finishing removes the registration screen, so Back from the main screen
                        // does not return here.
                        finish();

                    }

                    @Override
                    public void httpResponseFail(String errorMsg) {
                        ToastUtils.showShortToast(StaffRegisterActivity.this, errorMsg);
                    }

                    @Override
                    public void httpResponseError(String errorTip) {
                        ToastUtils.showShortToast(StaffRegisterActivity.this, errorTip);
                    }
                });
    }

}
