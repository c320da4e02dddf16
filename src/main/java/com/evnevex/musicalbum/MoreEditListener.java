package com.evnevex.musicalbum;

/**
 * The actions of MoreEditDialog on one saved mind map.
 */
public interface MoreEditListener {
    /**
     * Each of these runs after MoreEditDialog has already closed.
     */
    void onShare();

    void onDelete();

    void onCopy();

    void onRename();

    void onDeleteAll();
}
