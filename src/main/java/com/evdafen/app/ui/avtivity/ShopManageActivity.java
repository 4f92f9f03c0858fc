/*
 * Shows a dashboard of month and day sales counts from ShopManager.shopSales, plus the account's
 * avatar, and links to add, list and sales pages. initializeViews reads the "nature" extra into a
 * field. A value of 3 selects the clerk title and AddPersonActivity; any other value selects the
 * merchant title and AddShopActivity. The list link passes that same value on to ShopListActivity.
 * requestRelativeDatas calls getDetail, whose success callback fills the count and the ten tier
 * labels bound in initializeViews.
 */
package com.evdafen.app.ui.avtivity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdafen.app.MyApplication;
import com.evdafen.app.R;
import com.evdafen.app.bean.AccountInfo;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.manager.ShopManager;
import com.evdafen.app.util.img.GlideImageLoader;

import org.json.JSONObject;

public class ShopManageActivity extends BaseActivity {
    @Override
    protected void clearRequestTask() {

    }

    @Override
    protected int getCurrentLayoutId() {
        return R.layout.activity_shop_manage;
    }

    @Override
    protected void requestRelativeDatas() {
      getDetail();

    }

    /**
     * The m-prefixed fields are month labels and the d-prefixed ones are day labels for the five
     * tiers. The success callback writes to them, so they must be bound before a response arrives.
     */
    TextView amount,mzz,mzs,mby,mhj,mxt,dzz,dbj,dby,dhj,dxt,add;
    private ImageView mImg;
    /**
     * Stored so the list click can forward it; it is 0 when the extra is missing.
     */
    int nature;

    private void getDetail() {
        ShopManager.shopSales(this, new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {
            @Override
            public void httpResponseSuccess(JSONObject json) {
                // optString returns an empty string for a missing shop_num, so the count label
                // then shows nothing.
                amount.setText(json.optString("shop_num"));
                // sales_month and sales_day use the same five keys. bj_sale is shown under the 钻石
                // label, so bj_sale 4 becomes 钻石：4.
                JSONObject o = json.optJSONObject("sales_month");
                String mzz1 = o.optString("zz_sale");
                String mbj1 = o.optString("bj_sale");
                String mhj1 = o.optString("hj_sale");
                String mby1 = o.optString("by_sale");
                String mxt1 = o.optString("xt_sale");
                JSONObject o1 = json.optJSONObject("sales_day");
                String dzz1 = o1.optString("zz_sale");
                String dbj1 = o1.optString("bj_sale");
                String dhj1 = o1.optString("hj_sale");
                String dby1 = o1.optString("by_sale");
                String dxt1 = o1.optString("xt_sale");
                mzz.setText("至尊："+mzz1);
                mzs.setText("钻石："+mbj1);
                mhj.setText("黄金："+mhj1);
                mby.setText("白银："+mby1);
                mxt.setText("玄铁："+mxt1);
                dzz.setText("至尊："+dzz1);
                dbj.setText("钻石："+dbj1);
                dhj.setText("黄金："+dhj1);
                dby.setText("白银："+dby1);
                dxt.setText("玄铁："+dxt1);


          }

            @Override
            public void httpResponseError(String errorTip) {
             
            }

            @Override
            public void httpResponseFail(String errorMsg) {

            }
        });

    }

    @Override
    protected void initializeViews() {
        super.initializeViews();
        // Looked up locally to wire the add action. In the non-3 branch its text stays as the
        // layout sets it.
        TextView add =(TextView) findViewById(R.id.add);
        nature = getIntent().getIntExtra("nature", 0);
        if (nature==3){
            setTitleText("店员管理");
            add.setText("新增店员");
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(ShopManageActivity.this,AddPersonActivity.class));
                }
            });
        }else {
            setTitleText("商户管理");
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(ShopManageActivity.this,AddShopActivity.class));
                }
            });

        }

        findViewById(R.id.list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(ShopManageActivity.this, ShopListActivity.class);
                intent.putExtra("nature",nature);
                startActivity(intent);
            }
        });
        findViewById(R.id.detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(ShopManageActivity.this,SalesListActivity.class));
            }
        });
        mImg = (ImageView) findViewById(R.id.img);
        amount = (TextView) findViewById(R.id.amount);
        // The avatar loads only when an account exists and its head image path is non-empty;
        // otherwise the ImageView keeps its layout image.
        AccountInfo info = MyApplication.getsAccountInfo();
        if (info!=null) {
            String imgPath = info.getHeadImg();
            if (!TextUtils.isEmpty(imgPath)) {
                GlideImageLoader.loadImageWithString(this, imgPath, mImg);

            }
        }
        mzz= (TextView) findViewById(R.id.mzz);
        mzs= (TextView) findViewById(R.id.mzs);
        mby= (TextView) findViewById(R.id.mby);
        mhj= (TextView) findViewById(R.id.mhj);
        mxt= (TextView) findViewById(R.id.mxt);
        dzz= (TextView) findViewById(R.id.dzz);
        // The day diamond label comes from R.id.dzs and is stored in dbj, the field the callback
        // fills with the 钻石 count.
        dbj= (TextView) findViewById(R.id.dzs);
        dby= (TextView) findViewById(R.id.dby);
        dhj= (TextView) findViewById(R.id.dhj);
        dxt= (TextView) findViewById(R.id.dxt);

    }
}
