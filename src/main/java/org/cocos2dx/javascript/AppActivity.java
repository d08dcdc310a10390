/*
 * The game's main activity. After the engine's own onCreate, it sets up TSFunc and the ULH, TapTap
 * and WeChat singletons. A grant of the permission asked with request code 1 releases the image
 * that was held back.
 */
package org.cocos2dx.javascript;

import android.content.pm.PackageManager;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * 游戏主Activity
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // TSFunc.init comes first, because TapTap reads its client id through TSFunc.app.
        TSFunc.init(this);
        ULH.getIns().init(this);
        TapTap.getIns().init(this);
        WXLogin.getIns().init(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //存储卡权限已授予,保存暂存的图片
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            TSFunc.saveImgFromTmp();
        }
    }
}
