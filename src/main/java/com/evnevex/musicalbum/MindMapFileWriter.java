package com.evnevex.musicalbum;

import com.melleren.siweidaotu.entity.MindMapEntity;
import com.melleren.siweidaotu.widget.treeview.entity.TreeModel;

import java.io.File;

/**
 * Writes a mind map file: the Gson JSON of its MindMapEntity, the format MindMapLoader reads back.
 * Runs on worker threads and touches no views.
 */
public class MindMapFileWriter {

    /**
     * Updates the entity to the given name, cover, store path and tree, clears its template flag,
     * then writes it to storePath. The entity keeps the new paths, so later saves go to the same
     * file.
     */
    public static boolean write(String title, String coverPath, String storePath, TreeModel treeModel, MindMapEntity entity) {
        entity.setName(title);
        entity.setCoverPath(coverPath);
        entity.setStorePath(storePath);
        entity.setTreeModel(treeModel);
        // Clears the template flag, so a map first built from a template is saved as an ordinary
        // map.
        entity.setModule(false);
        return writeEntity(storePath, entity);
    }

    /**
     * Writes a template: a new entity flagged as a module, with its thumbnail as cover.
     */
    public static boolean writeTemplate(String name, String coverPath, String mapPath, TreeModel treeModel) {
        // The third argument flags the entity as a module (template); write clears this same flag
        // again.
        MindMapEntity entity = new MindMapEntity(name, coverPath, true);
        entity.setStorePath(mapPath);
        entity.setTreeModel(treeModel);
        return writeEntity(mapPath, entity);
    }

    private static boolean writeEntity(String path, MindMapEntity entity) {
        File parent = new File(path).getParentFile();
        // A missing parent directory is created first, and failing to create it returns false
        // without writing. A path with no parent skips the check.
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return false;
        }
        return FileReader.writeText(path, JsonUtils.toJson(entity));
    }
}
