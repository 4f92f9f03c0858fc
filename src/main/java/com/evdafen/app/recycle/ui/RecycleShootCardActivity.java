/*
 * Runs a three-photo capture-and-upload step for a recycle order whose QR code id comes in as the
 * "qrcodeId" intent extra. Each photo cell launches the camera into one shared external-storage
 * file, and the result is decoded into a half-size preview bitmap before the raw file is uploaded
 * through UploadUtil. Upload callbacks post to mHandler, which runs on the main thread, swaps the
 * preview into the tapped cell and records the returned image URL in list. uploadIndex, set just
 * before each upload, tells the handler which cell the result belongs to. "下一步" opens
 * IdentityInformationActivity with list once all three photos are recorded.
 */
package com.evdafen.app.recycle.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.evdafen.app.R;
import com.evdafen.app.bean.Module;
import com.evdafen.app.ui.avtivity.BaseActivity;
import com.evdafen.app.util.UploadUtil;
import com.evdafen.app.util.UrlUtil;
import com.evdafen.app.widget.MaterialDialog;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拍照界面
 */
public class RecycleShootCardActivity extends BaseActivity implements View.OnClickListener, UploadUtil.OnUploadProcessListener{

	/**拍摄身份证正面*/
	private static final int PHOTO_REQUEST_TAKEPHOTO_ONE = 1;
	/**拍摄身份证反面*/
	private static final int PHOTO_REQUEST_TAKEPHOTO_TWO = 2;
	/**拍摄申请人完整面貌*/
	private static final int PHOTO_REQUEST_TAKEPHOTO_THREE = 3;
	
	protected static final int UPLOAD_FILE_DONE = 2;//上传文件响应
	private static final int UPLOAD_INIT_PROCESS = 4;//上传初始化
	private static final int UPLOAD_IN_SUCCESS = 5;//上传成功
	
	/**身份证正面*/
	private ImageView mIvUpImgOne;
	/**身份证反面*/
	private ImageView mIvUpImgTwo;
	/**申请人完整面貌*/
	private ImageView mIvUpImgThree;
	
	/**
	 * All three cells write to this one file, so each capture overwrites the previous one;
	 * onActivityResult reads the same name back as a literal.
	 */
	private String fileName = "recycle_upload.jpg";
	
	/**
	 * Scaled preview of the latest capture; it is held until the upload succeeds and the handler
	 * shows it, then cleared.
	 */
	private Bitmap bm;
	
	private String qrcodeId;
	
	private ImageView mImg;
	
	private ProgressDialog mProgressDialog;
	
	/**
	 * Always holds the QR code entry (id 3) plus at most one entry per uploaded photo, keyed by
	 * cell id 0, 1 or 2.
	 */
	private List<Module> list = new ArrayList<Module> ();
	
	/**记录当前上传的是第几张图片*/
	private int uploadIndex = 0;
	
	@Override
	protected int getCurrentLayoutId() {
		return R.layout.recycle_shoot_card_layout;
	}

	@Override
	protected void initializeViews() {
		super.initializeViews();
		// getStringExtra returns null when the extra is absent, and that null would then be stored
		// as the first entry's name.
		qrcodeId = getIntent().getStringExtra("qrcodeId");
		Module m = new Module();
		m.name = qrcodeId;
		m.id = 3;
		list.add(m);
		
		mIvUpImgOne = (ImageView) findViewById(R.id.iv_up_img_one);
		mIvUpImgOne.setOnClickListener(this);
		mIvUpImgTwo = (ImageView) findViewById(R.id.iv_up_img_two);
		mIvUpImgTwo.setOnClickListener(this);
		mIvUpImgThree = (ImageView) findViewById(R.id.iv_up_img_three);
		mIvUpImgThree.setOnClickListener(this);

		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage("正在上传...");
		mProgressDialog.setCanceledOnTouchOutside(false);
	}

