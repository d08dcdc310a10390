/*
 * Receives WeChat's answer to a login request and passes the auth code to TSFunc.wxLoginCallback.
 * The code is an empty string unless authorization succeeded. The activity then closes itself.
 */
package com.qsyy.game.isl118.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.cocos2dx.javascript.TSFunc;
import org.cocos2dx.javascript.WXLogin;

/**
 * 微信回调Activity,包名与类名为微信SDK所要求
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent reads the response out of the launching intent and calls back onReq or
        // onResp on this activity.
        WXAPIFactory.createWXAPI(this, WXLogin.getIns().GetAppId(), false).handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        //授权成功时发回code,否则发回空字符串
        String code = "";
        // The instanceof check keeps a successful answer of another response type from being cast
        // to SendAuth.Resp.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK && resp instanceof SendAuth.Resp) {
            code = ((SendAuth.Resp) resp).code;
        }
        TSFunc.wxLoginCallback(code);
        // The activity shows nothing, so it closes once JS has the result; LoginTest checks
        // isFinishing after each answer.
        finish();
    }
}
