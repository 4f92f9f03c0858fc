/*
 * Shows unread counts for three message categories and mirrors on the host's bottom bar whether
 * any unread messages remain. The counts are reloaded from the server each time the fragment
 * resumes or becomes visible again, and each row opens its own screen. The route count is not read
 * directly but is derived from the total minus the system and service counts.
 */
package com.evdafen.app.ui.avtivity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evdafen.app.R;
import com.evdafen.app.bean.NoReadMsgInfo;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.manager.HomePageManager;

import org.json.JSONObject;

/**
 * 消息页：系统消息、物流消息、在线客服，各自显示未读数；全部读完后去掉底部红点
 */
public class MessagePageFragment extends BaseFragment {

	private TextView mTvSystemCount;
	private TextView mTvRouteCount;
	private TextView mTvServiceCount;

	@Override
	public View initRootView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.message_page_layout, null);
		((TextView) view.findViewById(R.id.common_title_name_tv)).setText(R.string.nav_project_lib);
		mTvSystemCount = (TextView) view.findViewById(R.id.tv_message_system_count);
		mTvRouteCount = (TextView) view.findViewById(R.id.tv_message_route_count);
		mTvServiceCount = (TextView) view.findViewById(R.id.tv_message_service_count);
		view.findViewById(R.id.rl_message_system).setOnClickListener(this);
		view.findViewById(R.id.rl_message_route).setOnClickListener(this);
		view.findViewById(R.id.rl_message_service).setOnClickListener(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		loadNoReadMessage();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			loadNoReadMessage();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_message_system:
				startActivity(new Intent(getActivity(), SystemMessageActivity.class));
				break;
			case R.id.rl_message_route:
				startActivity(new Intent(getActivity(), RouteMessageActivity.class));
				break;
			case R.id.rl_message_service:
				startActivity(new Intent(getActivity(), ServiceChatActivity.class));
				break;
		}
	}

	private void loadNoReadMessage() {
		// The request and its callback need the host activity, so nothing is requested while the
		// fragment is detached.
		if (getActivity() == null) {
			return;
		}
		HomePageManager.loadNoReadMessage(getActivity(), new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {
			@Override
			public void httpResponseSuccess(JSONObject json) {
				NoReadMsgInfo bean = new NoReadMsgInfo(json);
				int sys = count(bean.getSysMsg());
				int ser = count(bean.getSerMsg());
				// Route count is the remainder: a total of 7 with system 2 and service 1 gives 4;
				// max keeps it at 0 if the two parts exceed the total.
				int route = Math.max(0, count(bean.getAllMsg()) - sys - ser);
				showCount(mTvSystemCount, sys);
				showCount(mTvRouteCount, route);
				showCount(mTvServiceCount, ser);
				// Only the main activity has the nav bar; the dot at index 2 is shown or hidden.
				if (getActivity() instanceof MainFragmentActivity) {
					MainFragmentActivity main = (MainFragmentActivity) getActivity();
					if (sys + ser + route > 0) {
						main.getNavBarViewManager().showNavBarIconPoint(2);
					} else {
						main.getNavBarViewManager().hideNavBarIconPoint(2);
					}
				}
			}

			// On failure the previous counts and the dot stay as they were.
			@Override
			public void httpResponseFail(String errorMsg) {
			}

			@Override
			public void httpResponseError(String errorTip) {
			}
		});
	}

	/**
	 * A count absent from the response reads as 0.
	 */
	private static int count(Integer value) {
		return value == null ? 0 : value;
	}

	private static void showCount(TextView view, int count) {
		view.setText(String.valueOf(count));
		// A zero count hides the badge instead of showing 0.
		view.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}
}
