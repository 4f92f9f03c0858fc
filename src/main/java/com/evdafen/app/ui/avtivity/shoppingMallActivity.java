/*
 * Builds the mall page from the category tree. requestRelativeDatas sets the title and fetches the
 * categories. On success, initData turns each top-level category into a vertical block holding a
 * title and a FlowLayout with one button per child category. Blocks are added to the
 * ll_shopping_mall container in the order the server returns them. Tapping a button opens
 * GoodsClassifyActivity with that child's id and name as the classId and className extras, while
 * failures and errors appear as short toasts and a null response adds nothing.
 */
package com.evdafen.app.ui.avtivity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdafen.app.R;
import com.evdafen.app.bean.ClassfyInfo;
import com.evdafen.app.bean.ClassfyInfoChild;
import com.evdafen.app.bean.ClassifyList;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.manager.ClassifyManager;
import com.evdafen.app.util.DPIUtil;
import com.evdafen.app.util.ToastUtils;
import com.evdafen.app.widget.FlowLayout;

import java.util.List;

import org.json.JSONArray;

/**
 * 商城页
 */
public class shoppingMallActivity extends BaseActivity{
    private TextView mTvMenu;
    private FlowLayout mFlowLayout;
    /**
     * This is the container that receives one generated block per top-level category.
     */
    private LinearLayout mLin;
    @Override
    protected void clearRequestTask() {

    }

    @Override
    protected int getCurrentLayoutId() {
        return R.layout.shopping_mall_layout;
    }

    @Override
    protected void initializeViews() {
        super.initializeViews();
        mFlowLayout=(FlowLayout)findViewById(R.id.fl_shopping_mall);
        mTvMenu=(TextView)findViewById(R.id.tv_shopping_mall_menu);
        mLin=(LinearLayout)findViewById(R.id.ll_shopping_mall);
    }

    @Override
    protected void requestRelativeDatas() {
        setTitleText("商城");
        ClassifyManager.loadShoppingMallClassifyList(this, new HttpRequestProxy.IHttpResponseCallback<JSONArray>() {

            @Override
            public void httpResponseSuccess(JSONArray json) {
                if (json != null) {
                    ClassifyList list = new ClassifyList(json);
                    List<ClassfyInfo> dataList = list.getList();
                    initData(dataList);

                }
            }

            @Override
            public void httpResponseFail(String errorMsg) {
                ToastUtils.showShortToast(shoppingMallActivity.this, errorMsg);
            }

            @Override
            public void httpResponseError(String errorTip) {
                ToastUtils.showShortToast(shoppingMallActivity.this, errorTip);
            }
        });
    }

    private void initData(List<ClassfyInfo> dataList) {
        // Example: two categories with three and zero children give two blocks and three buttons,
        // and the second block still gets its title and an empty flow layout. An empty list adds
        // nothing to the page.
        for (int i=0;i<dataList.size();i++) {
            // linParams is shared by the title, the flow layout and the block itself, so all three
            // fill the width and wrap their height.
            LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // One margin object is made per category and shared by all of its buttons. It gives
            // 10dp left and 15dp top, converted to pixels by DPIUtil, and each button wraps its
            // own text.
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin= DPIUtil.dip2px(10);
            lp.topMargin= DPIUtil.dip2px(15);
            LinearLayout lin=new LinearLayout(shoppingMallActivity.this);
            lin.setOrientation(LinearLayout.VERTICAL);
            // The 10dp bottom padding separates this block from the next one, and the title's 10dp
            // top padding puts space above the category name.
            lin.setPadding(0,0,0,DPIUtil.dip2px(10));
            TextView tv=new TextView(shoppingMallActivity.this);
            tv.setPadding(0,DPIUtil.dip2px(10),0,0);
            FlowLayout fl=new FlowLayout(shoppingMallActivity.this);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            // The click listeners capture these final locals, so each button keeps the id and name
            // of its own child and not the values from the loop's last pass.
            final String menu = dataList.get(i).getName();
            final List<ClassfyInfoChild> childList = dataList.get(i).getChild();
            for (int j = 0; j < childList.size(); j++) {
                final String childName = childList.get(j).getName();
                final String classId=childList.get(j).getId();
                // className is read from the same child as childName, so the extra always matches
                // the label on the button.
                final String className=childList.get(j).getName();
                Button btn = new Button(shoppingMallActivity.this);
                btn.setBackgroundResource(R.drawable.selector_select_goods_standard_bg);
                btn.setTextSize(14);
                btn.setText(childName);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(shoppingMallActivity.this, GoodsClassifyActivity.class);
                        intent.putExtra("classId", classId);
                        intent.putExtra("className", className);
                        shoppingMallActivity.this.startActivity(intent);
                    }
                });
                fl.addView(btn, lp);
            }
            // An empty or null category name leaves the title blank, but the title view is still
            // added, so every block has the same title-then-buttons layout.
            if(!TextUtils.isEmpty(menu)) {
                tv.setText(menu);
            }
            lin.addView(tv,linParams);
            lin.addView(fl,linParams);
            mLin.addView(lin,linParams);
        }

    }
}
