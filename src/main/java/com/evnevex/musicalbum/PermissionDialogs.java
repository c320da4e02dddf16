/*
 * Checks which of five permission groups a caller's list asks for and, if any needed group is not
 * yet granted, shows an explanation dialog whose confirm button requests them one at a time before
 * running the caller's NextStep. Each request step is a NextStep lambda that, on grant, starts the
 * next needed step in the fixed order phone state, call log, microphone, camera, storage, so the
 * steps are built backward from storage. A denial at any step ends the chain with
 * showSettingsDialog, which offers the app's settings page, and the caller's next then never runs.
 * Flags and steps are built fresh on each call, so nothing is shared between calls.
 */
package com.evnevex.musicalbum;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.List;

public class PermissionDialogs {

    /**
     * Passing this array counts as a storage request only through its write entry, because the
     * scan below matches only WRITE_EXTERNAL_STORAGE and not the read name.
     */
    public static String[] STORAGE_PERMISSIONS =
            {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};


    /**
     * 一个个申请权限，当需要多个权限时
     *
     * @param context      context
     * @param permissions  permissions
     * @param message      message
     * @param next         next
     */
    public static void requestPermissions(Context context, String[] permissions,String message, NextStep next) {
        // Each of the five scans below sets one flag when the list names a matching permission and
        // ignores every other name, so an empty list, or one with only other names, leaves all
        // flags false and next runs at once.
        boolean isNeedRecordAudio = false;
        for (String permission : permissions) {
            if (TextUtils.equals(permission, "android.permission.RECORD_AUDIO")) {
                isNeedRecordAudio = true;
                break;
            }
        }
        boolean isNeedCamera = false;
        for (String permission : permissions) {
            if (TextUtils.equals(permission, "android.permission.CAMERA")) {
                isNeedCamera = true;
                break;
            }
        }
        boolean isNeedStorage = false;
        for (String permission : permissions) {
            if (TextUtils.equals(permission, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                isNeedStorage = true;
                break;
            }
        }
        // Either the outgoing-calls name or the read-call-log name is enough to mark the call log
        // group as needed.
        boolean isNeedCallLog = false;
        for (String permission : permissions) {
            if (TextUtils.equals(permission, "android.permission.PROCESS_OUTGOING_CALLS") ||
                    TextUtils.equals(permission, "android.permission.READ_CALL_LOG")) {
                isNeedCallLog = true;
                break;
            }
        }
        boolean isNeedPhoneState = false;
        for (String permission : permissions) {
            if (TextUtils.equals(permission, "android.permission.READ_PHONE_STATE")) {
                isNeedPhoneState = true;
                break;
            }
        }
        // A group that is not needed counts as granted, so only needed groups reach a Permissions
        // check; with {CAMERA} alone, the other four are true here and the outcome rests on the
        // camera check.
        boolean isRecordAudioPermissionGranted = !isNeedRecordAudio || Permissions.isRecordAudioGranted();
        boolean isCameraPermissionGranted = !isNeedCamera || Permissions.isCameraGranted();
        boolean isStoragePermissionGranted = !isNeedStorage || Permissions.isStorageGranted();
        boolean isCallLogPermissionGranted = !isNeedCallLog || Permissions.isCallLogGranted();
        boolean isPhoneStatePermissionGranted = !isNeedPhoneState || Permissions.isPhoneStateGranted();
        // When every needed group already passes, next runs directly inside this call and no
        // dialog is shown.
        if (isRecordAudioPermissionGranted && isCameraPermissionGranted && isStoragePermissionGranted
                && isCallLogPermissionGranted && isPhoneStatePermissionGranted) {
            // 所有的权限都已通过
            next.onNext();
        } else {
            // The dialog is built on the context itself, while the later callbacks keep only this
            // weak reference; after the user answers, reference.get() can return null, and
            // showSettingsDialog then shows nothing.
            WeakReference<Context> reference = new WeakReference<>(context);
            Context _context = reference.get();
            // Copies into effectively final locals so the listener and lambdas can capture them;
            // the originals were reassigned inside the loops and cannot be captured.
            boolean needStorage = isNeedStorage;
            boolean needCamera = isNeedCamera;
            boolean needRecordAudio = isNeedRecordAudio;
            boolean needCallLog = isNeedCallLog;
            boolean needPhoneState = isNeedPhoneState;
            // 将要申请请的权限有被拒的
            new AlertDialog.Builder(_context)
                    .setTitle(_context.getString(R.string.hb))
                    .setMessage(message)
                    .setPositiveButton(_context.getString(R.string.ha), new DialogInterface.OnClickListener() {
                        // Runs only from the confirm button; the dialog is not cancelable, so the
                        // user must choose confirm or the empty negative button, and the negative
                        // one drops the request without calling next.
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // 按电话状态、通话记录、麦克风、相机、存储的顺序依次申请
                            // The storage step, or the caller's next when storage was not asked for.
                            NextStep storageStep = needStorage ? () -> requestStorageThen(next, reference) : next;
                            // Building the lambdas requests nothing until one is invoked; for
                            // {CAMERA, WRITE_EXTERNAL_STORAGE} the click runs cameraStep, its
                            // grant runs storageStep, and that grant runs next.
                            NextStep cameraStep = () -> requestCameraThen(needStorage, storageStep, next, reference);
                            NextStep recordAudioStep = () -> requestRecordAudioThen(needCamera, cameraStep, storageStep, reference);

                            NextStep callLogStep = () -> requestCallLogThen(needRecordAudio, recordAudioStep, needCamera, cameraStep, storageStep, reference);
                            // phoneStateStep receives every later flag and step so that its grant
                            // can skip straight to the first later group still needed.
                            NextStep phoneStateStep = () -> requestPhoneStateThen(needCallLog, callLogStep, needRecordAudio, recordAudioStep, needCamera, cameraStep, storageStep, reference);

                            // Starts at the first needed permission in the fixed order: phone
                            // state, call log, microphone, camera, storage. When storage is the
                            // only one left, or nothing remains, storageStep runs.
                            if (needPhoneState) {
                                phoneStateStep.onNext();
                            } else if (needCallLog) {
                                callLogStep.onNext();
                            } else if (needRecordAudio) {
                                recordAudioStep.onNext();
                            } else if (needCamera) {
                                cameraStep.onNext();
                            } else {
                                storageStep.onNext();
                            }
                        }

                        // Last link of every chain: a grant runs the caller's next, and a denial
                        // opens the settings prompt instead, stopping the chain.
                        private void requestStorageThen(NextStep next, WeakReference<Context> reference) {
                            Permissions.requestStorage(new PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    next.onNext();
                                }

                                @Override
                                public void onDenied(List<String> permissions) {
                                    showSettingsDialog(reference.get(), "权限被拒绝", new SpannableString("是否前往设置给予存储权限"));
                                }
                            });
                        }

                        // 申请相机权限
                        private void requestCameraThen(boolean isNeedStorage, NextStep storageStep, NextStep next, WeakReference<Context> reference) {
                            // On grant it goes to storage when that is needed, otherwise straight
                            // to next; both paths end in next, since storageStep is next itself
                            // when storage is not needed.
                            Permissions.requestCamera(new PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    if (isNeedStorage) {
                                        storageStep.onNext();
                                    } else {
                                        next.onNext();
                                    }
                                }

                                @Override
                                public void onDenied(List<String> permissions) {
                                    showSettingsDialog(reference.get(), "权限被拒绝", new SpannableString("是否前往设置给予存储权限"));
                                }
                            });
                        }

