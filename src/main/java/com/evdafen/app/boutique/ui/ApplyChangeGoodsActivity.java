/*
 * Lets the user request an exchange for one ordered item: pick a reason, write an explanation,
 * optionally attach camera photos, then submit. The item's name, image, order id and goods id
 * arrive as intent extras. They are sent with the request and passed on to
 * ChangeGoodsDetailsActivity on success. Photos live in the static BimUtil.selectedPicture list,
 * which onActivityResult fills and finish clears. On commit each photo is uploaded first, and the
 * exchange request is posted only once the upload count reaches the number of photos; with no
 * photos it is posted at once with an empty image string.
 */
package com.evdafen.app.boutique.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdafen.app.R;
import com.evdafen.app.boutique.adapter.ImageAddAdapter;
import com.evdafen.app.boutique.dialog.SelectCauseDialog;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.manager.BoutiqueManager;
import com.evdafen.app.ui.avtivity.BaseActivity;
import com.evdafen.app.util.BimUtil;
import com.evdafen.app.util.FileUtil;
import com.evdafen.app.util.PermissionReq;
import com.evdafen.app.util.ToastUtils;
import com.evdafen.app.util.UploadUtil;
import com.evdafen.app.util.UrlUtil;
import com.evdafen.app.util.XnJsonUtil;
import com.evdafen.app.util.img.GlideImageLoader;
import com.evdafen.app.widget.MaterialDialog;
import com.evdafen.app.widget.NoScrollGridView;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplyChangeGoodsActivity extends BaseActivity implements View.OnClickListener, ImageAddAdapter.ImageShowPop {
    private ImageView mChangeGoodsImg;
    private TextView mChangeGoodsName, mSelectCause;
    private EditText mChangeGoodsState;
    private RelativeLayout mReChangeGoodsCause;
    private NoScrollGridView mApplyGridLayout;
    private Button mCommit;
    private String goodsName;
    private String imgPath;
    /**
     * Reason code "1" to "5" picked from the dialog text; it stays null until a matching reason is
     * chosen.
     */
    private String causeId;
    private String orderId;
    private String goodsId;
    private TextView titleName;
    private View parentView;
    /**
     * Request code that ties the camera result back in onActivityResult.
     */
    private final static int TAKE_PICTURE = 1;
    private ImageAddAdapter adapterInfo;
    /**
     * Uploaded image URLs of the current commit, each followed by a comma.
     */
    private String cPathString = "";
    /**
     * Number of upload responses counted so far in the current commit.
     */
    private int position = 0;

    @Override
    protected void clearRequestTask() {

    }

    @Override
    protected int getCurrentLayoutId() {
        // parentView is inflated from the same layout, and the layout id is returned for the base
        // activity.
        parentView = LayoutInflater.from(this).inflate(R.layout.apply_change_goods_layout, null);
        return R.layout.apply_change_goods_layout;
    }

    @Override
    protected void initializeViews() {
        super.initializeViews();
        initView();
        setTitleText("申请换货");
        Intent intent = getIntent();
        // Absent extras come back as null; these values are kept for the submit request and for
        // the detail screen opened after success.
        goodsName = intent.getStringExtra("goodsName");
        imgPath = intent.getStringExtra("imgPath");
        orderId = intent.getStringExtra("orderId");
        goodsId = intent.getStringExtra("goodsId");
        mChangeGoodsName.setText(goodsName);
        GlideImageLoader.loadImageWithString(this, imgPath, mChangeGoodsImg);
        showPop();
    }

    @Override
    protected void requestRelativeDatas() {

    }

    public void initView() {
        mChangeGoodsImg = (ImageView) findViewById(R.id.change_goods_img);
        mChangeGoodsName = (TextView) findViewById(R.id.change_goods_name);
        mSelectCause = (TextView) findViewById(R.id.select_cause);
        titleName = (TextView) findViewById(R.id.common_title_name_tv);
        mReChangeGoodsCause = (RelativeLayout) findViewById(R.id.re_change_goods_cause);
        mReChangeGoodsCause.setOnClickListener(this);
        mChangeGoodsState = (EditText) findViewById(R.id.change_goods_state);
        mApplyGridLayout = (NoScrollGridView) findViewById(R.id.apply_grid_layout);
        mCommit = (Button) findViewById(R.id.commit_change_goods);
        mCommit.setOnClickListener(this);
    }

    private void showPop() {
        // A fully transparent selector hides the grid's pressed highlight.
        Drawable drawable = new ColorDrawable(0);
        mApplyGridLayout.setSelector(drawable);
        // The adapter gets this activity as its ImageShowPop callback, which is how showAddPop is
        // reached.
        adapterInfo = new ImageAddAdapter(this, this);
        mApplyGridLayout.setAdapter(adapterInfo);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.re_change_goods_cause:
                SelectCauseDialog causeDialog = new SelectCauseDialog();
                causeDialog.setListener(new SelectCauseDialog.onSelectItem() {
                    @Override
                    public void selectCause(String select) {
                        mSelectCause.setText(select);
                        // The reason is classified by keyword with contains, and the first match
                        // wins; text with none of the keywords leaves causeId at its previous
                        // value.
                        if (select.contains("颜色")) {
                            causeId = "1";
                        } else if (select.contains("破损")) {
                            causeId = "2";
                        } else if (select.contains("卖家")) {
                            causeId = "3";
                        } else if (select.contains("少货")) {
                            causeId = "4";
                        } else if (select.contains("其他")) {
                            causeId = "5";
                        }
                    }
                });
                causeDialog.show(getSupportFragmentManager(), "cause");
                break;
            case R.id.commit_change_goods: {
                // If the cause label still shows the prompt text, no reason was picked, so nothing
                // is sent.
                if (mSelectCause.getText().toString().equals("请选择")) {
                    showNoticeDialog("请选择换货原因");
                } else {
                    String state = mChangeGoodsState.getText().toString();
                    if (TextUtils.isEmpty(state)) {
                        showNoticeDialog("请填写换货说明");
                    } else {
                        if (BimUtil.selectedPicture.size() > 0) {
                            // Each commit counts and joins its own uploads.
                            position = 0;
                            cPathString = "";
                            UploadUtil uploadUtil;
                            for (int i = 0; i < BimUtil.selectedPicture.size(); i++) {
                                String imgPath = BimUtil.selectedPicture.get(i);
                                uploadUtil = UploadUtil.getInstance();
                                uploadUtil.setOnUploadProcessListener(new UploadUtil.OnUploadProcessListener() {
                                    @Override
                                    public void onUploadProcess(int uploadSize) {
                                        Log.d("uploader", "" + uploadSize);
                                    }

                                    @Override
                                    public void onUploadDone(int responseCode, String message) {
                                        Log.d("uploader", "" + message);
                                    }

                                    @Override
                                    public void onSuccess(JSONObject result) {
                                        try {
                                            // Only a SUCCESS status with a non-empty data array
                                            // advances the count. Any other response, a
                                            // JSONException, or an upload that never reaches
                                            // onSuccess keeps the count short, and then no request
                                            // is posted.
                                            if (TextUtils.equals(result.getString("status"), "SUCCESS")) {
                                                JSONArray jsArray = XnJsonUtil.getJSONArrayOrNull(result, "data");
                                                if (jsArray.length() > 0) {
                                                    // Only the first entry's img_url is used; an empty
                                                    // URL is left out of the joined string but still
                                                    // counts as done.
                                                    String url = ((JSONObject) jsArray.get(0)).getString("img_url");
                                                    if (!TextUtils.isEmpty(url)) {
                                                        cPathString = cPathString + url + ",";
                                                    }
                                                    position++;
                                                    // submit once every selected picture has been uploaded
                                                    if (position == BimUtil.selectedPicture.size()) {
                                                        // The trailing comma is cut off. For example, two
                                                        // uploads give "u1,u2," and the request gets
                                                        // "u1,u2".
                                                        postChangeCause(mChangeGoodsState.getText().toString(), cPathString.substring(0, cPathString.length() - 1));
                                                    }
                                                }
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void initUpload(int fileSize) {
                                        Log.d("uploader", "" + fileSize);
                                    }
                                });
                                // Each photo is sent in the form field img, and its result arrives
                                // through the listener set just above.
                                uploadUtil.uploadFile(this, imgPath, "img", UrlUtil.getUrl("https://%s/file/uploadimg"), null);
                            }
                        } else {
                            // Without photos the request is posted right away with an empty image
                            // string.
                            postChangeCause(mChangeGoodsState.getText().toString(), "");
                        }
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    private void showNoticeDialog(String resString) {
        MaterialDialog materialDialog = new MaterialDialog(this);
        materialDialog.setMessage(resString);
        materialDialog.setTitle(R.string.default_dialog_title_tip);
        materialDialog.setPositiveButton(R.string.account_confirm_tip, null);
        materialDialog.show();
    }


    private void postChangeCause(String state, String cImagePath) {

        // causeId comes from the dialog, and orderId and goodsId come from the intent. On error or
        // failure the message is only shown as a toast and the screen stays open for another try.
        BoutiqueManager.postChangeGoodsCause(this, causeId, orderId, state, goodsId, cImagePath, new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {
            @Override
            public void httpResponseSuccess(JSONObject json) {
                ToastUtils.showShortToast(ApplyChangeGoodsActivity.this, "操作成功");
                // Status 1 plus the same item extras open the detail screen, and the following
                // finish clears the shared photo list.
                Intent intent = new Intent(ApplyChangeGoodsActivity.this, ChangeGoodsDetailsActivity.class);
                intent.putExtra("status", 1);
                intent.putExtra("imgPath", imgPath);
                intent.putExtra("goodsName", goodsName);
                intent.putExtra("goodsId", goodsId);
                intent.putExtra("orderId", orderId);
                startActivity(intent);
                finish();
            }

            @Override
            public void httpResponseError(String errorTip) {
                ToastUtils.showShortToast(ApplyChangeGoodsActivity.this, errorTip);
            }

            @Override
            public void httpResponseFail(String errorMsg) {
                ToastUtils.showShortToast(ApplyChangeGoodsActivity.this, errorMsg);
            }
        });
    }


    @Override
    public void showAddPop() {
        // Camera and both storage permissions are asked for together, and the camera opens only
        // when they are granted.
        PermissionReq.with(this)
                .permissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .result(new PermissionReq.Result() {
                    @Override
                    public void onGranted() {
                        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(openCameraIntent, TAKE_PICTURE);
                    }

                    @Override
                    public void onDenied() {
                        Toast.makeText(ApplyChangeGoodsActivity.this, "拒绝影响用户体验", Toast.LENGTH_SHORT).show();
                    }
                }).request();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TAKE_PICTURE:
                if (resultCode == RESULT_OK) {
                    // The current time in milliseconds becomes the file name of the saved photo.
                    String fileName = String.valueOf(System.currentTimeMillis());
                    // With no output file set on the capture intent, the camera returns a small
                    // bitmap in the data extra.
                    Bitmap bm = (Bitmap) data.getExtras().get("data");
                    File file = FileUtil.saveBitmap(this, bm, fileName);
                    // The saved file's absolute path joins the shared photo list that commit
                    // uploads, and the grid's adapter is notified.
                    BimUtil.selectedPicture.add(file.getAbsolutePath());
                    adapterInfo.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void finish() {
        // The list is static, so clearing it here keeps this screen's photos from showing up the
        // next time it opens.
        BimUtil.selectedPicture.clear();
        super.finish();
    }
}
