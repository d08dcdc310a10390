/*
 * Lazily created singleton that owns one rewarded-video ad object and is its SDK listener. init
 * creates the ad once, and loadAd binds the caller's AdListener and starts a fetch. onVideoCached
 * then reports an expiry one hour ahead, showAd plays the ad, and onADClose or onError delivers
 * the reward verdict. Only the listener from the most recent loadAd receives callbacks. isCached
 * is true between a completed cache and the next show or load.
 */
package org.cocos2dx.javascript;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;
import com.qsyy.game.isl118.R;

import java.util.Calendar;
import java.util.Map;

/**
 * 激励视频广告相关类
 */
public class ULH implements RewardVideoADListener {
    @SuppressLint("StaticFieldLeak")
    private static ULH instance;
    private final static String TAG = "HD_ULH";

    // 上下文
    private Context context = null;
    // 广告播放对象
    private RewardVideoAD ad = null;
    // 是否有有效的奖励
    private Boolean isReward = false;
    // 广告监听
    private AdListener adListener = null;
    // 是否预加载了广告
    private Boolean isCached = false;

    //禁止手动创建对象
    private ULH() {
    }

    private void adCached(long expire) {
        if (adListener != null) {
            adListener.adCache(expire);
        }
    }

    private void adVerify(boolean reward) {
        if (adListener != null) {
            adListener.adVerify(reward);
        }
    }

    /**
     * 获取实例
     */
    public static ULH getIns() {
        if (instance == null) {
            instance = new ULH();
        }
        return instance;
    }

    /**
     * 初始化
     *
     * @param context 应用上下文
     */
    public void init(Context context) {
        if (context == null) {
            Log.e(TAG, "context为空");
            return;
        }
        // A second init is ignored, so the first context and ad object persist.
        if (this.context != null) {
            Log.w(TAG, "已初始化");
            return;
        }
        this.context = context;
        try {
            //初始化广点通sdk
            GDTAdSdk.init(context, context.getResources().getString(R.string.ulhAppId));
            //加载视频广告
            ad = new RewardVideoAD(this.context, context.getResources().getString(R.string.ulPosId), this);
        } catch (Exception e) {
            // On failure, ad may stay null, which makes loadAd and showAd log and return.
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * 是否预加载了广告
     * @return 是否预加载了广告
     */
    public boolean isAlreadyCached() {
        return isCached;
    }

    /**
     * 拉取广告
     * */
    public void loadAd(AdListener listener) {
        Log.d(TAG, "loadAd");
        if (ad == null) {
            Log.e(TAG, "未初始化");
            return;
        }
        //绑定监听回调
        adListener = listener;
        //尚未缓存广告
        isCached = false;
        //拉取广告
        ad.loadAD();
    }

    @Override
    public void onADClick() {
        Log.d(TAG, "onADClick");
    }

    @Override
    public void onADClose() {
        Log.d(TAG, "onADClose");
        //发回结果
        adVerify(isReward);
        Log.i(TAG, "adVerify: " + isReward);
    }

    @Override
    public void onADExpose() {
        Log.d(TAG, "onADExpose");
    }

    @Override
    public void onADLoad() {
        Log.d(TAG, "onADLoad");
    }

    @Override
    public void onADShow() {
        Log.d(TAG, "onADShow");
        //尚未缓存广告
        isCached = false;
    }

    @Override
    public void onError(AdError adError) {
        Log.d(TAG, "onError");
        Log.d(TAG, adError.getErrorMsg());
        //发回结果
        adVerify(false);
    }

    @Override
    public void onReward(Map<String, Object> map) {
        Log.d(TAG, "onReward");
        try {
            // A reward counts only when the map carries a non-null transId. A null map throws, is
            // logged, and leaves isReward unchanged.
            isReward = map.get("transId") != null;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            return;
        }
    }

    @Override
    public void onVideoCached() {
        Log.d(TAG, "onVideoCached");
        //计算时间戳
        Calendar cal = Calendar.getInstance();
        //当前时间加1小时
        cal.add(Calendar.HOUR_OF_DAY, 1);
        // The expiry is the current time plus one hour, in epoch milliseconds.
        adCached(cal.getTimeInMillis());
        //清空缓存数据
        cal.clear();
        //已经预加载了广告
        isCached = true;
    }

    @Override
    public void onVideoComplete() {
        Log.d(TAG, "onVideoComplete");
    }

    /**
     * 展示广告
     */
    public void showAd() {
        Log.d(TAG, "showAd");
        if (ad == null) {
            Log.e(TAG, "未初始化");
            return;
        }
        //重置奖励结果
        isReward = false;
        //展示广告
        ad.showAD();
    }
}
