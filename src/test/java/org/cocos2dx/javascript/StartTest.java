/*
 * Checks that starting AppActivity brings up the App application class and stores the activity in
 * TSFunc.app. App's "umeng init" message must be logged under the HD_App tag.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void appAndAppActivityStart() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertSame(activity, TSFunc.app);
        assertTrue(ShadowLog.getLogsForTag("HD_App").stream().anyMatch(log -> log.msg.equals("umeng init")));
    }
}
