/*
 * Shows the signed-in member's number, voucher count and avatar, and lets them share one fixed web
 * link to WeChat or WeChat Moments from a popup. A successful share asks the server for a voucher.
 * initializeViews reads the cached AccountInfo once, builds a single UMWeb from its share URL and
 * binds it to both popup buttons. umShareListener receives the outcome of every share started
 * here. After a successful share the listener calls HomePageManager.loadShareAfterCoupon and,
 * depending on the returned success_code, shows either a dialog that leads to MemberActivity or a
 * toast.
 */
package com.evdafen.app.ui.avtivity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evdafen.app.MyApplication;
import com.evdafen.app.R;
import com.evdafen.app.bean.AccountInfo;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.manager.HomePageManager;
import com.evdafen.app.util.ToastUtils;
import com.evdafen.app.util.UIUtils;
import com.evdafen.app.util.img.GlideImageLoader;
import com.evdafen.app.widget.MaterialDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.Log;

import org.json.JSONObject;

public class ScoreActivity extends BaseActivity{
    /**
     * Buttons inside the inflated share popup. They are looked up on popup, not on the activity
     * layout, so they exist before the popup is first shown.
     */
    View weixin;
    View pengyou;
    View popup;
    TextView name;
    TextView level;
    ImageView img;
    @Override
    protected int getCurrentLayoutId() {
        return R.layout.activity_score;
    }

    @Override
    protected void requestRelativeDatas() {
        setTitleText("分享好礼");

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result on to the share SDK as well, so that it can complete a share flow
        // that went through another app and report back to umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void initializeViews() {
        super.initializeViews();
        // Inflated once with no parent and reused each time the button opens it, so the button
        // listeners set below stay in place across openings.
        popup=getLayoutInflater().inflate(R.layout.layout_share,null);
        weixin=popup.findViewById(R.id.weixin);
        pengyou = popup.findViewById(R.id.pengyou);
        name=(TextView)findViewById(R.id.name);
        level=(TextView)findViewById(R.id.level);
        findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIUtils.showPopup(findViewById(R.id.root),popup,0);
            }
        });

        // Everything below depends on the cached account. When it is null, name, level and avatar
        // keep their layout defaults, and the popup buttons get no listener, so tapping them does
        // nothing.
        AccountInfo info = MyApplication.getsAccountInfo();
        if( null != info){
            // One UMWeb is built per activity instance and captured by both platform listeners, so
            // the link, title, thumbnail and description are identical for WeChat and Moments.
            UMWeb web = new UMWeb(info.getShareUrl());
            web.setTitle("极尚送百款好物免费领哟！");//标题
            UMImage thumb =  new UMImage(this, R.drawable.app_logo);
            web.setThumb(thumb);  //缩略图
            web.setDescription("点我！点我！商城百款精美好礼统统免费领！");//描述
            weixin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ShareAction(ScoreActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web)
                            .setCallback(umShareListener)
                            .share();
                }
            });
            pengyou.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ShareAction(ScoreActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web)
                            .setCallback(umShareListener)
                            .share();
                }
            });
            name.setText("会员号："+info.getPhone());
            int p = info.getRole();
            level.setText("兑换券："+info.getVoucherNum()+"张");
            String imgPath = info.getHeadImg();

            // The avatar view is looked up only here. When the head image path is null or empty,
            // no load is made and the layout's image stays.
            img = findViewById(R.id.img);
            if (!TextUtils.isEmpty(imgPath)) {
                GlideImageLoader.loadImageWithString(this, imgPath, img);
            }
        }


    }

    @Override
    protected void clearRequestTask() {

    }

    /**
     * Shared callback for both share buttons: only onResult talks to the server, and the other
     * callbacks just show toasts.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        // Runs after a successful share. It re-reads the cached account at that moment instead of
        // using the one from initializeViews, and makes no voucher request when none is cached.
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat","platform"+platform);
            AccountInfo info = MyApplication.getsAccountInfo();
            if (info != null) {
                String userID = info.getU_id();
                HomePageManager.loadShareAfterCoupon(ScoreActivity.this, userID, new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {
                    @Override
                    public void httpResponseSuccess(JSONObject result) {
                        try {
                            // getString throws when success_code is missing, and the catch below
                            // then drops the response with no message. Codes other than the two
                            // handled here also show nothing.
                            String errCode = result.getString("success_code");
                            if (errCode.equals("10001")) {
                                showNoticeDialog("成功领取兑换券");
                                // Displays the cached voucher count plus one, for example a cached
                                // count of 3 shows "兑换券：4张". The cached AccountInfo itself is not
                                // changed here.
                                level.setText("兑换券："+(MyApplication.getsAccountInfo().getVoucherNum()+1)+"张");
                            } else if (errCode.equals("10002")) {
                                ToastUtils.showShortToast(ScoreActivity.this, "今日已领取，请明天再来");
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void httpResponseError(String errorMsg) {
                        ToastUtils.showShortToast(ScoreActivity.this, errorMsg);
                    }

                    @Override
                    public void httpResponseFail(String failInfo) {
                        ToastUtils.showShortToast(ScoreActivity.this, failInfo);
                    }
                });
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // A message whose characters at indices 4 to 7 spell 2008 gets a fixed "app not
            // installed" toast. Null messages, and messages shorter than the 8 characters that
            // substring needs, skip the check; any other message is shown as it is.
            String msg= t.getMessage();
            if(msg != null && msg.length() >= 8 && msg.substring(4,8).equals("2008")){
                Toast.makeText(ScoreActivity.this, "没有安装应用", Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(ScoreActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

            if(t!=null){
                Log.d("throw","throw:"+t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // The toast text starts with the platform enum's string form, followed by the
            // cancelled notice.
            Toast.makeText(ScoreActivity.this, platform + " 分享已取消", Toast.LENGTH_SHORT).show();
        }
    };

    private void showSuccess(){
        ToastUtils.showLongToast(this,"恭喜您获得兑换券");
    }
    /**
     * The only button both opens MemberActivity and dismisses the dialog, so confirming always
     * moves to the member page. This activity is not finished, so it stays behind it.
     */
    private void showNoticeDialog(String resString) {
        final MaterialDialog materialDialog = new MaterialDialog(this);
        materialDialog.setMessage(resString);
        materialDialog.setTitle(R.string.default_dialog_title_tip);
        materialDialog.setPositiveButton(R.string.account_confirm_tip, new MaterialDialog.OnClickListener() {
            @Override
            public void onClick(MaterialDialog dialog) {
                Intent intent = new Intent(ScoreActivity.this,MemberActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        materialDialog.show();
    }
}
