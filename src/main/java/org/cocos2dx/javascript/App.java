/*
 * Initialises analytics and crash reporting from string resources when the application starts,
 * before any activity runs. The analytics SDK is pre-initialised and then initialised only when
 * both its key and its channel resources are non-empty. Crash reporting is started in either case.
 * Any exception in these steps is logged and swallowed so that startup continues.
 */
package org.cocos2dx.javascript;

import android.app.Application;
import android.util.Log;

import com.qsyy.game.isl118.R;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;

public class App extends Application {
    private final String TAG = "HD_App";

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            String umAppKey = getResources().getString(R.string.umAppKey);
            String umChannel = getResources().getString(R.string.umChannel);
            if (!umAppKey.isEmpty() && !umChannel.isEmpty()) {
                Log.i(TAG, "umeng init");
                //友盟预初始化
                UMConfigure.preInit(this, umAppKey, umChannel);
                UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "");
                UMConfigure.setProcessEvent(true);//支持多进程打点
            }
            String buglyId = getResources().getString(R.string.buglyId);
            CrashReport.initCrashReport(getApplicationContext(), buglyId, false);
        } catch (Exception e) {
            Log.i(TAG, e.toString());
        }
    }
}
