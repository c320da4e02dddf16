/*
 * Asks the user for runtime permissions through a message dialog, then runs the system request and
 * reports the outcome to a PermissionCallback. After every denial, each permission's
 * permanently-denied state is saved in AppDataStore. It is read back before the next dialog, so a
 * later call can offer a second attempt that ends in the app settings screen if the permission is
 * still refused. Only one normal dialog at a time is kept in a static field, and all entry points
 * end in requestPermissionsCore.
 */
package com.evnevex.musicalbum;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("WrongConstant")
public class PermissionHelper {
    /**
     * Holds the last normal prompt so the next call can close it first; the permanently-denied
     * prompt is never stored here.
     */
    private static MessageDialog permissionDialog;
    public static final String[] storagePermissions = new String[]{
        "android.permission.READ_EXTERNAL_STORAGE",
        "android.permission.WRITE_EXTERNAL_STORAGE"
    };
    public static final String[] wifiPermissions = new String[]{
        "android.permission.ACCESS_WIFI_STATE",
        "android.permission.CHANGE_WIFI_STATE"
    };

    /**
     * Returns true as soon as any given permission has a stored true flag; a null or empty array,
     * or no stored value, gives false.
     */
    public static boolean wasDeniedForever(String... permissions) {
        boolean denied = false;
        if (permissions != null && permissions.length > 0) {
            for (String permission : permissions) {
                Object object = AppDataStore.getObject(permission);
                // The stored value is cast to Boolean because storeDeniedForever writes only
                // Boolean values under the permission name as key.
                denied = object != null && ((Boolean) object).booleanValue();
                if (denied) {
                    break;
                }
            }
        }
        return denied;
    }

    /**
     * Writes one flag per permission, each checked on its own single-element array, so a mixed
     * result such as A refused for good and B not is kept per name.
     */
    public static void storeDeniedForever(Activity activity, String... permissions) {
        if (permissions != null && permissions.length > 0) {
            for (String permission : permissions) {
                AppDataStore.putObject(permission, Boolean.valueOf(PermissionRequest.isPermanentlyDenied(activity, new String[]{permission})));
            }
        }
    }

    public static void showPermissionDialog(Activity activity, String title, String msg, String okText, String cancelText, final String[] permissions, final PermissionCallback callback) {
        if (permissionDialog != null && permissionDialog.isShow()) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
        // If any permission was saved as permanently denied, a different dialog with fixed texts
        // is shown. Its OK button retries with recursion set to true, and the caller's title,
        // message and button texts are ignored.
        if (wasDeniedForever(permissions)) {
            MessageDialog.show(AppContextHolder.getInstance().getString(com.android.OpenMtaSDK.R.string.ask_permission_permanent_denied_title), AppContextHolder.getInstance().getString(com.android.OpenMtaSDK.R.string.ask_permission_permanent_denied_tip), AppContextHolder.getInstance().getString(com.android.OpenMtaSDK.R.string.ask_permission_permanent_denied_ok_btn_text), AppContextHolder.getInstance().getString(com.android.OpenMtaSDK.R.string.ask_permission_permanent_denied_cancel_btn_text)).setOkButton(new DialogClickListener() {
                @Override
                public boolean onClick(BaseDialog baseDialog, View v) {
                    return onPositive((MessageDialog) baseDialog, v);
                }

                public boolean onPositive(MessageDialog dialog, View v) {
                    requestPermissionsCore(activity, permissions, callback, true);
                    return false;
                }
            });
            return;
        }
        // Each blank argument falls back to a string resource, so callers may pass null or empty
        // texts.
        if (!StringUtils.isNotBlank(title)) {
            title = AppContextHolder.getInstance().getString(com.android.OpenMtaSDK.R.string.ask_permission_title_text);
        }

        if (!StringUtils.isNotBlank(msg)) {
            msg = AppContextHolder.getInstance().getString(com.android.OpenMtaSDK.R.string.ask_permission_msg_text);
        }
        if (!StringUtils.isNotBlank(cancelText)) {
            cancelText = AppContextHolder.getInstance().getString(com.android.OpenMtaSDK.R.string.ask_permission_cancel_btn_text);
        }

        if (!StringUtils.isNotBlank(okText)) {
            okText = AppContextHolder.getInstance().getString(com.android.OpenMtaSDK.R.string.ask_permission_ok_btn_text);
        }

        // The OK button goes through requestPermissions, so a denial from this dialog always
        // reaches the callback instead of opening settings.
        permissionDialog = new MessageDialog(title, msg, okText, cancelText).setOkButton(new DialogClickListener() {
            @Override
            public boolean onClick(BaseDialog baseDialog, View v) {
                return onPositive((MessageDialog) baseDialog, v);
            }

            public boolean onPositive(MessageDialog dialog, View v) {
                requestPermissions(activity, permissions, callback);
                return false;
            }
        });
        permissionDialog.show();
    }

