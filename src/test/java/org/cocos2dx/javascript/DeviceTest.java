/*
 * Tests TSFunc's device calls with AppActivity started under Robolectric: saving an image to the
 * public Pictures folder, joining a QQ group, sending analytics events and logging. Image tests
 * write a small file into the cache and expect a copy of the same name in Pictures. Results show
 * up as toasts, broadcasts and started intents, some only after the main looper is idled.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mockStatic;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    private AppActivity activity;
    private File image;
    private File saved;

    @Before
    public void start() throws Exception {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        image = new File(activity.getCacheDir(), "shot.png");
        // Three known bytes let the copy be compared byte for byte.
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        // This is where a successful save is expected to land, under the source file's name.
        saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "shot.png");
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void savesImageToAlbumWithPermission() throws Exception {
        // With the permission already held, the save goes ahead without a request.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TSFunc.saveImgToSystemAlbum(image.getPath());
        idle();

        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(saved.toPath()));
        // A media-scanner broadcast for the saved file's URI is expected, so the album picks up
        // the new image.
        assertTrue(shadowOf(activity.getApplication()).getBroadcastIntents().stream().anyMatch(intent ->
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(intent.getAction()) && Uri.fromFile(saved).equals(intent.getData())));
        assertEquals("保存图片成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutPermissionParksImageUntilGranted() {
        TSFunc.saveImgToSystemAlbum(image.getPath());
        // Without the permission, a request with code 1 is made and nothing is written yet.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse(saved.exists());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The test delivers the grant itself by calling the activity's result handler, which saves
        // the held image.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        assertTrue(saved.exists());
    }

    @Test
    public void missingImageToastsTheError() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TSFunc.saveImgToSystemAlbum(new File(activity.getCacheDir(), "none.png").getPath());
        idle();

        // The error's toString becomes the toast text, so it starts with the exception class name.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("java.io.FileNotFoundException"));
        assertFalse(new File(saved.getParentFile(), "none.png").exists());
    }

    @Test
    public void joinQQGroupStartsQQWithTheKey() {
        assertTrue(TSFunc.joinQQGroup("groupKey"));
        // "%26k%3D" is the percent-encoded "&k=", so the key ends the encoded query.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("%26k%3DgroupKey"));

        // With activity checking on, a start that no activity resolves throws, and joinQQGroup
        // must return false.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertFalse(TSFunc.joinQQGroup("groupKey"));
    }

    @Test
    public void umEventSendsTopLevelKeysAndDropsBadInput() {
        // The static mock only covers calls inside this try block.
        try (MockedStatic<MobclickAgent> umeng = mockStatic(MobclickAgent.class)) {
            TSFunc.umEvent("level_end", "{\"level\":3,\"win\":true}");
            TSFunc.umEvent(null, "{}");
            TSFunc.umEvent("level_end", null);
            TSFunc.umEvent("level_end", "not json");

            // Only the first call reaches Umeng, with the JSON's top-level values kept as an int
            // and a boolean. A null event, null JSON and unparseable text all send nothing.
            umeng.verify(() -> MobclickAgent.onEventObject(activity, "level_end", Map.of("level", 3, "win", true)));
            umeng.verifyNoMoreInteractions();
        }
    }

    @Test
    public void ccLogLogsUnderTheTSFuncTag() {
        TSFunc.ccLog("from js");

        assertTrue(ShadowLog.getLogsForTag("HD_TSFunc").stream().anyMatch(log -> log.msg.equals("from js")));
    }
}
