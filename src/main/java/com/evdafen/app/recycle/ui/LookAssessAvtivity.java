/*
 * Shows an assessment result passed in as a serialized AssessResult. It fills in the model, price
 * and option tags in a grid, where tags after the third stay hidden until the "more" box is
 * checked. When an order id is present the service buttons are hidden and the result's QR code
 * image is shown instead. The buttons go back, open customer chat, or pass the same result on to
 * SelectRecycleTypeAvtivity and close this screen.
 */
package com.evdafen.app.recycle.ui;

import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdafen.app.R;
import com.evdafen.app.recycle.Entity.AssessResult;
import com.evdafen.app.ui.avtivity.BaseActivity;
import com.evdafen.app.ui.avtivity.ServiceChatActivity;
import com.evdafen.app.util.DensityUtils;
import com.evdafen.app.util.ScreenUtils;
import com.evdafen.app.util.img.GlideImageLoader;

import java.util.List;

public class LookAssessAvtivity extends BaseActivity implements View.OnClickListener {

    private ImageView mQrCodeImg;
    private LinearLayout mShowBtn;
    private Button mServer;
    private Button mRecycle;
    private TextView mBrand;
    private TextView mPrice;
    private CheckBox mMore;
    private TextView mReset;
    private GridLayout mGridLayout;
    private TextView mServerTip;
    /**
     * Read from the "json" extra and used without a null check in requestRelativeDatas and
     * showQrcode, so callers must supply it.
     */
    private AssessResult json;
    private String orderId;
    private LinearLayout mServerOption;

    @Override
    protected int getCurrentLayoutId() {
        return R.layout.look_assess_layout;
    }

    @Override
    protected void initializeViews() {
        super.initializeViews();
        setTitleText("评估结果");
        setRightText("返回主页");
        // Opens RecycleActivity on top without finishing this screen.
        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LookAssessAvtivity.this, RecycleActivity.class));
            }
        });
        Intent intent = getIntent();
        json = (AssessResult) intent.getSerializableExtra("json");
        orderId = intent.getStringExtra("orderId");

        mShowBtn = (LinearLayout) findViewById(R.id.server_btn);
        mServerOption = (LinearLayout) findViewById(R.id.server_option);
        mQrCodeImg = (ImageView) findViewById(R.id.server_qr_code);
        mServerTip = (TextView) findViewById(R.id.server_tip);
        mBrand = (TextView) findViewById(R.id.brand);
        mReset = (TextView) findViewById(R.id.reset);
        mMore = (CheckBox) findViewById(R.id.more);
        mReset.setOnClickListener(this);
        mPrice = (TextView) findViewById(R.id.price);
        mGridLayout = (GridLayout) findViewById(R.id.grid_layout);
        mServer = (Button) findViewById(R.id.server);
        mServer.setOnClickListener(this);
        mRecycle = (Button) findViewById(R.id.recycle);
        mRecycle.setOnClickListener(this);
        // A non-empty orderId switches the screen into QR mode; json is read above because
        // showQrcode needs it.
        if (!TextUtils.isEmpty(orderId)) {
            showQrcode();
        }

        mMore.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Grid children 0 to 2 are never touched, so the first three tags always stay
                // visible; this matches the i > 2 rule used when the grid is filled.
                int size = mGridLayout.getChildCount();
                if (isChecked) {
                    for (int i = 0; i < size; i++) {
                        if (i > 2) {
                            TextView etv = (TextView) mGridLayout.getChildAt(i);
                            etv.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    for (int i = 0; i < size; i++) {
                        if (i > 2) {
                            TextView etv = (TextView) mGridLayout.getChildAt(i);
                            etv.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });

    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    protected void requestRelativeDatas() {
        mBrand.setText(json.getPhoneModel());
        mPrice.setText("¥" + json.getMoney());
        List<String> options = json.getOptions();
        // The checkbox appears whenever there are more than two options.
        if (options.size() > 2) {
            mMore.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < options.size(); i++) {
            String option = options.get(i);
            TextView textView = getTextView(option);
            // With five options, indices 3 and 4 start hidden until the checkbox is checked.
            if (i > 2) {
                textView.setVisibility(View.GONE);
            }
            mGridLayout.addView(textView);
        }
    }

    /**
     * Each tag gets a third of the screen width minus a 40 dp margin. For example, a 1080 px
     * screen at density 3 (40 dp = 120 px) gives 960 / 3 = 320 px, with a fixed 25 dp height and
     * single-line ellipsized text.
     */
    private TextView getTextView(String name) {
        TextView textView = new TextView(this);
        textView.setText(name);
        int marginWidth = DensityUtils.dp2px(this, 40);
        int screenWidth = ScreenUtils.getScreenWidth(this) - marginWidth;
        GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
        // Margins and padding are raw pixels, unlike the width and height, which are converted
        // from dp.
        layoutParams.setMargins(10, 5, 10, 5);
        textView.setPadding(5, 0, 5, 0);
        textView.setWidth(screenWidth / 3);
        textView.setTextSize(12);
        textView.setSingleLine();
        textView.setTextColor(ContextCompat.getColor(this, R.color.font_black));
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER);
        textView.setHeight(DensityUtils.dp2px(this, 25));
        textView.setBackgroundResource(R.drawable.gray_circle_ranle);
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    @Override
    protected void clearRequestTask() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reset:
                finish();
                break;
            case R.id.server:
                startActivity(new Intent(this, ServiceChatActivity.class));
                break;
            case R.id.recycle:
                Intent intent = new Intent(this, SelectRecycleTypeAvtivity.class);
                // The same AssessResult object is forwarded, and this screen finishes so Back does
                // not return to it.
                intent.putExtra("json", json);
                startActivity(intent);
                finish();
                break;
        }
    }

    public void showQrcode() {
        mShowBtn.setVisibility(View.GONE);
        mServerOption.setVisibility(View.GONE);
        mQrCodeImg.setVisibility(View.VISIBLE);
        mServerTip.setText("请用店员账号扫描此二维码");
        String imgPath = json.getQrCodeImg();
        // With no image path the QR view stays visible but empty, while the service buttons remain
        // hidden.
        if(TextUtils.isEmpty(imgPath)){
            return;
        }
        GlideImageLoader.loadImageWithString(this,imgPath,mQrCodeImg);
    }
}