                        // 申请麦克风权限
                        private void requestRecordAudioThen(boolean isNeedCamera, NextStep cameraStep, NextStep storageStep, WeakReference<Context> reference) {
                            // Microphone can be followed only by camera or storage; calling
                            // storageStep covers the case where neither is needed, because
                            // storageStep is then next.
                            Permissions.requestRecordAudio(new PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    if (isNeedCamera) {
                                        cameraStep.onNext();
                                    } else {
                                        storageStep.onNext();
                                    }
                                }

                                @Override
                                public void onDenied(List<String> permissions) {
                                    showSettingsDialog(reference.get(), "权限被拒绝", new SpannableString("是否前往设置给予存储权限"));
                                }
                            });
                        }

                        // 申请通话记录权限
                        private void requestCallLogThen(boolean isNeedRecordAudio, NextStep recordAudioStep
                                , boolean isNeedCamera, NextStep cameraStep
                                , NextStep storageStep
                                , WeakReference<Context> reference) {
                            // On grant it skips to the first of microphone, camera or storage that
                            // is still needed, in that order.
                            Permissions.requestCallLog(new PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    if (isNeedRecordAudio) {
                                        recordAudioStep.onNext();
                                    } else if (isNeedCamera) {
                                        cameraStep.onNext();
                                    } else {
                                        storageStep.onNext();
                                    }
                                }

                                @Override
                                public void onDenied(List<String> permissions) {
                                    showSettingsDialog(reference.get(), "权限被拒绝", new SpannableString("是否前往设置给予存储权限"));
                                }
                            });
                        }

                        // 申请电话状态权限
                        private void requestPhoneStateThen(boolean isNeedCallLog, NextStep callLogStep
                                , boolean isNeedRecordAudio, NextStep recordAudioStep
                                , boolean isNeedCamera, NextStep cameraStep
                                , NextStep storageStep
                                , WeakReference<Context> reference) {
                            Permissions.requestPhoneState(new PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    // Falls through call log, microphone and camera in order.
                                    // The storage step runs the caller's next once storage is
                                    // granted (or at once when it is not needed).
                                    if (isNeedCallLog) {
                                        callLogStep.onNext();
                                    } else if (isNeedRecordAudio) {
                                        recordAudioStep.onNext();
                                    } else if (isNeedCamera) {
                                        cameraStep.onNext();
                                    } else {
                                        storageStep.onNext();
                                    }
                                }

                                @Override
                                public void onDenied(List<String> permissions) {
                                    showSettingsDialog(reference.get(), "权限被拒绝", new SpannableString("是否前往设置给予存储权限"));
                                }
                            });
                        }
                    })
                    .setNegativeButton(_context.getString(R.string.h_), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setCancelable(false)
                    .create()
                    .show();
        }
    }


    /**
     * 前往设置页面
     * @param context     context
     * @param title       title
     * @param message     message
     */
    private static void showSettingsDialog(Context context, String title, SpannableString message) {
        // A null message, or a screen that is gone, returns quietly and no dialog is shown.
        if (message == null || context == null || context instanceof Activity && ((Activity) context).isDestroyed()) return;
        // The title and message are laid out by hand in a vertical layout handed to setView, so
        // the builder's own title and message are never set.
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        // This one padding value frames the title above and below and the message on its left, top
        // and right; the message's bottom padding stays 0 through bottomPadding.
        int padding = DisplayUtils.dpToPx(20f);
// 标题区域
        TextView titleTextView = new TextView(context);
        titleTextView.setText(title);
        titleTextView.setPadding(0, padding, 0, padding);
        titleTextView.setGravity(Gravity.CENTER);
        titleTextView.setTextSize(18); // 设置标题字号
        titleTextView.setTextColor(Color.parseColor("#333333")); // 设置标题字色
        layout.addView(titleTextView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        int bottomPadding = 0;
// 内容区域
        TextView contentTextView = new TextView(context);
        contentTextView.setText(message);
        contentTextView.setPadding(padding, padding, padding, bottomPadding);
        contentTextView.setGravity(Gravity.LEFT);
        contentTextView.setTextSize(16); // 设置内容字号
        contentTextView.setTextColor(Color.parseColor("#666666")); // 设置内容字色
        layout.addView(contentTextView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

// 展示AlertDialog
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(layout)
                .setPositiveButton("前往", new DialogInterface.OnClickListener() {
                    // Opens this app's details page in system settings, chosen by a package URI
                    // built from the context's package name.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS); // 前往应用信息页面的常量字符串
                        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                        intent.setData(uri); // 应用包名
                        // The context here comes from the weak reference; a released one shows no
                        // dialog, so it is still there.
                        context.startActivity(intent);
                    }
                })
                .setNegativeButton("取消", null)
                .create();

// 用来设置圆角
        Window window = dialog.getWindow();
        // getWindow can return null, in which case only the rounded white background is skipped
        // and the dialog still shows with its default look.
        if (window != null) {
            GradientDrawable shapeDrawable = new GradientDrawable();
            shapeDrawable.setCornerRadius(DisplayUtils.dpToPx(5f)); // 设置圆角半径
            shapeDrawable.setColor(Color.WHITE); // 设置背景色为白色
            window.setBackgroundDrawable(shapeDrawable);
        }

// 按钮在show()之后才能取到，再设置颜色
        dialog.show();
        // Both text colors are applied after show and affect only this dialog's two buttons.
        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setTextColor(Color.parseColor("#1874CD")); // 设置确定按钮的颜色

        Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        negativeButton.setTextColor(Color.parseColor("#999999")); // 设置取消按钮的颜色
    }
}
