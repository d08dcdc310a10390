package com.taptap.sdk;

import android.app.Activity;
import android.content.Context;

import com.taptap.sdk.net.Api;

import java.util.UUID;

/**
 * Stand-in for the TapTap login SDK. There is no TapTap server or app: a login signs in a new
 * account when init was given a client id, and fails without one.
 */
public class TapLoginHelper {
    private static String clientId = "";
    private static TapLoginResultCallback callback;
    private static Profile profile;

    public interface TapLoginResultCallback {
        void onLoginSuccess(AccessToken accessToken);

        void onLoginCancel();

        void onLoginError(AccountGlobalError accountGlobalError);
    }

    public static void init(Context context, String clientId) {
        TapLoginHelper.clientId = clientId == null ? "" : clientId;
    }

    public static void registerLoginCallback(TapLoginResultCallback callback) {
        TapLoginHelper.callback = callback;
    }

    public static void startTapLogin(Activity activity, String... permissions) {
        if (clientId.isEmpty()) {
            profile = null;
            callback.onLoginError(new AccountGlobalError("no client id"));
            return;
        }
        profile = new Profile(UUID.randomUUID().toString());
        callback.onLoginSuccess(new AccessToken());
    }

    public static Profile getCurrentProfile() {
        return profile;
    }

    public static void fetchProfileForCurrentAccessToken(Api.ApiCallback<Profile> callback) {
        if (profile == null) {
            callback.onError(new IllegalStateException("not signed in"));
        } else {
            callback.onSuccess(profile);
        }
    }
}
