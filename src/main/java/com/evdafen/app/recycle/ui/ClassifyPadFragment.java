/*
 * Lets the user pick a pad model for a recycle order in two side-by-side lists. Once the activity
 * exists it requests the brand list (argument 2), fills the left list and automatically requests
 * the models of the first brand; tapping a brand highlights it and requests that brand's models
 * into the right list. Tapping a model opens PhoneAssessActivity with the model's id and name plus
 * the localId and orderId taken from the fragment arguments. The brand list dataList and the model
 * list dataHome are shared between the network callbacks and the click listeners, and each click
 * position indexes the list behind its adapter.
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

public class ClassifyPadFragment extends BaseFragment {

    private List<ClassifyPhoneMenu>dataList;//品牌数据
    private ListView mListView;
    private List<ClassifyPhoneHome>dataHome;//型号数据
    private PhoneBrandAdapter mAdapter;
    private PhoneModelAdapter mModelAdapter;
    private ListView mModelListview;
    /**
     * Both ids come only from the arguments and are passed on unchanged to the assessment screen.
     */
    private String orderId,localId;//订单id
    @Override
    public View initRootView(LayoutInflater paramLayoutInflater) {
        View layout = paramLayoutInflater.inflate(
                R.layout.pad_classify_menu_fragment, null);
        mListView = (ListView) layout.findViewById(R.id.menu_listview);
        mModelListview = (ListView) layout.findViewById(R.id.model_listview);

        // The fragment must be given an arguments Bundle; a missing key just leaves that id null
        // and it is forwarded as a null extra.
        Bundle bundle = getArguments();
        localId = bundle.getString("localId");
        orderId = bundle.getString("orderId");//接收订单id

        return layout;
    }

    @Override
    public void onActivityCreated(Bundle paramBundle) {
        super.onActivityCreated(paramBundle);
        // Runs after initRootView, so both ListViews exist before any callback or listener uses
        // them.
        initData();
    }

    private void initData() {

        RecycleManager.loadPhoneBrandList(getActivity(),2, new HttpRequestProxy.IHttpResponseCallback<JSONArray>() {

            @Override
            public void httpResponseSuccess(JSONArray json) {

                dataList = new ArrayList<ClassifyPhoneMenu>();

                dataList = new ArrayList<ClassifyPhoneMenu>();
                // A null array gives an empty brand list, an empty adapter and no model request.
                if (json != null) {

                    for (int i = 0; i < json.length(); i++) {
                        JSONObject obj = json.optJSONObject(i);
                        ClassifyPhoneMenu bean = new ClassifyPhoneMenu();
                        bean.id = obj.optString("phone_id");
                        bean.phoneName = obj.optString("phone_name");
                        dataList.add(bean);

                    }
                }

                //设置品牌数据
                mAdapter = new PhoneBrandAdapter(getActivity(),
                        dataList);
                mListView.setAdapter(mAdapter);

                // 默认加载第一个品牌的型号
                if (!dataList.isEmpty()) {
                    String phoneId = dataList.get(0).getId();
                    loadPadModelData(phoneId);
                }
            }

            // Both failure callbacks do nothing, so the lists keep their previous contents and no
            // message is shown.
            @Override
            public void httpResponseFail(String errorMsg) {

            }

            @Override
            public void httpResponseError(String errorTip) {

            }
        });

        // Registered right after the request starts, not after it returns.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // setSelectItem records the highlighted row, and notifyDataSetInvalidated makes
                // the list redraw its rows so the highlight moves.
                mListView.setSelection(position);
                mAdapter.setSelectItem(position);
                mAdapter.notifyDataSetInvalidated();

                String phoneId = dataList.get(position).getId();
                loadPadModelData(phoneId);

            }

        });

        //型号点击事件
        mModelListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                Intent intent = new Intent(getActivity(), PhoneAssessActivity.class);
                String modelId = dataHome.get(position).getModelId();
                String modelName = dataHome.get(position).getModelName();
                intent.putExtra("modelId", modelId);
                intent.putExtra("modelName", modelName);
                intent.putExtra("localId", localId);
                intent.putExtra("orderId", orderId);

                startActivity(intent);
            }

        });
    }
    public void loadPadModelData( String phoneId) {
        // The second argument is fixed at 1 for every model request.
        RecycleManager.loadPhoneModelList(getActivity(),1, phoneId, new HttpRequestProxy.IHttpResponseCallback<JSONArray>() {

            @Override
            public void httpResponseSuccess(JSONArray json) {
                // Rebuilt from scratch on each response; if two brand taps overlap, whichever
                // response arrives last decides the right-hand list.
                dataHome = new ArrayList<ClassifyPhoneHome>();
                if (json != null) {
                    for (int i = 0; i < json.length(); i++) {
                        JSONObject obj = json.optJSONObject(i);
                        ClassifyPhoneHome bean = new ClassifyPhoneHome();
                        bean.modelId = obj.optString("model_id");
                        bean.modelName = obj.optString("model_name");
                        // Only the first three models get a number, 1, 2 and 3; for five models
                        // the last two keep number's default value.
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
                // A new adapter per response replaces the earlier model rows, so model clicks
                // always index the dataHome shown.
                mModelAdapter = new PhoneModelAdapter(getActivity(), dataHome);
                mModelListview.setAdapter(mModelAdapter);
            }

            @Override
            public void httpResponseFail(String errorMsg) {

            }

            @Override
            public void httpResponseError(String errorTip) {

            }
        });
    }
    @Override
    public void onClick(View v) {

    }
}
