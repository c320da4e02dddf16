/*
 * Lists the stored mind maps and runs actions on them. Each onResume reloads the list through
 * getData, which reads every map on an IO thread and replaces the delegate's data on the main
 * thread; before Android 10 a one-time storage permission request comes first. Tapping a row opens
 * the editor, and the more button opens one reused MoreEditDialog whose listener is rebound to the
 * chosen map for share, delete, copy, rename and delete-all. Copy and rename run on the IO thread
 * behind a WaitDialog and reload the list when they finish, as successful deletes do.
 */
package com.melleren.siweidaotu.view;

import android.app.ActivityOptions;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.landaria.yifang.R;
import com.melleren.siweidaotu.base.BaseFragment;
import com.melleren.siweidaotu.delegate.HomeDelegate;
import com.melleren.siweidaotu.entity.MindMapEntity;
import com.evnevex.musicalbum.AppConstants;
import com.evnevex.musicalbum.ChannelUtil;
import com.evnevex.musicalbum.DialogUtils;
import com.evnevex.musicalbum.FileReader;
import com.evnevex.musicalbum.FileUtils;
import com.evnevex.musicalbum.FilePicker;
import com.evnevex.musicalbum.JsonUtils;
import com.evnevex.musicalbum.MindMapFileWriter;
import com.evnevex.musicalbum.MindMapLoader;
import com.evnevex.musicalbum.MoreEditDialog;
import com.evnevex.musicalbum.MoreEditListener;
import com.evnevex.musicalbum.NameListener;
import com.evnevex.musicalbum.PermissionHelper;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.evnevex.musicalbum.ProjectNameDialog;
import com.evnevex.musicalbum.StringUtils;
import com.evnevex.musicalbum.WaitDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment {
    /**
     * Built in onViewCreated from the refresh layout and the list; refresh checks it for null,
     * while getData's result callback uses it without a check.
     */
    private HomeDelegate mDelegate;
    /**
     * Created on first use and then kept; showMoreDialog replaces its listener on every call so
     * each action works on the map just chosen.
     */
    private MoreEditDialog mMoreEditDialog;
    /**
     * Holds only the most recent loading dialog; showLoading sets it and dismissLoading clears it
     * back to null.
     */
    private WaitDialog mWaitDialog;
    private View rootView;
    /**
     * Set before the request is made, so later resumes of this fragment instance do not ask again
     * whatever the answer was.
     */
    private boolean mPermissionAsked;

    public HomeFragment() {
        super(R.layout.mm_fragment_home);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mDelegate = new HomeDelegate(view.findViewById(R.id.mm_home_refresh), view.findViewById(R.id.mm_home_list));
        // The item's more button and a long press open the actions on that map.
        mDelegate.setMoreListener((adapter, v, position) -> showMoreDialog((MindMapEntity) adapter.getData().get(position)));
        mDelegate.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MindMapEntity entity = (MindMapEntity) adapter.getData().get(position);
                // From Lollipop on, the tapped row goes to the editor as a shared element named
                // sharedView; older systems start the editor plainly and pass zero to turn off the
                // switch animation.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(), view, "sharedView");
                    MindMapEditActivity.start(getActivity(), entity, options.toBundle(), 3);
                } else {
                    MindMapEditActivity.start(getActivity(), entity, null, 3);
                    getActivity().overridePendingTransition(0, 0);
                }
            }
        });
        // Pull-to-refresh is turned off and any running indicator stopped, so the list reloads
        // only through getData.
        mDelegate.setRefreshEnabled(false);
        mDelegate.stopRefreshing();
    }

    /**
     * Only stops the refresh indicator without reloading anything, and does nothing before
     * onViewCreated has built the delegate.
     */
    public void refresh() {
        if (mDelegate != null) {
            mDelegate.stopRefreshing();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Before Android 10 the maps go to shared storage once that is allowed
        // (ChannelUtil.isPublicStorage), and the folders are fixed at the first load: the storage
        // permission is asked for once, before that, and the list loads whatever the answer.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && !mPermissionAsked && !ChannelUtil.isGranted(PermissionHelper.storagePermissions)) {
            mPermissionAsked = true;
            // Both outcomes load the list, so a denial still shows whatever maps can be read.
            PermissionHelper.requestPermission(getActivity(), "存储权限设置", new PermissionHelper.PermissionCallback() {
                @Override
                public void onGranted(List<String> list) {
                    getData();
                }

                @Override
                public void onDenied(List<String> deniedForever, List<String> denied) {
                    getData();
                }
            });
            // Returning here leaves the load to the permission callback, so the list is not read
            // before the answer arrives.
            return;
        }
        getData();
    }

    private void getData() {
        // doInBackground runs on an IO pool thread and onSuccess on the main thread, so the disk
        // scan stays off the UI thread while the adapter is only touched on the main thread.
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() throws Throwable {
                return loadEntities();
            }

            @Override
            public void onSuccess(Object mindMapEntities) {
                showEntities((List<MindMapEntity>) mindMapEntities);
            }

            public List<MindMapEntity> loadEntities() {
                return MindMapLoader.getInstance().loadAll();
            }

            public void showEntities(List<MindMapEntity> entities) {
                // Clearing first makes each load a full replacement, so deleted or renamed maps do
                // not linger as stale rows.
                mDelegate.clearData();
                mDelegate.appendData(entities);
            }
        });
    }

    private void showMoreDialog(final MindMapEntity entity) {
        // A null row gets a failure toast and no dialog.
        if (entity == null) {
            ToastUtils.showShort("操作失败");
            return;
        }
        if (mMoreEditDialog == null) {
            mMoreEditDialog = new MoreEditDialog(getActivity());
        }
        mMoreEditDialog.setListener(new MoreEditListener() {
            @Override
            public void onShare() {
                // Hands the map file to FilePicker as a file URI built from the store path, with
                // any MIME type allowed.
                new FilePicker.Builder(getActivity()).setType("*/*")
                        .setUri(Uri.parse("file://" + entity.getStorePath())).build().pick();
            }

            @Override
            public void onDelete() {
                DialogUtils.showQuadDialog(getActivity(), "删除导图", "确认要删除[" + entity.getName() + "]导图？", "确认", "取消", new DialogUtils.ButtonAdapter() {
                    @Override
                    public void sure() {
                        boolean coverDelete = false;
                        boolean storeDelete = false;
                        // Each file counts as deleted once it is gone, removed here or missing
                        // already.
                        if (!new File(entity.getCoverPath()).exists() || new File(entity.getCoverPath()).delete()) {
                            coverDelete = true;
                        }
                        if (!new File(entity.getStorePath()).exists() || new File(entity.getStorePath()).delete()) {
                            storeDelete = true;
                        }
                        // The toast reports failure only when both files remain; if either is gone
                        // it reports success and reloads the list.
                        if (!coverDelete && !storeDelete) {
                            ToastUtils.showShort("删除失败");
                        } else {
                            ToastUtils.showShort("删除成功");
                            getData();
                        }
                    }
                });
            }

            @Override
            public void onCopy() {
                // The wait dialog is shown on the main thread before the work is queued, and
                // onCopyFinished closes it.
                showLoading();
                ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {
                    @Override
                    public Object doInBackground() throws Throwable {
                        return copyMindMap();
                    }

                    @Override
                    public void onSuccess(Object result) {
                        onCopyFinished((Boolean) result);
                    }

                    public Boolean copyMindMap() {
                        // params holds the new name, cover path and store path; they are all null
                        // when no maps load, which ends the copy as a failure before any file is
                        // touched.
                        String[] params = getCopyParam(entity);
                        if (TextUtils.isEmpty(params[0]) || TextUtils.isEmpty(params[1]) || TextUtils.isEmpty(params[2])) {
                            return false;
                        }
                        // The cover is copied to the new cover path first, then the map is written
                        // with the new name and paths; only the writer's result decides the toast.
                        FileUtils.copyFile(entity.getCoverPath(), params[1]);
                        return MindMapFileWriter.write(params[0], params[1], params[2], entity.getTreeModel(), entity);
                    }

                    public void onCopyFinished(Boolean result) {
                        // The list reloads whatever the result, so a partial copy still shows up
                        // if it was written.
                        ToastUtils.showShort(result ? "复制成功" : "复制失败");
                        dismissLoading();
                        getData();
                    }
                });
            }

            @Override
            public void onRename() {
                final ProjectNameDialog dialog = new ProjectNameDialog(getActivity());
                dialog.setMode(3);
                // Empty names are refused by the dialog; renameMindMap also keeps the old name if
                // an empty one arrives and still rewrites the file.
                dialog.setAllowEmpty(false);
                dialog.setName(entity.getName());
                dialog.setNameListener(new NameListener() {
                    @Override
                    public void onName(final String name) {
                        showLoading();
                        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {
                            @Override
                            public Object doInBackground() throws Throwable {
                                return renameMindMap();
                            }

                            @Override
                            public void onSuccess(Object result) {
                                onRenameFinished((Boolean) result);
                            }

                            public Boolean renameMindMap() {
                                if (!TextUtils.isEmpty(name)) {
                                    entity.setName(name);
                                }
                                // The whole entity is serialized back over its own store file, so
                                // the new name lives inside the map file while the file and cover
                                // names stay as they were.
                                return FileReader.writeText(entity.getStorePath(), JsonUtils.toJson(entity));
                            }

                            public void onRenameFinished(Boolean result) {
                                ToastUtils.showShort(result ? "修改成功" : "修改失败");
                                dismissLoading();
                                getData();
                            }
                        });

                    }
                });
            }

            @Override
            public void onDeleteAll() {
                DialogUtils.showQuadDialog(getActivity(), "删除全部导图", "确认要删除全部导图？", "确认", "取消", new DialogUtils.ButtonAdapter() {
                    @Override
                    public void sure() {
                        boolean storeDelete = false;
                        boolean coverDelete = false;
                        // Empties both directories; success when either was there and is now
                        // empty.
                        if (clearDirectory(AppConstants.Directories.mindMapDir)) {
                            storeDelete = true;
                        }
                        if (clearDirectory(AppConstants.Directories.coverDir)) {
                            coverDelete = true;
                        }
                        if (!storeDelete && !coverDelete) {
                            ToastUtils.showShort("删除导图失败");
                        } else {
                            ToastUtils.showShort("删除导图成功");
                            getData();
                        }
                    }
                });
            }
        });
        mMoreEditDialog.show();
    }

    /**
     * Deletes the files in a directory (maps and covers are plain files); false when the
     * directory is missing or a file stays.
     */
    private static boolean clearDirectory(String path) {
        // listFiles gives null for a missing path or a non-directory, which counts as failure; an
        // empty directory gives an empty array and counts as cleared.
        File[] files = new File(path).listFiles();
        if (files == null) {
            return false;
        }
        boolean cleared = true;
        for (File file : files) {
            // Every file is tried even after a failure; the and-assignment keeps the result false
            // once any delete fails.
            cleared &= file.delete();
        }
        return cleared;
    }

    private String[] getCopyParam(MindMapEntity entity) {
        String[] result = new String[3];
        String name = entity.getName();
        String coverPath = entity.getCoverPath();
        String storePath = entity.getStorePath();
        // Maps are reloaded from disk rather than taken from the adapter, so the suffix search
        // sees the current files.
        ArrayList<MindMapEntity> entities = MindMapLoader.getInstance().loadAll();
        if (entities.size() == 0) {
            return result;
        }
        // All entities go into one JSON string that is searched as text, so a suffix counts as
        // used if it appears in any field of any map, ignoring case.
        String json = JsonUtils.toJson(entities);
        // first "(n)" suffix not yet used by an existing mind map
        int count = 1;
        // The loop runs at most once per loaded map, so count never passes size plus one. Example:
        // with Plan, Plan(1) and Plan(2) stored, (1) and (2) are found, (3) is not, and the copy
        // is named Plan(3).
        for (int i = 0; i < entities.size(); i++) {
            if (StringUtils.containsIgnoreCase(json, name + "(" + count + ")")) {
                count++;
            } else {
                break;
            }
        }
        result[0] = name + "(" + count + ")";
        String coverBaseName = FileUtils.getBaseName(coverPath);
        // The cover copy stays in the cover's folder under its base name plus the same suffix; the
        // store path gets that suffix and the .mindmap extension in its own folder.
        result[1] = new File(coverPath).getParent() + File.separator + coverBaseName + "(" + count + ")";
        String storeBaseName = FileUtils.getBaseName(storePath);
        result[2] = new File(storePath).getParent() + File.separator + storeBaseName + "(" + count + ").mindmap";
        return result;
    }

    public void showLoading() {
        // Each call builds a new dialog and stores it in place of any earlier one.
        mWaitDialog = new WaitDialog(getContext());
        mWaitDialog.show();
    }

    public void dismissLoading() {
        // A second call finds null and does nothing.
        if (mWaitDialog != null) {
            mWaitDialog.dismiss();
            mWaitDialog = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both dialogs are dismissed and dropped with the fragment so neither stays attached to
        // its activity's window.
        if (mMoreEditDialog != null) {
            mMoreEditDialog.dismiss();
            mMoreEditDialog = null;
        }
        if (mWaitDialog != null) {
            mWaitDialog.dismiss();
            mWaitDialog = null;
        }
    }
}