    /**
     * The recursion flag is true only on the retry from the permanently-denied dialog. There, a
     * denial that still leaves a stored flag opens the settings screen instead of calling the
     * callback.
     */
    public static void requestPermissionsCore(final Activity activity, final String[] permissions, final PermissionCallback callback, final boolean recursion) {
        PermissionRequest.of(activity).permissions(permissions).request(new PermissionResultListener() {
            @Override
            public void onResult(List<String> list, boolean result) {
                // Only when result is true does the callback get onGranted. Otherwise a toast is
                // shown and the callback is not invoked at all.
                if (result) {
                    if (callback != null) {
                        callback.onGranted(list);
                        return;
                    }
                    return;
                }
                ToastUtils.showLong(com.android.OpenMtaSDK.R.string.ask_permission_part_lack_tip);
            }

            @Override
            public void onDenied(List<String> list, boolean result) {
                // The flags are refreshed before the check below, so wasDeniedForever sees the
                // state left by this very request.
                storeDeniedForever(activity, permissions);
                // on a repeated request of already refused permissions, send the user to the settings
                if (!recursion || !PermissionHelper.wasDeniedForever(permissions)) {
                    if (callback != null) {
                        // The first list is the given list only when result is true, else empty;
                        // the second is always the given list. For example, result false with list
                        // [A] calls onDenied([], [A]).
                        callback.onDenied(result ? list : new ArrayList<String>(), list);
                        return;
                    }
                    return;
                }
                // Reached only on the retry when a requested permission is still stored as
                // permanently denied; the callback is not called on this path.
                ToastUtils.showLong(com.android.OpenMtaSDK.R.string.ask_permission_permanent_denied_tip);
                PermissionRequest.openSettings(activity, permissions);
            }
        });
    }

    /**
     * Plain request with no dialog and recursion off, so every denial is reported to the callback.
     */
    public static void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback) {
        requestPermissionsCore(activity, permissions, callback, false);
    }

    /**
     * Always asks for both storage permissions with the storage message; title may be blank and
     * then gets its default.
     */
    public static void requestPermission(Activity activity, String title, PermissionCallback callback) {
        String msg = AppContextHolder.getInstance().getString(com.android.OpenMtaSDK.R.string.ask_permission_storage_tip);
        requestPermissionWithMessage(activity, title, msg, storagePermissions, callback);
    }


    public static void requestPermissionWithMessage(Activity activity, String title, String msg, String[] permissions, PermissionCallback callback) {
        // Passes the default OK and cancel texts from resources, so only title and message are
        // chosen by the caller.
        showPermissionDialog(activity, title, msg, AppContextHolder.getInstance().getString(com.android.OpenMtaSDK.R.string.ask_permission_ok_btn_text), AppContextHolder.getInstance().getString(com.android.OpenMtaSDK.R.string.ask_permission_cancel_btn_text), permissions, callback);
    }

    /**
     * Subclasses must implement onGranted; onDenied is optional and does nothing unless
     * overridden.
     */
    public static abstract class PermissionCallback implements PermissionUtils.FullCallback {
        @Override
        public abstract void onGranted(List<String> list);

        @Override
        public void onDenied(List<String> deniedForever, List<String> denied) {
        }
    }
}
