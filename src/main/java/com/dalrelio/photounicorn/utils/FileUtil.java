/*
 * Builds a timestamped JPEG path and checks and requests runtime permissions for reading and
 * writing images. The path goes under the public Pictures/<folder> directory when external storage
 * is mounted, otherwise under the app's internal files directory. The permission checks return at
 * once; when a request is made, the answer arrives later in the Activity's permission-result
 * callback, told apart by request codes 123 and 456. They cast the context to Activity, so callers
 * must pass one. The two denied flags are plain static state that callers set and read through the
 * accessors.
 */
package com.dalrelio.photounicorn.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtil {
    public static final String TAG = "FileUtil";
    /**
     * Request codes passed to requestPermissions; the result callback receives them back to tell
     * read and write requests apart.
     */
    public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 123;
    public static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 456;

    /**
     * Overwritten by each getFolderName call with the directory it resolved.
     */
    private static File mediaStorageDir;

    /**
     * Only written and read through the setters and getters below.
     */
    private static boolean permissionReadDenied = false;
    private static boolean permissionWriteDenied = false;

    /**
     * mediaStorageDir is Pictures/<folderName> on external storage, made below when missing.
     */
    public static String getFolderName(String folderName) {
        mediaStorageDir = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                folderName);

        // An existing directory is returned as is; if mkdirs fails the empty string comes back,
        // which getNewFile turns into null.
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.i(TAG, "mkdirs");
                return "";
            }
        }

        return mediaStorageDir.getAbsolutePath();
    }

    public static boolean isSDAvailable() {
        String state = Environment.getExternalStorageState();

        // Only fully mounted storage counts; read-only media is treated as unavailable.
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    public static File getNewFile(Context context, String folderName) {
        String path;
        // Locale.US keeps the digits ASCII; second resolution means two calls within the same
        // second in one folder get the same file name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());

        if (isSDAvailable()) {
            Log.i(TAG, "SDAvailable");
            path = getFolderName(folderName);
        } else {
            Log.i(TAG, "SDNotAvailable");
            path = context.getFilesDir().getPath();
        }

        // An empty path only comes from getFolderName failing, so callers must handle a null File.
        if (TextUtils.isEmpty(path)) return null;
        return new File(path, timeStamp + ".jpg");
    }

    public static boolean checkPermissionREAD_EXTERNAL_STORAGE(
            final Context context
    ) {
        String permissionToCheck = Manifest.permission.READ_EXTERNAL_STORAGE;
        // From API 33 image access is checked with the media-images permission instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionToCheck = Manifest.permission.READ_MEDIA_IMAGES;
        }

        // Below API 23 permissions are granted at install, so there is nothing to check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, permissionToCheck) != PackageManager.PERMISSION_GRANTED) {
                // When a rationale is due, the request waits until the user taps yes in the
                // dialog; otherwise it is sent directly.
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permissionToCheck)) {
                    showDialog("External storage", context, permissionToCheck);
                } else {
                    ActivityCompat.requestPermissions((Activity) context,
                            new String[]{permissionToCheck},
                            MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                }
                // False while any request is pending; the grant, if it comes, reaches the
                // Activity's callback.
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }


    /**
     * Before API 33 this checks the storage-write permission; from API 33 the media-images
     * permission, as the method above. The result callback tells them apart by the request code.
     */
    public static boolean checkPermissionWRITE_EXTERNAL_STORAGE(final Context context) {
        String permissionToCheck = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionToCheck = Manifest.permission.READ_MEDIA_IMAGES;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, permissionToCheck) == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG, "Permission is granted");
                return true;
            } else {
                Log.v(TAG, "Permission is revoked");
                // Returns false now; the answer arrives later with the write request code.
                ActivityCompat.requestPermissions((Activity) context, new String[]{permissionToCheck}, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v(TAG, "Permission is granted");
            return true;
        }
    }

    /**
     * Cancelling the dialog sends no request, and a confirmed request always uses the read request
     * code.
     */
    public static void showDialog(String msg, final Context context, final String permission) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
        alertBuilder.setCancelable(true);
        alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{permission},
                        MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
            }
        });

        AlertDialog alert = alertBuilder.create();
        alert.show();
    }

    public static void setPermissionReadDenied(boolean permissionReadDenied) {
        FileUtil.permissionReadDenied = permissionReadDenied;
    }

    public static boolean isPermissionReadDenied() {
        return permissionReadDenied;
    }

    public static boolean isPermissionWriteDenied() {
        return permissionWriteDenied;
    }

    public static void setPermissionWriteDenied(boolean permissionWriteDenied) {
        FileUtil.permissionWriteDenied = permissionWriteDenied;
    }
}
