/*
 * Lets the user fill in or edit a shipping address and send it to the server. When an AddressInfo
 * extra is passed in, the screen runs in edit mode and prefills some fields from it; otherwise it
 * adds a new address. After the views are set up, a region tree is loaded from the server and
 * flattened into parallel province, city and county lists that feed a three-level picker, and
 * picking a county stores its id in addressId. Save checks the fields in a fixed order, shows a
 * tip dialog on the first one that fails, then calls the alter or add request.
 */
package com.evdafen.app.ui.avtivity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.evdafen.app.R;
import com.evdafen.app.bean.AddressInfo;
import com.evdafen.app.bean.BaseBean;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.manager.AddressManager;
import com.evdafen.app.manager.CommonManager;
import com.evdafen.app.util.KeyBoardUtils;
import com.evdafen.app.util.ToastUtils;
import com.evdafen.app.widget.MaterialDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加/修改地址
 */
public class AddGoodsAddressActivity extends BaseActivity implements View.OnClickListener {

	private Button mBtnSave; // 保存
	private EditText mInoutUser; // 地址收货人
	private EditText mInputPhone; // 收货人手机号
	private EditText mInputDetail; // 小区名，门牌号
	private RelativeLayout mBtnCity; // 城市选择
	private TextView mTvAddress; // 城市选择tv
	/**
	 * Set only from the intent extra. A non-null value means edit mode, and its getAddressId()
	 * identifies the record being changed on save.
	 */
	private AddressInfo addressInfo;
	private boolean isEdit;
	// 设置默认地址
	private CheckBox mIsDefault;
	/**
	 * Id of the county chosen in the picker, sent as the region of the address; it stays null
	 * until the user makes a pick.
	 */
	private String addressId;

	/**
	 * Three-level picker fed from the name lists below once the region data arrives.
	 */
	private OptionsPickerView<String> mOpv;
	/**
	 * Name lists for the picker, kept parallel: mListCity.get(i) holds the cities of province i,
	 * and mListArea.get(i).get(j) holds the counties of city j in that province.
	 */
	private ArrayList<String> mListProvince = new ArrayList<String>();
	private ArrayList<ArrayList<String>> mListCity = new ArrayList<ArrayList<String>>();
	private ArrayList<ArrayList<ArrayList<String>>> mListArea = new ArrayList<ArrayList<ArrayList<String>>>();
	/**
	 * Same shape as the name lists but holding id/name beans, so a picker position can be turned
	 * back into a server id.
	 */
	private ArrayList<BaseBean> mListProvinceBean = new ArrayList<BaseBean>();
	private ArrayList<ArrayList<BaseBean>> mListCityBean = new ArrayList<ArrayList<BaseBean>>();
	private ArrayList<ArrayList<ArrayList<BaseBean>>> mListAreaBean = new ArrayList<ArrayList<ArrayList<BaseBean>>>();

	@Override
	protected int getCurrentLayoutId() {
		return R.layout.add_address_layout;
	}

	@Override
	protected void initializeViews() {
		super.initializeViews();
		mInoutUser = (EditText) findViewById(R.id.et_add_address_user);
		mInputPhone = (EditText) findViewById(R.id.et_add_address_phone);
		mBtnCity = (RelativeLayout) findViewById(R.id.re_add_address_city);
		mInputDetail = (EditText) findViewById(R.id.et_add_address_detail);
		mBtnSave = (Button) findViewById(R.id.bt_add_address_save);
		mTvAddress = (TextView) findViewById(R.id.tv_add_address_city);
		mIsDefault = (CheckBox) findViewById(R.id.cb_address_address_left);
		addressInfo = (AddressInfo) getIntent().getSerializableExtra(
				"addressInfo");
		// In edit mode the name, phone and default box are filled in from the extra.
		if (addressInfo != null) {
			isEdit = true;
			// The server flag 1 means default; any other value leaves the box unchecked.
			mIsDefault.setChecked(addressInfo.getIsDefault() == 1);
			String user = addressInfo.getLinkMan();
			if (!TextUtils.isEmpty(user)) {
				mInoutUser.setText(user);
			}

			String phone = addressInfo.getPhone();
			if (!TextUtils.isEmpty(phone)) {
				mInputPhone.setText(phone);
			}
		}
		// Created here with no data; its options are only set in initAddress after the region load
		// succeeds.
		mOpv = new OptionsPickerView<>(this);
	}

