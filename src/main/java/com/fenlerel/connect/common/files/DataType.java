package com.fenlerel.connect.common.files;

/** What a file stream carries: the file's own content or its thumbnail. */
public enum DataType {
    file, thumb
}
