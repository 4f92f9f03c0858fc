/*
 * Form for reviewing one goods item. initializeViews reads the goodsId and img extras, shows the
 * image through Glide when a path is present, and hooks up the commit button. On commit, the text,
 * the rating and the goodsId are checked in that order, then GoodsCommentManager sends the review.
 * A successful reply shows a toast and closes the page; a fail or error reply shows the server's
 * message and keeps the form filled for another try.
 */
package com.evdafen.app.ui.avtivity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.evdafen.app.R;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.manager.GoodsCommentManager;
import com.evdafen.app.util.ToastUtils;
import com.evdafen.app.util.img.GlideImageLoader;

import org.json.JSONObject;

/** 评价 */
public class GoodsEvaluateActivity extends BaseActivity implements
		View.OnClickListener {
	private RatingBar mRaBar;
	private EditText mInputContext;
	private Button mBtnCommit;

	private ImageView mImg;

	private String goodsId;
	private String imgPath;

	@Override
	protected int getCurrentLayoutId() {
		return R.layout.goods_evaluate_layout;
	}

	@Override
	protected void initializeViews() {
		super.initializeViews();
		mRaBar = (RatingBar) findViewById(R.id.rb_goods_evaluate);
		mInputContext = (EditText) findViewById(R.id.et_goods_evaluate_context);
		mBtnCommit = (Button) findViewById(R.id.bt_goods_evaluate_commit);
		mImg = (ImageView) findViewById(R.id.im_goods_evaluate_img);
		mBtnCommit.setOnClickListener(this);
		Intent intent = getIntent();
		goodsId = intent.getStringExtra("goodsId");
		imgPath = intent.getStringExtra("img");
		if (!TextUtils.isEmpty(imgPath)) {
			GlideImageLoader.loadImageWithString(GoodsEvaluateActivity.this,
					imgPath, mImg);
		}
	}

	@Override
	protected void clearRequestTask() {

	}

	@Override
	protected void requestRelativeDatas() {
		setTitleText("评价");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_goods_evaluate_commit:
			// Trimming makes input of only whitespace count as empty.
			String content = mInputContext.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				ToastUtils.showShortToast(this, "请输入评价内容");
				return;
			}
			Float star = mRaBar.getRating();
			// A rating of 0 means no stars were chosen and is rejected.
			if (star == 0) {
				ToastUtils.showShortToast(this, "请对商品进行评分");
				return;
			}
			// Checked after the user's own input, so input problems are reported first.
			if (TextUtils.isEmpty(goodsId)) {
				ToastUtils.showShortToast(this, "系统错误,请稍后再试");
				return;
			}
			GoodsCommentManager.loadGoodsEvaluate(this, content, goodsId, star,
					new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {

						@Override
						public void httpResponseSuccess(JSONObject json) {
							ToastUtils.showShortToast(
									GoodsEvaluateActivity.this, "评价成功");
							// The page closes only on success; the fail and error handlers leave
							// the text and rating in place.
							finish();
						}

						@Override
						public void httpResponseFail(String errorMsg) {
							ToastUtils.showShortToast(
									GoodsEvaluateActivity.this, errorMsg);
						}

						@Override
						public void httpResponseError(String errorTip) {
							ToastUtils.showShortToast(
									GoodsEvaluateActivity.this, errorTip);
						}
					});
			break;
		default:
			break;
		}
	}

}
