/*
 * Inflates a row of five order shortcuts and binds each one to a screen as soon as the view is
 * built. Four of them open the same order list and differ only in the "current" extra they send.
 * The fifth opens after-sale orders with no extras.
 */
package com.evdafen.app.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdafen.app.R;
import com.evdafen.app.boutique.ui.AfterSaleOrderActivity;
import com.evdafen.app.ui.avtivity.MyOrderTest;

public class MemberMidView extends LinearLayout {
	/**
	 * The context given at construction; every tap starts its activity from it.
	 */
	private Context mContext;
	private TextView mTvOne, mTvTwo, mTvThree, mTvFour,mTvFive;
	
	public MemberMidView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext=context;
		initView(context);
	}

	public MemberMidView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext=context;
		initView(context);
	}

	public MemberMidView(Context context) {
		super(context);
		mContext=context;
		initView(context);
	}

	private void initView(Context context) {
		View view=LayoutInflater.from(context).inflate(R.layout.widget_member_middle_view, this,true);
		mTvOne=(TextView) view.findViewById(R.id.tv_home_page_second_one);
	    mTvTwo=(TextView) view.findViewById(R.id.tv_home_page_second_two);
		mTvThree=(TextView) view.findViewById(R.id.tv_home_page_second_three);
		mTvFour=(TextView) view.findViewById(R.id.tv_home_page_second_four);
		mTvFive=(TextView) view.findViewById(R.id.tv_home_page_second_five);
		registerClickListener();
	}

	/**
	 * Every constructor calls this through initView. Calling it again only replaces the same five
	 * listeners.
	 */
	public void registerClickListener() {
		mTvOne.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, MyOrderTest.class);
				// From the first entry to the fourth, the order entries send 0, 1, 3 and 4 as
				// current.
				intent.putExtra("current", 0);
				mContext.startActivity(intent);
			}
		});

		mTvTwo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, MyOrderTest.class);
				intent.putExtra("current", 1);
				mContext.startActivity(intent);
			}
		});
		mTvThree.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, MyOrderTest.class);
				intent.putExtra("current", 3);
				mContext.startActivity(intent);
			}
		});

		mTvFour.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, MyOrderTest.class);
				intent.putExtra("current", 4);
				mContext.startActivity(intent);
			}
		});
		
		mTvFive.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Unlike the other four, this entry opens a separate activity and passes nothing.
				Intent intent = new Intent(mContext, AfterSaleOrderActivity.class);
				mContext.startActivity(intent);
			}
		});
	}
	
	
	
}
