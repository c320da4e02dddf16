package com.landaria.yifang.kessiphotopicker.model;

/**
 * One image or album entry of the picker: display name, file path and folder path. Equality is
 * identity, so removing an entry from a list removes exactly that object.
 */
public class ImageModel {
    private int id;
    private String name;
    private String pathFile;
    private String pathFolder;

    /**
     * The constructor leaves id at 0 until setId; name and paths never change after it.
     */
    public ImageModel(String name, String pathFile, String pathFolder) {
        this.name = name;
        this.pathFile = pathFile;
        this.pathFolder = pathFolder;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getPathFile() {
        return pathFile;
    }

    public String getPathFolder() {
        return pathFolder;
    }
}
