/*
 * Lets the user photograph two images with the camera, upload each one and then submit both image
 * urls together with an authId received from the launching intent. onClick starts a camera capture
 * whose request code marks the photo slot, and onActivityResult shows a half-scale preview and
 * starts the upload. onSuccess takes the returned url into urlList, which holds the authId at
 * index 0 and then one url per uploaded photo. The commit button is enabled once the list holds
 * three entries. On commit, openType decides whether the data goes on to UpdateHighActivity or to
 * UpdateManager.loadConfirmChangePhoneAuth.
 */
package com.evdafen.app.ui.avtivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdafen.app.R;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.manager.UpdateManager;
import com.evdafen.app.util.ToastUtils;
import com.evdafen.app.util.UploadUtil;
import com.evdafen.app.util.UrlUtil;
import com.evdafen.app.util.XnJsonUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadingImgActivity extends BaseActivity implements
		View.OnClickListener, UploadUtil.OnUploadProcessListener {

	protected static final int TO_UPLOAD_FILE = 1;
	/**
	 * UPLOAD_FILE_DONE and UPLOAD_INIT_PROCESS are the message codes posted to handler by the
	 * upload callbacks.
	 */
	protected static final int UPLOAD_FILE_DONE = 2;
	private static final int UPLOAD_INIT_PROCESS = 4;
	private static final int UPLOAD_IN_PROCESS = 5;

	private ImageView mImgOne;
	private ImageView mImgTwo;
	private Button mBtnOne;
	private Button mBtnTwo;
	private Button mBtnCommit;
	private TextView mTvOne;
	private TextView mTvTwo;
	/**
	 * Request codes for the two camera launches; they are also stored in mUploadNumber and used as
	 * indexes into mTakenUrls.
	 */
	private static final int PHOTO_REQUEST_TAKEPHOTO_ONE = 1;
	private static final int PHOTO_REQUEST_TAKEPHOTO_TWO = 2;
	public static final int TO_SELECT_PHOTO = 3;
	private ProgressDialog mProgressDialog;
	// index 0 holds the authId, followed by the uploaded image urls
	private List<String> urlList = new ArrayList<String>();
	/** The photo being uploaded (its request code), and the url uploaded for each photo. */
	private int mUploadNumber;
	/**
	 * Sized 3 so request codes 1 and 2 can index it directly; slot 0 is not used.
	 */
	private String[] mTakenUrls = new String[3];
	/**
	 * Read once in initializeViews and defaulting to 1: on commit, 1 forwards to
	 * UpdateHighActivity and 2 submits through UpdateManager.
	 */
	private Integer openType;

	@Override
	protected int getCurrentLayoutId() {
		return R.layout.uploading_img_layout;
	}

	@Override
	protected void clearRequestTask() {

	}

	@Override
	protected void initializeViews() {
		super.initializeViews();
		mImgOne = (ImageView) findViewById(R.id.iv_up_img_one);
		mImgTwo = (ImageView) findViewById(R.id.iv_up_img_two);
		mBtnOne = (Button) findViewById(R.id.bt_up_img_one);
		mBtnTwo = (Button) findViewById(R.id.bt_up_img_two);
		mTvOne = (TextView) findViewById(R.id.tv_up_img_des_one);
		mTvTwo = (TextView) findViewById(R.id.tv_up_img_des_two);
		mBtnCommit = (Button) findViewById(R.id.bt_iv_up_commit);
		// Commit starts disabled and grey; onSuccess enables it only when both urls are in
		// urlList.
		mBtnCommit.setEnabled(false);
		mBtnCommit.setTextColor(ContextCompat.getColor(this, R.color.font_gray));
		Intent intent = getIntent();
		String authId = intent.getStringExtra("authId");
		openType = intent.getIntExtra("openType", 1);
		// Added before any upload, so the authId occupies index 0 even when the extra is absent
		// and null is stored.
		urlList.add(authId);
	}

	@Override
	protected void registerListener() {
		super.registerListener();
		mBtnOne.setOnClickListener(this);
		mBtnTwo.setOnClickListener(this);
		mBtnCommit.setOnClickListener(this);
		// Created here, shown by initUploadFile, and dismissed in onSuccess and onDestroy.
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage("正在上传...");
		mProgressDialog.setCanceledOnTouchOutside(false);
	}

	@Override
	protected void requestRelativeDatas() {
		setTitleText("上传图片");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 第一张图片的处理
		case R.id.bt_up_img_one:
			String fileName = "upload_one.jpg";
			takePhoto(fileName, PHOTO_REQUEST_TAKEPHOTO_ONE);
			break;
		// 第二张图片的处理
		case R.id.bt_up_img_two:
			String fileNameTwo = "upload_two.jpg";
			takePhoto(fileNameTwo, PHOTO_REQUEST_TAKEPHOTO_TWO);
			break;
		// 提交按钮的处理
		case R.id.bt_iv_up_commit:
			// Three entries means the authId plus two urls. The urls sit in upload order, so url1
			// is whichever photo was uploaded first.
			if (urlList.size() == 3) {
				String authId = urlList.get(0);
				String urlOne = urlList.get(1);
				String urlTwo = urlList.get(2);
				// Any openType other than 1 or 2 makes commit do nothing.
				if (openType == 1) {
					Intent  intent = new Intent(this, UpdateHighActivity.class);
					intent.putExtra("authId", authId);
					intent.putExtra("url1", urlOne);
					intent.putExtra("url2", urlTwo);
					startActivity(intent);
					// Finishing removes this screen, so going back from UpdateHighActivity skips
					// it.
					finish();
				} else if(openType == 2){
					UpdateManager.loadConfirmChangePhoneAuth(this, authId, urlOne, urlTwo, new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {
						@Override
						public void httpResponseSuccess(JSONObject json) {
							ToastUtils.showShortToast(UploadingImgActivity.this, "换机成功");
							finish();
						}
						
						@Override
						public void httpResponseFail(String errorMsg) {
							ToastUtils.showShortToast(UploadingImgActivity.this, errorMsg);
						}
						
						@Override
						public void httpResponseError(String errorTip) {
							ToastUtils.showShortToast(UploadingImgActivity.this, errorTip);
						}
					});
				}
				
			} else {
				ToastUtils.showShortToast(this, "请上传身份证信息和拍摄防伪标签");
			}
			break;

		default:
			break;
		}
	}

	/**
	 * The camera writes its image to a fixed file in the external storage root, so retaking a
	 * photo overwrites the same file, and number comes back as the request code in
	 * onActivityResult.
	 */
	private void takePhoto(String fileName, int number) {
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File file = new File(Environment.getExternalStorageDirectory(),
				fileName);
		Uri uri = Uri.fromFile(file);
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(cameraIntent, number);
	}

	/**
	 * The singleton's listener is replaced on each call, so the upload callbacks reach this
	 * activity; "img" is passed as the key the file is sent under.
	 */
	private void initUploadFile(String path) {
		mProgressDialog.show();
		String fileKey = "img";
		UploadUtil uploadUtil = UploadUtil.getInstance();
		uploadUtil.setOnUploadProcessListener(this);
		uploadUtil.uploadFile(this,path, fileKey, UrlUtil.getUrl("https://%s/file/uploadimg"), null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_CANCELED) {
			// Recorded before the upload starts, so onSuccess knows which photo slot the returned
			// url belongs to.
			mUploadNumber = requestCode;
			if (requestCode == PHOTO_REQUEST_TAKEPHOTO_ONE) {
				File file = new File(Environment.getExternalStorageDirectory(),
						"upload_one.jpg");
				String pathOne = file.getAbsolutePath();
				Bitmap bitmap = BitmapFactory
						.decodeFile(pathOne);
				if (bitmap != null) {
					Matrix matrix = new Matrix();
					// Only the on-screen preview is changed. It is scaled to half size, for
					// example 3000x4000 to 1500x2000, and turned 90 degrees when the manufacturer
					// string is exactly "samsung". The file that is uploaded stays as the camera
					// wrote it.
					matrix.setScale(0.5f, 0.5f);
					if (TextUtils.equals(Build.MANUFACTURER, "samsung")) {
						matrix.postRotate(90);
					}
					Bitmap bm=Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
							matrix, true);
					mTvOne.setVisibility(View.GONE);
					mImgOne.setImageBitmap(bm);
					initUploadFile(pathOne);
				}

			} else if (requestCode == PHOTO_REQUEST_TAKEPHOTO_TWO) {
				File file = new File(Environment.getExternalStorageDirectory(),
						"upload_two.jpg");
				String pathTwo = file.getAbsolutePath();
				Bitmap bitmap = BitmapFactory
						.decodeFile(pathTwo);
				if (bitmap != null) {
					Matrix matrix = new Matrix();
					matrix.setScale(0.5f, 0.5f);
					if (TextUtils.equals(Build.MANUFACTURER, "samsung")) {
						matrix.postRotate(90);
					}
					Bitmap bm=Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
							matrix, true);
					mTvTwo.setVisibility(View.GONE);
					mImgTwo.setImageBitmap(bm);
				}
				initUploadFile(pathTwo);
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// A landscape configuration has its orientation field set to portrait before it reaches
		// the base class; a portrait one is passed on unchanged.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
			newConfig.orientation = Configuration.ORIENTATION_PORTRAIT;
			newConfig.setTo(newConfig);
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onUploadDone(int responseCode, String message) {
		// Relays the result to handler as a Message; handler has no case for it, so it falls to
		// the default handling.
		Message msg = Message.obtain();
		msg.what = UPLOAD_FILE_DONE;
		msg.arg1 = responseCode;
		msg.obj = message;
		handler.sendMessage(msg);
	}

	@Override
	public void onUploadProcess(int uploadSize) {

	}

	@Override
	public void initUpload(int fileSize) {
		Message msg = Message.obtain();
		msg.what = UPLOAD_INIT_PROCESS;
		msg.arg1 = fileSize;
		handler.sendMessage(msg);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				super.handleMessage(msg);
				return;
			}
		}
	};

	@Override
	public void onSuccess(JSONObject result) {
		// Dismissed first, so the dialog closes on every response, including a null or
		// unsuccessful one.
		mProgressDialog.dismiss();
		if (result != null) {
			try {
				// Expects a body like {"status":"SUCCESS","data":[{"img_url":...}]}; only the
				// first element of data is read.
				if (TextUtils.equals(result.getString("status"), "SUCCESS")) {
					JSONArray jsArray = XnJsonUtil.getJSONArrayOrNull(result,
							"data");
					if (jsArray != null && jsArray.length() > 0) {
						JSONObject jsObject = (JSONObject) jsArray.get(0);
						String url = jsObject.getString("img_url");
						if (!TextUtils.isEmpty(url)) {
								// A retaken photo's url takes the place of the one uploaded before for it.
								int index = urlList.indexOf(mTakenUrls[mUploadNumber]);
								mTakenUrls[mUploadNumber] = url;
								// Example: photo one gives A, so the list is [auth, A]. Photo two
								// gives B, giving [auth, A, B]. Retaking photo one gives C;
								// indexOf(A) is 1, so the list becomes [auth, C, B] and its size
								// stays 3.
								if (index >= 0) {
									urlList.set(index, url);
								} else {
									urlList.add(url);
								}
						}
						// The button change is posted with runOnUiThread so the view is updated on
						// the UI thread.
						if (urlList.size() == 3) {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									mBtnCommit.setEnabled(true);
									mBtnCommit.setTextColor(ContextCompat.getColor(UploadingImgActivity.this, R.color.font_white));
								}
							});
						}
					}
				}
			} catch (JSONException e) {
				// Malformed JSON is only logged; urlList and the commit button keep their current
				// state.
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissing before the base teardown keeps the dialog from outliving the activity's
		// window, and nulling it drops the reference.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}

		super.onDestroy();
	}


}
