/*
 * Builds a form for adding a merchant and submits it. requestRelativeDatas starts two requests:
 * module groups come back as rows of checkboxes, and province/city/county data fills the lists
 * behind a three-level picker. Choosing a place in the picker sets addressId. The save button
 * checks the text fields and addressId in a fixed order, then sends everything through
 * RecycleManager.addCommercial, with the ids of checked modules joined by commas. The picker's
 * name lists and BaseBean lists are filled in step, so a picker position also finds the matching
 * id.
 */
package com.evdafen.app.ui.avtivity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.evdafen.app.R;
import com.evdafen.app.bean.BaseBean;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.manager.CommonManager;
import com.evdafen.app.manager.RecycleManager;
import com.evdafen.app.util.DensityUtils;
import com.evdafen.app.util.ToastUtils;
import com.evdafen.app.widget.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddCommercialActivity extends BaseActivity {
	private EditText mComName;
	private TextView mComAddress;
	private OptionsPickerView<String> mOpv;
	/**
	 * Display names for the picker. Each city list sits at its province's index, and each county
	 * list sits at its city's index.
	 */
	private ArrayList<String> mListProvince = new ArrayList<String>();
	private ArrayList<ArrayList<String>> mListCity = new ArrayList<ArrayList<String>>();
	private ArrayList<ArrayList<ArrayList<String>>> mListArea = new ArrayList<ArrayList<ArrayList<String>>>();

	/**
	 * Id-carrying beans kept at the same indexes as the name lists above, so the picker positions
	 * (options1, option2, options3) map straight to ids.
	 */
	private ArrayList<BaseBean> mListProvinceBean = new ArrayList<BaseBean>();
	private ArrayList<ArrayList<BaseBean>> mListCityBean = new ArrayList<ArrayList<BaseBean>>();
	private ArrayList<ArrayList<ArrayList<BaseBean>>> mListAreaBean = new ArrayList<ArrayList<ArrayList<BaseBean>>>();
	private LinearLayout mLinModule;
	private EditText mDetailAddress;
	private EditText mPrincipalName;
	private EditText mPrincipalPhone;
	private EditText mPrincipalPwd;
	private EditText mProductOne;
	private EditText mProductTwo;
	private EditText mProductThree;
	private EditText mProductFour;
	/**
	 * Id of the chosen county. It stays null until the picker's select listener runs, and
	 * addCommercial will not submit without it.
	 */
	private String addressId;
	/**
	 * Every module checkbox, in the order it was created. Each checkbox carries its model id as
	 * its tag.
	 */
	private List<CheckBox> checkBoxList = new ArrayList<CheckBox>();

	@Override
	protected int getCurrentLayoutId() {
		return R.layout.add_commercial_layout;
	}

	@Override
	protected void clearRequestTask() {

	}

	@Override
	protected void requestRelativeDatas() {
		setTitleText("添加商户");
		loadModuleInfo();
		// The response is a province array. Each province holds a "city" array, and each city
		// holds a "county" array, with every item giving "id" and "name".
		CommonManager
				.loadCityInfo(
						this,
						new HttpRequestProxy.IHttpResponseCallback<JSONArray>() {

							@Override
							public void httpResponseSuccess(JSONArray json) {
								try {
									for (int i = 0; i < json.length(); i++) {
										JSONObject proviceObj = json
												.getJSONObject(i);
										String proviceName = proviceObj
												.getString("name");
										String proviceId = proviceObj
												.getString("id");
										BaseBean proviceBean = new BaseBean(
												proviceId, proviceName);
										ArrayList<String> cityList = new ArrayList<String>();
										ArrayList<ArrayList<String>> countyList = new ArrayList<ArrayList<String>>();

										ArrayList<BaseBean> cityListBean = new ArrayList<BaseBean>();
										ArrayList<ArrayList<BaseBean>> countyListBean = new ArrayList<ArrayList<BaseBean>>();
										JSONArray cityArray = proviceObj
												.getJSONArray("city");
										for (int j = 0; j < cityArray.length(); j++) {
											JSONObject cityObj = cityArray
													.getJSONObject(j);
											String cityName = cityObj
													.getString("name");
											String cityId = cityObj.getString("id");
											BaseBean cityBean = new BaseBean(
													cityId, cityName);
											cityList.add(cityName);
											cityListBean.add(cityBean);
											ArrayList<String> countyListItem = new ArrayList<String>();
											ArrayList<BaseBean> countyListItemBean = new ArrayList<BaseBean>();
											JSONArray countyArray = cityObj
													.getJSONArray("county");
											for (int k = 0; k < countyArray
													.length(); k++) {
												JSONObject countyObj = countyArray
														.getJSONObject(k);
												String countyName = countyObj
														.getString("name");
												String countyId = countyObj
														.getString("id");
												BaseBean countyBean = new BaseBean(
														countyId, countyName);
												countyListItem.add(countyName);
												countyListItemBean
														.add(countyBean);
											}
											countyList.add(countyListItem);
											countyListBean
													.add(countyListItemBean);
										}
										// A province is appended to all six lists only after all
										// of its cities and counties have parsed, so a
										// JSONException partway through leaves out that whole
										// province and the lists keep equal lengths.
										mListProvince.add(proviceName);
										mListCity.add(cityList);
										mListArea.add(countyList);

										mListProvinceBean.add(proviceBean);
										mListCityBean.add(cityListBean);
										mListAreaBean.add(countyListBean);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								// This runs even after a parse failure, so the picker gets
								// whatever provinces were read before the error.
								initAddress();
							}

							@Override
							public void httpResponseFail(String errorMsg) {
								ToastUtils.showShortToast(
										AddCommercialActivity.this, errorMsg);
							}

							@Override
							public void httpResponseError(String errorTip) {
								ToastUtils.showShortToast(
										AddCommercialActivity.this, errorTip);
							}
						});

	}

	@Override
	protected void initializeViews() {
		super.initializeViews();
		initView();
	}

	public void initView() {
		mComName = (EditText) findViewById(R.id.com_name);
		mComAddress = (TextView) findViewById(R.id.com_address);
		// The address field stays hidden until initAddress has given the picker its data, so the
		// picker cannot be opened empty.
		mComAddress.setVisibility(View.GONE);
		mComAddress.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The keyboard is hidden so it does not cover the picker that has just been shown.
				mOpv.show();
				hideKeyboard();
			}
		});
		setRightText("保存");
		setRightClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addCommercial();
			}
		});

		mOpv = new OptionsPickerView<String>(this);

		mLinModule = (LinearLayout) findViewById(R.id.lin_moudle);
		mDetailAddress = (EditText) findViewById(R.id.detail_address);
		mPrincipalName = (EditText) findViewById(R.id.principal_name);
		mPrincipalPhone = (EditText) findViewById(R.id.principal_phone);
		mPrincipalPwd = (EditText) findViewById(R.id.principal_pwd);
		mProductOne = (EditText) findViewById(R.id.product_one);
		mProductTwo = (EditText) findViewById(R.id.product_two);
		mProductThree = (EditText) findViewById(R.id.product_three);
		mProductFour = (EditText) findViewById(R.id.product_four);
	}

	private void loadModuleInfo() {
		RecycleManager.loadModuleInfo(this, new HttpRequestProxy.IHttpResponseCallback<JSONArray>() {
			@Override
			public void httpResponseSuccess(JSONArray json) {
				tranJson(json);
			}

			@Override
			public void httpResponseError(String errorTip) {
			}

			@Override
			public void httpResponseFail(String errorMsg) {
			}
		});
	}

	private void initAddress() {
		mOpv.setTitle("选择城市");
		// 三级联动效果
		mOpv.setPicker(mListProvince, mListCity, mListArea, true);
		mOpv.setCyclic(false, false, false);
		// 设置默认选中的三级项目
		mOpv.setSelectOptions(0, 0, 0);
		// 监听确定选择按钮
		mOpv.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				// 返回的分别是三个级别的选中位置
				String tx = mListProvince.get(options1)
						+ mListCity.get(options1).get(option2)
						+ mListArea.get(options1).get(option2).get(options3);
				// The region name is just the three names joined with no separator. For example,
				// selecting (1, 0, 2) shows province[1] + city[1][0] + county[1][0][2], and
				// addressId is the id of that same county bean.
				addressId = mListAreaBean.get(options1).get(option2)
						.get(options3).getId();
				mComAddress.setText(tx);

			}
		});
		mComAddress.setVisibility(View.VISIBLE);
	}

	private void tranJson(JSONArray jsonArray) {
		// Replaced on every module response. It stays null until the first one arrives, and
		// getModuleId reads it.
		checkBoxList = new ArrayList<CheckBox>();
		// Each row is 45dp tall, and every checkbox after the row's title gets a 10dp left margin,
		// converted to pixels for this screen's density.
		int height = DensityUtils.dp2px(this, 45);
		int margin = DensityUtils.dp2px(this, 10);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, height);
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams checkParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		checkParams.setMargins(margin, 0, 0, 0);
		// Each module group becomes one horizontal row: its "title" text first, then a checkbox
		// for each entry in its "list_model" array.
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.optJSONObject(i);
			String title = jsonObject.optString("title");
			jsonObject.optInt("type");
			TextView textView = getTextView(title);
			LinearLayout linearLayout = new LinearLayout(this);
			linearLayout.setLayoutParams(layoutParams);
			linearLayout.addView(textView, textParams);
			JSONArray jsonArray1 = jsonObject.optJSONArray("list_model");
			for (int j = 0; j < jsonArray1.length(); j++) {
				JSONObject obj = jsonArray1.optJSONObject(j);
				String modelName = obj.optString("model_name");
				String modelId = obj.optString("model_id");
				// The checkbox starts checked and is tagged with model_id (see getCheckBox).
				// getModuleId later reads that tag back.
				CheckBox checkBox = getCheckBox(modelName, modelId);

				checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							String moduleId = (String) buttonView
									.getTag();
							for (int k = 0; k < checkBoxList.size(); k++) {
								CheckBox checkBox1 = checkBoxList.get(k);
								String tag = (String) checkBox1
										.getTag();
								if (moduleId.equals(tag)) {
									checkBox1.isChecked();
								}
							}
						} else {
							// 取消勾选同一模块的复选框
							String moduleId = (String) buttonView
									.getTag();
							// When a box is unchecked, every box with the same model id is
							// unchecked too, so a model listed under several groups is switched
							// off in every place at once. The loop reads the checkBoxList field at
							// the moment of the click, not the list as it was when the listener
							// was made.
							for (int k = 0; k < checkBoxList.size(); k++) {
								CheckBox checkBox1 = checkBoxList.get(k);
								String tag = (String) checkBox1
										.getTag();
								if (moduleId.equals(tag)) {
									checkBox1.setChecked(false);
								}
							}
						}
					}
				});
				// Registration happens after the listener is set, so the box is already tagged and
				// listed before the user can touch it.
				checkBoxList.add(checkBox);
				linearLayout.addView(checkBox, checkParams);
			}
			mLinModule.addView(linearLayout);
		}
	}

	private void hideKeyboard() {
		// The decor view's window token covers the whole window, so the keyboard is closed
		// whichever field has focus.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(getWindow().getDecorView()
					.getWindowToken(), 0);
		}
	}

	private TextView getTextView(String text) {
		TextView textView = new TextView(this);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(14);
		textView.setTextColor(ContextCompat.getColor(this, R.color.font_black));
		textView.setText(text);
		return textView;
	}

	private CheckBox getCheckBox(String text, String id) {
		int drPadding = DensityUtils.dp2px(this, 5);
		CheckBox checkBox = new CheckBox(this);
		checkBox.setTextColor(ContextCompat.getColor(this, R.color.font_black));
		checkBox.setCompoundDrawablePadding(drPadding);
		Drawable drawable = ContextCompat.getDrawable(this, R.drawable.common_checkbox_left);
		// setCompoundDrawables draws nothing unless the drawable's bounds are set, so the bounds
		// are set here to its minimum size.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight()); // 设置边界
		checkBox.setCompoundDrawables(drawable, null, null, null); // 画在左边
		// Removing the standard button leaves the left drawable above as the only check indicator.
		checkBox.setButtonDrawable(null);
		checkBox.setTextSize(12);
		checkBox.setText(text);
		checkBox.setTag(id);
		// New module boxes start checked, so every module is included unless the user unchecks it.
		checkBox.setChecked(true);
		return checkBox;
	}

	/**
	 * Each check stops at the first empty field, shows a dialog naming it and sends nothing. Text
	 * fields are trimmed, so input made only of spaces counts as empty.
	 */
	public void addCommercial() {
		String comName = mComName.getText().toString().trim();
		if (TextUtils.isEmpty(comName)) {
			showNoticeDialog("请输入商户名称");
			return;
		}

		// addressId is checked second, between the name and the detail address, and it is only set
		// by making a choice in the picker.
		if (TextUtils.isEmpty(addressId)) {
			showNoticeDialog("请选择商户所在区域");
			return;
		}

		String detailAddress = mDetailAddress.getText().toString().trim();
		if (TextUtils.isEmpty(detailAddress)) {
			showNoticeDialog("请输入详细地址");
			return;
		}

		String principalName = mPrincipalName.getText().toString().trim();
		if (TextUtils.isEmpty(principalName)) {
			showNoticeDialog("请输入商户负责人姓名");
			return;
		}

		String principalPhone = mPrincipalPhone.getText().toString().trim();
		if (TextUtils.isEmpty(principalPhone)) {
			showNoticeDialog("请输入负责人手机号");
			return;
		}

		String principalPwd = mPrincipalPwd.getText().toString().trim();
		if (TextUtils.isEmpty(principalPwd)) {
			showNoticeDialog("请输入商户登陆密码");
			return;
		}

		String productOne = mProductOne.getText().toString().trim();
		if (TextUtils.isEmpty(productOne)) {
			showNoticeDialog("请输入至尊产品价格");
			return;
		}

		String productTwo = mProductTwo.getText().toString().trim();
		if (TextUtils.isEmpty(productTwo)) {
			showNoticeDialog("请输入钻石产品价格");
			return;
		}

		String productThree = mProductThree.getText().toString().trim();
		if (TextUtils.isEmpty(productThree)) {
			showNoticeDialog("请输入黄金产品价格");
			return;
		}

		String productFour = mProductFour.getText().toString().trim();
		if (TextUtils.isEmpty(productFour)) {
			showNoticeDialog("请输入白银产品价格");
			return;
		}
		// If no module is checked, an empty string is sent.
		String module = getModuleId();
		RecycleManager.addCommercial(this, comName, addressId, detailAddress,
				principalName, principalPhone, principalPwd, productOne,
				productTwo, productThree, productFour, module,
				new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {

					@Override
					public void httpResponseSuccess(JSONObject json) {
						// On success a toast is shown and the form stays open with its values
						// unchanged.
						ToastUtils.showShortToast(AddCommercialActivity.this,
								"添加成功");
					}

					@Override
					public void httpResponseError(String errorTip) {
						ToastUtils.showShortToast(AddCommercialActivity.this,
								errorTip);
					}

					@Override
					public void httpResponseFail(String errorMsg) {
						ToastUtils.showShortToast(AddCommercialActivity.this,
								errorMsg);
					}
				});
	}

	private void showNoticeDialog(String resString) {
		MaterialDialog materialDialog = new MaterialDialog(this);
		materialDialog.setMessage(resString);
		materialDialog.setTitle(R.string.default_dialog_title_tip);
		materialDialog.setPositiveButton(R.string.account_confirm_tip, null);
		materialDialog.show();
	}

	public String getModuleId() {
		String moduleId = "";
		// Builds the list by appending each checked tag and a comma. For example, checked tags "3"
		// and "7" give "3,7,", which becomes "3,7" after the trailing comma is cut off.
		for (int i = 0; i < checkBoxList.size(); i++) {
			CheckBox checkBox = checkBoxList.get(i);
			boolean flag = checkBox.isChecked();
			if (flag) {
				String tag = (String) checkBox.getTag();
				moduleId = moduleId + tag + ",";
			}
		}
		// This guard skips the trim when nothing is checked, so an empty list returns "" without
		// calling substring on an empty string.
		if (!TextUtils.isEmpty(moduleId)) {
			moduleId = moduleId.substring(0, moduleId.length() - 1);
		}
		return moduleId;
	}

}
