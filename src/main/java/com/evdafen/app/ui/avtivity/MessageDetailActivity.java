/*
 * Shows a message URL on the activity-detail page by copying the "msgUrl" extra into
 * "activityDetail" before the parent's onCreate runs, then sets its own title.
 */
package com.evdafen.app.ui.avtivity;

import android.os.Bundle;

/**
 * 消息 / 轮播图详情：与活动详情相同的网页，地址来自 "msgUrl"
 */
public class MessageDetailActivity extends ActivityDetailActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("activityDetail", getIntent().getStringExtra("msgUrl"));
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void requestRelativeDatas() {
		setTitleText("消息详情");
	}
}
