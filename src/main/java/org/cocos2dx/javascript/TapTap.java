/*
 * Lazily created singleton wrapping the TapTap login SDK. init configures the SDK with the client
 * id and registers one callback that turns each outcome into a TSFunc.ttLoginCallback call: an
 * empty string on cancel or error, or the current profile as JSON on success. login only starts
 * the authorization flow, so init must run first. TSFunc.app must also already be set, because the
 * client id is read from its resources.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.qsyy.game.isl118.R;
import com.taptap.sdk.AccessToken;
import com.taptap.sdk.AccountGlobalError;
import com.taptap.sdk.Profile;
import com.taptap.sdk.TapLoginHelper;
import com.taptap.sdk.net.Api;

/**
 * TapTap相关类
 */
public class TapTap {
    private final static String TAG = "HD_TAPTAP";
    private static TapTap instance;

    //禁止手动创建对象
    private TapTap() {
    }

    /**
     * 获取实例
     */
    public static TapTap getIns() {
        // The check is unsynchronized, so getIns is expected to be called from one thread.
        if (instance == null) {
            instance = new TapTap();
        }
        return instance;
    }

    /**
     * 初始化监听回调
     */
    public void init(Context context) {
        if (context == null) {
            return;
        }
        TapLoginHelper.init(context, TSFunc.app.getResources().getString(R.string.ttClientId));
        TapLoginHelper.registerLoginCallback(new TapLoginHelper.TapLoginResultCallback() {
            @Override
            public void onLoginCancel() {
                Log.d(TAG, "TapTap authorization cancelled");
                TSFunc.shortToast("登录授权被取消");
                // An empty string tells JS that the login did not succeed.
                TSFunc.ttLoginCallback("");
            }
            @Override
            public void onLoginError(AccountGlobalError accountGlobalError) {
                Log.d(TAG, "TapTap authorization failed. cause: " + accountGlobalError.getMessage());
                TSFunc.shortToast("TapTap authorization failed. cause: " + accountGlobalError.getMessage());
                TSFunc.ttLoginCallback("");
            }
            @Override
            public void onLoginSuccess(AccessToken accessToken) {
                Log.d(TAG, "TapTap authorization succeed");
                Profile p = TapLoginHelper.getCurrentProfile();
                Log.d(TAG, p.toJsonString());
                // JS receives the current profile immediately. The follow-up fetch below only
                // reports failures by toast, and its success result is ignored.
                TSFunc.ttLoginCallback(p.toJsonString());
                TapLoginHelper.fetchProfileForCurrentAccessToken(new Api.ApiCallback<Profile>() {
                    @Override
                    public void onSuccess(Profile profile) {}
                    @Override
                    public void onError(Throwable throwable) {
                        Log.e(TAG, throwable.getMessage());
                        TSFunc.shortToast("TapTap authorization failed. cause: " + throwable.getMessage());
                    }
                });
            }
        });
    }

    /**
     * TapTap登陆
     */
    public void login(Activity activity) {
        // public_profile is the only scope requested.
        TapLoginHelper.startTapLogin(activity, "public_profile");
    }

}
