/*
 * Pager page that lists an item's comments. The owner hands over the list through setmDatas before
 * the view is built. initRootView then inflates the layout, and initData shows the "全部(n)" count
 * and attaches an adapter that reads the same list. The check-all button handler appends three
 * generated entries to that shared list and notifies the adapter to redraw.
 */
package com.evdafen.app.ui.avtivity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evdafen.app.R;
import com.evdafen.app.adapter.GoodsEvaluateAdapter;
import com.evdafen.app.bean.GoodsEvaluateInfo;
import com.evdafen.app.widget.ListViewForScrollView;

import java.util.List;

public class GoodsEvaluateFragment extends BaseFragment {

    private TextView mTvEvaluateCount;

    private ListViewForScrollView mListView;
    private Button mBtnCheckAll;

    /** 评论的数据 */
    private List<GoodsEvaluateInfo> mDatas;
    private GoodsEvaluateAdapter<GoodsEvaluateInfo> mAdapter;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_goods_detail_check_all_evaluate:
                // Needs mDatas and mAdapter to be non-null, which holds only if setmDatas was
                // called before initRootView.
                for (int i = 0; i < 3; i++) {
                    GoodsEvaluateInfo bean = new GoodsEvaluateInfo();
                    bean.setPhone("123456789" + i);
                    bean.setDate("2015-11-12");
                    bean.setContext("那是极好几号的");
                    bean.setClassify("ihone" + i);
                    mDatas.add(bean);
                }
                mAdapter.notifyDataSetChanged();
                break;

            default:
                break;
        }
    }

    @Override
    public View initRootView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.goods_evaluate_item, null);
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        mTvEvaluateCount = (TextView) view.findViewById(R.id.tv_goods_evaluate_all);
        mListView = (ListViewForScrollView) view.findViewById(R.id.lv_goods_evaluate);
        mBtnCheckAll = (Button) view.findViewById(R.id.bt_goods_detail_check_all_evaluate);
    }

    private void initData() {
        // With no list set, the count text and the adapter are both left unset.
        if (mDatas != null) {
            Integer size = mDatas.size();
            // For example, a list of 4 comments shows "全部(4)".
            mTvEvaluateCount.setText("全部(" + size + ")");
            mAdapter = new GoodsEvaluateAdapter<GoodsEvaluateInfo>(getActivity(), mDatas);
            mListView.setAdapter(mAdapter);
        }

    }

    public List<GoodsEvaluateInfo> getmDatas() {
        return mDatas;
    }

    /**
     * Takes effect only before initRootView; a later call stores the list but redraws nothing.
     */
    public void setmDatas(List<GoodsEvaluateInfo> mDatas) {
        this.mDatas = mDatas;
    }

}
