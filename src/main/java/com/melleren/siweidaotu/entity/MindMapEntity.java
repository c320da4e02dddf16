/*
 * Describes one mind map: its name, cover image, tree, storage folder, and whether it is a
 * template. Cover and store paths are kept relative to the external root. The setters strip that
 * root when a full path contains it, and getCoverPath and getStorePath prepend it again.
 * getCoverPathFromNet returns the stored value as is. createDefaultTreeMdel names a new root node
 * by counting the folders already under the mind map directory.
 */
package com.melleren.siweidaotu.entity;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.melleren.siweidaotu.widget.treeview.entity.NodeModel;
import com.melleren.siweidaotu.widget.treeview.entity.TreeModel;
import com.evnevex.musicalbum.AppConstants;
import com.evnevex.musicalbum.ExternalStorageChecker;
import com.evnevex.musicalbum.FileUtils;
import com.evnevex.musicalbum.NumberFormatter;
import com.evnevex.musicalbum.StringUtils;

import java.io.File;
import java.io.Serializable;

@Keep
public class MindMapEntity implements Serializable {
    String name;
    String coverPath;
    TreeModel treeModel;
    String storePath;
    boolean isModule;             //是否是模板

    @Override
    public String toString() {
        return "MindMapEntity{" +
                "name='" + name + '\'' +
                ", coverPath='" + coverPath + '\'' +
                ", treeModel=" + treeModel +
                ", storePath='" + storePath + '\'' +
                ", isModule=" + isModule +
                '}';
    }

    /**
     * Goes through setCoverPath so that a full path is stored relative to the root.
     */
    public MindMapEntity(String name, String coverPath, boolean isModule) {
        this.name = name;
        this.isModule = isModule;
        setCoverPath(coverPath);
    }

    public MindMapEntity() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverPath() {
        // The root is prepended even when coverPath is null, giving the root followed by the text
        // null.
        return ExternalStorageChecker.getExternalRootPath() + coverPath;
    }

    public String getCoverPathFromNet() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        String externalRootPath = ExternalStorageChecker.getExternalRootPath();
        // Example: with root /r and path /r/a/c.png, the stored value is /a/c.png. replace removes
        // every occurrence of the root, not only a leading one.
        if (!StringUtils.isEmpty(coverPath) && coverPath.contains(externalRootPath)) {
            coverPath = coverPath.replace(externalRootPath, "");
        }
        this.coverPath = coverPath;
    }

    public TreeModel getTreeModel() {
        return treeModel;
    }

    public void setTreeModel(TreeModel treeModel) {
        this.treeModel = treeModel;
    }

    public String getStorePath() {
        // A null or empty stored path yields an empty string rather than the bare root.
        return TextUtils.isEmpty(storePath) ? "" : ExternalStorageChecker.getExternalRootPath() + storePath;
    }

    public void setStorePath(String storePath) {
        String externalRootPath = ExternalStorageChecker.getExternalRootPath();
        // Unlike setCoverPath there is no empty check here, so storePath must not be null.
        if (storePath.contains(externalRootPath)) {
            storePath = storePath.replace(externalRootPath, "");
        }
        this.storePath = storePath;
    }

    public boolean isModule() {
        return isModule;
    }

    public void setModule(boolean module) {
        isModule = module;
    }

    /**
     * 创建默认数据源
     */
    public TreeModel createDefaultTreeMdel() {
        // The number is one more than the count of existing map folders, for example 3 when two
        // folders exist, and it passes through NumberFormatter.
        return new TreeModel<>(new NodeModel("\u4e2d\u5fc3\u4e3b\u9898" + NumberFormatter.format(getFileChildSize() + 1)));
    }

    /**
     * 获取Mind 存储的文件夹数量
     */
    private int getFileChildSize() {
        File file = new File(AppConstants.Directories.mindMapDir);
        if (!FileUtils.exists(file)) {
            return 0;
        }
        File[] files = file.listFiles();
        if (files == null || files.length == 0) {
            return 0;
        }
        // Only directories are counted, so plain files in the folder are ignored. A missing or
        // empty folder has already returned 0 above.
        int count = 0;
        for (File f : files) {
            if (FileUtils.isDirectory(f)) {
                count++;
            }
        }

        return count;
    }
}
