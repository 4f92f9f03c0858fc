/*
 * Shows a two-pane phone picker: a brand list on one side and the models of the selected brand on
 * the other, both filled from RecycleManager requests that return JSON arrays. initData loads the
 * brands and, when they arrive, at once loads the models of the first brand. Tapping another brand
 * reloads the model pane. Tapping a model opens PhoneAssessActivity with that model plus the
 * localId and orderId this fragment got in its arguments. dataList and dataHome hold the rows now
 * shown, so click positions map back to ids.
 */
package com.evdafen.app.recycle.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evdafen.app.R;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.manager.RecycleManager;
import com.evdafen.app.recycle.Entity.ClassifyPhoneHome;
import com.evdafen.app.recycle.Entity.ClassifyPhoneMenu;
import com.evdafen.app.recycle.adapter.PhoneBrandAdapter;
import com.evdafen.app.recycle.adapter.PhoneModelAdapter;
import com.evdafen.app.ui.avtivity.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClassifyPhoneFragment extends BaseFragment {

	private ListView mListView;
	private ListView mModelListview;

	private PhoneBrandAdapter mAdapter;
	private PhoneModelAdapter mModelAdapter;

	/**
	 * Brand rows bound to mListView, replaced whole on each brand response; brand click positions
	 * index into this list.
	 */
	private List<ClassifyPhoneMenu> dataList;
	/**
	 * Model rows bound to mModelListview, replaced on every loadPhoneModelData response; model
	 * clicks read from this list.
	 */
	private List<ClassifyPhoneHome> dataHome;
	/**
	 * localId and orderId come from the arguments and are only forwarded to PhoneAssessActivity.
	 */
	private String localId;
	private String orderId;

	@Override
	public View initRootView(LayoutInflater inflater) {
		View rootView = inflater.inflate(R.layout.phone_classify_menu_fragment,
				null);
		mListView = (ListView) rootView.findViewById(R.id.menu_listview);
		mModelListview = (ListView) rootView.findViewById(R.id.model_listview);
		// The fragment must be created with an arguments bundle, since a null bundle throws here;
		// missing keys just give null values that are forwarded later.
		Bundle bundle = getArguments();
		localId = bundle.getString("localId");
		orderId = bundle.getString("orderId");
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}

	private void initData() {
		RecycleManager.loadPhoneBrandList(getActivity(), 1,
				new HttpRequestProxy.IHttpResponseCallback<JSONArray>() {

					@Override
					public void httpResponseSuccess(JSONArray json) {
						// A fresh list is built per response, so a null array still yields an
						// empty list and an empty adapter.
						dataList = new ArrayList<ClassifyPhoneMenu>();
						if (json != null) {
							for (int i = 0; i < json.length(); i++) {
								JSONObject obj = json.optJSONObject(i);
								ClassifyPhoneMenu bean = new ClassifyPhoneMenu();
								bean.id = obj.optString("phone_id");
								bean.phoneName = obj.optString("phone_name");
								dataList.add(bean);
							}
						}
						mAdapter = new PhoneBrandAdapter(getActivity(),
								dataList);
						mListView.setAdapter(mAdapter);
						// Auto-loads the first brand's models so the model pane fills after a
						// non-empty brand load; an empty brand list leaves the model pane
						// untouched.
						if (!dataList.isEmpty()) {
							String phoneId = dataList.get(0).getId();
							loadPhoneModelData(phoneId);
						}
					}

					@Override
					public void httpResponseError(String errorTip) {
					}

					@Override
					public void httpResponseFail(String errorMsg) {
					}
				});

		// Listeners are attached at once, while the brand request is still in flight.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mListView.setSelection(position);
				// Passes the tapped row to the adapter, then invalidates the list so every row
				// redraws with the new selection.
				mAdapter.setSelectItem(position);
				mAdapter.notifyDataSetInvalidated();
				String phoneId = dataList.get(position).getId();
				loadPhoneModelData(phoneId);
			}
		});

		mModelListview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(getActivity(),
								PhoneAssessActivity.class);
						// position maps straight into dataHome because the model adapter was built
						// from that same list.
						String modelId = dataHome.get(position).getModelId();
						String modelName = dataHome.get(position)
								.getModelName();
						intent.putExtra("modelId", modelId);
						intent.putExtra("modelName", modelName);
						intent.putExtra("localId", localId);
						intent.putExtra("orderId", orderId);
						startActivity(intent);
					}
				});
	}

	/**
	 * Requests the models of one brand; each success builds a new dataHome and a new
	 * PhoneModelAdapter, replacing what the model pane showed.
	 */
	public void loadPhoneModelData(String phoneId) {
		RecycleManager.loadPhoneModelList(getActivity(), 1, phoneId,
				new HttpRequestProxy.IHttpResponseCallback<JSONArray>() {

					@Override
					public void httpResponseSuccess(JSONArray json) {
						dataHome = new ArrayList<ClassifyPhoneHome>();
						if (json != null) {
							for (int i = 0; i < json.length(); i++) {
								JSONObject obj = json.optJSONObject(i);
								ClassifyPhoneHome bean = new ClassifyPhoneHome();
								bean.modelId = obj.optString("model_id");
								bean.modelName = obj.optString("model_name");
								// only the first three models get a rank number
								if (i == 0) {
									bean.number = 1;
								} else if (i == 1) {
									bean.number = 2;
								} else if (i == 2) {
									bean.number = 3;
								}
								dataHome.add(bean);
							}
						}
						mModelAdapter = new PhoneModelAdapter(getActivity(),
								dataHome);
						mModelListview.setAdapter(mModelAdapter);
					}

					// Errors and failures are ignored, so the model pane keeps its previous
					// contents.
					@Override
					public void httpResponseError(String errorTip) {
					}

					@Override
					public void httpResponseFail(String errorMsg) {
					}
				});
	}

	@Override
	public void onClick(View v) {
	}
}
