/*
 * A one-shot permission request built with with, then permissions and result, then request. Below
 * API 23 nothing is checked and onGranted runs at once. Otherwise, the permissions not yet granted
 * go to a view-less fragment, which asks the system in onStart and reports one combined outcome.
 * The fragment then removes itself.
 */
package com.evdafen.app.util;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请：全部已授予时直接 onGranted，否则向系统申请后回调
 */
public class PermissionReq {
    public interface Result {
        void onGranted();

        void onDenied();
    }

    private final Activity mActivity;
    /**
     * The default is an empty array, so a request with no permissions goes straight to onGranted.
     */
    private String[] mPermissions = new String[0];
    private Result mResult;

    private PermissionReq(Activity activity) {
        mActivity = activity;
    }

    public static PermissionReq with(Activity activity) {
        return new PermissionReq(activity);
    }

    public PermissionReq permissions(String... permissions) {
        mPermissions = permissions;
        return this;
    }

    public PermissionReq result(Result result) {
        mResult = result;
        return this;
    }

    public void request() {
        List<String> missing = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= 23) {
            for (String p : mPermissions) {
                if (mActivity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(p);
                }
            }
        }
        // onGranted runs synchronously when nothing is missing; otherwise the callback comes later
        // from the fragment.
        if (missing.isEmpty()) {
            if (mResult != null) mResult.onGranted();
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.result = mResult;
        fragment.permissions = missing.toArray(new String[0]);
        // The fragment has no view and is tagged. commitAllowingStateLoss lets the transaction
        // commit even after the activity's state has been saved.
        mActivity.getFragmentManager().beginTransaction().add(fragment, "permission_req").commitAllowingStateLoss();
    }

    /** 接收系统的授权结果 */
    public static class RequestFragment extends Fragment {
        /**
         * Set directly by request rather than through fragment arguments.
         */
        Result result;
        String[] permissions;

        @Override
        public void onStart() {
            super.onStart();
            if (permissions != null) {
                // Request code 1 is fixed and is not checked when the result arrives.
                requestPermissions(permissions, 1);
                // Clearing the array means later onStart calls, such as when the system dialog
                // closes, do not ask again.
                permissions = null;
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] perms, int[] grantResults) {
            // Every entry must be granted. An empty result, as when the request is cancelled,
            // counts as denied. For example, [GRANTED, DENIED] gives false and so onDenied.
            boolean granted = grantResults.length > 0;
            for (int r : grantResults) {
                granted &= r == PackageManager.PERMISSION_GRANTED;
            }
            if (result != null) {
                if (granted) result.onGranted();
                else result.onDenied();
            }
            // The fragment removes itself after reporting, so each request leaves nothing behind.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
