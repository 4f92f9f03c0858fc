/*
 * Builds a bottom panel of member shortcuts from an inflated layout, trims it to what the
 * logged-in account may see, and wires each entry to a screen. Construction reads the account held
 * by MyApplication, removes entries that the account's map marks hidden, and may move the shop
 * entry into the first row before clicks are registered. Role, the isTrue flag and the ScreenBreak
 * listener are read only when an entry is tapped, so their setters work any time after
 * construction.
 */
package com.evdafen.app.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdafen.app.MyApplication;
import com.evdafen.app.R;
import com.evdafen.app.bean.AccountInfo;
import com.evdafen.app.recycle.ui.RecycleManagerActivity;
import com.evdafen.app.recycle.ui.RecycleOrderActivity;
import com.evdafen.app.ui.avtivity.AgentManagerActivity;
import com.evdafen.app.ui.avtivity.EmployeeActivity;
import com.evdafen.app.ui.avtivity.MemberActivity;
import com.evdafen.app.ui.avtivity.MyWeChatCodeActivity;
import com.evdafen.app.ui.avtivity.ScoreActivity;
import com.evdafen.app.ui.avtivity.ShopManageActivity;
import com.evdafen.app.util.ToastUtils;

public class MemberBottomView extends LinearLayout {
	private Context mContext;
	private TextView mTvOne, mTvTwo, mTvThree, mTvFour, mTvQrCode, mTvShop;
	private RelativeLayout mQrCode;
	private TextView mTvRecycle;  //回收订单
	private ScreenBreak mListener;
	private int role;
	private int isTrue;
	
	
	public MemberBottomView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext=context;
		initView(context);
	}
	public MemberBottomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext=context;
		initView(context);
	}

	public MemberBottomView(Context context) {
		super(context);
		mContext=context;
		initView(context);
	}

	/**
	 * All three constructors end here, so every instance reads the account at construction.
	 * MyApplication must already hold an account, because account.getMap() is called on it
	 * directly.
	 */
	private void initView(Context context) {
		View view=LayoutInflater.from(context).inflate(R.layout.widget_member_bottom_view, this,true);
		mQrCode=(RelativeLayout) view.findViewById(R.id.my_qr_code);
		mTvQrCode=(TextView) view.findViewById(R.id.tv_my_qrcode);
		mTvThree=(TextView) view.findViewById(R.id.tv_member_bottom_three);
		mTvTwo=(TextView) view.findViewById(R.id.tv_member_bottom_two);
		mTvFour=(TextView) view.findViewById(R.id.tv_member_bottom_four);
		mTvOne=(TextView) view.findViewById(R.id.tv_member_bottom_one);
		mTvShop=(TextView) view.findViewById(R.id.shop);
		mTvRecycle=(TextView) view.findViewById(R.id.recycle);
		// The shop entry starts hidden. registerClickListener shows it only for accounts whose
		// nature is 3, 4 or 5.
		mTvShop.setVisibility(View.GONE);
		AccountInfo account = MyApplication.getsAccountInfo();
		LinearLayout l=(LinearLayout) findViewById(R.id.line1);
		LinearLayout l1=(LinearLayout) findViewById(R.id.line2);
		// Each map key is checked before get, so an account without that key keeps the entry. An
		// entry is removed from the first row only when its key is present and isShow is false.
		if (account.getMap().containsKey(7)) {
	          if (!account.getMap().get(7).isShow) {
	              l.removeView(findViewById(R.id.tv_member_bottom_four));
	          }
	     }
		if (account.getMap().containsKey(5)) {
	          if (!account.getMap().get(5).isShow) {
	              l.removeView(findViewById(R.id.tv_member_bottom_three));
	          }
	     }
		if (account.getMap().containsKey(6)) {
	          if (!account.getMap().get(6).isShow) {
	              l.removeView(findViewById(R.id.tv_member_bottom_two));
	          }
	     }
		// If hiding left the first row with fewer than four children, the shop entry moves up from
		// the second row. It is removed from its old parent first, because a view can have only
		// one parent and addView would otherwise throw.
		if (l.getChildCount()<4) {
	        	l1.removeView(mTvShop);
	        	l.addView(mTvShop);
		}
		registerClickListener(account);
	}

	
	/**
	 * The click handlers capture this account object, so a different account stored in
	 * MyApplication later is not seen by them. Calling this again replaces every listener.
	 */
	public void registerClickListener(final AccountInfo account) {
		if (account.getNature() == 3 || account.getNature() == 5 || account.getNature() == 4) {
			mTvShop.setVisibility(View.VISIBLE);
		}
		mTvOne.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// role is read at tap time. Any value other than 3 shows a short toast instead of
				// reaching the listener, including the default 0 when setRole was never called.
				if (role!=3) {
					ToastUtils.showShortToast(mContext, "请升级到高级会员");
				}else{
					// With no listener set, a tap from a role-3 member does nothing.
					if (mListener!=null) {
						mListener.checkScreenStatus();
					}
				}
				
			}
		});
		
		mTvTwo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mContext.startActivity(new Intent(mContext,ScoreActivity.class));
			}
		});
		mTvThree.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mContext.startActivity(new Intent(mContext,EmployeeActivity.class));				
			}
		});
		
		mTvFour.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mContext.startActivity(new Intent(mContext,MemberActivity.class));
			}
		});
		
		mTvShop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nature 5 opens the agent screen. Any other nature opens shop management with the
				// nature passed as an extra; of the natures that make this entry visible, 3 and 4
				// take that branch.
				if (account.getNature() == 5) {
					Intent intent = new Intent(mContext,AgentManagerActivity.class);
				    mContext.startActivity(intent);
				}else{
					Intent intent = new Intent(mContext,ShopManageActivity.class);
				    intent.putExtra("nature", account.getNature());
				    mContext.startActivity(intent);
				}
			}
		});
		mTvRecycle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Nature 1 opens the recycle manager. Any other nature opens the recycle order
				// list with isTrue as it stands at tap time, which is 0 unless setIsTrue was
				// called.
				if (account.getNature() == 1) {
					mContext.startActivity(new Intent(mContext,RecycleManagerActivity .class));
				}else{
					Intent intent=new Intent(mContext, RecycleOrderActivity.class);
					intent.putExtra("istrue", isTrue);
					mContext.startActivity(intent);
				}
				
			}
		});
	}
	
	public void setListener(ScreenBreak mListener) {
		this.mListener = mListener;
	}

	public interface ScreenBreak {
		public void checkScreenStatus();
	}
	
	public void setIsTrue(int isTrue){
		this.isTrue = isTrue;
	}

	/**
	 * The QR container gets its click handler only here. The path and name are fixed by this call
	 * and sent as extras on each tap.
	 */
	public void setClickQrCode(final String imagePath,final String name) {
		mQrCode.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,MyWeChatCodeActivity.class);
				intent.putExtra("imagePath", imagePath);
				intent.putExtra("name", name);
				mContext.startActivity(intent);
			}
		});
	}

	/**
	 * Makes the QR row visible and sets its label. Without this call the row keeps whatever
	 * visibility the layout gives it.
	 */
	public void setTitleText() {
		mQrCode.setVisibility(View.VISIBLE);
		mTvQrCode.setText("我的二维码");
		
	}

	public void setRole(int role) {
		this.role = role;
	}
	
	
}
