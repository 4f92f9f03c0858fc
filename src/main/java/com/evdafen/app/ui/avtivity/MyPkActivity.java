/*
 * Shows a sales PK invitation, passed in as a serialized PkItem under the extra pk, and lets the
 * user accept or decline it. requestRelativeDatas fills the message from the item's group, shop
 * name and prize image, using the views bound in initializeViews. Each button sends its answer
 * through PkManager.pk.
 */
package com.evdafen.app.ui.avtivity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdafen.app.R;
import com.evdafen.app.bean.PkItem;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.manager.PkManager;
import com.evdafen.app.util.img.GlideImageLoader;

import org.json.JSONObject;

public class MyPkActivity extends BaseActivity{
    TextView info;
    ImageView img;
    ImageView ok;
    ImageView no;
    @Override
    protected int getCurrentLayoutId() {
        return R.layout.activity_pk;
    }

    @Override
    protected void requestRelativeDatas() {
        setTitleText("员工送");
        // Indexed by pkItem.group: 0, 1 and 2 give the junior, middle and senior group names, so
        // group 1 gives 中级组. The group must be within that range.
        String[] groups = new String[]{"初级组","中级组","高级组"};
        PkItem pkItem = (PkItem) getIntent().getSerializableExtra("pk");
        info.setText("根据上月销量，您已经被推荐到"+groups[pkItem.group]+"PK擂台，您的PK对象为"+pkItem.shopName+"，获胜者将获得奖品：");
        // With an empty prize, the image view keeps its layout content.
        if(!TextUtils.isEmpty(pkItem.prize)){
            GlideImageLoader.loadImageWithString(this, pkItem.prize, img);
        }

    }

    @Override
    protected void initializeViews() {
        super.initializeViews();
        info = (TextView) findViewById(R.id.info);
        img = (ImageView) findViewById(R.id.img);
        ok = (ImageView) findViewById(R.id.ok);
        no = (ImageView) findViewById(R.id.no);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Accept sends 1. The page closes only on success; on failure or error nothing
                // happens, so the user stays on the page and can tap again.
                PkManager.pk(MyPkActivity.this, 1, new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {
                    @Override
                    public void httpResponseSuccess(JSONObject json) {
                        finish();
                    }

                    @Override
                    public void httpResponseFail(String errorMsg) {

                    }

                    @Override
                    public void httpResponseError(String errorTip) {

                    }
                });
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Decline sends 0, with the same close-on-success handling.
                PkManager.pk(MyPkActivity.this, 0, new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {
                    @Override
                    public void httpResponseSuccess(JSONObject json) {
                        finish();
                    }

                    @Override
                    public void httpResponseFail(String errorMsg) {

                    }

                    @Override
                    public void httpResponseError(String errorTip) {

                    }
                });
            }
        });
    }

    @Override
    protected void clearRequestTask() {

    }
}
