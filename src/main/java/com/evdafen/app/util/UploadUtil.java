/*
 * A singleton that uploads one file, plus optional text fields, as a multipart/form-data POST on a
 * new thread. The listener in effect when uploadFile is called is captured, so changing it later
 * does not redirect an upload already running. Every callback is posted to the main looper in this
 * order: initUpload with the file size, then onUploadDone with a result code, then onSuccess with
 * the parsed JSON, which comes only after an HTTP 200 response whose body is valid JSON. Failures
 * report UPLOAD_SERVER_ERROR_CODE, and a missing file reports UPLOAD_FILE_NOT_EXISTS_CODE.
 */
package com.evdafen.app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evdafen.app.MyApplication;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * 图片上传：multipart/form-data POST，回调在主线程
 */
public class UploadUtil {
    /**
     * Result codes passed to onUploadDone. 1 is success, 2 is a missing local file, and 3 is any
     * network, HTTP or parse failure.
     */
    public static final int UPLOAD_SUCCESS_CODE = 1;
    public static final int UPLOAD_FILE_NOT_EXISTS_CODE = 2;
    public static final int UPLOAD_SERVER_ERROR_CODE = 3;

    public interface OnUploadProcessListener {
        void onUploadDone(int responseCode, String message);

        void onUploadProcess(int uploadSize);

        void initUpload(int fileSize);

        void onSuccess(JSONObject result);
    }

    private static final UploadUtil INSTANCE = new UploadUtil();
    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever thread started the
     * upload.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnUploadProcessListener mListener;

    public static UploadUtil getInstance() {
        return INSTANCE;
    }

    public void setOnUploadProcessListener(OnUploadProcessListener listener) {
        mListener = listener;
    }

    public void uploadFile(Context context, final String filePath, final String fileKey, final String url,
                           final Map<String, String> params) {
        // Captured once for this upload, so later calls to setOnUploadProcessListener do not
        // affect it.
        final OnUploadProcessListener listener = mListener;
        // A null path becomes an empty path, which does not exist and leads to code 2.
        final File file = new File(filePath == null ? "" : filePath);
        if (!file.exists()) {
            // This callback is posted, so it arrives after uploadFile returns even when called on
            // the main thread.
            done(listener, UPLOAD_FILE_NOT_EXISTS_CODE, "文件不存在", null);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any exception from the request or the JSON parse is caught here and reported
                    // as code 3 with its message.
                    upload(listener, file, fileKey, url, params);
                } catch (Exception e) {
                    XnLog.e("UploadUtil", "upload error", e);
                    done(listener, UPLOAD_SERVER_ERROR_CODE, "上传失败：" + e.getMessage(), null);
                }
            }
        }).start();
    }

    private void upload(final OnUploadProcessListener listener, File file, String fileKey, String url,
                        Map<String, String> params) throws Exception {
        // A random UUID serves as the boundary that separates the multipart sections.
        String boundary = UUID.randomUUID().toString();
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        if (MyApplication.getInstance() != null) {
            // The access token is sent as a header only when the application instance exists.
            conn.setRequestProperty("accesstoken", MyApplication.getApptoken(MyApplication.getInstance()));
        }
        // The length is cast to int, so a file over Integer.MAX_VALUE bytes reports a wrong size.
        final int size = (int) file.length();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.initUpload(size);
            }
        });
        DataOutputStream out = new DataOutputStream(conn.getOutputStream());
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Each field is written as a boundary line, a Content-Disposition line with its
                // name, a blank line, the UTF-8 value and CRLF.
                out.writeBytes("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n");
                out.write(e.getValue().getBytes("UTF-8"));
                out.writeBytes("\r\n");
            }
        }
        // The file section comes after the fields and carries fileKey as the field name and the
        // file's own name.
        out.writeBytes("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fileKey
                + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
        InputStream in = new FileInputStream(file);
        byte[] buf = new byte[8192];
        int n;
        // The file is copied in 8 KB chunks. No progress callback is made while copying.
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        in.close();
        // The boundary followed by "--" marks the end of the body.
        out.writeBytes("\r\n--" + boundary + "--\r\n");
        out.flush();
        out.close();
        // Waits for the server's response status after the body has been sent.
        int code = conn.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK) {
            // Any status other than 200, including other 2xx codes, is reported as code 3 and the
            // body is not read.
            done(listener, UPLOAD_SERVER_ERROR_CODE, "上传失败：code=" + code, null);
            return;
        }
        InputStream is = conn.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        while ((n = is.read(buf)) != -1) {
            body.write(buf, 0, n);
        }
        is.close();
        String text = body.toString("UTF-8");
        // A body that is not valid JSON makes the JSONObject constructor throw. The caller's catch
        // then reports it as code 3 instead of success.
        done(listener, UPLOAD_SUCCESS_CODE, text, new JSONObject(text));
    }

    private void done(final OnUploadProcessListener listener, final int code, final String message,
                      final JSONObject result) {
        // onUploadDone always comes first. onSuccess follows only when a parsed result exists.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // With no listener, the outcome is dropped.
                if (listener == null) return;
                listener.onUploadDone(code, message);
                if (result != null) listener.onSuccess(result);
            }
        });
    }
}
