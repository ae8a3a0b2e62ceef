/*
 * Mutable serializable record with one plain getter and setter per field; no method checks or
 * derives a value, so fields stay null, zero or false until set.
 */
package app.file.model;

import java.io.Serializable;

public class FileInfo implements Serializable {
    private String name;
    private String path;
    private String type;
    private int count;
    private String label;
    /**
     * Stored as an int, while FileUtils.formatFileSize takes a long, so very large byte counts
     * cannot be kept here.
     */
    private int size;
    private boolean selected;
    /**
     * The setter stores the caller's array reference and the getter hands back that same
     * reference, so a later change to the array shows through this object.
     */
    private String[] files;

    public String getLabel() {
        return label;
    }

    public int getCount() {
        return count;
    }

    public String getType() {
        return type;
    }

    public String[] getFiles() {
        return files;
    }

    public int getSize() {
        return size;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setFiles(String[] files) {
        this.files = files;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
