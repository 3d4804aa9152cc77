/*
 * Tests where FileUtil.getNewFile places a new file depending on external storage state, and how
 * the write-permission check behaves below API 33, reached by overwriting Build.VERSION.SDK_INT
 * through reflection.
 */
package com.dalrelio.photounicorn.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {

    @Test
    public void newFileGoesToPicturesWhenMountedElseToFilesFolder() {
        Context context = RuntimeEnvironment.getApplication();
        // When mounted, the file goes into a Unicorn folder under the public Pictures directory,
        // which must exist afterwards, and gets a .jpg name.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File file = FileUtil.getNewFile(context, "Unicorn");
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Unicorn");
        assertEquals(folder, file.getParentFile());
        assertTrue(folder.isDirectory());
        assertTrue(file.getName().endsWith(".jpg"));

        // With storage removed, the same call falls back to the app's files directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertEquals(context.getFilesDir(), FileUtil.getNewFile(context, "Unicorn").getParentFile());
    }

    @Test
    public void saveChecksWritePermissionBeforeApi33() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The real SDK_INT is kept and written back before the assertions, so a failing assertion
        // does not leave the faked level in place.
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 32);
        // With only READ granted the check returns false and asks for WRITE_EXTERNAL_STORAGE, read
        // back as the first requested permission.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        boolean readOnly = FileUtil.checkPermissionWRITE_EXTERNAL_STORAGE(activity);
        String asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions[0];
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean write = FileUtil.checkPermissionWRITE_EXTERNAL_STORAGE(activity);
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        assertFalse(readOnly);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked);
        assertTrue(write);
    }
}
