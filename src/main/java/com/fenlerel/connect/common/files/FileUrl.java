/*
 * Holds a file id, a URL string and an optional size, with accessors and a toString that prints
 * all three. It has the same shape as FilePath, with url in place of path.
 */
package com.fenlerel.connect.common.files;

public class FileUrl {
    private FileId id;
    private String url;
    private Long   size;

    /**
     * Sets id and a fixed http URL; size stays null until setSize is called.
     */
    public FileUrl(String objectId) {
        this.id = new FileId("");
        this.url = "http://link-to-google-cloud-storage/path/to/binary";
    }

    public FileId getId() {
        return id;
    }

    public Long getSize() {
        return size;
    }

    public String getUrl() {
        return url;
    }

    public void setId(FileId id) {
        this.id = id;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "FileUrl{" +
                "id=" + id +
                ", url='" + url + '\'' +
                ", size=" + size +
                '}';
    }

    /**
     * Leaves all fields null.
     */
    public FileUrl() {

    }

    public FileUrl(FileId id, String url, Long size) {
        this.id = id;
        this.url = url;
        this.size = size;
    }
}
