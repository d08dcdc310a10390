/*
 * Tests the rewarded-ad calls that TSFunc exposes to JS. Each test starts AppActivity under
 * Robolectric, then reads back the JS strings that the engine bridge logged under its tag.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AdTest {
    @Before
    public void start() {
        // Starting AppActivity runs TSFunc.init and the SDK set-up; clearing the log afterwards
        // drops start-up output so js() sees only the test's.
        Robolectric.buildActivity(AppActivity.class).setup();
        ShadowLog.clear();
    }

    /** What JS has received from the bridge since the last call. */
    static List<String> js() {
        // Ad callbacks are posted to the main looper, so it must be idled before the logs hold
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> got = ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG).stream()
                .map(log -> log.msg).collect(Collectors.toList());
        ShadowLog.clear();
        return got;
    }

    @Test
    public void loadAdShowsOnceCachedAndVerifiesTheReward() {
        TSFunc.loadAd();

        assertEquals(List.of("cc.adVerify(true)"), js());
    }

    @Test
    public void preloadedAdIsShownOnlyOnce() {
        long now = System.currentTimeMillis();
        TSFunc.loadAdAsync();

        List<String> got = js();
        assertEquals(1, got.size());
        // The regex keeps only the digits, so "cc.adCached(5000)" becomes "5000".
        long expire = Long.parseLong(got.get(0).replaceAll("cc\\.adCached\\((\\d+)\\)", "$1"));
        // The expiry should be about an hour (3,600,000 ms) after the preload, allowing a minute
        // of slack.
        assertTrue(Math.abs(expire - now - 3_600_000L) < 60_000L);
        assertTrue(TSFunc.isAlreadyPreloadAd());

        assertTrue(TSFunc.showLoadAd());
        assertEquals(List.of("cc.adVerify(true)"), js());
        assertFalse(TSFunc.isAlreadyPreloadAd());

        // The first show cleared the loaded ad, so a second show reports false to JS.
        TSFunc.showLoadAd();
        assertEquals(List.of("cc.adVerify(false)"), js());
    }
}
