/*
 * Screen for a phone-change service that shows a QR code image and waits for the change to
 * complete. The image URL comes first from the codePath extra, then from the server reply in
 * requestRelativeDatas; a successful reply also starts a Timer that polls for the change result.
 * The first successful poll cancels the timer, opens MainFragmentActivity and finishes this
 * screen, and onPause and onDestroy cancel the timer as well. createQrCode can also render text as
 * a QR bitmap locally.
 */
package com.evdafen.app.ui.avtivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.evdafen.app.R;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.manager.UpdateManager;
import com.evdafen.app.util.ToastUtils;
import com.evdafen.app.util.img.GlideImageLoader;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeMobilePhoneActivity extends BaseActivity {

	private ImageView mImg;
	private Timer timer;

	@Override
	protected void clearRequestTask() {

	}

	@Override
	protected int getCurrentLayoutId() {
		return R.layout.change_mobile_phone;
	}

	@Override
	protected void initializeViews() {
		super.initializeViews();
		mImg = (ImageView) findViewById(R.id.iv_change_phone_zxcode);
		// An empty or missing extra skips the initial load and leaves the view for the server
		// result.
		String qrCode = getIntent().getStringExtra("codePath");
		if (!TextUtils.isEmpty(qrCode)) {
			GlideImageLoader.loadImageWithString(this,qrCode,mImg);
		}
	}

	public Bitmap createQrCode(String content, int w, int h) {

		QRCodeWriter qrCodeWriter = new QRCodeWriter();
		Map<EncodeHintType, String> hints = new HashMap<EncodeHintType, String>();
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");

		Bitmap b = null;
		try {
			// Encodes at the requested size; if the library throws WriterException, null is
			// returned.
			BitMatrix encode = qrCodeWriter.encode(content,
					BarcodeFormat.QR_CODE, w, h);
			int[] pixels = new int[w * h];

			// Row i, column j maps to index i * w + j; with w = 200, the module at column 5 of row
			// 2 is pixels[405]. Set modules become black and the rest white, and RGB_565 drops the
			// alpha.
			for (int i = 0; i < h; i++) {
				for (int j = 0; j < w; j++) {
					if (encode.get(j, i)) {
						pixels[i * w + j] = 0x00000000;
					} else {
						pixels[i * w + j] = 0xffffffff;
					}
				}
			}

			b = Bitmap.createBitmap(pixels, 0, w, w, h, Bitmap.Config.RGB_565);

		} catch (WriterException e) {
			e.printStackTrace();
		}
		return b;
	}

	@Override
	protected void requestRelativeDatas() {
		setTitleText("换机服务");

		UpdateManager.loadChangePhoneQrCode(this,

				new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {

					@Override
					public void httpResponseSuccess(JSONObject jObject) {
						if (jObject != null) {
							try {
								// getString throws when qr_code_img is missing, which is caught
								// below; an empty path neither loads an image nor starts polling.
								String qrPath = jObject.getString("qr_code_img");
								if(!TextUtils.isEmpty(qrPath)){
									GlideImageLoader
											.loadImageWithString(ChangeMobilePhoneActivity.this,qrPath,mImg);
									loadResult();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void httpResponseFail(String paramString) {
						// Failure and error both only show the server message, and no polling
						// starts.
						ToastUtils.showShortToast(
								ChangeMobilePhoneActivity.this, paramString);
					}

					@Override
					public void httpResponseError(String paramString) {
						ToastUtils.showShortToast(
								ChangeMobilePhoneActivity.this, paramString);
					}
				});
	}

	private void loadResult() {
		TimerTask task = new TimerTask() {
			// Runs on the Timer's background thread, which issues each result query.
			@Override
			public void run() {


				UpdateManager.loadChangePhoneResult(ChangeMobilePhoneActivity.this,
						new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {

							@Override
							public void httpResponseSuccess(
									JSONObject paramT) {
								// Cancelling stops further queries before this screen is replaced
								// by the main screen.
								if (timer != null) {
									timer.cancel();
								}
								Intent intent = new Intent(ChangeMobilePhoneActivity.this,MainFragmentActivity.class);
								startActivity(intent);
								finish();

							}

							@Override
							public void httpResponseFail(String paramString) {
							}

							@Override
							public void httpResponseError(String paramString) {
							}

						});
			}

		};

		// The first query runs at 10 s, then at 15 s, 20 s and so on. Failures are ignored, so
		// polling continues until success or cancel. A new timer is used, as one that onPause
		// cancelled cannot schedule again; onDestroy cancels it.
		timer = new Timer();
		timer.schedule(task, 10000, 5000); // 十秒后每隔五秒查询一次
	}

	@Override
	protected void onPause() {
		// Stops polling while the screen is not in the foreground.
		if (timer != null) {
			timer.cancel();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}
}
