/*
 * Static bridge between the JavaScript game layer and native services: ads, logins, analytics
 * events, toasts and saving images to the gallery. Most entry points depend on the static app
 * field that init sets, and most public methods return early when it is null. Results go back to
 * JavaScript as evaluated cc.* calls posted to the GL thread, while SDK work is posted to the UI
 * thread. ULH drives the ad lifecycle through AdListener instances created here, and the TapTap
 * and WXLogin helpers report login results through ttLoginCallback and wxLoginCallback. When
 * storage permission is missing, the requested image path is parked in imageTmp until
 * saveImgFromTmp is called.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

/**
 * 供JS层调用的原生接口
 */
public class TSFunc {
    private static final String TAG = "HD_TSFunc";
    //主Activity
    @SuppressLint("StaticFieldLeak")
    static AppActivity app = null;
    //是否显示toast小弹窗
    static Boolean isShowMore = true;
    //未指定路径的图片暂存
    static String imageTmp = "";

    /**
     * 广告已缓存
     *
     * @param expire 到期时间(时间戳,毫秒)
     */
    public static void adCached(final long expire) {
        // Evaluation is posted to the GL thread for the engine, and expire is concatenated as a
        // plain number literal.
        app.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("cc.adCached(" + expire + ")");
            }
        });
    }

    /**
     * 广告验证结果
     * @param reward 是否有有效奖励
     */
    public static void adVerify(final Boolean reward) {
        app.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // Boolean.TRUE.equals turns a null argument into false, so JS receives either
                // cc.adVerify(true) or cc.adVerify(false).
                Cocos2dxJavascriptJavaBridge.evalString("cc.adVerify(" + Boolean.TRUE.equals(reward) + ")");
            }
        });
    }

    /**
     * 控制台log
     *
     * @param str log
     */
    public static void ccLog(String str) {
        Log.i(TAG, str);
    }

    /**
     * 检查存储卡写入权限
     *
     * @return 0/1 拥有/无权限
     */
    static int checkPermission() {
        //app为null,无法检查权限
        if (app == null) {
            Log.w(TAG, "app为空");
            return 1;
        }
        // 判断是否拥有存储卡写入权限
        if (ContextCompat.checkSelfPermission(app.getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            //申请 读/写 权限
            ActivityCompat.requestPermissions(app, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            // The permission dialog is asynchronous, so this call still reports 1.
            // saveImgToSystemAlbum therefore parks the path, and saveImgFromTmp must be called
            // later.
            return 1;
        }
        return 0;
    }

    /**
     * 初始化函数
     *
     * @param _app self
     */
    static void init(AppActivity _app) {
        // Must run before toast, adCached, adVerify and the login callbacks, because those use app
        // without a null check.
        app = _app;
    }

    /**
     * 是否预加载了广告,需在调用loadAd后查询
     *
     * @return 是否预加载了广告
     */
    public static boolean isAlreadyPreloadAd() {
        // Reflects ULH's isCached flag, which loadAd clears, onVideoCached sets and onADShow
        // clears again. True therefore means a cached video that has not yet been shown.
        return ULH.getIns().isAlreadyCached();
    }

    /**
     * 加入QQ群
     *
     * @param key qq群key，加群地址网址中k=后面的部分
     */
    public static boolean joinQQGroup(String key) {
        //app为null,无法继续
        if (app == null) {
            Log.w(TAG, "app为空");
            return false;
        }
        Intent intent = new Intent();
        // The group key is appended as-is to the end of the already-encoded url parameter.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + key));
        try {
            // startActivity throws when no installed app handles this scheme, and that case
            // returns false instead of crashing.
            app.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.toString());
            return false;
        }
    }

    /**
     * 加载广告,缓存完成后立即播放
     */
    public static void loadAd() {
        //app为null,无法继续
        if (app == null) {
            Log.w(TAG, "app为空");
            return;
        }
        // As soon as caching finishes the listener shows the ad, and it forwards the reward
        // verdict to JS. On this path cc.adCached is never sent.
        app.runOnUiThread(() -> {
            ULH ulh = ULH.getIns();
            ulh.loadAd(new AdListener() {
                @Override
                public void adCache(long expire) {
                    //广告缓存完成
                    Log.i(TAG, "加载广告成功");
                    //广告缓存后,立即播放广告
                    ulh.showAd();
                }

                @Override
                public void adVerify(boolean reward) {
                    TSFunc.adVerify(reward);
                }
            });
        });
    }

    /**
     * 加载广告(异步)
     */
    public static void loadAdAsync() {
        //app为null,无法继续
        if (app == null) {
            Log.w(TAG, "app为空");
            return;
        }
        Log.i(TAG, "loadAdAsync");
        // Unlike loadAd, a finished cache is only reported to JS through cc.adCached, and JS must
        // later call showLoadAd to play the ad.
        app.runOnUiThread(() -> ULH.getIns().loadAd(new AdListener() {
            @Override
            public void adCache(long expire) {
                //广告缓存完成
                TSFunc.adCached(expire);
            }

            @Override
            public void adVerify(boolean reward) {
                TSFunc.adVerify(reward);
            }
        }));
    }

    /**
     * 保存图片至系统相册
     *
     * @param path 图片路径
     */
    private static void saveImg(String path) {
        try {
            //相册目录
            File system = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath());
            File file = FileUtils.getFile(path);
            // The copy keeps the source file name, so a later image with the same name replaces
            // the earlier one in Pictures.
            File newFile = new File(system.getAbsolutePath() + "/" + file.getName());
            //复制图片至指定目录
            FileUtils.copyInputStreamToFile(new FileInputStream(path), newFile);
            //发送广播通知系统相册刷新
            app.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(newFile)));
        } catch (Exception e) {
            e.printStackTrace();
            // Failures surface only through showToast, which stays silent when isShowMore is
            // false. The success toast below always shows.
            showToast(e.toString());
            return;
        }
        //保存成功
        shortToast("保存图片成功");
    }

    /**
     * 将tmp图保存至相册
     */
    public static void saveImgFromTmp() {
        // An empty imageTmp means no parked request. The value is kept after saving.
        if (!imageTmp.isEmpty()) {
            saveImg(imageTmp);
        }
    }

    /**
     * 保存图片至系统相册
     *
     * @param path 图片路径
     */
    public static void saveImgToSystemAlbum(String path) {
        //app为null,无法继续
        if (app == null) {
            Log.w(TAG, "app为空");
            return;
        }
        //无存储卡权限,放入暂存缓存
        if (checkPermission() == 1) {
            //将文件路径储存缓存
            imageTmp = path;
            return;
        }
        saveImg(path);
    }

    /**
     * 展示较短时间的弹框
     *
     * @param str 弹框内容
     */
    static void shortToast(String str) {
        toast(str, Toast.LENGTH_SHORT);
    }

    /**
     * 展示已加载的广告
     * @return 是否成功调用
     */
    public static boolean showLoadAd() {
        //app为null,无法继续
        if (app == null) {
            Log.w(TAG, "app为空");
            return false;
        }
        Log.i(TAG, "showAd");
        // Returns true once the show is posted, not when playback succeeds. The outcome arrives
        // later through cc.adVerify.
        app.runOnUiThread(() -> ULH.getIns().showAd());
        return true;
    }

    /**
     * 展示多余弹框
     *
     * @param str 弹框内容
     */
    static void showToast(String str) {
        // isShowMore gates only these optional toasts; shortToast bypasses it.
        if (isShowMore) {
            //展示较短时间的弹框
            toast(str, Toast.LENGTH_SHORT);
        }
    }

    /**
     * 展示弹框
     *
     * @param str    弹框内容
     * @param length 显示时间长度
     */
    static void toast(String str, int length) {
        //切换到UI线程
        app.runOnUiThread(() -> {
            //app为null
            if (app == null) {
                shortToast("接口模块未初始化");
                return;
            }
            Toast toast = Toast.makeText(app, str, length);
            // Centres the toast on screen instead of the default bottom position.
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        });
    }

    /**
     * TapTap登陆
     */
    public static void ttLogin() {
        //app为null,无法继续
        if (app == null) {
            Log.w(TAG, "app为空");
            return;
        }
        Log.i(TAG, "ttLogin");
        // Results reach JS only through the callback registered in TapTap.init, so that must have
        // run.
        TapTap.getIns().login(app);
    }

    /**
     * 转义字符串,使其可安全放入JS单引号字符串
     */
    private static String escapeJs(String str) {
        if (str == null) {
            return null;
        }
        // Backslashes are escaped first so the backslashes added for quotes and newlines are not
        // doubled. For example, a'b becomes a\'b and a\b becomes a\\b.
        return str.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * tt登陆回调
     *
     * @param data tt登陆数据
     */
    public static void ttLoginCallback(String data) {
        //跨线程
        app.runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString("cc.ttLogin('" + escapeJs(data) + "')"));
    }

    /**
     * 进行友盟事件打点
     *
     * @param eventId  事件ID
     * @param jsonData json数据
     */
    public static void umEvent(@Nullable String eventId, @Nullable String jsonData) {
        //app为null,无法继续
        if (app == null) {
            Log.w(TAG, "app为空");
            return;
        }
        //未设置id或数据,不打点
        if (eventId == null || jsonData == null) {
            // A missing id or missing data drops the event silently.
            return;
        }
        Map<String, Object> map = new HashMap<>();
        try {
            // Each top-level key becomes a map entry; for example, {"level":3} yields level mapped
            // to the Integer 3, and nested objects stay JSONObject values. Malformed JSON drops
            // the whole event.
            JSONObject obj = new JSONObject(jsonData);
            Iterator<String> iterator = obj.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object value = obj.get(key);
                map.put(key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.w(TAG, e.toString());
            return;
        }
        //进行友盟打点
        try {
            // SDK failures are only logged, so an analytics problem never propagates to the JS
            // call.
            MobclickAgent.onEventObject(app, eventId, map);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.toString());
        }
    }

    /**
     * 微信登陆
     */
    public static void wxLogin() {
        //app为null,无法继续
        if (app == null) {
            Log.w(TAG, "app为空");
            return;
        }
        Log.i(TAG, "wxLogin");
        // WXLogin.init must already have created its API object, and the result comes back through
        // wxLoginCallback.
        WXLogin.getIns().WxLogin();
    }

    /**
     * 微信登陆回调
     */
    public static void wxLoginCallback(String data) {
        //跨线程
        app.runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString("cc.wxLogin('" + escapeJs(data) + "')"));
    }
}
