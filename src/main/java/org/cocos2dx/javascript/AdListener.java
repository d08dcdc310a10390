/*
 * Callback contract through which the ad wrapper reports caching and reward outcome.
 */
package org.cocos2dx.javascript;

public interface AdListener {
    // 广告已缓存
    public abstract void adCache(long expire);
    // 广告验证结果
    public abstract void adVerify(boolean reward);
}
