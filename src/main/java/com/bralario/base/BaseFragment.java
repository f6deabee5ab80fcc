/*
 * Ties the fragment's state to its host activity. onAttach casts the context to Activity, and
 * onCreate registers the login receiver on it, which onDestroy unregisters, so this relies on
 * onAttach running before onCreate. The three public Observer fields react to status and error
 * strings: one drives a progress dialog shared by all fragments, one drives the Gloading holder
 * and one shows error toasts. The lifecycle and visibility callbacks are passed on to
 * ImmersionProxy.
 */
package com.bralario.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.billy.android.loading.Gloading;
import com.bralario.sys.utils.AlertDialog;
import com.bralario.sys.utils.SaveFileService;
import com.bralario.util.CookieUtils;
import com.bralario.util.LogUtils;
import com.bralario.util.StringUtils;
import com.bralario.util.T;
import com.gyf.immersionbar.components.ImmersionOwner;
import com.gyf.immersionbar.components.ImmersionProxy;
import com.lanlavo.tudali.R;

/**
 * The fragment counterpart of KotlinBaseActivity: the host activity as mContext, the loading
 * status holder, the observers for the view models' status and error LiveData, the login/logout
 * broadcasts, and the ImmersionBar hooks (subclasses override initImmersionBar).
 */
public class BaseFragment extends Fragment implements ImmersionOwner {
    /**
     * Static, so one progress dialog is shared by all fragments; progressActivity records the
     * activity it was built for.
     */
    private static AlertDialog progressDialog;
    private static Activity progressActivity;

    public Activity mContext;
    protected Gloading.Holder mHolder;
    private long lastClickTime = 0;
    private final ImmersionProxy mImmersionProxy = new ImmersionProxy(this);

    private final BroadcastReceiver loginBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // These action strings must match those added to the filter in onCreate; other actions
            // are ignored.
            if ("USERLOGINBROADCAST".equals(intent.getAction())) {
                loginSuccess();
            } else if ("USERLOGOUTBROADCAST".equals(intent.getAction())) {
                loginOutSuccess();
            }
        }
    };

    public Observer<String> errorMsgObserver = errorMsg -> {
        // This exact message, about a login on another device, also clears the login flag in both
        // CookieUtils and SaveFileService.
        if ("您的账号在其他设备登录，如不是本人登录，请修改密码".equals(errorMsg)) {
            T.Companion.showShort(mContext, errorMsg);
            CookieUtils.Companion.setIsLogin(false);
            SaveFileService.INSTANCE.setIsLogin(mContext, false);
        } else if (!StringUtils.INSTANCE.getString(R.string.string_empty_error).equals(errorMsg) && errorMsg != null) {
            T.Companion.showShort(mContext, errorMsg);
        }
    };

    public Observer<String> queryStatusObserver = status -> {
        LogUtils.INSTANCE.d("BaseFragment", "status:" + status);
        if ("QUERYSTATUSLOADING".equals(status)) {
            showProgress(mContext);
        } else if ("QUERYSTATUSSUCCESS".equals(status) || "QUERYSTATUSFAILED".equals(status)) {
            hideProgress();
        }
    };

    public Observer<String> gLoadingqueryStatusObserver = status -> {
        // A switch on a null String throws NullPointerException, hence the early return.
        if (status == null) {
            return;
        }
        switch (status) {
            case "QUERYSTATUSSUCCESS":
                showLoadSuccess();
                break;
            case "QUERYSTATUSLOADING":
                showLoading();
                break;
            case "QUERYSTATUSFAILED":
                showLoadFailed();
                break;
            case "QUERYSTATUSEMPTY":
                showEmpty();
                break;
            default:
                break;
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to a context that is not
        // an Activity.
        mContext = (Activity) context;
    }

    public Activity getMContext() {
        return mContext;
    }

    public Observer<String> getErrorMsgObserver() {
        return errorMsgObserver;
    }

    public Observer<String> getQueryStatusObserver() {
        return queryStatusObserver;
    }

    public Observer<String> getGLoadingqueryStatusObserver() {
        return gLoadingqueryStatusObserver;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImmersionProxy.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("USERLOGINBROADCAST");
        filter.addAction("USERLOGOUTBROADCAST");
        // Each fragment instance registers its own receiver, which stays active until onDestroy,
        // so loginSuccess and loginOutSuccess can run while the fragment is stopped.
        mContext.registerReceiver(loginBroadcastReceiver, filter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mImmersionProxy.onActivityCreated(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mImmersionProxy.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        mImmersionProxy.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mImmersionProxy.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mImmersionProxy.onHiddenChanged(hidden);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mImmersionProxy.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mImmersionProxy.onDestroy();
        mContext.unregisterReceiver(loginBroadcastReceiver);
    }

    /**
     * Wraps the view in a loading status holder that retries through onLoadRetry.
     */
    public Gloading.Holder initLoadingStatusView(View view) {
        // Replaces any earlier holder. The show methods below act on the latest one and do nothing
        // until this is called.
        mHolder = Gloading.getDefault().wrap(view).withRetry(this::onLoadRetry);
        return mHolder;
    }

    public void showLoading() {
        if (mHolder != null) {
            mHolder.showLoading();
        }
    }

    public void showLoadSuccess() {
        if (mHolder != null) {
            mHolder.showLoadSuccess();
        }
    }

    public void showLoadFailed() {
        if (mHolder != null) {
            mHolder.showLoadFailed();
        }
    }

    public void showEmpty() {
        if (mHolder != null) {
            mHolder.showEmpty();
        }
    }

    /**
     * The default retry only logs; subclasses reload here.
     */
    public void onLoadRetry() {
        LogUtils.INSTANCE.d("BaseFragment", "onLoadRetry");
    }

    public void loginSuccess() {
    }

    public void loginOutSuccess() {
    }

    /**
     * True (and the time is recorded) only when more than timelong ms passed since the last true.
     */
    public boolean isFastDoubleClick(int timelong) {
        // Example with timelong 500: taps at 0 ms and 300 ms give true then false, and a tap at
        // 600 ms gives true again, since only a true result updates lastClickTime.
        long time = System.currentTimeMillis();
        if (time - lastClickTime > timelong) {
            lastClickTime = time;
            return true;
        }
        return false;
    }

    public static void showProgress(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // A dialog is reused only for the same activity; a different activity gets a new one,
        // because a dialog is bound to the activity it was created with.
        if (progressDialog == null || progressActivity != activity) {
            progressDialog = new AlertDialog(activity, R.style.FinalsDialog);
            progressActivity = activity;
        }
        progressDialog.show();
    }

    public static void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Clearing both fields makes the next showProgress build a fresh dialog.
            progressDialog = null;
            progressActivity = null;
        }
    }

    @Override
    public void onLazyBeforeView() {
    }

    @Override
    public void onLazyAfterView() {
    }

    @Override
    public void onVisible() {
    }

    @Override
    public void onInvisible() {
    }

    @Override
    public void initImmersionBar() {
    }

    @Override
    public boolean immersionBarEnabled() {
        // Turns the immersion bar on for every subclass that does not override this.
        return true;
    }
}
