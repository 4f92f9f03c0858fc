/*
 * Main tab host built on NavBarFragmentActivity: it supplies four navigation entries, maps page
 * ids 0 to 3 to fragments, and names the fragment container and tags. onCreate shows the start
 * page taken from the launching intent, then sends an app update check and an unread-message
 * request. An update response registers a download-complete receiver and may show an optional or
 * forced update dialog. onRestart offers installation once the newest version is downloaded but
 * not installed, and onDestroy unregisters the receiver. mLauncherPage records the page the
 * activity was opened on and steers back-press handling until page 0 is selected.
 */
package com.evdafen.app.ui.avtivity;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.evdafen.app.R;
import com.evdafen.app.bean.NoReadMsgInfo;
import com.evdafen.app.bean.UpdateInfo;
import com.evdafen.app.download.app.AppDownloadManager;
import com.evdafen.app.download.app.DownloadManagerResolver;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.manager.CommonManager;
import com.evdafen.app.manager.HomePageManager;
import com.evdafen.app.ui.navigation.MainUIConfig;
import com.evdafen.app.ui.navigation.NavBarFragmentActivity;
import com.evdafen.app.ui.navigation.NavigationBarIconEntity;
import com.evdafen.app.util.ActivityAnimUtil;
import com.evdafen.app.util.ToastUtils;
import com.evdafen.app.util.Utils;
import com.evdafen.app.util.XnLog;
import com.evdafen.app.widget.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MainFragmentActivity extends NavBarFragmentActivity {

    private static final String TAG = MainFragmentActivity.class.getSimpleName();
    private FrameLayout mNavBarFly;
    public LinearLayout mContentLy;
    /**
     * Page id the activity was opened on. Back press returns here before leaving, and it resets to
     * 0 once page 0 is selected.
     */
    private int mLauncherPage = 0;
    /**
     * Set only after an update response arrives, and onDestroy unregisters it only in that case.
     */
    private AppDownloadManager.DownloadCompleteReceiver mDownloadCompleteReceiver;
    /**
     * Last update response; it stays null until the version check succeeds, which onRestart tests
     * for.
     */
    private UpdateInfo updateInfo;

    @Override
    public ViewGroup initView(Bundle savedInstanceState) {
        // The layout must be set before findView looks up its views; the navigation frame is then
        // returned to the base class.
        setContentView(R.layout.main_fragment_activity);

        findView();

        return this.mNavBarFly;
    }


    private void findView() {
        mNavBarFly = (FrameLayout) findViewById(R.id.navigation);
        mContentLy = (LinearLayout) findViewById(R.id.content);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status flag is applied only on KitKat (API 19) and later.
        if(Build.VERSION.SDK_INT >=  Build.VERSION_CODES.KITKAT){
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        ActivityAnimUtil.mainStartAnim(this);
        //添加默认页面
        int startPage = 0;
        // The start page comes from the int extra "page" and defaults to 0. mLauncherPage is set
        // only when the intent carries extras, so page=3 opens page 3 and makes it the back
        // target.
        Intent intent = getIntent();
        if(null != intent && null != intent.getExtras()){
            startPage = intent.getIntExtra("page",0);
            setLauncherPage(startPage);
        }
        changeTo(startPage);

        checkUpdate();
        //获取未读消息
        loadNoReadMessage();
    }

    /**
     * 检测是否更新
     */
    private void checkUpdate(){
        String version = Utils.getVersionName(this);
        // Sends the current version name to the server. Success stores the result and may show an
        // update dialog. A fail response shows its message and calls exit() 3000 ms later, while
        // an error response is ignored.
        CommonManager.loadVersion(this, version, new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {
            @Override
            public void httpResponseSuccess(JSONObject json) {
                updateInfo = new UpdateInfo(json);
                displayUpdateDialog(updateInfo);
            }

            @Override
            public void httpResponseFail(String errorMsg) {
                ToastUtils.showLongToast(MainFragmentActivity.this, errorMsg);
                mNavBarFly.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exit();
                    }
                }, 3000);
            }

            @Override
            public void httpResponseError(String errorTip) {

            }
        });
    }


    /**
     * 获取未读消息
     */
    public void loadNoReadMessage(){
        HomePageManager.loadNoReadMessage(this, new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {
            @Override
            public void httpResponseSuccess(JSONObject json) {
                // A nonzero count of either system or service messages puts a dot on navigation
                // icon 2, the page that createFragment fills with MessagePageFragment. Zero for
                // both leaves the icon unchanged.
                NoReadMsgInfo bean = new NoReadMsgInfo(json);
                Integer sysMsg = bean.getSysMsg();
                Integer serMsg = bean.getSerMsg();
                if (sysMsg != 0 || serMsg != 0){
                    getNavBarViewManager().showNavBarIconPoint(2);
                }
            }

            @Override
            public void httpResponseError(String errorTip) {

            }

            @Override
            public void httpResponseFail(String errorMsg) {

            }
        });
    }

    public void setLauncherPage(int id){
        mLauncherPage = id;
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Views are cleared before super.onDestroy. The receiver is unregistered only if an update
        // response registered it.
        this.mNavBarFly.removeAllViews();
        this.mContentLy.removeAllViews();
        this.mNavBarFly = null;
        if(mDownloadCompleteReceiver!=null){
            unregisterReceiver(mDownloadCompleteReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Trace with no launch page: back on page 2 switches to page 0, and back on page 0 calls
        // exit() and then continues to the default back handling. Trace with launch page 3: back
        // on page 1 switches to page 3, and back on page 3 falls through to the default handling.
        if (mLauncherPage == 0) {
            if(getCurPage() != 0){
                changeTo(0);
                return;
            }
            exit();
        } else {
            if (mLauncherPage != getCurPage()) {
                changeTo(mLauncherPage);
                return;
            }
        }

        super.onBackPressed();
    }


    @Override
    public List<NavigationBarIconEntity> initData() {
        // Four entries, the same count as the page ids 0 to 3.
        List<NavigationBarIconEntity> data = new ArrayList<NavigationBarIconEntity>();
        data.add(MainUIConfig.getHomeIconData());
        data.add(MainUIConfig.getShoppingCart());
        data.add(MainUIConfig.getProjectIconData());
        data.add(MainUIConfig.getActivityIconData());
        return data;
    }

    @Override
    public BaseFragment createFragment(int id) {
        BaseFragment fragment = null;

        XnLog.d(TAG, " create fragment id: "+id);

        // Ids outside 0 to 3 are logged as errors and return null.
        switch (id){
            case 0:
                fragment = new HomePageFragment();
                break;
            case 1:
                fragment = new ShoppingCartFragment();
                break;
            case 2:
                fragment = new MessagePageFragment();
                break;
            case 3:
                fragment = new MyPageFragment();
                break;
            default:
                XnLog.e(TAG, " no found fragment id="+id);
                break;
        }

        return fragment;
    }

    @Override
    public void selectChanged(int id) {
        super.selectChanged(id);
        // This check runs after the base class has switched pages. Reaching page 0 clears the
        // launch page, so from then on back leads to page 0 and then to exit().
        if (getCurPage() == 0){
            if (mLauncherPage != 0) {
                mLauncherPage = 0;
            }
        }

    }

    @Override
    public int getFragmentContainer() {
        return R.id.content;
    }

    @Override
    public String getFragmentTag(int pageId) {
        // Tags are the page id with a fixed prefix: page 2 gives "MarketingTab2".
        return "MarketingTab"+pageId;
    }

    @Override
    public int[] getAllFragmentPageId() {
        // These are the same ids createFragment handles; any other id yields a null fragment.
        return new int[]{0, 1, 2, 3};
    }

    private void displayUpdateDialog(UpdateInfo updateInfo) {
        // The receiver is registered on every update response, before the status check, even when
        // no dialog follows. Status 1 shows the optional dialog and status 2 the forced one; any
        // other status shows nothing.
        registerDownloadCompletedReceiver();
        if (updateInfo.getStatus()==1) {
            displayUpdateSupportDialog(updateInfo.getDownUrl(),updateInfo.getVersion());
        } else if (updateInfo.getStatus()==2) {
            displayUpdateForceDialog(updateInfo.getDownUrl(),updateInfo.getVersion());
        }
    }

    private void registerDownloadCompletedReceiver() {
        mDownloadCompleteReceiver = new AppDownloadManager.DownloadCompleteReceiver();
        // Listens for the system DownloadManager's download-complete broadcast.
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(mDownloadCompleteReceiver, intentFilter);
    }


    private void displayUpdateSupportDialog(final String url,final  String version) {
        MaterialDialog materialDialog = new MaterialDialog(this);
        materialDialog.setTitle(R.string.app_update_tip).setMessage("发现新版本,建议更新!")
                .setPositiveButton(R.string
                        .confirm_update_tip, new MaterialDialog.OnClickListener() {
                    @Override
                    public void onClick(MaterialDialog materialDialog) {
                        materialDialog.dismiss();

                        // When DownloadManagerResolver.resolve returns true, the newest app is
                        // downloaded from url for this version. Otherwise, a dialog about opening
                        // the download manager is shown instead.
                        boolean enable = DownloadManagerResolver.resolve(MainFragmentActivity.this);
                        if(enable){
                            AppDownloadManager.startDownloadNewestApp(MainFragmentActivity.this,
                                    url,version);
                        }else{
                            DownloadManagerResolver.showOpenDownloadManagerDialog(MainFragmentActivity.this);
                        }

                    }
                }).setNegativeButton(R.string.cancel_update_tip,null);

        materialDialog.show();
        materialDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });

    }


    private void displayUpdateForceDialog(final String url, final String versionName) {
        MaterialDialog materialDialog = new MaterialDialog(this);
        // Unlike the optional dialog, no negative button is added, and the cancel settings are
        // applied only after show is called.
        materialDialog.setTitle(R.string.app_force_update_tip).setMessage("发现新版本,您必须更新才能继续使用!")
                .setPositiveButton(R.string.confirm_update_tip, new MaterialDialog.OnClickListener() {
                    @Override
                    public void onClick(MaterialDialog materialDialog) {
                        materialDialog.dismiss();

                        boolean enable = DownloadManagerResolver.resolve(MainFragmentActivity.this);
                        if(enable){
                            AppDownloadManager.startDownloadNewestApp(MainFragmentActivity.this,
                                    url,versionName);
                        }else{
                            DownloadManagerResolver.showOpenDownloadManagerDialog(MainFragmentActivity.this);
                        }
                    }
                });
        materialDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        materialDialog.show();
        materialDialog.setCanceledOnTouchOutside(false);
        materialDialog.setCancelable(false);
        materialDialog.setOnKeyDown(true);
    }

    /**
     * 显示安装弹出框
     */
    private void displayInstallDialog(final Context context){
        MaterialDialog materialDialog = new MaterialDialog(this);
        materialDialog.setTitle(R.string.install_tip)
                .setMessage(R.string.install_message_tip)
                .setPositiveButton(R.string.now_install_tip, new MaterialDialog.OnClickListener() {
                    @Override
                    public void onClick(MaterialDialog materialDialog) {
                        materialDialog.dismiss();
                        AppDownloadManager.installApk(context, AppDownloadManager.getDestinationPath(MainFragmentActivity.this));
                    }
                });
        materialDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        materialDialog.show();
        materialDialog.setCanceledOnTouchOutside(false);
        materialDialog.setCancelable(false);
        materialDialog.setOnKeyDown(true);
    }


    @Override
    protected void onRestart() {
        super.onRestart();

        // the version check may not have succeeded yet
        if (updateInfo == null) {
            return;
        }
        String version = updateInfo.getVersion();
        // Shows the install dialog on every restart while the version from the last update
        // response is downloaded but not installed.
        if(AppDownloadManager.isYetDownloadNoInstall(this,version)){
            displayInstallDialog(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        XnLog.e("onStart","onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        XnLog.e("onStop","onStop");
    }

}
