/*
 * Loads every saved mind map from the mind map directory and returns them as a list, newest file
 * first by modification time. Each existing file with non-empty text is parsed from JSON into a
 * MindMapEntity. A missing directory or an empty listing yields an empty list rather than null.
 * The single shared loader comes from getInstance.
 */
package com.evnevex.musicalbum;

import android.text.TextUtils;

import com.melleren.siweidaotu.entity.MindMapEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class MindMapLoader {

    private static final String TAG = "\u9b65\u4fec\u7bd8\u5a35\u86db\u62e9";

    static class InstanceHolder {
        private static final MindMapLoader INSTANCE = new MindMapLoader();

    }

    private static MindMapLoader  instance;

    /**
     * The holder class is initialised lazily and thread-safely by the JVM on first use, so the
     * locked check here only caches that reference in the field.
     */
    public static MindMapLoader getInstance() {
        if (instance == null) {
            synchronized (MindMapLoader .class) {
                if (instance == null) {
                    instance = InstanceHolder.INSTANCE;
                }
            }
        }
        return instance;
    }

    public ArrayList<MindMapEntity> loadAll() {
        ArrayList<MindMapEntity>  mindMapEntities = new ArrayList<>();
        File mindMapDirectory = new File(AppConstants.Directories.mindMapDir);
        if (!FileUtils.exists(mindMapDirectory)) {
            return mindMapEntities;
        }
        // newest files first
        List<File> mindMapFiles = FileUtils.listFiles(mindMapDirectory, new Comparator<File>() {
            public int compare(File file1, File file2) {
                // Compares by sign rather than casting the long difference to int, which could
                // overflow. Example: file1 at 100 and file2 at 200 give diff 100, so 1 is returned
                // and file2 sorts ahead.
                long diff = file2.lastModified() - file1.lastModified();
                if (diff>0)
                {
                    return 1;
                }else if (diff ==0){
                    return 0;
                }else {
                    return -1;
                }

            }
        });
        // The listing may be null as well as empty, and both mean nothing to load.
        if (mindMapFiles == null || mindMapFiles.size() == 0) {
            return mindMapEntities;
        }
        for (int index = 0; index < mindMapFiles.size(); index++) {
            File mindMapFile = mindMapFiles.get(index);
            if (FileUtils.exists(mindMapFile)) {
                String content = FileReader.readFile(mindMapFile);
                if (!TextUtils.isEmpty(content)) {
                    // A parse failure is caught per file, so one corrupt file is skipped and
                    // loading goes on with the rest.
                    try {
                        MindMapEntity mindMapEntity = JsonUtils.fromJson(content, MindMapEntity.class);
                        if (mindMapEntity != null) {
                            mindMapEntities.add(mindMapEntity);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return mindMapEntities;
    }

}