	@Override
	protected void requestRelativeDatas() {
		setTitleText("提交照片审核");
		setRightText("下一步");
		setRightClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_title_right_tv:
			// The QR code entry plus the three photo entries make 4, so any size below 4 means at
			// least one photo has not been uploaded yet.
			if (list.size() < 4) {
				showNoticeDialog("请您拍摄照片审核");
			} else {
				Intent intent = new Intent(RecycleShootCardActivity.this, IdentityInformationActivity.class);
				intent.putExtra("imgList", (Serializable)list);
				startActivity(intent);
			}
			break;
		case R.id.iv_up_img_one:
			takePhoto(fileName, PHOTO_REQUEST_TAKEPHOTO_ONE);
			break;
		case R.id.iv_up_img_two:
			takePhoto(fileName, PHOTO_REQUEST_TAKEPHOTO_TWO);
			break;
		case R.id.iv_up_img_three:
			takePhoto(fileName, PHOTO_REQUEST_TAKEPHOTO_THREE);
			break;
		default:
			break;
		}
	}

	/**
	 * 拍照
	 */
	private void takePhoto(String fileName, int tag) {
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File file = new File(Environment.getExternalStorageDirectory(), fileName);
		Uri uri = Uri.fromFile(file);
		// 指定照片保存路径（SD卡）
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		// The request code comes back in onActivityResult and decides which cell and uploadIndex
		// the photo gets.
		startActivityForResult(cameraIntent, tag);
	}

	private void initUploadFile(String path) {
		mProgressDialog.show();
		
		String fileKey = "img";
		UploadUtil uploadUtil = UploadUtil.getInstance();
		// Registering this activity routes initUpload, onUploadDone and onSuccess back here for
		// the upload started on the next line.
		uploadUtil.setOnUploadProcessListener(this);
		// 上传图片
		uploadUtil.uploadFile(this, path, fileKey, UrlUtil.getUrl("https://%s/file/uploadimg"), null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled capture changes nothing; the cell keeps its earlier photo and list entry.
		if (resultCode == RESULT_OK) {
			if (requestCode == PHOTO_REQUEST_TAKEPHOTO_ONE) {
				
				File file = new File(Environment.getExternalStorageDirectory(), "recycle_upload.jpg");

				String pathOne = file.getAbsolutePath();
				Bitmap bitmap = BitmapFactory.decodeFile(pathOne);
				// A null decode, such as when the file was not written, skips both the preview and
				// the upload.
				if (bitmap != null) {
					
					Matrix matrix = new Matrix();
					// Halves each side, so a 4000x3000 capture gives a 2000x1500 preview; the file
					// uploaded is still the full-size original.
					matrix.setScale(0.5f, 0.5f);
					// Only the first cell rotates: a 3000x4000 portrait shot is turned by -90
					// degrees into a 2000x1500 landscape preview.
					if(bitmap.getHeight() > bitmap.getWidth()) {
						matrix.postRotate(-90);
					}

					bm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
					
					// Must be set before the upload starts because the success handler reads it to
					// pick the cell and list id.
					uploadIndex = 0;
					initUploadFile(pathOne);
				}
			} else if (requestCode == PHOTO_REQUEST_TAKEPHOTO_TWO) {
				
				File file = new File(Environment.getExternalStorageDirectory(), "recycle_upload.jpg");

				String pathOne = file.getAbsolutePath();
				Bitmap bitmap = BitmapFactory.decodeFile(pathOne);
				if (bitmap != null) {
					
					Matrix matrix = new Matrix();
					matrix.setScale(0.5f, 0.5f);
					bm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
					
					uploadIndex = 1;
					initUploadFile(pathOne);
				}
			} else if (requestCode == PHOTO_REQUEST_TAKEPHOTO_THREE) {
				
				File file = new File(Environment.getExternalStorageDirectory(), "recycle_upload.jpg");

				String pathOne = file.getAbsolutePath();
				Bitmap bitmap = BitmapFactory.decodeFile(pathOne);
				if (bitmap != null) {
					
					Matrix matrix = new Matrix();
					matrix.setScale(0.5f, 0.5f);
					bm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
					
					uploadIndex = 2;
					initUploadFile(pathOne);
				}
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// A landscape configuration is rewritten as portrait before it reaches the superclass.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Configuration config = newConfig;
			config.orientation = Configuration.ORIENTATION_PORTRAIT;
			newConfig.setTo(config);
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onUploadDone(int responseCode, String message) {
		Message msg = Message.obtain();
		msg.what = UPLOAD_FILE_DONE;
		msg.arg1 = responseCode;
		msg.obj = message;
		// Handed to the main-thread handler, whose switch has no case for UPLOAD_FILE_DONE, so
		// this message is ignored.
		mHandler.sendMessage(msg);
	}

	@Override
	public void onUploadProcess(int uploadSize) {
	}

	@Override
	public void initUpload(int fileSize) {
		Message msg = Message.obtain();
		msg.what = UPLOAD_INIT_PROCESS;
		msg.arg1 = fileSize;
		// Also ignored by the handler, which only acts on UPLOAD_IN_SUCCESS.
		mHandler.sendMessage(msg);
	}

	@Override
	public void onSuccess(JSONObject result) {
		// The dialog is dismissed before parsing, so it closes even when the response has no
		// "data" array and nothing is recorded.
		mProgressDialog.dismiss();
		JSONArray array = result.optJSONArray("data");
		if (array == null) {
			return;
		}
		try {
			// Only the first array element's "img_url" is used; an empty array throws
			// JSONException, which is caught, leaving the cell unchanged.
			String imgUrl = array.getJSONObject(0).optString("img_url");
			Message msg = Message.obtain();
			msg.obj = imgUrl;
			msg.what = UPLOAD_IN_SUCCESS;
			mHandler.sendMessage(msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onDestroy() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
		if (bm != null) {
			bm = null;
		}
		super.onDestroy();
	}
	
	/**
	 * Created during field initialisation, so it runs on the thread that constructs the activity,
	 * and its views can be updated safely from upload callbacks.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case UPLOAD_IN_SUCCESS:
				// A retaken photo replaces the one taken before for the same cell.
				for (int i = list.size() - 1; i >= 0; i--) {
					// Counting down keeps indices valid while removing, and the QR code entry (id
					// 3) never matches a cell index.
					if (list.get(i).id == uploadIndex) {
						list.remove(i);
					}
				}
				switch (uploadIndex) {
				case 0:
					String imgUrl = (String) msg.obj;
					// Nulling bm after display leaves the preview owned by the ImageView only.
					mIvUpImgOne.setImageBitmap(bm);
					bm = null;
					Module m = new Module();
					m.name = imgUrl;
					m.id = 0;
					list.add(m);
					break;
				case 1:
					String imgUrl2 = (String) msg.obj;
					mIvUpImgTwo.setImageBitmap(bm);
					bm = null;
					Module m2 = new Module();
					m2.name = imgUrl2;
					m2.id = 1;
					list.add(m2);
					break;
				case 2:
					String imgUrl3 = (String) msg.obj;
					mIvUpImgThree.setImageBitmap(bm);
					bm = null;
					Module m3 = new Module();
					m3.name = imgUrl3;
					m3.id = 2;
					list.add(m3);
					break;
				}
				break;
			}
			// Returning false lets the handler's own handleMessage also run.
			return false;
		}
	});

	@Override
	protected void clearRequestTask() {
		
	}
	
	/**
	 * 提示的dialog
	 */
	private void showNoticeDialog(String resString ) {
		MaterialDialog dialog = new MaterialDialog(this);
		dialog.setMessage(resString);
		dialog.setTitle(R.string.default_dialog_title_tip);
		dialog.setPositiveButton(R.string.account_confirm_tip, null);
		dialog.show();
	}
	
	
}
