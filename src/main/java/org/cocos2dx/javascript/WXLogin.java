/*
 * Synchronized singleton wrapping the WeChat open SDK for authorization login. init reads the app
 * id resource, creates the API object and registers the app. WxLogin then sends an auth request
 * with user-info scope, so init must run first.
 */
package org.cocos2dx.javascript;

import android.content.Context;

import com.qsyy.game.isl118.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Date;

public class WXLogin {
    private String appId = "";
    private static WXLogin instance;
    private IWXAPI api;

    //禁止手动创建对象
    private WXLogin() {
    }

    public static synchronized WXLogin getIns() {
        if (instance == null) {
            instance = new WXLogin();
        }
        return instance;
    }

    public String GetAppId() {
        return appId;
    }

    public void WxLogin() {
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The state value joins a fixed prefix with the current time's string form.
        req.state = "island_" + new Date();
        api.sendReq(req);
    }

    public void init(Context context) {
        appId =  context.getResources().getString(R.string.wxAppId);
        api = WXAPIFactory.createWXAPI(context, appId, false);
        // 将应用的appId注册到微信
        api.registerApp(appId);
    }


}
