/*
 * Holds a file's id, a storage path string and an optional size, with bean accessors and a
 * toString that prints all three.
 */
package com.fenlerel.connect.common.files;

public class FilePath {
    private FileId id;

    private String path;

    private Long size;

    public FilePath(String objectId) {
        this.id = new FileId("");
        this.path = "gs://<bucketname>/<path>/<to>/<bin>";
    }

    public FileId getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public Long getSize() {
        return size;
    }

    public void setId(FileId id) {
        this.id = id;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    @Override
    public String toString() {
        return "FilePath{" +
                "id=" + id +
                ", path='" + path + '\'' +
                ", size=" + size +
                '}';
    }

    /**
     * Leaves all three fields null.
     */
    public FilePath() {
    }

    public FilePath(FileId id, String path, Long size) {
        this.id = id;
        this.path = path;
        this.size = size;
    }
}
