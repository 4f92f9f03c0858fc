/*
 * A trial version of the mall page that shows only the first category. It fetches the same
 * category list as the main mall page. On success it puts the first category's name in a header
 * above a grid of that category's children. Tapping a grid item opens GoodsClassifyActivity with
 * the child's id and name as extras, while failures and errors appear as short toasts and a null
 * response leaves the grid empty.
 */
package com.evdafen.app.ui.avtivity;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evdafen.app.R;
import com.evdafen.app.adapter.ShopingMallAdapter;
import com.evdafen.app.bean.ClassfyInfo;
import com.evdafen.app.bean.ClassfyInfoChild;
import com.evdafen.app.bean.ClassifyList;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.manager.ClassifyManager;
import com.evdafen.app.ui.listview.GridViewWithHeaderAndFooter;
import com.evdafen.app.util.ToastUtils;

import java.util.List;

import org.json.JSONArray;

/**
 * 商城测试页
 */
public class shoppingMallTestActivity extends BaseActivity{
    private GridViewWithHeaderAndFooter mGridView;
    @Override
    protected void clearRequestTask() {

    }

    @Override
    protected int getCurrentLayoutId() {
        return R.layout.shopping_mall_test_layout;
    }

    @Override
    protected void initializeViews() {
        super.initializeViews();
        mGridView=(GridViewWithHeaderAndFooter)findViewById(R.id.shop_mall_test_gridview);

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
                ToastUtils.showShortToast(shoppingMallTestActivity.this, errorMsg);
            }

            @Override
            public void httpResponseError(String errorTip) {
                ToastUtils.showShortToast(shoppingMallTestActivity.this, errorTip);
            }
        });
    }

    private void initData(List<ClassfyInfo> dataList) {
        // This needs at least one category. Only index 0 is used and any later categories are
        // ignored, and an empty list makes get(0) throw.
        String menu=dataList.get(0).getName();
        final List<ClassfyInfoChild> childList=dataList.get(0).getChild();
        ShopingMallAdapter adapter=new ShopingMallAdapter(shoppingMallTestActivity.this,childList);
        TextView textView=new TextView(shoppingMallTestActivity.this);
        textView.setText(menu);
        // The header text is white and centered, with its color resolved through ContextCompat.
        textView.setTextColor(ContextCompat.getColor(shoppingMallTestActivity.this, R.color.font_white));
        textView.setGravity(Gravity.CENTER);
        // Passing false for isSelectable keeps the header from being chosen as an item. The header
        // is added again on every successful load.
        mGridView.addHeaderView(textView,null,false);
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(shoppingMallTestActivity.this,GoodsClassifyActivity.class);
                // The clicked position is used directly as the index into childList, the same list
                // the adapter was built from.
                String classId=childList.get(position).getId();
                String className=childList.get(position).getName();
                intent.putExtra("classId",classId);
                intent.putExtra("className",className);
                shoppingMallTestActivity.this.startActivity(intent);
            }
        });
    }
}
