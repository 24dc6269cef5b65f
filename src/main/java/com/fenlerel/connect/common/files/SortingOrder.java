/*
 * Lists the sort keys offered for file listings and maps each one to the matching
 * SearchRequest.Sort value.
 */
package com.fenlerel.connect.common.files;

public enum SortingOrder {

    fileName,
    extension,
    modificationDate,
    size;

    public SearchRequest.Sort toSort() {
        switch (this) {
            case fileName:
                return SearchRequest.Sort.name;
            case extension:
                return SearchRequest.Sort.extension;
            case modificationDate:
                return SearchRequest.Sort.modified;
            case size:
                return SearchRequest.Sort.size;
            // Reached only by a constant that has no case of its own. All four current constants
            // have one, so as written id is not returned.
            default:
                return SearchRequest.Sort.id;
        }
    }
}
