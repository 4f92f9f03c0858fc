/*
 * A bottom sheet for choosing a province and then one of its cities. onCreateDialog builds the
 * dialog, starts loading the province list, and fills the ListView with province names when the
 * list arrives. The first tap on a province shows its name and replaces the list with that
 * province's cities. Later taps show the chosen city. mDatas and dataList share indices, mCities
 * switches the item handler from province mode to city mode, and the cancel area dismisses the
 * dialog through onClick.
 */
package com.evdafen.app.ui.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdafen.app.R;
import com.evdafen.app.adapter.DialogSelectAddressAdapter;
import com.evdafen.app.bean.CityInfo;
import com.evdafen.app.bean.ProvinceInfo;
import com.evdafen.app.bean.ProvinceList;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.manager.CommonManager;
import com.evdafen.app.ui.avtivity.OrderDetailActivity;
import com.evdafen.app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 选择地区弹窗
 *
 */
public class SelectAddressDialog extends DialogFragment implements View.OnClickListener
{
    /**
     * The dialog is kept here so onClick can dismiss the same instance built in onCreateDialog.
     */
    private Dialog dialog;
    private LinearLayout mLinScroll;
    private ListView mListView;
    private RelativeLayout mBtnCancel;
    private TextView mTvOne;
    private TextView mTvTwo;
    private DialogSelectAddressAdapter<String> adapter;
    /**
     * Holds the province names in the same order as dataList, so one position indexes both lists.
     */
    private List<String> mDatas;

    private List<ProvinceInfo> dataList;
    /**
     * This is null until a province is picked. Once set it is never cleared, so the dialog moves
     * from provinces to cities only once.
     */
    private List<String> mCities;
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_select_address);
        dialog.setCanceledOnTouchOutside(true);
        Window mWindow = dialog.getWindow();
        mWindow.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width =  WindowManager.LayoutParams.MATCH_PARENT;
        // The height is three fifths of the display height; for example, 1920 px gives 1152 px.
        // The width fills the screen, and the window sits at the bottom.
        lp.height = getActivity().getWindowManager().getDefaultDisplay().getHeight() * 3 / 5;
        mWindow.setAttributes(lp);

        mLinScroll=(LinearLayout)dialog.findViewById(R.id.ll_select_address_dialog_scroll);
        mListView=(ListView)dialog.findViewById(R.id.lv_select_address_add_address);
        mBtnCancel=(RelativeLayout) dialog.findViewById(R.id.re_select_address_dialog_cancel);
        mTvOne=(TextView) dialog.findViewById(R.id.tv_select_address_dialog_one);
        mTvTwo=(TextView) dialog.findViewById(R.id.tv_select_address_dialog_two);

        // The list has no adapter until this callback sets one, so item taps cannot reach the
        // click handler before dataList and mDatas are filled.
        CommonManager.loadCityInfo(getActivity(), new HttpRequestProxy.IHttpResponseCallback<JSONArray>() {
            @Override
            public void httpResponseSuccess(JSONArray json) {
                ProvinceList list=new ProvinceList(json);
                dataList=list.getList();
                // mDatas is built by walking dataList in order, which keeps each name at the same
                // position as its ProvinceInfo.
                mDatas=new ArrayList<String>();
                for(int i=0;i<dataList.size();i++){
                    String provinceName=dataList.get(i).getName();
                    mDatas.add(provinceName);
                }
               adapter=new DialogSelectAddressAdapter<String>(getActivity(), mDatas);
                mListView.setAdapter(adapter);
            }

            @Override
            public void httpResponseFail(String errorMsg) {
                ToastUtils.showShortToast(getActivity(), errorMsg);
            }

            @Override
            public void httpResponseError(String errorTip) {
                ToastUtils.showShortToast(getActivity(), errorTip);
            }
        });
        mBtnCancel.setOnClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Once the cities are listed, a tap chooses the city.
                if (mCities != null) {
                    mTvTwo.setVisibility(View.VISIBLE);
                    mTvTwo.setText(mCities.get(position));
                    return;
                }
                // Example: tapping position 2 shows mDatas[2] in mTvOne and lists the cities of
                // dataList[2].
                String name=mDatas.get(position);
                mTvOne.setVisibility(View.VISIBLE);
                mTvOne.setText(name);
                ProvinceInfo proBean=dataList.get(position);
                List<CityInfo> cityList=proBean.getList();
                List<String> city=new ArrayList<String>();
                for(int i=0;i<cityList.size();i++){
                    String cityName=cityList.get(i).getName();
                    city.add(cityName);
                }
                adapter=null;
                mCities = city;
                // From here on, positions index mCities, and the handler checks mCities first on
                // every later tap.
                adapter = new DialogSelectAddressAdapter<String>(getActivity(), city);
                mListView.setAdapter(adapter);
            }
        });
        return dialog;
    }

    @Override
    public void onClick(View v)
    {
        Animation right_to_left =
                AnimationUtils.loadAnimation(getActivity(), R.anim.slide_left_to_left);
        Animation switch_right_to_left = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_right_to_left);
        Animation switch_left_to_right = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_left_to_right);
        Animation right_to_left_in =
                AnimationUtils.loadAnimation(getActivity(), R.anim.slide_left_to_left_in);
        // The view id decides the action: the cancel area dismisses the dialog, and the confirm id
        // opens OrderDetailActivity.
        switch (v.getId())
        {
            // 取消按钮
            case R.id.re_select_address_dialog_cancel:
                dialog.dismiss();
                break;
            // 确定按钮
            case R.id.bt_select_pay_ok:
                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                startActivity(intent);
                break;
        }
    }
}
