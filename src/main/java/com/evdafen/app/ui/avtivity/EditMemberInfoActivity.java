/*
 * Edits the member's avatar and nickname. Tapping the avatar asks for camera permission and opens
 * the system camera. The returned thumbnail is shown, saved to a file and uploaded through
 * UploadUtil, and its onSuccess stores the returned img_url in mImgPath. Save sends the trimmed
 * name and mImgPath through UpdateManager.loadAlterInfo. On success it copies the non-empty values
 * into the cached AccountInfo and closes the screen. mImgPath is the only state shared between the
 * upload and save paths, so a new avatar is sent only if its upload succeeded before Save is
 * tapped.
 */
package com.evdafen.app.ui.avtivity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.evdafen.app.MyApplication;
import com.evdafen.app.R;
import com.evdafen.app.bean.AccountInfo;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.manager.UpdateManager;
import com.evdafen.app.util.FileUtil;
import com.evdafen.app.util.PermissionReq;
import com.evdafen.app.util.ToastUtils;
import com.evdafen.app.util.UploadUtil;
import com.evdafen.app.util.UrlUtil;
import com.evdafen.app.util.XnJsonUtil;
import com.evdafen.app.util.img.GlideImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;

/**
 * 修改个人资料：拍照上传头像、修改昵称
 */
public class EditMemberInfoActivity extends BaseActivity implements View.OnClickListener,
        UploadUtil.OnUploadProcessListener {

    /**
     * The request code that onActivityResult matches to recognize the camera result.
     */
    private static final int TAKE_PICTURE = 1;

    private ImageView mImgHead;
    private EditText mInputName;
    private Button mBtnSave;
    /**
     * The URL from the last successful upload. It stays null until then, and save and the success
     * callback treat null and empty alike through TextUtils.isEmpty.
     */
    private String mImgPath;

    @Override
    protected int getCurrentLayoutId() {
        return R.layout.edit_member_info_layout;
    }

    @Override
    protected void initializeViews() {
        super.initializeViews();
        setTitleText("个人资料");
        mImgHead = (ImageView) findViewById(R.id.iv_edit_member_head);
        mInputName = (EditText) findViewById(R.id.et_edit_member_name);
        mBtnSave = (Button) findViewById(R.id.bt_edit_member_save);
        // The fields are pre-filled from the cached account. With no cached account they stay
        // blank.
        AccountInfo info = MyApplication.getsAccountInfo();
        if (info != null) {
            mInputName.setText(info.getName());
            if (!TextUtils.isEmpty(info.getHeadImg())) {
                GlideImageLoader.loadImageWithString(this, info.getHeadImg(), mImgHead);
            }
        }
    }

    @Override
    protected void registerListener() {
        super.registerListener();
        mImgHead.setOnClickListener(this);
        mBtnSave.setOnClickListener(this);
    }

    @Override
    protected void requestRelativeDatas() {
    }

    @Override
    protected void clearRequestTask() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_edit_member_head:
                PermissionReq.with(this).permissions(Manifest.permission.CAMERA).result(new PermissionReq.Result() {
                    @Override
                    public void onGranted() {
                        // ACTION_IMAGE_CAPTURE is started without EXTRA_OUTPUT, so the camera
                        // returns a small bitmap in the "data" extra, which onActivityResult
                        // reads.
                        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PICTURE);
                    }

                    @Override
                    public void onDenied() {
                        // Denial only shows a toast, and the avatar stays unchanged.
                        ToastUtils.showShortToast(EditMemberInfoActivity.this, "没有相机权限");
                    }
                }).request();
                break;
            case R.id.bt_edit_member_save:
                save();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All four checks are needed. Other request codes, a cancelled capture and a result
        // without extras are ignored.
        if (requestCode == TAKE_PICTURE && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            Bitmap bm = (Bitmap) data.getExtras().get("data");
            if (bm != null) {
                mImgHead.setImageBitmap(bm);
                // The current time in milliseconds is the file name, so each capture gets a new
                // name.
                File file = FileUtil.saveBitmap(this, bm, String.valueOf(System.currentTimeMillis()));
                UploadUtil uploadUtil = UploadUtil.getInstance();
                // The activity registers itself before every upload, so its onUploadDone and
                // onSuccess handle that upload's result.
                uploadUtil.setOnUploadProcessListener(this);
                uploadUtil.uploadFile(this, file.getAbsolutePath(), "img", UrlUtil.getUrl("https://%s/file/uploadimg"), null);
            }
        }
    }

    private void save() {
        final String name = mInputName.getText().toString().trim();
        // At least one change is required. A name of "   " trims to empty, and with no uploaded
        // avatar a toast is shown and no request is sent.
        if (TextUtils.isEmpty(name) && TextUtils.isEmpty(mImgPath)) {
            ToastUtils.showShortToast(this, "请输入昵称或更换头像");
            return;
        }
        UpdateManager.loadAlterInfo(this, mImgPath, name, new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {
            @Override
            public void httpResponseSuccess(JSONObject json) {
                AccountInfo info = MyApplication.getsAccountInfo();
                if (info != null) {
                    // Only non-empty values overwrite the cache. For example, an empty name with a
                    // new avatar keeps the old cached name and updates only headImg.
                    if (!TextUtils.isEmpty(name)) info.setName(name);
                    if (!TextUtils.isEmpty(mImgPath)) info.setHeadImg(mImgPath);
                }
                ToastUtils.showShortToast(EditMemberInfoActivity.this, "修改成功");
                // The screen closes only on success. On fail or error it stays open with a toast,
                // so the user can retry.
                finish();
            }

            @Override
            public void httpResponseFail(String errorMsg) {
                ToastUtils.showShortToast(EditMemberInfoActivity.this, errorMsg);
            }

            @Override
            public void httpResponseError(String errorTip) {
                ToastUtils.showShortToast(EditMemberInfoActivity.this, errorTip);
            }
        });
    }

    @Override
    public void onUploadDone(int responseCode, String message) {
        // Only failures show a toast here. A successful upload is handled in onSuccess.
        if (responseCode != UploadUtil.UPLOAD_SUCCESS_CODE) {
            ToastUtils.showShortToast(this, message);
        }
    }

    @Override
    public void onUploadProcess(int uploadSize) {
    }

    @Override
    public void initUpload(int fileSize) {
    }

    @Override
    public void onSuccess(JSONObject result) {
        JSONArray array = XnJsonUtil.getJSONArrayOrNull(result, "data");
        JSONObject first = array == null ? null : XnJsonUtil.getJSONObjectOrNull(array, 0);
        // Both conditions must hold: status "SUCCESS" and a first element in the data array.
        // {"status":"SUCCESS","data":[{"img_url":"u"}]} sets mImgPath to "u". Anything else shows
        // error_msg, or "上传失败" when error_msg is absent.
        if ("SUCCESS".equals(result.optString("status")) && first != null) {
            mImgPath = first.optString("img_url");
            ToastUtils.showShortToast(this, "头像已上传");
        } else {
            ToastUtils.showShortToast(this, result.optString("error_msg", "上传失败"));
        }
    }
}
