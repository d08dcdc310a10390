/*
 * Tests the TapTap and WeChat logins that TSFunc exposes to JS. Each test checks the single-quoted
 * cc.ttLogin or cc.wxLogin call that reaches the bridge, read through AdTest.js. The WeChat test
 * plays WeChat's side by sending a SendAuth response back into WXEntryActivity.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.qsyy.game.isl118.wxapi.WXEntryActivity;
import com.taptap.sdk.TapLoginHelper;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private AppActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        ShadowLog.clear();
    }

    @Test
    public void ttLoginHandsTheProfileToJs() {
        TSFunc.ttLogin();

        // On success, JS gets the current profile's JSON.
        assertEquals(List.of("cc.ttLogin('" + TapLoginHelper.getCurrentProfile().toJsonString() + "')"), AdTest.js());
    }

    @Test
    public void ttLoginErrorToastsAndHandsJsAnEmptyString() {
        // Re-initialising with an empty client id makes the next login fail with "no client id".
        TapLoginHelper.init(activity, "");
        TSFunc.ttLogin();

        assertEquals(List.of("cc.ttLogin('')"), AdTest.js());
        assertEquals("TapTap authorization failed. cause: no client id", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginDataIsEscapedForJsSingleQuotes() {
        // The input is {"n":"a'b\\c"} plus a newline. JS must get each backslash doubled (2 become
        // 4), the quote as \' and the newline as \n.
        TSFunc.ttLoginCallback("{\"n\":\"a'b\\\\c\"}\n");

        assertEquals(List.of("cc.ttLogin('{\"n\":\"a\\'b\\\\\\\\c\"}\\n')"), AdTest.js());
    }

    @Test
    public void wxLoginAsksWeChatAndHandsItsAnswerToJs() {
        TSFunc.wxLogin();
        // wxLogin is expected to open WeChat's entry activity.
        Intent request = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(MMessageActV2.MM_ENTRY_PACKAGE_NAME, request.getComponent().getPackageName());

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "auth-code";
        answer(resp);
        // The same response, now denied, must reach JS as an empty code.
        resp.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        answer(resp);

        assertEquals(List.of("cc.wxLogin('auth-code')", "cc.wxLogin('')"), AdTest.js());
    }

    /** WeChat answers by starting the app's WXEntryActivity with the response, through its SDK's channel. */
    private void answer(SendAuth.Resp resp) {
        // The arguments address the app's own WXEntryActivity by package and class name.
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = activity.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        // The SDK's message token is added next to the response fields.
        args.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.send(activity, args);
        // send starts an activity; its intent is taken from the shadow and used to launch
        // WXEntryActivity.
        Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        // isFinishing is true only once onResp has run to finish.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get().isFinishing());
    }
}
