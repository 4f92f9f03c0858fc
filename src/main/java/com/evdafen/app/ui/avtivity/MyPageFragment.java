/*
 * Builds the member's personal page. On creation it shows the account cached in MyApplication,
 * then refreshes it from the server through loadUserInfo, which also runs on every resume;
 * initAccountInfo turns the account's nature and role into labels, buttons and visibility. Member
 * notices are fetched once, and the first notice becomes a clickable link. Taps go through
 * onClick, and the scan button opens a three-choice dialog that starts ScanActivity with a request
 * code; onActivityResult uses that code to send the scanned result to payment, phone-change
 * authorisation or recycling. The bottom widget's screen-break callback asks the server for an
 * application status and opens the apply screen or the status screen.
 */
package com.evdafen.app.ui.avtivity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evdafen.app.MyApplication;
import com.evdafen.app.R;
import com.evdafen.app.bean.AccountInfo;
import com.evdafen.app.bean.MessageInfo;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.manager.MessageManager;
import com.evdafen.app.manager.ScreenBreakApplyManager;
import com.evdafen.app.manager.UpdateManager;
import com.evdafen.app.recycle.ui.IntegralDetailActivity;
import com.evdafen.app.recycle.ui.RecycleShootCardActivity;
import com.evdafen.app.ui.dialog.SyMultiButtonDialog;
import com.evdafen.app.util.ToastUtils;
import com.evdafen.app.util.img.GlideImageLoader;
import com.evdafen.app.widget.MemberBottomView;
import com.evdafen.app.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人主页
 */
public class MyPageFragment extends BaseFragment {
    
    private static final String TAG = MyPageFragment.class.getSimpleName();
    
    /**
     * Request codes that showDialog passes when it starts ScanActivity. onActivityResult switches
     * on them to decide what the scanned result is used for, so each must stay distinct.
     */
    private static final int RequestUpdate = 401;
    private static final int RequestChange = 402;
    private static final int RequestRecycle = 520;
    private LinearLayout mLinTime;
    
    private TextView mTvVipType; // 会员类型
    private TextView mTvPhone; // 会员电话
    private TextView mTvMessage; // 通知消息
    private TextView mTvTime; // 用户有效期
    private TextView mLowerMemberNum; // 下级会员的数量
    
    private RelativeLayout mReMessage; // 会员消息
    private LinearLayout ll_show_mem; // 是否显示会员信息
    
    private ImageButton mBtnScan; // 二维码
    private ImageButton mBtnChange; // 换机服务
    
    private Button mBtnUpdate; // 会员升级
    
    private TextView mTvSetting; // 设置
    private TextView mVoucher; // 兑换券数额
    private TextView mTvIntegral;
    /**
     * Account role. It is 0 until initAccountInfo copies it from an account; 1, 2 and 3 select the
     * junior, middle and senior labels and the state of the upgrade button.
     */
    private Integer role = 0;
    
    private RoundImageView mImg; // 会员头像
    
    private MemberBottomView mWeightBottom; // 会员等级类型显示的view
    /**
     * Member number of the last account shown. It is sent to the screen-break status screen, so it
     * is still null there if no account has been applied yet.
     */
    private String phone;
    
    /**
     * Replaced by a new list on every successful notice load; only its first entry is displayed.
     */
    private List<MessageInfo> messageList;
    