	@Override
	protected void registerListener() {
		super.registerListener();
		// The city row gets its click listener only after the region data has loaded, so the
		// picker cannot be opened before it has options.
		mBtnSave.setOnClickListener(this);
	}

	@Override
	protected void requestRelativeDatas() {
		if (isEdit) {
			setTitleText("编辑地址");
		} else {
			setTitleText("添加地址");
		}
		// Each element of the response is a province object with a "city" array, each city has a
		// "county" array, and every entry carries "name" and "id".
		CommonManager.loadCityInfo(this,
				new HttpRequestProxy.IHttpResponseCallback<JSONArray>() {

					@Override
					public void httpResponseSuccess(JSONArray json) {
						try {
							for (int i = 0; i < json.length(); i++) {
								JSONObject proviceObj = json.getJSONObject(i);
								String proviceName = proviceObj
										.getString("name");
								String proviceId = proviceObj.getString("id");
								BaseBean proviceBean = new BaseBean(proviceId,
										proviceName);
								// Per-province buffers. They are added to the fields only after
								// every city of the province has parsed, so all six lists grow
								// together.
								ArrayList<String> cityList = new ArrayList<String>();
								ArrayList<ArrayList<String>> countyList = new ArrayList<ArrayList<String>>();
								ArrayList<BaseBean> cityListBean = new ArrayList<BaseBean>();
								ArrayList<ArrayList<BaseBean>> countyListBean = new ArrayList<ArrayList<BaseBean>>();
								JSONArray cityArray = proviceObj
										.getJSONArray("city");
								for (int j = 0; j < cityArray.length(); j++) {
									JSONObject cityObj = cityArray
											.getJSONObject(j);
									String cityName = cityObj.getString("name");
									String cityId = cityObj.getString("id");
									BaseBean cityBean = new BaseBean(cityId,
											cityName);
									cityList.add(cityName);
									cityListBean.add(cityBean);
									ArrayList<String> countyListItem = new ArrayList<String>();
									ArrayList<BaseBean> countyListItemBean = new ArrayList<BaseBean>();
									JSONArray countyArray = cityObj
											.getJSONArray("county");
									for (int k = 0; k < countyArray.length(); k++) {
										JSONObject countyObj = countyArray
												.getJSONObject(k);
										String countyName = countyObj
												.getString("name");
										String countyId = countyObj.getString("id");
										BaseBean countyBean = new BaseBean(countyId,
												countyName);
										countyListItem.add(countyName);
										countyListItemBean.add(countyBean);
									}
									countyList.add(countyListItem);
									countyListBean.add(countyListItemBean);
								}
								mListProvince.add(proviceName);
								mListCity.add(cityList);
								mListArea.add(countyList);
								mListProvinceBean.add(proviceBean);
								mListCityBean.add(cityListBean);
								mListAreaBean.add(countyListBean);
							}
						} catch (JSONException e) {
							// A parse error stops the loop. Provinces fully read before it stay in
							// the lists, and the picker is still built from them.
							e.printStackTrace();
						}
						// Must come after parsing, because setPicker takes the filled lists.
						initAddress();
						mBtnCity.setOnClickListener(AddGoodsAddressActivity.this);
					}

					@Override
					public void httpResponseFail(String errorMsg) {
						ToastUtils.showShortToast(AddGoodsAddressActivity.this, errorMsg);
					}

					@Override
					public void httpResponseError(String errorTip) {
						ToastUtils.showShortToast(AddGoodsAddressActivity.this, errorTip);
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.re_add_address_city:
			mOpv.show();
			break;
		case R.id.bt_add_address_save:
			String user = mInoutUser.getText().toString().trim();
			if(TextUtils.isEmpty(user)){
				showNoticeDialog(R.string.add_address_user);
				return;
			}
			String phone = mInputPhone.getText().toString().trim();
			// Besides empty input, any number shorter than 11 characters is refused; for example,
			// "1381234567" (10 characters) shows the phone tip. Longer input is not checked here.
			if (TextUtils.isEmpty(phone)||phone.length()<11) {
				showNoticeDialog(R.string.add_address_phone);
				return;
			}
			// Filled only by the picker listener, so an empty label means no county has been
			// picked yet.
			String city = mTvAddress.getText().toString().trim();
			if(TextUtils.isEmpty(city)){
				showNoticeDialog(R.string.add_address_city);
				return;
			}
			String address = mInputDetail.getText().toString().trim();
			if(TextUtils.isEmpty(address)){
				showNoticeDialog(R.string.add_address_address);
				return;
			}
			// The checkbox is sent as 1 when checked and 0 otherwise.
			Integer isdef = 0;
			if (mIsDefault.isChecked()) {
				isdef = 1;
			}
			if (isEdit) {//修改
				String addressListId = addressInfo.getAddressId();
				// Sends the record id, the detail text, the picked county id, the default flag,
				// and the receiver name and phone. On success it shows a toast and closes without
				// setting a result.
				AddressManager.loadAlterAddress(this, addressListId, address, addressId, isdef, user, phone, new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {
					@Override
					public void httpResponseSuccess(JSONObject json) {
						ToastUtils.showShortToast(AddGoodsAddressActivity.this, "修改成功");
						finish();
					}

					@Override
					public void httpResponseFail(String errorMsg) {
						ToastUtils.showShortToast(AddGoodsAddressActivity.this, errorMsg);

					}

					@Override
					public void httpResponseError(String errorTip) {
						ToastUtils.showShortToast(AddGoodsAddressActivity.this, errorTip);

					}
				});
			} else {//添加
				AddressManager.loadAddAddress(this, address, addressId, isdef, user, phone, new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {
					@Override
					public void httpResponseSuccess(JSONObject json) {
						// Unlike the edit path, the add path reports RESULT_OK to the caller and
						// shows no toast.
						setResult(RESULT_OK);
						finish();
					}

					@Override
					public void httpResponseFail(String errorMsg) {
						ToastUtils.showShortToast(AddGoodsAddressActivity.this, errorMsg);
					}

					@Override
					public void httpResponseError(String errorTip) {
						ToastUtils.showShortToast(AddGoodsAddressActivity.this, errorTip);
					}
				});
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void clearRequestTask() {

	}

	/**
	 * Closes the soft keyboard, then shows a tip dialog with the given message and a single
	 * confirm button.
	 */
	private void showNoticeDialog(int resString) {
		hiddleKeyBoard();
		MaterialDialog materialDialog = new MaterialDialog(this);
		materialDialog.setMessage(resString);
		materialDialog.setTitle(R.string.default_dialog_title_tip);
		materialDialog.setPositiveButton(R.string.account_confirm_tip, null);
		materialDialog.show();
	}

	/**
	 * Chooses the focused field to close the keyboard from, falling back to the receiver name
	 * field when neither phone nor detail has focus.
	 */
	private void hiddleKeyBoard() {
		EditText editText = mInoutUser;
		if (mInputPhone.hasFocus()) {
			editText = mInputPhone;
		} else if (mInputDetail.hasFocus()) {
			editText = mInputDetail;
		}
		KeyBoardUtils.closeKeybord(editText, this);
	}

	private void initAddress() {
		mOpv.setTitle("选择城市");
		// Passes the name lists as they are, so picker indices line up with the bean lists read in
		// the select listener.
		mOpv.setPicker(mListProvince, mListCity, mListArea, true);
		mOpv.setCyclic(false, false, false);
		// Starts at the first province, city and county each time.
		mOpv.setSelectOptions(0, 0, 0);
		mOpv.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				// Example: options (0, 1, 2) joins the name of province 0, its city 1 and that
				// city's county 2 into the label, with no separator.
				String tx = mListProvince.get(options1)
						+ mListCity.get(options1).get(option2)
						+ mListArea.get(options1).get(option2).get(options3);
				// The same three indices read the county bean, whose id becomes the region sent on
				// save.
				addressId = mListAreaBean.get(options1).get(option2).get(options3).getId();
				mTvAddress.setText(tx);
			}
		});
	}
}
