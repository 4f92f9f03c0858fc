/*
 * Reads barcodes from camera preview frames. The camera opens only after the camera permission is
 * granted, reopens on each resume once the permission is granted, and is released on pause and
 * teardown, so at most one Camera is held. Each preview frame goes to a ZXing reader. The first
 * frame that decodes releases the camera and returns the text to the caller with RESULT_OK.
 */
package com.evdafen.app.ui.avtivity;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.evdafen.app.R;
import com.evdafen.app.util.PermissionReq;
import com.evdafen.app.util.ToastUtils;
import com.evdafen.app.util.XnLog;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * 扫一扫：用相机预览帧识别二维码 / 条形码，识别到后返回 RESULT_OK 和 "result"
 */
public class ScanActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final String TAG = ScanActivity.class.getSimpleName();

    private SurfaceHolder mHolder;
    private Camera mCamera;
    /**
     * One reader is reused for every frame; decode resets it after each attempt.
     */
    private final MultiFormatReader mReader = new MultiFormatReader();
    /**
     * Remembers the grant so onResume can reopen the camera without asking again.
     */
    private boolean mPermitted;

    @Override
    protected int getCurrentLayoutId() {
        return R.layout.scan_layout;
    }

    @Override
    protected void initializeViews() {
        super.initializeViews();
        setTitleText("扫一扫");
        mHolder = ((SurfaceView) findViewById(R.id.sv_scan_preview)).getHolder();
        mHolder.addCallback(this);
    }

    @Override
    protected void requestRelativeDatas() {
        PermissionReq.with(this).permissions(Manifest.permission.CAMERA).result(new PermissionReq.Result() {
            @Override
            public void onGranted() {
                mPermitted = true;
                openCamera();
            }

            @Override
            public void onDenied() {
                ToastUtils.showShortToast(ScanActivity.this, "没有相机权限，无法扫描");
                finish();
            }
        }).request();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPermitted) {
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        releaseCamera();
        super.onPause();
    }

    @Override
    protected void clearRequestTask() {
        releaseCamera();
    }

    private void openCamera() {
        // Prevents opening the camera twice, since both onGranted and onResume call this method.
        if (mCamera != null) {
            return;
        }
        try {
            mCamera = Camera.open();
            // Camera.open returns null when the device has no back-facing camera.
            if (mCamera == null) {
                ToastUtils.showShortToast(this, "未找到相机");
                return;
            }
            mCamera.setPreviewDisplay(mHolder);
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        } catch (Exception e) {
            XnLog.e(TAG, "open camera error", e);
            ToastUtils.showShortToast(this, "打开相机失败");
            // Releases a partly set-up camera, so a later resume can try again from scratch.
            releaseCamera();
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            // The callback is cleared before the preview stops, so no further frames are delivered
            // for a camera that is being released.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // mCamera is null once the camera is released, so a frame that was already queued is
        // ignored.
        if (data == null || mCamera == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        String text = decode(data, size.width, size.height);
        if (text != null) {
            releaseCamera();
            Intent intent = new Intent();
            intent.putExtra("result", text);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /** 识别一帧 NV21 预览图，识别不出返回 null */
    private String decode(byte[] data, int width, int height) {
        // NV21 begins with a full-resolution luminance plane, so a buffer shorter than width times
        // height (under 307200 bytes for 640x480) cannot supply it.
        if (data.length < width * height) {
            return null;
        }
        // The crop area is the whole frame, and the image is not mirrored.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            Result result = mReader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            mReader.reset();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // If the camera opened before the surface existed, it is attached to the surface here once
        // the surface is ready.
        if (mCamera != null) {
            try {
                mCamera.setPreviewDisplay(holder);
            } catch (Exception e) {
                XnLog.e(TAG, "preview display error", e);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
