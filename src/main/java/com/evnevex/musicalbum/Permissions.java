/*
 * Checks and requests Android runtime permissions through PermissionUtils for storage, audio
 * recording, camera, call log and phone state. Each request method reports straight to the
 * optional PermissionCallback when the permissions are already held; otherwise it prompts and
 * forwards the result. Storage requests first pass through requestStorageAccess, which on Android
 * 11 and later opens the all-files-access settings screen and stops there if that access is
 * missing. Storage and audio denials are turned into de-duplicated readable labels, while the
 * other request methods pass on the raw names of permissions denied forever.
 */
package com.evnevex.musicalbum;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.PermissionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Permissions {


    /**
     * 检查是否已经通过存储权限
     */
    public static boolean isStorageGranted() {

        // Keys are the permission names that are checked, and values are the labels reported on
        // denial. Both storage permissions share one label, so toDescriptions collapses them into
        // a single entry. isGranted is true only when every key is held.
        HashMap<String, String> permissions = new HashMap<>();
        permissions.put(Manifest.permission.READ_EXTERNAL_STORAGE , "存储权限");
        permissions.put(Manifest.permission.WRITE_EXTERNAL_STORAGE , "存储权限");
        return PermissionUtils.isGranted(permissions.keySet().toArray(new String[0]));
    }

    /**
     * 动态申请存储权限
     */
    public static void requestStorage(@Nullable PermissionCallback callback) {
        // The request itself runs only inside onNext. On Android 11 and later without all-files
        // access, this call ends at the settings screen and the callback is never invoked, so the
        // caller has to request again afterwards.
        requestStorageAccess(new NextStep() {

            @Override
            public void onNext() {
                HashMap<String, String> permissions = new HashMap<>();
                permissions.put(Manifest.permission.READ_EXTERNAL_STORAGE , "存储权限");
                permissions.put(Manifest.permission.WRITE_EXTERNAL_STORAGE , "存储权限");
                String[] requested = permissions.keySet().toArray(new String[0]);
                if (!PermissionUtils.isGranted(requested)) {

                    PermissionUtils.permission(requested)
                            .callback(new PermissionUtils.FullCallback() {

                                @Override
                                public void onGranted(@NonNull List<String> permissionsGranted) {
                                    // The callback fires only when every requested permission was
                                    // granted. For example, if 1 of the 2 is granted and the other
                                    // is refused, nothing happens here and onDenied reports the
                                    // refusal.
                                    if (permissionsGranted.size() == requested.length && null != callback)
                                        callback.onGranted();
                                }


                                @Override
                                public void onDenied(@NonNull List<String> permissionsDeniedForever, @NonNull List<String> permissionsDenied) {
                                    if (null != callback) {
                                        // Ordinary denials take precedence. The denied-forever
                                        // list is reported only when nothing was merely denied, so
                                        // at most one onDenied call is made.
                                        if (permissionsDenied.size() > 0)// 申请权限被拒绝
                                            callback.onDenied(toDescriptions(permissions, permissionsDenied));
                                        else if (permissionsDeniedForever.size() > 0)
                                            callback.onDenied(toDescriptions(permissions, permissionsDeniedForever));
                                    }
                                }
                            }).request();
                } else {
                    // The permissions are already held, so success is reported without showing a
                    // prompt.
                    if (null != callback)
                        callback.onGranted();
                }
            }
        });
    }


    /**
     * 在 Android 11 及以上先确保拥有所有文件访问权限，否则打开系统设置页且不继续
     */
    private static void requestStorageAccess(NextStep nextStep) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                // The package URI opens this app's own settings entry. NEW_TASK is required
                // because the activity is started from the application context rather than from an
                // activity.
                intent.setData(Uri.parse("package:" + AppContextHolder.getContext().getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppContextHolder.getContext().startActivity(intent);
            } else
                nextStep.onNext();
        } else {
            // Below Android 11 the ordinary runtime storage permissions are enough, so the request
            // continues immediately.
            nextStep.onNext();
        }
    }

    /**
     * 检查是否获得录音权限
     */
    public static boolean isRecordAudioGranted() {
        HashMap<String, String> permissions = new HashMap<>();
        permissions.put(Manifest.permission.RECORD_AUDIO, "录音权限");
        return PermissionUtils.isGranted(permissions.keySet().toArray(new String[0]));
    }


    /**
     * 动态申请录音权限
     */
    public static void requestRecordAudio(@Nullable PermissionCallback callback) {
        // Unlike storage, there is no settings-page step, so the prompt is shown on every Android
        // version.
        HashMap<String, String> permissions = new HashMap<>();
        permissions.put(Manifest.permission.RECORD_AUDIO, "录音权限");
        String[] requested = permissions.keySet().toArray(new String[0]);
        if (!PermissionUtils.isGranted(requested)) {
            PermissionUtils.permission(requested)
                    .callback(new PermissionUtils.FullCallback() {

                        @Override
                        public void onGranted(@NonNull List<String> permissionsGranted) {
                            // requested has one entry, so this is a check that the single audio
                            // permission was granted.
                            if (permissionsGranted.size() == requested.length && null != callback)
                                callback.onGranted();
                        }


                        @Override
                        public void onDenied(@NonNull List<String> permissionsDeniedForever, @NonNull List<String> permissionsDenied) {
                            if (null != callback) {
                                // Ordinary denials again take precedence over permanent ones, and
                                // both are reported as the single audio label.
                                if (permissionsDenied.size() > 0)// 申请权限被拒绝
                                    callback.onDenied(toDescriptions(permissions, permissionsDenied));
                                else if (permissionsDeniedForever.size() > 0)
                                    callback.onDenied(toDescriptions(permissions, permissionsDeniedForever));
                            }
                        }
                    }).request();
        } else {
            if (null != callback)
                callback.onGranted();
        }
    }


    public static boolean isCameraGranted() {
        HashMap<String, String> permissions = new HashMap<>();
        permissions.put(Manifest.permission.CAMERA, "相机权限");
        return PermissionUtils.isGranted(permissions.keySet().toArray(new String[0]));
    }

    /**
     * 动态申请相机权限
     */
    public static void requestCamera(@Nullable PermissionCallback callback) {
        // A plain array with no label map is used, so any denial is passed on as raw permission
        // names.
        String[] requested = new String[]{Manifest.permission.CAMERA};
        if (!PermissionUtils.isGranted(requested)) {
            PermissionUtils.permission(requested)
                    .callback(new PermissionUtils.FullCallback() {

                        @Override
                        public void onGranted(@NonNull List<String> permissionsGranted) {
                            // Unlike the storage and audio requests, the number of granted
                            // permissions is not compared with the number requested before
                            // reporting success.
                            if (null != callback)
                                callback.onGranted();
                        }


                        @Override
                        public void onDenied(@NonNull List<String> permissionsDeniedForever, @NonNull List<String> permissionsDenied) {
                            // Only permanent denials reach the callback. An ordinary denial, which
                            // can be asked for again, produces no callback at all.
                            if (permissionsDeniedForever.size() > 0)
                                if (null != callback)
                                    callback.onDenied(permissionsDeniedForever);
                        }
                    }).request();
        } else {
            if (null != callback)
                callback.onGranted();
        }
    }

    /**
     * Maps each denied permission name to its label, in order, and skips labels already added. For
     * example, with both storage permissions denied, the result is the storage label once. A name
     * missing from the map contributes null, and it too is added only once.
     */
    private static List<String> toDescriptions(HashMap<String, String> permissions, List<String> permissionsDenied) {
        ArrayList<String> descriptions = new ArrayList<>();
        for (String p : permissionsDenied)
            if (!descriptions.contains(permissions.get(p)))
                descriptions.add(permissions.get(p));
        return descriptions;
    }


    /**
     * 动态申请通话记录权限
     */
    public static void requestCallLog(@Nullable PermissionCallback callback) {
        // Both call-log permissions are asked for together, and success is reported as soon as
        // onGranted fires, without checking how many were granted.
        String[] requested = new String[]{Manifest.permission.PROCESS_OUTGOING_CALLS, Manifest.permission.READ_CALL_LOG};
        if (!PermissionUtils.isGranted(requested))
            PermissionUtils.permission(requested)
                    .callback(new PermissionUtils.FullCallback() {

                        @Override
                        public void onGranted(@NonNull List<String> permissionsGranted) {
                            if (null != callback)
                                callback.onGranted();
                        }

                        @Override
                        public void onDenied(@NonNull List<String> permissionsDeniedForever, @NonNull List<String> permissionsDenied) {
                            // As with the camera request, an ordinary denial produces no callback,
                            // and the callback receives the raw names of the permissions denied
                            // forever.
                            if (permissionsDeniedForever.size() > 0)
                                if (null != callback)
                                    callback.onDenied(permissionsDeniedForever);
                        }
                    }).request();
        else {
            if (null != callback)
                callback.onGranted();
        }
    }


    /**
     * 检查是否获得通话记录权限
     */
    public static boolean isCallLogGranted() {
        // Returns true only when both call-log permissions are held.
        HashMap<String, String> permissions = new HashMap<>();
        permissions.put(Manifest.permission.PROCESS_OUTGOING_CALLS, "通话记录权限");
        permissions.put(Manifest.permission.READ_CALL_LOG, "通话记录权限");
        return PermissionUtils.isGranted(permissions.keySet().toArray(new String[0]));
    }


    /**
     * 动态申请通话状态权限
     *
     * @param callback 回调函数
     */
    public static void requestPhoneState(@Nullable PermissionCallback callback) {
        // Same flow as the camera request: immediate success if the permission is already held,
        // and only permanent denials are reported.
        String[] requested = new String[]{Manifest.permission.READ_PHONE_STATE};
        if (!PermissionUtils.isGranted(requested)) {
            PermissionUtils.permission(requested)
                    .callback(new PermissionUtils.FullCallback() {

                        @Override
                        public void onGranted(@NonNull List<String> permissionsGranted) {
                            if (null != callback)
                                callback.onGranted();
                        }


                        @Override
                        public void onDenied(@NonNull List<String> permissionsDeniedForever, @NonNull List<String> permissionsDenied) {
                            if (permissionsDeniedForever.size() > 0)
                                if (null != callback)
                                    callback.onDenied(permissionsDeniedForever);
                        }
                    }).request();
        } else {
            if (null != callback)
                callback.onGranted();
        }
    }

    /**
     * 检查是否具有通话状态权限
     */
    public static boolean isPhoneStateGranted() {
        HashMap<String, String> permissions = new HashMap<>();
        // The label in this map is never read, because only the key set is passed to isGranted.
        permissions.put(Manifest.permission.READ_PHONE_STATE, "通话状态权限");
        return PermissionUtils.isGranted(permissions.keySet().toArray(new String[0]));
    }

}