    @Override
    public View initRootView(LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.my_page_layout, null);
        // Views must be bound by initView before initData runs, because initData fills them from
        // the cached account straight away.
        initView(rootView);
        initData();
        return rootView;
    }
    
    private void initData() {
        
        // 清理Glide的缓存
        Glide.get(getActivity()).clearMemory(); //清理内存缓存  可以在UI主线程中进行
        
        // The cached account gives an immediate display. loadUserInfo later overwrites the same
        // views with server data when its response arrives, so a null cache leaves the layout
        // defaults until then.
        AccountInfo info = MyApplication.getsAccountInfo();
        initAccountInfo(info);
        loadUserInfo();
        
        MessageManager.loadMemberMessage(getActivity(),
                new HttpRequestProxy.IHttpResponseCallback<JSONArray>() {
                    @Override
                    public void httpResponseSuccess(JSONArray json) {
                        //解析数据获取list
                        messageList = new ArrayList<>();
                        // Each element is parsed on its own. One that is not a valid JSON object
                        // is logged and skipped while the rest are still added, so the list can be
                        // shorter than the array.
                        for (int i = 0; i < json.length(); i++) {
                            try {
                                JSONObject obj = (JSONObject) json.get(i);
                                MessageInfo bean = new MessageInfo(obj);
                                messageList.add(bean);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            
                        }
                        // With an empty list, the notice text and its click handler stay as they
                        // were. Otherwise only index 0 is shown, for example the first of three
                        // notices, and tapping the row opens its url in ActivityDetailActivity.
                        if (messageList.size() > 0) {
                            // Copied into final locals so the click listener keeps this notice's
                            // url even if a later load replaces messageList.
                            final String url = messageList.get(0).getUrl();
                            final String title = messageList.get(0).getTitle();
                            mTvMessage.setText(title);
                            mReMessage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getActivity(),
                                            ActivityDetailActivity.class);
                                    intent.putExtra("activityDetail", url);
                                    startActivity(intent);
                                    
                                }
                            });
                        }
                        
                    }
                    
                    @Override
                    public void httpResponseFail(String errorMsg) {
                        // Both failure callbacks only show the message as a short toast; the
                        // notice row keeps its previous content.
                        ToastUtils.showShortToast(getActivity(), errorMsg);
                    }
                    
                    @Override
                    public void httpResponseError(String errorTip) {
                        ToastUtils.showShortToast(getActivity(), errorTip);
                        
                    }
                });
        
    }
    
    private void initView(View rootView) {
        mTvSetting = (TextView) rootView.findViewById(R.id.tv_setting);
        mTvTime = (TextView) rootView.findViewById(R.id.tv_insurance_time);
        mLinTime = (LinearLayout) rootView.findViewById(R.id.lin_insurance_time);
        ll_show_mem = (LinearLayout) rootView.findViewById(R.id.ll_show_mem);
        mVoucher = (TextView) rootView.findViewById(R.id.tv_vip_coupon_count);
        mBtnUpdate = (Button) rootView.findViewById(R.id.ib_member_update);
        mTvVipType = (TextView) rootView.findViewById(R.id.tv_vip_type);
        mTvPhone = (TextView) rootView.findViewById(R.id.tv_vip_phone_num);
        mImg = (RoundImageView) rootView.findViewById(R.id.iv_my_page_head_img);
        mBtnScan = (ImageButton) rootView.findViewById(R.id.ib_my_page_scan);
        mBtnChange = (ImageButton) rootView.findViewById(R.id.ib_changge_phone);
        mReMessage = (RelativeLayout) rootView.findViewById(R.id.re_persion_page_notice);
        mTvMessage = (TextView) rootView.findViewById(R.id.tv_my_page_notice_message);
        mTvIntegral = (TextView) rootView.findViewById(R.id.my_page_integral);
        mLowerMemberNum = (TextView) rootView.findViewById(R.id.lower_member_count);
        mWeightBottom = (MemberBottomView) rootView.findViewById(R.id.weight_my_page_bottom);
        
        //跳转屏碎申请
        mWeightBottom.setListener(new MemberBottomView.ScreenBreak() {
            @Override
            public void checkScreenStatus() {
                ScreenBreakApplyManager.loadCheckApply(getActivity(),
                        new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {
                            @Override
                            public void httpResponseSuccess(JSONObject json) {
                                try {
                                    int status = json.getInt("status");
                                    // Status -1 opens the apply screen. Any other value opens the
                                    // status screen with the status code, member number and route
                                    // name; for example, status 2 with a non-empty remark also
                                    // carries that remark as detail.
                                    if (status == -1) {
                                        getActivity().startActivity(
                                                new Intent(getActivity(),
                                                        ScreenBreakApplyActivity.class));
                                    } else {
                                        // getString throws if remark is absent, which falls into
                                        // the catch below and opens nothing. tracking_name uses
                                        // optString, so it may be missing without that effect.
                                        String remark = json.getString("remark");
                                        String routeName = json.optString("tracking_name");

                                        Intent intent = new Intent(getActivity(),
                                                ScreenBreakStatusActivity.class);
                                        intent.putExtra("status", status);
                                        intent.putExtra("phone", phone);
                                        intent.putExtra("routeName", routeName);
                                        if (!TextUtils.isEmpty(remark)) {
                                            intent.putExtra("detail", remark);
                                        }
                                        getActivity()
                                                .startActivity(intent);

                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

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
            }

        });

        // The fragment itself handles these taps in onClick, keyed by view id.
        mTvIntegral.setOnClickListener(this);
        mBtnUpdate.setOnClickListener(this);
        mTvSetting.setOnClickListener(this);
        mBtnScan.setOnClickListener(this);
        mBtnChange.setOnClickListener(this);
        mImg.setOnClickListener(this);
        
    }
    
    @Override
    public void onClick(View v) {
        // Most ids start a screen directly. Only the scan button goes through showDialog, whose
        // choices come back through onActivityResult.
        switch (v.getId()) {
            
            case R.id.tv_setting:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.iv_my_page_head_img:
                //头像
                startActivity(new Intent(getActivity(), EditMemberInfoActivity.class));
                break;
            case R.id.ib_member_update:
                //高级会员升级
                Intent intent = new Intent(getActivity(), NearbyShopActivity.class);
                startActivity(intent);
                break;
            case R.id.ib_changge_phone:
                //换机服务
                Intent intent2 = new Intent(getActivity(), ChangeMobilePhoneActivity.class);
                startActivity(intent2);
                break;
            
            case R.id.ib_my_page_scan:
                //扫码操作选择
                showDialog();
                break;
            
            case R.id.my_page_integral:
                startActivity(new Intent(getActivity(), IntegralDetailActivity.class));
                break;
            default:
                break;
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are examined; cancelled scans are ignored entirely.
        if (resultCode == Activity.RESULT_OK) {
            String result;
            switch (requestCode) {
                // Upgrade scan: a non-empty result is treated as an auth id and passed straight to
                // PayTypeActivity by highMemberAuth.
                case RequestUpdate:
                    result = data.getStringExtra("result");
                    if (!TextUtils.isEmpty(result)) {
                        
                        highMemberAuth(result);
                    }
                    break;
                //换机服务
                case RequestChange:
                    // Change-phone scan: a non-empty result is first sent to the server by
                    // changePhoneAuth, which opens the upload screen only after the server returns
                    // an auth id.
                    String resultChange = data.getStringExtra("result");
                    if (!TextUtils.isEmpty(resultChange)) {
                        
                        changePhoneAuth(resultChange);
                    }
                    break;
				/**
				 * 手机回收
				 */
                case RequestRecycle:

                    // Recycling scan: unlike the two cases above, the result is forwarded as
                    // qrcodeId without an emptiness check.
                    String resultRecycle = data.getStringExtra("result");
                    Intent intent  = new Intent(getActivity(), RecycleShootCardActivity.class);
                    intent.putExtra("qrcodeId", resultRecycle);
                    startActivity(intent);

                    break;
                
                
                default:
                    break;
            }
        }
    }
    
    /**
     * Called by both initData and loadUserInfo, so it can run several times on the same views. A
     * null account changes nothing.
     */
    private void initAccountInfo(AccountInfo account) {
        if (account != null) {
            
            phone = account.getNo();
            role = account.getRole();
            // The bottom widget gets the role before the nature branches, so it is updated for
            // every nature, including 4 and 5.
            mWeightBottom.setRole(role);
            if (!TextUtils.isEmpty(phone)) {
                mTvPhone.setText("会员号：" + phone);
            }
            
            String imgPath = account.getHeadImg();
            if (!TextUtils.isEmpty(imgPath)) {
                GlideImageLoader.loadImageWithString(this, imgPath, mImg);
            }
            
            // nature picks the branch. 1 hides the member area and the integral text; 2 and 3 also
            // wire up the QR code and the scan button; 4 and 5 only set the label. Within natures
            // 1 to 3, role 1 or 2 shows the upgrade button, and role 3 hides it and shows the
            // validity period.
            final Integer nature = account.getNature();
            String name = account.getName();
            String startTime = account.getStartTime();
            String endTime = account.getEndTime();
            Integer lowerMemberNum = account.getLowerMember();
            // Set only when present, so on a refresh a missing count leaves the previous text in
            // place.
            if (lowerMemberNum != null) {
                mLowerMemberNum.setText(lowerMemberNum.toString());
            }
            
            // 普通用户不显示会员信息区域
            ll_show_mem.setVisibility(nature == 1 ? View.GONE : View.VISIBLE);
            if (nature == 1) {
                mTvIntegral.setVisibility(View.GONE);
                
                if (role == 1) {
                    mTvVipType.setText("初级会员");
                    mBtnUpdate.setVisibility(View.VISIBLE);
                    mBtnUpdate.setText("升级");
                } else if (role == 2) {
                    mTvVipType.setText("中级会员");
                    mBtnUpdate.setVisibility(View.VISIBLE);
                    mBtnUpdate.setText("升级");
                } else if (role == 3) {
                    
                    // Role 3 hides the upgrade button and shows the validity row and the
                    // change-phone button instead.
                    mBtnUpdate.setVisibility(View.GONE);
                    mLinTime.setVisibility(View.VISIBLE);
                    
                    mTvVipType.setText("高级会员");
                    mBtnChange.setVisibility(View.VISIBLE);
                    // Start and end are joined with a hyphen, so a start of A and an end of B show
                    // as A-B.
                    mTvTime.setText(startTime + "-" + endTime);
                    
                }
                
            } else if (nature == 2 || nature == 3) {
                if (role == 1) {
                    mTvVipType.setText("初级会员");
                    mBtnUpdate.setVisibility(View.VISIBLE);
                    mBtnUpdate.setText("升级");
                } else if (role == 2) {
                    mTvVipType.setText("中级会员");
                    mBtnUpdate.setVisibility(View.VISIBLE);
                    mBtnUpdate.setText("升级");
                } else if (role == 3) {
                    
                    mBtnUpdate.setVisibility(View.GONE);
                    mLinTime.setVisibility(View.VISIBLE);
                    
                    mTvVipType.setText("高级会员");
                    mBtnChange.setVisibility(View.VISIBLE);
                    mTvTime.setText(startTime + "-" + endTime);
                    
                }
                // Natures 2 and 3 also give the bottom widget the avatar and name for its QR code,
                // and reveal the scan button that opens showDialog.
                mWeightBottom.setClickQrCode(imgPath, name);
                mWeightBottom.setTitleText();
                mBtnScan.setVisibility(View.VISIBLE);
            } else if (nature == 4) {
                // Natures 4 and 5 only change the label; the buttons keep whatever visibility they
                // already had.
                mTvVipType.setText("商户");
            } else if (nature == 5) {
                mTvVipType.setText("代理");
            }
            
            Integer voucher = account.getVoucherNum();
            if (voucher != null) {
                // For example, a count of 3 shows as 3张兑换券.
                mVoucher.setText(voucher + "张兑换券");
            }
        }
    }
    
    
    private void highMemberAuth(String authId) {
        // Passes the scanned value unchanged as authId. Unlike changePhoneAuth, no server call is
        // made here.
        Intent intent = new Intent(getActivity(), PayTypeActivity.class);
        intent.putExtra("authId", authId);
        startActivity(intent);
    }
    
    private void changePhoneAuth(String result) {
        UpdateManager.loadChangePhoneAuth(getActivity(), result,
                new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {
                    
                    @Override
                    public void httpResponseSuccess(JSONObject json) {
                        try {
                            // getString throws when auth_id is missing; the exception is caught
                            // and logged, so nothing opens. openType is fixed at 2 for this path.
                            String authId = json.getString("auth_id");
                            if (!TextUtils.isEmpty(authId)) {
                                Intent intent = new Intent(getActivity(),
                                        UploadingImgActivity.class);
                                intent.putExtra("authId", authId);
                                intent.putExtra("openType", 2);
                                startActivity(intent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        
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
    }
    
    
    @Override
    public void onResume() {
        // Each resume clears Glide's memory cache before reloading the account, so images are
        // fetched again instead of being served from memory.
        Glide.get(getActivity()).clearMemory();
        loadUserInfo();

        super.onResume();
    }
    
    private void showDialog() {
        // Each button starts ScanActivity through the host activity with its own request code, so
        // the scan result comes back tagged 401, 402 or 520.
        final SyMultiButtonDialog.Builder builder = new SyMultiButtonDialog.Builder(getActivity());
        builder.setTitle("选择您要进行的操作");
        builder.addButton("升级到高级会员", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ScanActivity.class);
                mFragmentActivity.startActivityForResult(intent, RequestUpdate);
            }
        });
        builder.addButton("换机服务", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2 = new Intent(getActivity(), ScanActivity.class);
                mFragmentActivity.startActivityForResult(intent2, RequestChange);
            }
        });
        builder.addButton("手机回收", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent3 = new Intent(getActivity(), ScanActivity.class);
                mFragmentActivity.startActivityForResult(intent3, RequestRecycle);
            }
        });
        // Cancel is enabled, so the dialog can be dismissed without choosing an option.
        builder.setCancelEnable(true);
        builder.create().show();
    }
    
    
    /**
     * Builds a fresh AccountInfo from the response, runs it through initAccountInfo, then passes
     * its isTrue value to the bottom widget. Failures only show a toast and leave the displayed
     * data unchanged.
     */
    public void loadUserInfo() {
        UpdateManager.loadUserInfo(getActivity(), new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {
            @Override
            public void httpResponseSuccess(JSONObject json) {
                AccountInfo account = new AccountInfo(json);
                initAccountInfo(account);
                
                Integer istrue = account.getIsTrue();
                mWeightBottom.setIsTrue(istrue);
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
    }
    
}
